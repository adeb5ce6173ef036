// Stand-in for the Paper API, not served here.
package io.papermc.paper.threadedregions.scheduler

import org.bukkit.plugin.Plugin
import java.util.function.Consumer

fun interface AsyncScheduler {
    fun runNow(plugin: Plugin, task: Consumer<ScheduledTask>): ScheduledTask
}

fun interface GlobalRegionScheduler {
    fun execute(plugin: Plugin, run: Runnable)
}

interface ScheduledTask
