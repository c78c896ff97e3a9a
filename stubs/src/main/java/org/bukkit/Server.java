/* Stand-in for the Minecraft server: loads plug-ins, runs their tasks on ticks, dispatches commands and keeps players and bars. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Unlike Bukkit, where Server is an interface and the scheduler a separate object, this class is
 * both, and its clock moves only while a wait line runs, not about 20 times a second on its own.
 */
public class Server implements BukkitScheduler {

	private final PrintStream out;
	private final PluginManager pluginManager;
	private final CommandSender console = new CommandSender("CONSOLE");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<BossBar> bars = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	private static class Task implements BukkitTask {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long delay, long period) {
			this.runnable = runnable;
			this.next = delay;
			this.period = period;
		}
	}

	/** Starts a server in root (plug-in data under root/plugins), printing to out, with the plug-ins at these paths. */
	public static Server start(File root, PrintStream out, String... plugins) throws Exception {
		Server server = new Server(root, out);
		server.pluginManager.load(plugins);
		return server;
	}

	private Server(File root, PrintStream out) {
		this.out = out;
		Bukkit.server = this;
		pluginManager = new PluginManager(new File(root, "plugins"));
	}

	public static void main(String[] args) throws Exception {
		Server server = start(new File("."), System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				server.console(line.trim());
			} catch(Exception e) {
				e.printStackTrace(server.out);
			}
		}
		server.stop();
		System.exit(0);
	}

	/** One console line: join, op, quit, wait SECONDS, "NAME: command", or a console command. */
	public void console(String line) {
		String[] words = line.split("\\s+", 2);
		String arg = words.length > 1 ? words[1] : "";
		int colon = line.indexOf(": ");
		if(words[0].equals("join")) {
			Player p = new Player(arg);
			players.put(arg, p);
			pluginManager.callEvent(new PlayerJoinEvent(p));
		} else if(words[0].equals("op")) {
			ops.add(arg);
		} else if(words[0].equals("quit")) {
			Player p = players.remove(arg);
			if(p != null)
				pluginManager.callEvent(new PlayerQuitEvent(p));
		} else if(words[0].equals("wait")) {
			for(long end = tick + 20 * Long.parseLong(arg); tick < end;)
				tick();
			for(Player p : players.values())
				for(BossBar bar : bars)
					if(bar.isVisible() && bar.getPlayers().contains(p))
						print(p.getName() + " sees " + bar);
		} else if(colon > 0 && players.containsKey(line.substring(0, colon))) {
			dispatch(players.get(line.substring(0, colon)), line.substring(colon + 2));
		} else {
			dispatch(console, line);
		}
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.replaceFirst("^/", "").split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		// The executor's boolean result is ignored here, while Bukkit sends the command's usage
		// message, if it has one, when onCommand returns false.
		if(command == null)
			sender.sendMessage("Unknown command");
		else
			command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	private void tick() {
		List<Task> due = new ArrayList<>();
		synchronized(tasks) {
			for(Task task : tasks)
				if(task.next <= tick)
					due.add(task);
			tasks.removeIf(task -> task.next <= tick && task.period <= 0);
		}
		for(Task task : due) {
			task.next += task.period;
			task.runnable.run();
		}
		tick++;
	}

	/** Disables the plug-ins and drops their tasks. */
	public void stop() {
		pluginManager.disable();
		synchronized(tasks) {
			tasks.clear();
		}
	}

	public synchronized void print(String line) {
		out.println(line);
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public void addCommand(String label, Command command) {
		commands.put(label.toLowerCase(), command);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public BossBar addBar(BossBar bar) {
		bars.add(bar);
		return bar;
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskTimer(plugin, task, 0, 0);
	}

	@Override
	public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(runnable, tick + delay, period);
		synchronized(tasks) {
			tasks.add(task);
		}
		return task;
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable runnable) {
		// Starts a plain thread and returns a task this scheduler never keeps, so stop cannot
		// cancel it, unlike Bukkit, which tracks asynchronous tasks.
		new Thread(runnable).start();
		return new Task(runnable, 0, 0);
	}
}
