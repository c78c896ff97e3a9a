package ru.ZalneZa.DarthBossBar;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;

public class DarthBossBarAPI {

	public List<BossBarInfo> getBossBars() {
		return Darth.instance.bossBars;
	}
	
	public BossBarInfo getBossBar(int id) {
		return Darth.instance.bossBars.get(id);
	}
	
	public void addBossBar(BarColor color, BarStyle style, String message, int seconds) {
		// Colour codes are translated again here, on top of the translation already done in
		// onEnable. The id is the list position at insertion time.
		Darth.instance.bossBars.add(new BossBarInfo(Darth.instance.bossBars.size(), color, style, ChatColor.translateAlternateColorCodes('&', message), seconds));
	}
	
	/**
	 * Removing shifts later entries down, so their stored ids no longer match their positions. The
	 * rotation wraps at the list's size, so it goes on with the entries left.
	 */
	public void removeBossBar(int id) {
		Darth.instance.bossBars.remove(id);
	}
}
