// Stand-in for Bukkit.
package org.bukkit.plugin.java;

import java.io.*;
import org.bukkit.*;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private FileConfiguration config;

	public void enable(File dataFolder) throws IOException {
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
		onEnable();
	}

	public abstract void onEnable();
	public Server getServer() { return Bukkit.getServer(); }
	public FileConfiguration getConfig() { return config; }
	/**
	 * A failed write throws here; Bukkit only logs it.
	 */
	public void saveConfig() { config.save(); }
}
