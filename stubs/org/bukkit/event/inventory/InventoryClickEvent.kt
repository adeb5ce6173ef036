// Stand-in for the Paper API, not served here.
package org.bukkit.event.inventory

import org.bukkit.event.Event
import org.bukkit.inventory.*

enum class InventoryType { GRINDSTONE, PLAYER }

class InventoryClickEvent(val view: InventoryView, val clickedInventory: Inventory?, private val slot: Int) : Event() {
    val whoClicked get() = view.player
    var currentItem
        get() = clickedInventory?.getItem(slot)
        set(item) = clickedInventory!!.setItem(slot, item)
    val cursor get() = whoClicked.getItemOnCursor()
    var isCancelled = false
}
