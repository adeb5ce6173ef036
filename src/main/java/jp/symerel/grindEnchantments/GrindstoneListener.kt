/*
 * Lets a player with the grindenchantments.use permission move one enchantment from the item in a
 * grindstone's first slot onto a plain book. The player does this by clicking the book in their
 * own inventory. onInventoryClick filters the click, findTargetEnchant picks the enchantment, and
 * on success removeEnchantmentAndResetCost strips it from the source while createEnchantedBook
 * builds the result. XP is charged before the success roll, so a failed attempt still costs XP and
 * uses up one book. Settings are read from the plugin's configManager on every click.
 */
package jp.symerel.grindEnchantments

import org.bukkit.GameMode
import org.bukkit.Material
import org.bukkit.Sound
import org.bukkit.enchantments.Enchantment
import org.bukkit.entity.Player
import org.bukkit.event.EventHandler
import org.bukkit.event.Listener
import org.bukkit.event.inventory.InventoryClickEvent
import org.bukkit.event.inventory.InventoryType
import org.bukkit.inventory.GrindstoneInventory
import org.bukkit.inventory.ItemStack
import org.bukkit.inventory.meta.EnchantmentStorageMeta
import org.bukkit.inventory.meta.Repairable
import java.util.Random

class GrindstoneListener(private val plugin: GrindEnchantments) : Listener {

    private val random = Random()

    @EventHandler
    fun onInventoryClick(event: InventoryClickEvent) {
        val player = event.whoClicked as? Player ?: return
        if (event.view.topInventory.type != InventoryType.GRINDSTONE) return

        // Clicks inside the grindstone itself are left to normal handling; only clicks in the
        // player's own inventory start a transfer.
        if (event.clickedInventory == event.view.topInventory) return

        val clickedBook = event.currentItem ?: return
        if (clickedBook.type != Material.BOOK) return

        // An empty cursor is required because, when the clicked stack holds more than one book,
        // the result is placed on the cursor further down.
        if (!event.cursor.type.isAir) return

        val grindInventory = event.view.topInventory as GrindstoneInventory
        val originalSourceItem = grindInventory.getItem(0)?.takeIf { it.type != Material.AIR } ?: return
        // The clone is what gets modified, and it is written back only on success, so the real
        // item stays untouched whenever an earlier check returns.
        val sourceItem = originalSourceItem.clone()

        val (targetEnchant, level) = findTargetEnchant(sourceItem) ?: return

        val config = plugin.configManager
        // With require-xp off the cost is 0, so the level check below always passes.
        val xpCost = if (config.requireXp) config.xpCostPerEnchantment else 0

        if (!player.hasPermission("grindenchantments.use")) {
            player.sendMessage(config.getMessage("no-permission"))
            return
        }
        if (player.gameMode != GameMode.CREATIVE && player.level < xpCost) {
            player.sendMessage(config.getMessage("not-enough-xp", "%cost%" to "$xpCost"))
            return
        }

        // Cancelling stops the normal click from moving the book, since this handler places the
        // items itself.
        event.isCancelled = true
        if (player.gameMode != GameMode.CREATIVE) {
            player.level -= xpCost
        }

        // A rate of 100 or more always succeeds. Otherwise nextInt(100) yields 0..99, so a rate of
        // 30 succeeds for 30 of the 100 values, and a rate of 0 or below never succeeds.
        val isSuccess = config.successRate >= 100 || random.nextInt(100) < config.successRate
        if (!isSuccess) {
            if (clickedBook.amount > 1) clickedBook.amount -= 1 else event.currentItem = ItemStack(Material.AIR)
            player.playSound(player.location, Sound.ENTITY_ITEM_BREAK, 1f, 1f)
            return
        }

        val updatedSourceItem = removeEnchantmentAndResetCost(sourceItem, targetEnchant)
        // With destroy-source-item on, the source slot is emptied instead of receiving the
        // stripped item.
        grindInventory.setItem(0, if (config.destroySourceItem) null else updatedSourceItem)

        // A single book is swapped for the result in place. From a larger stack, one book is taken
        // and the result goes onto the cursor, which was checked to be empty.
        if (clickedBook.amount == 1) {
            event.currentItem = createEnchantedBook(targetEnchant, level)
        } else {
            clickedBook.amount -= 1
            player.setItemOnCursor(createEnchantedBook(targetEnchant, level))
        }

        player.playSound(player.location, Sound.BLOCK_GRINDSTONE_USE, 1f, 1f)
    }

    private fun findTargetEnchant(item: ItemStack): Pair<Enchantment, Int>? {
        val config = plugin.configManager
        val enchants = if (item.type == Material.ENCHANTED_BOOK) {
            val meta = item.itemMeta as? EnchantmentStorageMeta
            meta?.storedEnchants ?: emptyMap()
        } else item.enchantments
        if (enchants.isEmpty()) return null
        // Picks the first enchantment that is not blacklisted, in the map's iteration order, and
        // returns null if every one is blacklisted.
        val target = enchants.keys.firstOrNull { !config.blacklistedEnchantments.contains(it) } ?: return null
        return Pair(target, enchants[target]!!)
    }

    private fun removeEnchantmentAndResetCost(item: ItemStack, enchant: Enchantment): ItemStack {
        val meta = item.itemMeta ?: return item
        if (item.type == Material.ENCHANTED_BOOK) {
            if (meta is EnchantmentStorageMeta) {
                meta.removeStoredEnchant(enchant)
                // A book with no stored enchantments left becomes a new plain book, so any other
                // metadata on it is dropped.
                if (meta.storedEnchants.isEmpty()) return ItemStack(Material.BOOK)
            }
        } else {
            meta.removeEnchant(enchant)
        }

        val hasRemainingEnchants = if (item.type == Material.ENCHANTED_BOOK)
            (meta as EnchantmentStorageMeta).storedEnchants.isNotEmpty()
        else
            meta.hasEnchants()

        // Repair cost is reset to 0 only once no enchantment remains, so a fully stripped item
        // loses its accumulated anvil penalty.
        if (!hasRemainingEnchants && meta is Repairable) meta.repairCost = 0

        item.itemMeta = meta
        return item
    }

    private fun createEnchantedBook(enchantment: Enchantment, level: Int): ItemStack {
        val book = ItemStack(Material.ENCHANTED_BOOK)
        val meta = book.itemMeta as EnchantmentStorageMeta
        // Passing true ignores level restrictions, so levels above an enchantment's normal maximum
        // carry over unchanged.
        meta.addStoredEnchant(enchantment, level, true)
        book.itemMeta = meta
        return book
    }
}
