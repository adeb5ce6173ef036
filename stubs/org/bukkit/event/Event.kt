// Stand-in for the Paper API, not served here.
package org.bukkit.event

// Kept at run time, Kotlin's default, for the server to find.
annotation class EventHandler

interface Listener

abstract class Event
