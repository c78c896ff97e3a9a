package ru.ZalneZa.DarthBossBar;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Darth extends JavaPlugin implements Listener {

	public static Darth instance;
	
	public List<BossBarInfo> bossBars = new ArrayList<BossBarInfo>();
	public DarthBossBarAPI api = new DarthBossBarAPI();
	public BossBarInfo currentBar;
	public int currentSize;
	public int maxSize;
	
	/**
	 * One shared bar is shown to every player, so all players see the same entry at the same
	 * moment.
	 */
	public BossBar bar = Bukkit.createBossBar("Loading", BarColor.GREEN, BarStyle.SOLID);
	
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		
		getServer().getPluginManager().registerEvents(this, this);
		
		getCommand("darthbossbar").setExecutor(new DBBCommand());
		
		new Metrics(this, 6888);
		
		new UpdateChecker(this,  76557).getVersion(version -> {
		    if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
		    	Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You have the latest version.");
		    } else {
		    	Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "There is a new version " + ChatColor.RED + version);
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "Spigot: https://www.spigotmc.org/resources/darthbossbar.76557");
		    }
		});
		
		maxSize = getConfig().getInt("allbossbars");
		
		// Config entries are numbered from 1 to allbossbars, while the list is indexed from 0, so
		// bossbars.1 becomes index 0. A missing or mistyped color or style makes valueOf throw and
		// aborts enabling.
		for(int i = 1; i < maxSize + 1; i++) {
			api.addBossBar(BarColor.valueOf(getConfig().getString("bossbars." + i + ".color")), BarStyle.valueOf(getConfig().getString("bossbars." + i + ".style")), 
					ChatColor.translateAlternateColorCodes('&', getConfig().getString("bossbars." + i + ".message")), getConfig().getInt("bossbars." + i + ".time"));
		}
		
		// Needs at least one bar; with allbossbars at 0 or less, get(0) throws.
		currentBar = bossBars.get(0);
		currentSize = 0;
		bar.setProgress(1);
		bar.setColor(currentBar.getColor());
		bar.setTitle(currentBar.getMessage());
		bar.setStyle(currentBar.getStyle());
		bar.setVisible(true);
		
		// Every second: drain the current bar and switch to the next one once it is empty
		new BukkitRunnable() {
			
			@Override
			public void run() {
				
				// Re-adding players every second also covers anyone online before enable; adding
				// an existing viewer has no effect.
				for (Player p : Bukkit.getOnlinePlayers()) {
					bar.addPlayer(p);
				}
				
                // Each tick drains 1/time of the bar, so time 5 empties it in five ticks (0.8,
                // 0.6, 0.4, 0.2, then about 0). A time of 0 divides to infinity and switches bars
                // every tick. Below 1e-9 counts as empty, as the sum leaves a tiny remainder.
                double minus = 1.0 / currentBar.getSecondsTime();
                double newProgress = bar.getProgress() - minus;

                if (newProgress < 1e-9) {
                    bar.setProgress(0.0);
                    currentSize++;
                    // Wraps to the first bar at the list's size, so bars added or removed
                    // through the API are followed.
                    if(currentSize >= bossBars.size()) currentSize = 0;
                    currentBar = bossBars.get(currentSize);
                    bar.setProgress(1);
                    bar.setColor(currentBar.getColor());
    				bar.setTitle(currentBar.getMessage());
    				bar.setStyle(currentBar.getStyle());
                } else {
                    bar.setProgress(newProgress);
                }	
			}
			
		}.runTaskTimer(this, 20L, 20L);
		
	}
	
	@Override
	public void onDisable() {
		bar.removeAll();
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		bar.addPlayer(p);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		bar.removePlayer(p);
	}
}
