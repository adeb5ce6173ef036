// Stand-in for the Paper API, not served here.
package org.bukkit.inventory

import org.bukkit.entity.HumanEntity
import org.bukkit.event.inventory.InventoryType

interface InventoryView {
    val topInventory: Inventory
    val player: HumanEntity
}

interface Inventory {
    val type: InventoryType
    fun getItem(index: Int): ItemStack?
    fun setItem(index: Int, item: ItemStack?)
}

interface GrindstoneInventory : Inventory
