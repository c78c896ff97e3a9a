/* Stand-in for Bukkit's Player: messages print as [to NAME]; operators hold every permission, others none. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name) {
		super(name);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + getName() + "] " + message);
	}

	@Override
	public boolean hasPermission(String permission) {
		return Bukkit.getServer().isOp(getName());
	}
}
