/* Stand-in for Bukkit's PluginManager: loads plug-ins from jars or folders, enables and disables them, calls their listeners. */
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final File pluginsFolder;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public PluginManager(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
	}

	/** Loads every plug-in (a jar, or a folder holding plugin.yml) through one class loader, then enables them. */
	public void load(String... paths) throws Exception {
		URL[] urls = new URL[paths.length];
		for(int i = 0; i < paths.length; i++)
			urls[i] = new File(paths[i]).getAbsoluteFile().toURI().toURL();
		ClassLoader loader = new URLClassLoader(urls, getClass().getClassLoader());
		for(URL url : urls) {
			PluginDescriptionFile description;
			try(InputStream in = JavaPlugin.resource(url, "plugin.yml").openStream()) {
				description = new PluginDescriptionFile(new Yaml().load(in));
			}
			JavaPlugin plugin = loader.loadClass(description.getMain()).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
			plugin.init(description, new File(pluginsFolder, description.getName()), url);
			plugins.put(description.getName(), plugin);
			description.getCommands().forEach((name, settings) -> {
				Command command = new Command();
				Bukkit.getServer().addCommand(name, command);
				if(settings != null && settings.get("aliases") instanceof List<?> aliases)
					for(Object alias : aliases)
						Bukkit.getServer().addCommand(String.valueOf(alias), command);
			});
		}
		for(JavaPlugin plugin : plugins.values())
			plugin.setEnabled(true);
	}

	public void disable() {
		for(JavaPlugin plugin : plugins.values())
			plugin.setEnabled(false);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// The plug-in argument is ignored, so listeners outlive a disabled plug-in; Bukkit
		// unregisters them.
		listeners.add(listener);
	}

	/** Calls each registered @EventHandler method whose parameter takes this event. */
	public void callEvent(Object event) {
		for(Listener listener : listeners) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch(ReflectiveOperationException e) {
						// A handler's exception ends the call here; Bukkit logs it and goes on.
						throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + listener, e);
					}
				}
			}
		}
	}
}
