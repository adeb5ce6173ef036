/*
 * When a player with grindenchantments.admin joins, compares the plugin's latestVersion with its
 * own version. If they differ, it sends a three-line update notice in Japanese or English, chosen
 * by the player's client locale. Nothing is sent while latestVersion is null.
 */
package jp.symerel.grindEnchantments

import org.bukkit.ChatColor
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.player.PlayerJoinEvent

class JoinListener(private val plugin: GrindEnchantments) : Listener {

    @EventHandler
    fun onPlayerJoin(event: PlayerJoinEvent) {
        val player = event.player
        if (!player.hasPermission("grindenchantments.admin")) return

        val latest = plugin.latestVersion ?: return
        val current = plugin.pluginMeta.version
        // Only plain string equality is checked, so any differing string, even an older version,
        // is announced as new.
        if (latest == current) return

        // Only the language code "ja" selects Japanese; every other locale gets English.
        val isJapanese = player.locale().language.equals("ja", ignoreCase = true)

        if (isJapanese) {
            player.sendMessage(
                ChatColor.GRAY.toString() + "[" + ChatColor.AQUA + "GrindEnchant" + ChatColor.GRAY + "] " +
                        ChatColor.GREEN + "新しいバージョンが利用可能です！"
            )
            player.sendMessage(
                ChatColor.GRAY.toString() + "現在: $current -> " +
                        ChatColor.YELLOW + "最新: $latest"
            )
            player.sendMessage(
                ChatColor.AQUA.toString() + "ダウンロード: https://modrinth.com/plugin/grindenchantments"
            )
        } else {
            player.sendMessage(
                ChatColor.GRAY.toString() + "[" + ChatColor.AQUA + "GrindEnchant" + ChatColor.GRAY + "] " +
                        ChatColor.GREEN + "A new version is available!"
            )
            player.sendMessage(
                ChatColor.GRAY.toString() + "Current: $current -> " +
                        ChatColor.YELLOW + "Latest: $latest"
            )
            player.sendMessage(
                ChatColor.AQUA.toString() + "Download: https://modrinth.com/plugin/grindenchantments"
            )
        }
    }
}
