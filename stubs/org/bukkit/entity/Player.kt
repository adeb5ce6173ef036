// Stand-in for the Paper API, not served here.
package org.bukkit.entity

import org.bukkit.*
import org.bukkit.command.CommandSender
import org.bukkit.inventory.ItemStack
import java.util.Locale

interface HumanEntity : CommandSender {
    val gameMode: GameMode
    fun getItemOnCursor(): ItemStack
    fun setItemOnCursor(item: ItemStack?)
}

interface Player : HumanEntity {
    var level: Int
    val location: Location
    fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float)
    fun locale(): Locale
}
