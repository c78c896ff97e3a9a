/*
 * Keeps one countdown boss bar per online player and cycles all of them through a list of
 * configured bars. onEnable loads that list from config and detects the placeholder plugins. It
 * then starts a task that, once a second, lowers the shared progress and, when it runs out, moves
 * currentBar to the next entry and restyles every player's bar. The join and quit handlers add and
 * remove entries in playersBar, and DBBCommand reads and rewrites the same public fields through
 * the static instance.
 */
package ru.ZalneZa.DarthBossBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Darth extends JavaPlugin implements Listener {
	/**
	 * Set at the start of onEnable; DBBCommand reaches all plugin state through it.
	 */
	public static Darth instance;
	public List<BossBarInfo> bossBars = new ArrayList<>();
	public DarthBossBarAPI api = new DarthBossBarAPI();
	public BossBarInfo currentBar;
	/**
	 * This is the index in bossBars of currentBar. It stays within 0 to bossBars.size() - 1.
	 */
	public int currentSize;
	public int maxSize;
	/**
	 * Both flags are set once in onEnable. The timer checks papi first, so PlaceholderAPI is used
	 * when both plugins are present.
	 */
	public boolean papi = false;
	public boolean mvdwpapi = false;
	/**
	 * Keyed by the Player object; filled on join and emptied on quit.
	 */
	public HashMap<Player, PlayerInfo> playersBar = new HashMap<>();
	/**
	 * Shared progress from 0 to 1. The timer subtracts from it and copies back what the bars
	 * report, so every player sees the same position.
	 */
	public double allProgress;
	
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("darthbossbar").setExecutor(new DBBCommand());
		int pluginId = 6888;
		new Metrics(this, pluginId);
		int resourceId = 76557;
		// The callback compares the published version with the plugin's own, ignoring case, and
		// reports the result on the console.
		new UpdateChecker(this, resourceId).getVersion(version -> {
		   if(getDescription().getVersion().equalsIgnoreCase(version)) {
			   Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You have the latest version.");
		   } else {
			   Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "There is a new version " + ChatColor.RED + version);
			   Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "Spigot: https://www.spigotmc.org/resources/darthbossbar.76557");
		   }
		});
		if(Bukkit.getPluginManager().getPlugin("PlaceholderAPI") == null) {
			papi = false;
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "PlaceholderAPI not found, placeholders will not work!");
		} else {
			papi = true;
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "PlaceholderAPI found!");
		}
		if(Bukkit.getPluginManager().getPlugin("MVdWPlaceholderAPI") == null) {
			mvdwpapi = false;
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "MVdWPlaceholderAPI not found, placeholders will not work!");
		} else {
			mvdwpapi = true;
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "MVdWPlaceholderAPI found!");
		}
		maxSize = getConfig().getInt("allbossbars");
		for(int i = 1; i < maxSize + 1; i++) {
			api.addBossBar(BarColor.valueOf(getConfig().getString("bossbars." + i + ".color")),
					BarStyle.valueOf(getConfig().getString("bossbars." + i + ".style")),
					ChatColor.translateAlternateColorCodes('&', getConfig().getString("bossbars." + i + ".message")),
					getConfig().getInt("bossbars." + i + ".time"));
		}
		currentBar = bossBars.get(0);
		currentSize = 0;
		for(PlayerInfo info : playersBar.values()) {
			info.bar.setProgress(1.0);
			info.bar.setColor(currentBar.getColor());
			info.bar.setTitle(currentBar.getMessage());
			info.bar.setStyle(currentBar.getStyle());
			info.bar.setVisible(true);
			allProgress = info.bar.getProgress();
		}
		new BukkitRunnable() {
			
			@Override
			public void run() {
				// Each bar drains over its configured seconds. With time 4, minus is 0.25 and
				// progress goes 0.75, 0.5, 0.25, then 0, which switches to the next bar at full.
				double minus = 1 / (double) currentBar.getSecondsTime();
				double newProgress = allProgress - minus;
				// once the current bar has run out, move on to the next one, wrapping around
				// Below 1e-9 counts as empty: subtracting 0.1 ten times from 1 leaves about 1.4E-16,
				// which would keep an empty bar for one more run.
				if(newProgress < 1e-9) {
					currentSize++;
					// The index wraps around. For example, with three bars they run 0, 1, 2, 0.
					if(currentSize >= bossBars.size()) {
						currentSize = 0;
					}
					currentBar = bossBars.get(currentSize);
				}
				for(PlayerInfo info : playersBar.values()) {
					// Runs every second, so viewers removed by a reload are added back.
					info.bar.addPlayer(info.p);
					if(newProgress < 1e-9) {
						info.bar.setProgress(0.0);
						info.bar.setProgress(1.0);
						info.bar.setColor(currentBar.getColor());
						// Placeholders are filled in per player only at a switch, so their values
						// stay fixed until the next one.
						if(papi) {
							info.bar.setTitle(PlaceholderAPI.setPlaceholders(info.p, currentBar.getMessage()));
						}
						else if(mvdwpapi) {
							info.bar.setTitle(be.maximvdw.placeholderapi.PlaceholderAPI.replacePlaceholders(info.p, currentBar.getMessage()));
						}
						else {
							info.bar.setTitle(currentBar.getMessage());	
						}
						info.bar.setStyle(currentBar.getStyle());
					} else {
						info.bar.setProgress(newProgress);
					}
					allProgress = info.bar.getProgress();
				}
			}
		}.runTaskTimer(this, 20, 20);
	}
	
	public void onDisable() {
		for(PlayerInfo info : playersBar.values()) {
			info.bar.removeAll();
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// The new bar shows "Loading" in green until the current configured bar runs out, because
		// the timer sets title, color and style only at a switch.
		playersBar.put(p, new PlayerInfo(p, Bukkit.createBossBar("Loading", BarColor.GREEN,
				BarStyle.SOLID)));
		playersBar.get(p).bar.addPlayer(p);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Once the entry is gone, the timer no longer updates that player's bar.
		if(playersBar.containsKey(p))
			playersBar.remove(p);
	}
}
