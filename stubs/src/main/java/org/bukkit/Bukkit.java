/* Stand-in for the Bukkit API's static entry point: hands each call to the running stand-in server. */
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * getScheduler hands back the server object itself, and getName, getVersion and getOnlineMode
 * return fixed values.
 */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static String getName() {
		return "StandIn";
	}

	public static String getVersion() {
		return "stand-in";
	}

	public static boolean getOnlineMode() {
		return false;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static BukkitScheduler getScheduler() {
		return server;
	}

	public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
		return server.addBar(new BossBar(title, color, style));
	}
}
