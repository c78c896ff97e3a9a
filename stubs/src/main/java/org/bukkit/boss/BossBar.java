/* Stand-in for Bukkit's BossBar: keeps its viewers, title, colour, style, progress and visibility. */
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.entity.Player;

/**
 * A plain class with a public constructor, unlike Bukkit's BossBar interface; toString gives the
 * line the test server prints.
 */
public class BossBar {

	private final List<Player> players = new ArrayList<>();
	private String title;
	private BarColor color;
	private BarStyle style;
	private double progress = 1.0;
	private boolean visible = true;

	public BossBar(String title, BarColor color, BarStyle style) {
		this.title = title;
		this.color = color;
		this.style = style;
	}

	public void addPlayer(Player player) {
		if(!players.contains(player))
			players.add(player);
	}

	public void removeAll() {
		players.clear();
	}

	public List<Player> getPlayers() {
		return players;
	}

	public void setProgress(double progress) {
		if(progress < 0.0 || progress > 1.0)
			throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
		this.progress = progress;
	}

	public double getProgress() {
		return progress;
	}

	public void setColor(BarColor color) {
		this.color = color;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStyle(BarStyle style) {
		this.style = style;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** As the stand-in's console shows it: [COLOR STYLE progress] title. */
	@Override
	public String toString() {
		return String.format(Locale.ROOT, "[%s %s %.2f] %s", color, style, progress, title);
	}
}
