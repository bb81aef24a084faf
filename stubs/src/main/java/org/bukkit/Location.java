// Stand-in for Bukkit.
package org.bukkit;

import org.bukkit.util.Vector;

/**
 * No world is kept, so subtract skips the world check that Bukkit's makes.
 */
public class Location {
	private double x, y, z;

	public Location(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setX(double x) { this.x = x; }
	public void setY(double y) { this.y = y; }
	public void setZ(double z) { this.z = z; }
	public Location subtract(Location o) { x -= o.x; y -= o.y; z -= o.z; return this; }
	public Vector toVector() { return new Vector(x, y, z); }
}
