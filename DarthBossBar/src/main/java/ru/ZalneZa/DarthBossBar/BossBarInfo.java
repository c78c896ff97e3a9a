package ru.ZalneZa.DarthBossBar;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;

/**
 * One entry of the rotation: the colour, style and message a bar shows and for how many seconds.
 */
public class BossBarInfo {

	private int id;
	private BarColor color;
	private BarStyle style;
	private String message;
	private int seconds;
	
	public BossBarInfo(int id, BarColor color, BarStyle style, String message, int seconds) {
		this.id = id;
		this.color = color;
		this.style = style;
		this.message = message;
		this.seconds = seconds;
	}
	
	public BarColor getColor() {
		return color;
	}
	
	public BarStyle getStyle() {
		return style;
	}
	
	public String getMessage() {
		return message;
	}
	
	/**
	 * The timer lowers progress by 1/seconds each run, so 4 seconds takes 0.25 off every second.
	 */
	public int getSecondsTime() {
		return seconds;
	}
}
