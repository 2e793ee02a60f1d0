// Stand-in for Bukkit's PlayerInventory.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Collections;

public class Inventory extends ArrayList<ItemStack> {
	/**
	 * Always adds everything and returns nothing, where Bukkit's addItem returns the items that
	 * did not fit.
	 */
	public void addItem(ItemStack... items) { Collections.addAll(this, items); }

	public void remove(ItemStack item) { removeIf(item::equals); }
}
