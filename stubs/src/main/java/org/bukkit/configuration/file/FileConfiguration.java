// Stand-in for Bukkit.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>(), defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	public FileConfiguration(File file) throws IOException {
		this.file = file;
		if (file.exists()) values.putAll(new Yaml().load(new String(Files.readAllBytes(file.toPath()))));
	}

	public void addDefault(String path, Object value) { defaults.put(path, value); }
	public FileConfiguration options() { return this; }
	public void copyDefaults(boolean copy) { copyDefaults = copy; }
	public boolean contains(String path) { return get(path) != null; }
	public int getInt(String path) { return number(path).intValue(); }
	public double getDouble(String path) { return number(path).doubleValue(); }
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }
	public List<?> getList(String path) { return (List<?>) get(path); }
	/**
	 * A non-number value throws here; Bukkit falls back to the default or 0.
	 */
	private Number number(String path) { return contains(path) ? (Number) get(path) : 0; }
	/**
	 * Paths are flat keys; Bukkit splits them at dots into sections.
	 */
	private Object get(String path) { return values.getOrDefault(path, defaults.get(path)); }

	public void save() {
		if (copyDefaults) defaults.forEach(values::putIfAbsent);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), new Yaml().dump(values).getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
