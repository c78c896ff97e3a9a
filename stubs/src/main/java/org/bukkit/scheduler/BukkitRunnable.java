/* Stand-in for Bukkit's BukkitRunnable. */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Unlike Bukkit's, scheduling the same instance twice does not throw.
 */
public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
		return Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}
}
