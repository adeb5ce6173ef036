// Stand-in for the Paper API, not served here.
package org.bukkit.enchantments

import io.papermc.paper.registry.*
import org.bukkit.*

abstract class Enchantment : Keyed {
    override fun toString() = "$key"
}

// The one registry that the plugin asks for.
object VanillaEnchantments : Registry<Enchantment>, RegistryAccess {
    private val all = ("protection fire_protection feather_falling blast_protection projectile_protection respiration " +
            "aqua_affinity thorns depth_strider frost_walker binding_curse soul_speed swift_sneak sharpness smite " +
            "bane_of_arthropods knockback fire_aspect looting sweeping_edge efficiency silk_touch unbreaking fortune " +
            "power punch flame infinity luck_of_the_sea lure loyalty impaling riptide channeling multishot " +
            "quick_charge piercing density breach wind_burst mending vanishing_curse").split(" ")
        .map { object : Enchantment() { override val key = NamespacedKey.minecraft(it) } }

    override fun get(key: NamespacedKey) = all.firstOrNull { it.key == key }
    /**
     * The key is ignored: any registry asked for is this one, unlike Paper, which has one per key.
     */
    override fun <T : Keyed> getRegistry(key: RegistryKey<T>) = this as Registry<T>
}
