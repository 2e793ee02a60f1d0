// Stand-in for Bukkit's FallingBlock.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;

public class FallingBlock extends Entity {
	private final Material material;

	public FallingBlock(Location location, Material material) {
		super(location);
		this.material = material;
	}

	public Material getMaterial() { return material; }

	/** The stand-in's falling blocks never turn into items. */
	public void setDropItem(boolean dropItem) {}
}
