// Stand-in for the Paper API, not served here.
package org.bukkit.inventory.meta

import org.bukkit.enchantments.Enchantment

interface ItemMeta {
    fun removeEnchant(enchantment: Enchantment): Boolean
    fun hasEnchants(): Boolean
}

interface EnchantmentStorageMeta : ItemMeta {
    val storedEnchants: Map<Enchantment, Int>
    fun removeStoredEnchant(enchantment: Enchantment): Boolean
    fun addStoredEnchant(enchantment: Enchantment, level: Int, ignoreLevelRestriction: Boolean): Boolean
}

interface Repairable : ItemMeta {
    var repairCost: Int
}

open class StandInMeta : Repairable {
    val enchants = linkedMapOf<Enchantment, Int>()
    val stored = linkedMapOf<Enchantment, Int>()
    override var repairCost = 0

    override fun removeEnchant(enchantment: Enchantment) = enchants.remove(enchantment) != null
    override fun hasEnchants() = enchants.isNotEmpty()

    // Only an enchanted book's meta is an EnchantmentStorageMeta.
    fun copy(book: Boolean) = (if (book) StandInBookMeta() else StandInMeta()).also {
        it.enchants += enchants
        it.stored += stored
        it.repairCost = repairCost
    }

    override fun toString() = "enchants=$enchants stored=$stored repairCost=$repairCost"
}

class StandInBookMeta : StandInMeta(), EnchantmentStorageMeta {
    override val storedEnchants get() = stored.toMap()
    override fun removeStoredEnchant(enchantment: Enchantment) = stored.remove(enchantment) != null
    /**
     * ignoreLevelRestriction is ignored, so any level is stored, unlike Bukkit, which refuses
     * levels above the enchantment's maximum when it is false.
     */
    override fun addStoredEnchant(enchantment: Enchantment, level: Int, ignoreLevelRestriction: Boolean) =
        stored.put(enchantment, level) != level
}
