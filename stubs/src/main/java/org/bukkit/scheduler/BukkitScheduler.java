package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/** Bukkit API stand-in. */
public interface BukkitScheduler {

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
