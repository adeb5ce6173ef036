// Stand-in for the Paper API, not served here.
package org.bukkit.plugin.java

import io.papermc.paper.plugin.configuration.PluginMeta
import org.bukkit.command.*
import org.bukkit.configuration.file.*
import org.bukkit.plugin.Plugin
import java.io.File

abstract class JavaPlugin : Plugin {
    // Set by the server before onEnable, as by Paper's loader.
    lateinit var dataFolder: File
    lateinit var pluginMeta: PluginMeta
    var isEnabled = false
    lateinit var config: FileConfiguration

    fun saveDefaultConfig() = saveResource("config.yml", false)

    /**
     * Unlike Paper, the jar's config.yml is not set as defaults.
     */
    fun reloadConfig() { config = YamlConfiguration.loadConfiguration(File(dataFolder, "config.yml")) }

    // A file already there stays unless replace is true.
    fun saveResource(path: String, replace: Boolean) {
        val file = File(dataFolder, path)
        if (file.exists() && !replace) return
        file.parentFile.mkdirs()
        file.writeBytes(javaClass.getResource("/$path")!!.readBytes())
    }

    open fun onEnable() {}

    open fun onCommand(sender: CommandSender, command: Command, label: String, args: Array<String>) = false
}
