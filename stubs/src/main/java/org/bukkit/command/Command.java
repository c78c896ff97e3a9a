/* Stand-in for Bukkit's plug-in command: a command from plugin.yml and the executor the plug-in sets. */
package org.bukkit.command;

public class Command {

	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}
}
