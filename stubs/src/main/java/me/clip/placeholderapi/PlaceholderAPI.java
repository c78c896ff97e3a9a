/* Stand-in for PlaceholderAPI: the plug-in itself (stubs/PlaceholderAPI/plugin.yml) and its one static call, filling in %player_name%. */
package me.clip.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {

	/**
	 * Fills only %player_name%, unlike PlaceholderAPI.
	 */
	public static String setPlaceholders(Player player, String text) {
		return text.replace("%player_name%", player.getName());
	}
}
