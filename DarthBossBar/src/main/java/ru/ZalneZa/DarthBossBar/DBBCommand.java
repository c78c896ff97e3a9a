/*
 * Handles the plugin's command. With no arguments it prints the name, version and a hint. "help"
 * lists the subcommands, and "reload" rereads the config, rebuilds the bar list on the shared
 * Darth.instance and restarts every player's bar on the first configured entry. Players and other
 * senders take separate but matching branches, and both help and reload need the
 * darthbossbar.admin permission. Every path returns true, so Bukkit never prints the usage text.
 */
package ru.ZalneZa.DarthBossBar;

import org.bukkit.ChatColor;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DBBCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The cast only feeds p; everything below matches the non-player branch.
		if(sender instanceof Player) {
			Player p = (Player) sender;
			// The bare command needs no permission; the version comes from the plugin description
			// read from plugin.yml.
			if(args.length == 0) {
				p.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by SampleAuthor");
				p.sendMessage(ChatColor.RED + "Plugin Version: " + ChatColor.WHITE + Darth.instance.getDescription().getVersion());
				p.sendMessage(ChatColor.WHITE + "Type " + ChatColor.RED + "/dbb help " + ChatColor.WHITE + "for more information");
				return true;
			}
			else if(args.length == 1) {
				// equalsIgnoreCase lets "HELP" or "Help" match as well.
				if(args[0].equalsIgnoreCase("help")) {
					if(!p.hasPermission("darthbossbar.admin")) {
						p.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					p.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by SampleAuthor");
					p.sendMessage(ChatColor.WHITE + "List of commands:");
					p.sendMessage(ChatColor.RED + "/dbb help" + ChatColor.WHITE + " - List of commands");
					p.sendMessage(ChatColor.RED + "/dbb reload" + ChatColor.WHITE + " - Reload config");
					return true;
				}
				else if(args[0].equalsIgnoreCase("reload")) {
					if(!p.hasPermission("darthbossbar.admin")) {
						p.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					// Rereads config.yml from disk so the getConfig calls below see edited values.
					Darth.instance.reloadConfig();
					// The repeating task in Darth calls addPlayer for each entry once a second, so
					// hiding every bar here lasts only until its next run.
					for(PlayerInfo info : Darth.instance.playersBar.values()) {
						info.bar.removeAll();
					}
					Darth.instance.maxSize = Darth.instance.getConfig().getInt("allbossbars");
					// Without this clear, bars from the previous load would stay in the list.
					Darth.instance.bossBars.clear();
					// Config entries are numbered from 1: with allbossbars set to 3 the loop reads
					// bossbars.1, bossbars.2 and bossbars.3. valueOf needs an exact enum name such
					// as RED or SOLID, or it throws IllegalArgumentException, and '&' codes in the
					// message become color codes.
					for(int i = 1; i < Darth.instance.maxSize + 1; i++) {
						Darth.instance.api.addBossBar(BarColor.valueOf(Darth.instance.getConfig().getString("bossbars." + i + ".color")),
								BarStyle.valueOf(Darth.instance.getConfig().getString("bossbars." + i + ".style")),
								ChatColor.translateAlternateColorCodes('&', Darth.instance.getConfig().getString("bossbars." + i + ".message")),
								Darth.instance.getConfig().getInt("bossbars." + i + ".time"));
					}
					// get(0) throws IndexOutOfBoundsException when the list is empty, for example
					// with allbossbars at 0.
					Darth.instance.currentBar = Darth.instance.bossBars.get(0);
					Darth.instance.currentSize = 0;
					// Resetting each bar to full and copying 1.0 into allProgress restarts the
					// timer's countdown from the top. The title is set without placeholders, which
					// are filled in only at the next switch.
					for(PlayerInfo info : Darth.instance.playersBar.values()) {
						info.bar.setProgress(1.0);
						info.bar.setColor(Darth.instance.currentBar.getColor());
						info.bar.setTitle(Darth.instance.currentBar.getMessage());
						info.bar.setStyle(Darth.instance.currentBar.getStyle());
						info.bar.setVisible(true);
						Darth.instance.allProgress = info.bar.getProgress();
					}
					p.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "The plugin successfully reload!");
					return true;
				}
			}
		}
		else {
			// Senders that are not players, such as the console, get the same handling as the
			// player branch.
			if(args.length == 0) {
				sender.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by SampleAuthor");
				sender.sendMessage(ChatColor.RED + "Plugin Version: " + ChatColor.WHITE + Darth.instance.getDescription().getVersion());
				sender.sendMessage(ChatColor.WHITE + "Type " + ChatColor.RED + "/dbb help " + ChatColor.WHITE + "for more information");
				return true;
			}
			else if(args.length == 1) {
				if(args[0].equalsIgnoreCase("help")) {
					if(!sender.hasPermission("darthbossbar.admin")) {
						sender.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "DarthBossBar " + ChatColor.WHITE + "by SampleAuthor");
					sender.sendMessage(ChatColor.WHITE + "List of commands:");
					sender.sendMessage(ChatColor.RED + "/dbb help" + ChatColor.WHITE + " - List of commands");
					sender.sendMessage(ChatColor.RED + "/dbb reload" + ChatColor.WHITE + " - Reload config");
					return true;
				}
				else if(args[0].equalsIgnoreCase("reload")) {
					if(!sender.hasPermission("darthbossbar.admin")) {
						sender.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "You do not have enough permissions!");
						return true;
					}
					Darth.instance.reloadConfig();
					for(PlayerInfo info : Darth.instance.playersBar.values()) {
						info.bar.removeAll();
					}
					Darth.instance.maxSize = Darth.instance.getConfig().getInt("allbossbars");
					Darth.instance.bossBars.clear();
					for(int i = 1; i < Darth.instance.maxSize + 1; i++) {
						Darth.instance.api.addBossBar(BarColor.valueOf(Darth.instance.getConfig().getString("bossbars." + i + ".color")),
								BarStyle.valueOf(Darth.instance.getConfig().getString("bossbars." + i + ".style")),
								ChatColor.translateAlternateColorCodes('&', Darth.instance.getConfig().getString("bossbars." + i + ".message")),
								Darth.instance.getConfig().getInt("bossbars." + i + ".time"));
					}
					Darth.instance.currentBar = Darth.instance.bossBars.get(0);
					Darth.instance.currentSize = 0;
					for(PlayerInfo info : Darth.instance.playersBar.values()) {
						info.bar.setProgress(1.0);
						info.bar.setColor(Darth.instance.currentBar.getColor());
						info.bar.setTitle(Darth.instance.currentBar.getMessage());
						info.bar.setStyle(Darth.instance.currentBar.getStyle());
						info.bar.setVisible(true);
						Darth.instance.allProgress = info.bar.getProgress();
					}
					sender.sendMessage(ChatColor.RED + "DarthBossBar: " + ChatColor.WHITE + "The plugin successfully reload!");
					return true;
				}
			}
		}
		// Reached for more than one argument or an unknown subcommand, and nothing is sent back.
		return true;
	}
}
