// Stand-in for Bukkit's Location.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public void setY(double y) { this.y = y; }

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	/**
	 * Ignores worlds; Bukkit's distance throws IllegalArgumentException for locations in different
	 * worlds.
	 */
	public double distance(Location other) { return Math.hypot(Math.hypot(x - other.x, y - other.y), z - other.z); }

	/** Players on the stand-in server all look along +z. */
	public Vector getDirection() { return new Vector(0, 0, 1); }

	public String toString() { return String.format("%.1f %.1f %.1f", x, y, z); }
}
