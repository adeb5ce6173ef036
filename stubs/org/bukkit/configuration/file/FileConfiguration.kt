// Stand-in for the Paper API, not served here.
package org.bukkit.configuration.file

import org.yaml.snakeyaml.Yaml
import java.io.File

abstract class FileConfiguration {
    // Top-level keys in file order; with no file, getters give their defaults.
    private val values = linkedMapOf<String, Any?>()

    protected fun load(file: File) {
        if (file.exists()) values += file.reader().use { Yaml().load<Map<String, Any?>>(it) } ?: emptyMap()
    }

    /**
     * No dotted paths or nested keys, unlike Paper.
     */
    fun getBoolean(path: String, def: Boolean) = values[path] as? Boolean ?: def
    fun getInt(path: String, def: Int) = (values[path] as? Number)?.toInt() ?: def
    fun getStringList(path: String) = (values[path] as? List<*>)?.map { "$it" } ?: emptyList()
    fun getKeys(deep: Boolean): Set<String> = values.keys
    fun getString(path: String, def: String?) = values[path]?.toString() ?: def
}
