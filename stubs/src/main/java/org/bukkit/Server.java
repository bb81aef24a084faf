// Stand-in for the Minecraft server that runs the plug-in.
package org.bukkit;

import java.io.File;
import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File root;
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	final List<Player> players = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public Server(File root) { this.root = root; Bukkit.server = this; }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public boolean addRecipe(ShapedRecipe recipe) { return recipes.add(recipe); }
	/**
	 * Returns the live list, which callers may edit; Bukkit's is an unmodifiable view.
	 */
	public List<Player> getOnlinePlayers() { return players; }

	public JavaPlugin load() throws Exception {
		Map<?, ?> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).newInstance();
		plugin.enable(new File(root, "plugins/" + yml.get("name")));
		return plugin;
	}

	public ItemStack craft(Material... grid) { return recipes.stream().map(r -> r.craft(grid)).filter(i -> i != null).findFirst().orElse(null); }

	public Player join(String name) {
		Player player = new Player();
		player.name = name;
		player.location = new Location(0, 64, 0);
		players.add(player);
		return player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			for (Player player : players) {
				// Deaths are noticed only here, on a tick, not when damage lands as in Bukkit.
				if (player.getHealth() <= 0 && !player.dead) {
					player.dead = true;
					pluginManager.callEvent(new PlayerDeathEvent(player));
				}
			}
			scheduler.tick();
		}
	}
}
