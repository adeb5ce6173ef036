// Stand-in for the Paper API, not served here.
package org.bukkit.plugin

import org.bukkit.event.Listener

interface Plugin

interface PluginManager {
    fun registerEvents(listener: Listener, plugin: Plugin)
}
