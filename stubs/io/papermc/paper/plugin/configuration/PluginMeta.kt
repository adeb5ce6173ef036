// Stand-in for the Paper API, not served here.
package io.papermc.paper.plugin.configuration

interface PluginMeta {
    val version: String
}
