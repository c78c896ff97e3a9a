/* Stand-in for Bukkit's YamlConfiguration: a YAML file read with SnakeYAML, values found by dotted path, with defaults. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {

	private final Map<String, Object> data;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	private YamlConfiguration(Map<String, Object> data) {
		this.data = data == null ? new LinkedHashMap<>() : data;
	}

	/** Reads file; a missing file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		if(!file.exists())
			return new YamlConfiguration(null);
		try(InputStream in = new FileInputStream(file)) {
			return new YamlConfiguration(new Yaml().load(in));
		} catch(IOException e) {
			throw new IllegalArgumentException("Cannot load " + file, e);
		}
	}

	/** The value at a dotted path such as bossbars.1.color, where a key such as 1 is matched as text. */
	private Object find(String path) {
		Object value = data;
		for(String key : path.split("\\.")) {
			if(!(value instanceof Map))
				return null;
			Object found = null;
			for(Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
				if(String.valueOf(entry.getKey()).equals(key))
					found = entry.getValue();
			value = found;
		}
		return value;
	}

	public Object get(String path) {
		Object value = find(path);
		return value != null ? value : defaults.get(path);
	}

	public boolean isSet(String path) {
		return find(path) != null;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	public int getInt(String path) {
		return get(path) instanceof Number n ? n.intValue() : 0;
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean b ? b : def;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public YamlConfigurationOptions options() {
		return options;
	}

	/** Writes the header as comments, then the values, with the defaults when copyDefaults is set. */
	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		if(options.copyDefaults) {
			for(Map.Entry<String, Object> entry : defaults.entrySet()) {
				if(isSet(entry.getKey()))
					continue;
				Map<String, Object> section = data;
				String[] keys = entry.getKey().split("\\.");
				for(int i = 0; i < keys.length - 1; i++)
					section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
				section.put(keys[keys.length - 1], entry.getValue());
			}
		}
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		String header = options.header == null ? "" : ("# " + options.header.replace("\n", "\n# ") + "\n");
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), header + new Yaml(dumper).dump(data));
	}
}
