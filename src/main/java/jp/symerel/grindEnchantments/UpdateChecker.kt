/*
 * Fetches a project's version list from a public web API on an async thread. It hands the first
 * version_number found to the callback, which runs on the global region scheduler. Any failure
 * ends silently without calling the callback: a non-200 status, an IOException, no match, or a
 * disabled plugin.
 */
package jp.symerel.grindEnchantments

import org.bukkit.Bukkit
import org.bukkit.plugin.java.JavaPlugin
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.util.regex.Pattern

class UpdateChecker(
    private val plugin: JavaPlugin,
    private val projectIdOrSlug: String
) {

    private companion object {
        /**
         * Captures the quoted value after the first "version_number" key; the JSON is not
         * otherwise parsed.
         */
        val VERSION_PATTERN: Pattern = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]+)\"")
    }

    fun getVersion(consumer: (String) -> Unit) {
        Bukkit.getAsyncScheduler().runNow(plugin) {
            try {
                val url = URI.create("https://api.modrinth.com/v2/project/$projectIdOrSlug/version").toURL()
                val connection = url.openConnection() as HttpURLConnection

                connection.requestMethod = "GET"
                // Timeouts are in milliseconds, so connecting and reading each give up after five
                // seconds.
                connection.connectTimeout = 5000
                connection.readTimeout = 5000
                connection.setRequestProperty(
                    "User-Agent",
                    "examplemaker/GrindEnchantments/${plugin.pluginMeta.version} (https://support.example)"
                )

                try {
                    if (connection.responseCode != 200) return@runNow
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    val matcher = VERSION_PATTERN.matcher(response)
                    // No task is scheduled once the plugin has been disabled.
                    if (matcher.find() && plugin.isEnabled) {
                        val latestVersion = matcher.group(1)
                        // The callback runs through the global region scheduler rather than on the
                        // async thread that did the request.
                        Bukkit.getGlobalRegionScheduler().execute(plugin) {
                            consumer(latestVersion)
                        }
                    }
                } finally {
                    // Disconnect sits in finally, so it also runs after the early return on a
                    // non-200 status.
                    connection.disconnect()
                }
            } catch (_: IOException) {
                // 例外は無視
            }
        }
    }
}
