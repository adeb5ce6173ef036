// Stand-in for the Paper API, not served here.
package org.bukkit.command

interface CommandSender {
    fun sendMessage(message: String)
    fun hasPermission(name: String): Boolean
}

abstract class Command protected constructor(val name: String)
