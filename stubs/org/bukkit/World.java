// Stand-in for Bukkit's World: flat ground at y 0 and the entities above it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Item;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;

public class World {
	private final List<Entity> entities = new ArrayList<>();

	public List<Entity> getEntities() { return entities; }

	public Block getHighestBlockAt(Location at) { return new Block(new Location(this, Math.floor(at.getX()), 0, Math.floor(at.getZ()))); }

	/**
	 * The data byte is ignored.
	 */
	public FallingBlock spawnFallingBlock(Location location, Material material, byte data) { return spawn(new FallingBlock(location, material)); }

	public Item dropItem(Location location, ItemStack item) { return spawn(new Item(location, item)); }

	private <T extends Entity> T spawn(T entity) {
		entities.add(entity);
		return entity;
	}

	/**
	 * Only prints; Bukkit's explosion also damages nearby entities, breaks blocks when asked and
	 * sets fire when setFire is true.
	 */
	public void createExplosion(double x, double y, double z, float power, boolean setFire, boolean breakBlocks) {
		System.out.println("Explosion at " + new Location(this, x, y, z) + " with power " + power + (breakBlocks ? ", breaking blocks" : ""));
	}

	/** One tick: each entity moves; a falling block that lands fires EntityChangeBlockEvent and is gone. */
	public void tick(PluginManager plugins) throws ReflectiveOperationException {
		for (Entity entity : new ArrayList<>(entities)) {
			if (entity.move() && entity instanceof FallingBlock) {
				EntityChangeBlockEvent event = new EntityChangeBlockEvent(entity);
				plugins.callEvent(event);
				if (!event.isCancelled()) {
					System.out.println(((FallingBlock) entity).getMaterial() + " placed at " + entity.getLocation());
				}
				entity.remove();
			}
		}
	}
}
