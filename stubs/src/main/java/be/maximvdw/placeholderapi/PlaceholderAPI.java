/* Stand-in for MVdWPlaceholderAPI: the plug-in itself (stubs/MVdWPlaceholderAPI/plugin.yml) and its one static call, filling in {player}. */
package be.maximvdw.placeholderapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPI extends JavaPlugin {

	/**
	 * Fills only {player}, unlike MVdWPlaceholderAPI.
	 */
	public static String replacePlaceholders(Player player, String text) {
		return text.replace("{player}", player.getName());
	}
}
