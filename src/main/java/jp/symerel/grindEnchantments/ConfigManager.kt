/*
 * Loads plugin settings and a message table from YAML files and formats chat messages from them.
 * load runs once at construction and may be called again to reload. Each call clears the blacklist
 * and the message map before refilling them, so entries removed from the files disappear.
 * getMessage reads only the in-memory map, so edits to messages.yml take effect only after load
 * runs again.
 */
package jp.symerel.grindEnchantments

import io.papermc.paper.registry.RegistryAccess
import io.papermc.paper.registry.RegistryKey
import org.bukkit.ChatColor
import org.bukkit.NamespacedKey
import org.bukkit.configuration.file.YamlConfiguration
import org.bukkit.enchantments.Enchantment
import org.bukkit.plugin.java.JavaPlugin
import java.io.File

class ConfigManager(private val plugin: JavaPlugin) {

    var requireXp: Boolean = true
    var xpCostPerEnchantment: Int = 5
    var successRate: Int = 100
    var destroySourceItem: Boolean = false
    val blacklistedEnchantments = mutableSetOf<Enchantment>()
    private val messages = mutableMapOf<String, String>()

    init {
        load()
    }

    fun load() {
        plugin.saveDefaultConfig()
        plugin.reloadConfig()
        with(plugin.config) {
            requireXp = getBoolean("require-xp", true)
            xpCostPerEnchantment = getInt("xp-cost-per-enchantment", 5)
            successRate = getInt("success-rate", 100)
            destroySourceItem = getBoolean("destroy-source-item", false)

            blacklistedEnchantments.clear()
            getStringList("blacklisted-enchantments").forEach { entry ->
                try {
                    // An entry containing a colon is split into namespace and key, taking the
                    // first two parts. A bare name such as "sharpness" uses the minecraft
                    // namespace. Names the registry does not know are skipped, and an exception
                    // drops only that one entry.
                    val key = if (entry.contains(":")) {
                        val parts = entry.split(":")
                        NamespacedKey(parts[0], parts[1])
                    } else NamespacedKey.minecraft(entry)
                    RegistryAccess.registryAccess()
                        .getRegistry(RegistryKey.ENCHANTMENT)[key]?.let {
                            blacklistedEnchantments.add(it)
                        }
                } catch (_: Exception) {
                    // 無効なエントリは無視
                }
            }
        }

        // メッセージファイル
        val messagesFile = File(plugin.dataFolder, "messages.yml")
        // The resource is saved with replace set to false, so an existing file that an admin has
        // edited is never overwritten.
        if (!messagesFile.exists()) plugin.saveResource("messages.yml", false)
        val messagesConfig = YamlConfiguration.loadConfiguration(messagesFile)
        messages.clear()
        // Only top-level keys are read, so nested sections are not flattened into messages.
        messagesConfig.getKeys(false).forEach { key ->
            messages[key] = messagesConfig.getString(key, "") ?: ""
        }
    }

    fun getMessage(key: String, placeholder: Pair<String, String>? = null): String {
        val prefix = messages["prefix"] ?: "&8[&bGrindEnchant&8] &r"
        // An unknown key is returned as is, without the prefix or colour translation.
        var rawMsg = messages[key] ?: return key
        // Only one placeholder is supported, and every occurrence of it is replaced. For example,
        // "%cost%" to "5" turns "Need %cost% levels" into "Need 5 levels".
        placeholder?.let { rawMsg = rawMsg.replace(it.first, it.second) }
        return ChatColor.translateAlternateColorCodes('&', prefix + rawMsg)
    }
}
