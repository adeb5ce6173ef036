/*
 * Each test starts the plugin afresh on a new Server over a new temporary folder, then drives it
 * as the host would: grindstone clicks through view, joins through callEvent, commands through
 * dispatch. Results are read from the player's slot 0, the grindstone's slot 0, and the messages,
 * sounds and level the player collected.
 */
package jp.symerel.grindEnchantments

import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.inventory.meta.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import standin.*
import java.io.File
import java.util.Locale.*

// Through the stand-in server, with settings written as a server owner edits them.
class GrindEnchantmentsTest {
    @TempDir
    lateinit var folder: File
    private lateinit var server: Server
    private lateinit var plugin: GrindEnchantments
    private val player = StandInPlayer(ENGLISH, "grindenchantments.use").apply { level = 30 }
    private val admin = StandInPlayer(ENGLISH, "grindenchantments.admin")
    private val view = GrindstoneView(player)

    private fun write(name: String, text: String) = File(folder, "GrindEnchantments/$name").writeText(text)

    // A null config leaves the folder empty so the plugin writes its defaults; otherwise
    // messages.yml is written too, fixing every message text checked.
    private fun start(config: String? = null) {
        config?.let {
            File(folder, "GrindEnchantments").mkdirs()
            write("config.yml", it)
            write("messages.yml", "prefix: '&8> '\nno-permission: '&cno'\nnot-enough-xp: need %cost%")
        }
        server = Server(folder)
        plugin = server.enable() as GrindEnchantments
    }

    // The cast only works once grinding has turned the plain book from click into an enchanted
    // book.
    private fun book() = "${(player.inventory.getItem(0)!!.itemMeta as EnchantmentStorageMeta).storedEnchants}"

    @Test
    fun `enables from plugin yml with its settings and both listeners`() {
        start()
        assertEquals(listOf("config.yml", "messages.yml"), File(folder, "GrindEnchantments").list()!!.sorted())
        assertEquals(listOf(GrindstoneListener::class, JoinListener::class), server.listeners.map { it::class })
    }

    @Test
    fun `moves the first enchantment onto the book, and the rest keeps its repair cost`() {
        start("")
        view.click(sword("sharpness", "unbreaking").apply { itemMeta = (itemMeta as Repairable).apply { repairCost = 7 } })
        assertEquals("{minecraft:sharpness=1}", book())
        val left = view.topInventory.getItem(0)!!
        // Level 30 to 25 means this grind cost 5 levels.
        assertEquals("{minecraft:unbreaking=2} 7 25 [BLOCK_GRINDSTONE_USE]",
            "${left.enchantments} ${(left.itemMeta as Repairable).repairCost} ${player.level} ${player.sounds}")
    }

    @Test
    fun `refuses without permission or enough levels`() {
        start("")
        player.permissions.clear()
        // The click stays uncancelled, yet the no-permission message is still sent.
        assertFalse(view.click(sword("sharpness")).isCancelled)
        player.permissions += "grindenchantments.use"
        player.level = 4
        // 4 is below that cost of 5, giving "need 5".
        view.click(sword("sharpness"))
        assertEquals(listOf("§8> §cno", "§8> need 5"), player.messages)
    }

    @Test
    fun `skips blacklisted enchantments, with or without namespace, and destroys the source`() {
        for (entry in listOf("mending", "minecraft:mending")) {
            // Mending, at level 1, is skipped; sharpness, at level 2, goes onto the book.
            start("blacklisted-enchantments: ['$entry']\ndestroy-source-item: true")
            view.click(sword("mending", "sharpness"))
            assertEquals("{minecraft:sharpness=2}", book())
            assertNull(view.topInventory.getItem(0))
        }
    }

    @Test
    fun `tells admins of another newest version in their language`() {
        fun joined(player: StandInPlayer) = player.also { server.callEvent(PlayerJoinEvent(it)) }.messages
        // Versions are kept newest first; with none published the check gets 404 and latestVersion
        // stays null, and only 2.0.0 differs from the plugin's 1.0.0.
        for (published in listOf(null, "1.0.0", "2.0.0")) {
            published?.let { Modrinth.publish("grindenchantments", it) }
            start()
            // Waits for the async check and the task it hands back, so latestVersion is set before
            // the assert.
            server.awaitIdle()
            assertEquals(published, plugin.latestVersion)
            if (published != "2.0.0") assertTrue(joined(admin).isEmpty())
        }
        assertEquals("§7現在: 1.0.0 -> §e最新: 2.0.0", joined(StandInPlayer(JAPANESE, "grindenchantments.admin"))[1])
        assertEquals("§7Current: 1.0.0 -> §eLatest: 2.0.0", joined(admin)[1])
        assertTrue(joined(player).isEmpty())
    }

    @Test
    fun `reload reads the edited files again, for admins only`() {
        start("blacklisted-enchantments: [sharpness]")
        write("config.yml", "")
        write("messages.yml", "prefix: ''\nreloaded: done")
        server.dispatch(player, "/grindenchantments reload")
        server.dispatch(admin, "/grindenchantments reload")
        server.dispatch(player, "/grindenchantments reload")
        server.dispatch(admin, "/grindenchantments")
        view.click(sword("sharpness"))
        assertEquals("{minecraft:sharpness=1}", book())
        // The reloaded messages.yml lacks no-permission, so the second reply shows the bare key.
        assertEquals(listOf("§8> §cno", "no-permission"), player.messages)
        // No arguments make onCommand return false, so dispatch sends the plugin.yml usage.
        assertEquals(listOf("done", "/grindenchantments reload"), admin.messages)
    }
}
