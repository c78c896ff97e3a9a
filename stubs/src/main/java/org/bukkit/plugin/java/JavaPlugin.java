/* Stand-in for Bukkit's JavaPlugin: description, data folder, config.yml, commands, logger and the enable and disable calls. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike Bukkit's, the logger prints every level alike, as the name in brackets followed by the
 * message.
 */
public abstract class JavaPlugin implements Plugin {

	private PluginDescriptionFile description;
	private File dataFolder;
	private URL source;
	private Logger logger;
	private YamlConfiguration config;
	private boolean enabled;

	/** Called by the stand-in server once the plug-in is loaded from source. */
	public void init(PluginDescriptionFile description, File dataFolder, URL source) {
		this.description = description;
		this.dataFolder = dataFolder;
		this.source = source;
		String prefix = "[" + description.getName() + "] ";
		logger = new Logger(description.getName(), null) {
			@Override
			public void log(LogRecord record) {
				Bukkit.getServer().print(prefix + record.getMessage());
			}
		};
	}

	/** A file inside a plug-in's jar or folder. */
	public static URL resource(URL source, String name) throws MalformedURLException {
		return source.toString().endsWith("/") ? new URL(source, name) : new URL("jar:" + source + "!/" + name);
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public void setEnabled(boolean enabled) {
		if(this.enabled != enabled) {
			this.enabled = enabled;
			if(enabled)
				onEnable();
			else
				onDisable();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public PluginDescriptionFile getDescription() {
		return description;
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public Command getCommand(String name) {
		return Bukkit.getServer().getCommand(name);
	}

	/** Copies the plug-in's own config.yml into its data folder unless one is there. */
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(!file.exists()) {
			try(InputStream in = resource(source, "config.yml").openStream()) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			} catch(Exception e) {
				logger.warning("Could not save config.yml: " + e);
			}
		}
	}

	public YamlConfiguration getConfig() {
		if(config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// Bukkit's reloadConfig also takes defaults from the plug-in's own config.yml, but here
		// only the data folder's file is read, and a missing file gives an empty configuration.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}
}
