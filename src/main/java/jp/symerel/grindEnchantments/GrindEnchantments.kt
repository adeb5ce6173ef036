package jp.symerel.grindEnchantments

import org.bukkit.Bukkit
import org.bukkit.command.Command
import org.bukkit.command.CommandSender
import org.bukkit.plugin.java.JavaPlugin

class GrindEnchantments : JavaPlugin() {

    // Read by the listeners; latestVersion is null until the update check answers.
    lateinit var configManager: ConfigManager
    var latestVersion: String? = null

    override fun onEnable() {
        configManager = ConfigManager(this)
        Bukkit.getPluginManager().registerEvents(GrindstoneListener(this), this)
        Bukkit.getPluginManager().registerEvents(JoinListener(this), this)
        UpdateChecker(this, "grindenchantments").getVersion { latestVersion = it }
    }

    // Anything but "reload" returns false, so the server shows the usage from plugin.yml.
    override fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>): Boolean {
        // Exactly one argument, matched case-sensitively: "Reload" or "reload x" get the usage.
        if (args.toList() != listOf("reload")) return false
        val admin = sender.hasPermission("grindenchantments.admin")
        // A sender without the permission reloads nothing but still gets a message, and returning
        // true keeps the usage hidden.
        if (admin) configManager.load()
        sender.sendMessage(configManager.getMessage(if (admin) "reloaded" else "no-permission"))
        return true
    }
}
