// Stand-in for Bukkit's Entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
	private final Location location;
	private Vector velocity = new Vector(0, 0, 0);
	private boolean onGround, dead;

	public Entity(Location at) { location = new Location(at.getWorld(), at.getX(), at.getY(), at.getZ()); }

	public Location getLocation() { return location; }

	public World getWorld() { return location.getWorld(); }

	public void setVelocity(Vector velocity) { this.velocity = velocity; }

	public boolean isOnGround() { return onGround; }

	public boolean isDead() { return dead; }

	public void remove() {
		dead = true;
		getWorld().getEntities().remove(this);
	}

	/** One tick: moves by the velocity, which gravity and drag change, until it rests on the ground; true on landing. */
	public boolean move() {
		boolean wasOnGround = onGround;
		location.add(velocity.getX(), velocity.getY(), velocity.getZ());
		velocity.setY(velocity.getY() - 0.04).multiply(0.98);
		onGround = location.getY() <= 0;
		if (onGround) {
			location.setY(0);
			velocity = new Vector(0, 0, 0);
		}
		return onGround && !wasOnGround;
	}
}
