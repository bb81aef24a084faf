// Stand-in for Bukkit.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public class Bukkit {
	/**
	 * Each new Server overwrites this, unlike Bukkit, which refuses a second server.
	 */
	static Server server;

	public static Server getServer() { return server; }
	public static Player getPlayer(UUID id) { return server.players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
}
