/* Stand-in for Bukkit's scheduler: tasks run on the server's ticks, 20 a second, async ones on a thread of their own. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

	BukkitTask runTask(Plugin plugin, Runnable task);

	BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

	BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
}
