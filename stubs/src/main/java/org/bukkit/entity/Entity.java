// Stand-in for Bukkit; an entity prints the messages sent to it.
package org.bukkit.entity;

import java.util.*;
import org.bukkit.*;
import org.bukkit.util.Vector;

public class Entity {
	private final UUID id = UUID.randomUUID();
	public String name;
	public Location location;
	public Vector velocity;
	public boolean dead;
	public final List<String> messages = new ArrayList<>();

	public String getName() { return name; }
	public UUID getUniqueId() { return id; }
	public boolean isDead() { return dead; }
	public Location getLocation() { return new Location(location.getX(), location.getY(), location.getZ()); }
	public void setVelocity(Vector velocity) { this.velocity = velocity; }

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		// Only online players are scanned; Bukkit's returns nearby entities of every kind.
		for (Entity e : Bukkit.getServer().getOnlinePlayers()) {
			Location d = e.getLocation().subtract(location);
			if (e != this && Math.abs(d.getX()) <= x && Math.abs(d.getY()) <= y && Math.abs(d.getZ()) <= z) near.add(e);
		}
		return near;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}
}
