// Stand-in for Bukkit.
package org.bukkit.entity;

public class Damageable extends Entity {
	public double health = 20;

	public double getHealth() { return health; }
	/**
	 * Health can fall below zero here; Bukkit stops it at zero.
	 */
	public void damage(double amount) { health -= amount; }
}
