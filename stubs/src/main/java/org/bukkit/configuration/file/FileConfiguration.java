package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for Bukkit's YAML configuration: reads a file with SnakeYAML; a path's dots step
 * into nested sections.
 */
public class FileConfiguration {
	private final Map<?, ?> root;

	public FileConfiguration(File file) {
		Map<?, ?> loaded = null;
		try (Reader reader = new FileReader(file)) {
			// Malformed YAML throws from here in this stub; Bukkit's loader logs it and gives an
			// empty configuration.
			loaded = new Yaml().load(reader);
		} catch (IOException e) { //a missing file reads as empty
		}
		root = loaded == null ? Map.of() : loaded;
	}

	private Object get(String path) {
		Object value = root;
		for (String key : path.split("\\.")) value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (get(path) instanceof List<?> values) for (Object value : values) list.add(String.valueOf(value));
		return list;
	}
}
