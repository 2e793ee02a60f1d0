// Stand-in for Bukkit's Item.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

/**
 * A class here, though Bukkit's Item is an interface.
 */
public class Item extends Entity {
	private final ItemStack itemStack;

	public Item(Location location, ItemStack itemStack) {
		super(location);
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() { return itemStack; }
}
