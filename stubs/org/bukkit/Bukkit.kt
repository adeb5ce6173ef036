// Stand-in for the Paper API, not served here.
package org.bukkit

import io.papermc.paper.threadedregions.scheduler.*
import org.bukkit.plugin.PluginManager
import standin.Server

object Bukkit {
    internal lateinit var server: Server

    @JvmStatic fun getAsyncScheduler(): AsyncScheduler = server.async
    @JvmStatic fun getGlobalRegionScheduler(): GlobalRegionScheduler = server.global
    @JvmStatic fun getPluginManager(): PluginManager = server
}

/**
 * Paper also has ADVENTURE and SPECTATOR.
 */
enum class GameMode { SURVIVAL, CREATIVE }

// Paper's is an interface whose constants are read the same way.
enum class Sound { BLOCK_GRINDSTONE_USE, ENTITY_ITEM_BREAK }

enum class Material {
    AIR, BOOK, ENCHANTED_BOOK, DIAMOND_SWORD;

    val isAir get() = this == AIR
}

interface Keyed { val key: NamespacedKey }

fun interface Registry<T : Keyed> { operator fun get(key: NamespacedKey): T? }

class Location
