// Stand-ins for the Paper server and the Modrinth API, which can't be had here, and the README's
// example; they play the host's part and no more.
package standin

import com.sun.net.httpserver.HttpServer
import io.papermc.paper.plugin.configuration.PluginMeta
import io.papermc.paper.threadedregions.scheduler.*
import org.bukkit.*
import org.bukkit.command.*
import org.bukkit.entity.Player
import org.bukkit.enchantments.VanillaEnchantments
import org.bukkit.event.*
import org.bukkit.event.inventory.*
import org.bukkit.event.player.PlayerJoinEvent
import org.bukkit.inventory.*
import org.bukkit.plugin.*
import org.bukkit.plugin.java.JavaPlugin
import org.yaml.snakeyaml.Yaml
import java.io.File
import java.net.*
import java.util.Locale
import java.util.concurrent.*
import kotlin.system.exitProcess

class Server(private val folder: File) : PluginManager {
    val listeners = mutableListOf<Listener>()
    private lateinit var plugin: JavaPlugin
    private lateinit var description: Map<String, Any>

    private val serverThread = Executors.newSingleThreadExecutor()
    private val asyncPool = Executors.newCachedThreadPool()
    private val pending = ConcurrentLinkedQueue<Future<*>>()
    val async = AsyncScheduler { _, task -> object : ScheduledTask {}.also { pending += asyncPool.submit { task.accept(it) } } }
    val global = GlobalRegionScheduler { _, task -> pending += serverThread.submit(task) }

    init {
        Bukkit.server = this
        Modrinth.start()
    }

    // Creates the class that plugin.yml names, as Paper does.
    fun enable(): JavaPlugin {
        description = javaClass.getResourceAsStream("/plugin.yml")!!.use { Yaml().load(it) }
        plugin = Class.forName(description["main"] as String).getDeclaredConstructor().newInstance() as JavaPlugin
        plugin.dataFolder = File(folder, description["name"] as String)
        plugin.pluginMeta = object : PluginMeta { override val version = "${description["version"]}" }
        plugin.isEnabled = true
        plugin.onEnable()
        return plugin
    }

    override fun registerEvents(listener: Listener, plugin: Plugin) { listeners += listener }

    /**
     * Only public handler methods are called, in registration order; Paper also finds private
     * handlers and orders them by priority.
     */
    fun callEvent(event: Event) = listeners.forEach { listener ->
        listener.javaClass.methods
            .filter { it.isAnnotationPresent(EventHandler::class.java) && it.parameterTypes[0].isInstance(event) }
            .forEach { it.invoke(listener, event) }
    }

    // The sender gets the usage when onCommand returns false.
    fun dispatch(sender: CommandSender, line: String) {
        val words = line.removePrefix("/").split(" ")
        // An unknown command is dropped silently, where Paper tells the sender it is unknown.
        val command = (description["commands"] as Map<*, *>)[words[0]] as? Map<*, *> ?: return
        if (!plugin.onCommand(sender, object : Command(words[0]) {}, words[0], words.drop(1).toTypedArray())) {
            // The usage goes out as written; Paper replaces <command> with the label.
            sender.sendMessage("${command["usage"]}")
        }
    }

    // Waits, without sleeping, for the tasks given to the schedulers and those they gave.
    fun awaitIdle() {
        while (true) (pending.poll() ?: return).get()
    }
}

class StandInPlayer(private val locale: Locale, vararg permissions: String) : Player {
    val permissions = permissions.toMutableSet()
    val messages = mutableListOf<String>()
    val sounds = mutableListOf<Sound>()
    val inventory = SlotInventory(InventoryType.PLAYER, 36)
    override var gameMode = GameMode.SURVIVAL
    override var level = 0
    override val location = Location()
    private var cursor = ItemStack(Material.AIR)

    override fun getItemOnCursor() = cursor
    override fun setItemOnCursor(item: ItemStack?) { cursor = item ?: ItemStack(Material.AIR) }
    override fun sendMessage(message: String) { messages += message }
    override fun hasPermission(name: String) = name in permissions
    override fun playSound(location: Location, sound: Sound, volume: Float, pitch: Float) { sounds += sound }
    override fun locale() = locale
}

// getItem hands out the item itself, as Paper's live mirror does.
open class SlotInventory(override val type: InventoryType, size: Int) : Inventory {
    private val items = arrayOfNulls<ItemStack>(size)

    override fun getItem(index: Int) = items[index]
    override fun setItem(index: Int, item: ItemStack?) { items[index] = item }
}

class Grindstone : SlotInventory(InventoryType.GRINDSTONE, 3), GrindstoneInventory

class GrindstoneView(override val player: StandInPlayer) : InventoryView {
    override val topInventory = Grindstone()

    // The source goes into the grindstone, books into the player's slot 0, which is clicked.
    fun click(source: ItemStack, books: Int = 1) = InventoryClickEvent(this, player.inventory, 0).also {
        topInventory.setItem(0, source)
        player.inventory.setItem(0, ItemStack(Material.BOOK).apply { amount = books })
        Bukkit.server.callEvent(it)
    }
}

// The Modrinth API: the versions published to a project, newest first.
object Modrinth {
    private val versions = ConcurrentHashMap<String, MutableList<String>>()
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    init {
        // GET /v2/project/<slug>/version
        http.createContext("/v2/project/") { exchange ->
            val list = versions[exchange.requestURI.path.split("/")[3]].orEmpty()
            // Each version carries only version_number; Modrinth sends many more fields.
            val body = list.joinToString(",", "[", "]") { """{"version_number":"$it"}""" }.toByteArray()
            exchange.sendResponseHeaders(if (list.isEmpty()) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        // With no other network here, every https URL comes here. Settable once a JVM.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL) = URL("http", "127.0.0.1", http.address.port, url.file).openConnection()
            }
        }
    }

    // init does the work, once.
    fun start() {}

    fun publish(slug: String, version: String) = versions.getOrPut(slug) { CopyOnWriteArrayList() }.add(0, version)
}

/** Enchanted at levels 1, 2, ... */
fun sword(vararg keys: String) = ItemStack(Material.DIAMOND_SWORD).apply {
    keys.forEachIndexed { i, key -> addUnsafeEnchantment(VanillaEnchantments[NamespacedKey.minecraft(key)]!!, i + 1) }
}

fun main() {
    // Newer than the plugin, so the admin who joins is told.
    Modrinth.publish("grindenchantments", "99.0.0")
    val server = Server(File("target/server"))
    server.enable()
    server.awaitIdle()
    val player = StandInPlayer(Locale.ENGLISH, "grindenchantments.use", "grindenchantments.admin")
    player.level = 30
    server.callEvent(PlayerJoinEvent(player))
    val view = GrindstoneView(player)
    view.click(sword("sharpness", "unbreaking"))

    println("Told: ${player.messages}\nHolds: ${player.inventory.getItem(0)}, level ${player.level}")
    println("Grindstone: ${view.topInventory.getItem(0)}")
    // The server's threads would keep the JVM alive.
    exitProcess(0)
}
