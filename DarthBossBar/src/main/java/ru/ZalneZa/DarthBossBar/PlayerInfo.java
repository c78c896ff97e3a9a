/*
 * Pairs a player with the boss bar the repeating task updates for them.
 */
package ru.ZalneZa.DarthBossBar;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

public class PlayerInfo {
	public Player p;
	public BossBar bar;
	
	public PlayerInfo(Player p, BossBar bar) {
		this.p = p;
		this.bar = bar;
	}
}
