/*
 * Handles the plugin's command for players and non-player senders alike, both getting the same
 * credits, help and reload texts. With no arguments anyone sees the credits and version. The
 * single arguments "help" and "reload" need the admin permission. Reload from a player also resets
 * the shared bar held by the plugin instance to its first entry.
 */
package ru.ZalneZa.DarthBossBar;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DBBCommand implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The two branches differ only in reload. The player branch restarts the bar, while the
		// console branch just rereads the config.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			if(args.length == 0) {
				p.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by ExampleDev");
				p.sendMessage(ChatColor.RED + "Plugin Version: " + ChatColor.WHITE + Darth.instance.getDescription().getVersion());
				p.sendMessage(ChatColor.WHITE + "Type " + ChatColor.RED + "/dbb help " + ChatColor.WHITE + "for more information");
				return true;
			}
			
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("help")) {
					// The permission gates help and reload only; the bare command is open to every
					// sender.
					if(!p.hasPermission("darthbossbar.admin")) {
						p.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					p.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by ExampleDev");
					p.sendMessage(ChatColor.WHITE + "List of commands:");
					p.sendMessage(ChatColor.RED + "/dbb help" + ChatColor.WHITE + " - List of commands");
					p.sendMessage(ChatColor.RED + "/dbb reload" + ChatColor.WHITE + " - Reload config");
					return true;
				}
				if(args[0].equalsIgnoreCase("reload")) {
					if(!p.hasPermission("darthbossbar.admin")) {
						p.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					Darth.instance.reloadConfig();
					// Detaching every viewer here is temporary. The plugin's once-a-second timer
					// re-adds all online players on its next run, and joins are added by the join
					// listener.
					Darth.instance.bar.removeAll();
					// Throws IndexOutOfBoundsException when the bossBars list is empty, for
					// example with allbossbars set to 0 or with every entry removed through the
					// API.
					Darth.instance.currentBar = Darth.instance.bossBars.get(0);
					// Index 0 matches the entry just chosen, so the timer's next switch moves to
					// index 1 (or wraps to 0 when only one entry exists).
					Darth.instance.currentSize = 0;
					// Starting full means the timer drains 1/time per second from this entry. A
					// time of 10 shows the entry for about ten seconds.
					Darth.instance.bar.setProgress(1);
					Darth.instance.bar.setColor(Darth.instance.currentBar.getColor());
					Darth.instance.bar.setTitle(Darth.instance.currentBar.getMessage());
					Darth.instance.bar.setStyle(Darth.instance.currentBar.getStyle());
					Darth.instance.bar.setVisible(true);
					p.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "The plugin successfully reload!");
					return true;
				}
			}
		}
		
		else {
			
			if(args.length == 0) {
				sender.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by ExampleDev");
				sender.sendMessage(ChatColor.RED + "Plugin Version: " + ChatColor.WHITE + Darth.instance.getDescription().getVersion());
				sender.sendMessage(ChatColor.WHITE + "Type " + ChatColor.RED + "/dbb help " + ChatColor.WHITE + "for more information");
				return true;
			}
			
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("help")) {
					if(!sender.hasPermission("darthbossbar.admin")) {
						sender.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by ExampleDev");
					sender.sendMessage(ChatColor.WHITE + "List of commands:");
					sender.sendMessage(ChatColor.RED + "/dbb help" + ChatColor.WHITE + " - List of commands");
					sender.sendMessage(ChatColor.RED + "/dbb reload" + ChatColor.WHITE + " - Reload config");
					return true;
				}
				if(args[0].equalsIgnoreCase("reload")) {
					if(!sender.hasPermission("darthbossbar.admin")) {
						sender.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					// For non-players only the config file is reread, and the bar keeps its
					// current entry and progress.
					Darth.instance.reloadConfig();
					sender.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "The plugin successfully reload!");
					return true;
				}
			}
			
		}
		// Extra arguments or an unknown subcommand fall through with no message. Returning true
		// keeps Bukkit from printing the usage text.
		return true;
	}
}
