// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) { this.type = type; }

	public Material getType() { return type; }

	/**
	 * Returns the stack's own meta, where Bukkit returns a copy that must be saved back with
	 * setItemMeta.
	 */
	public ItemMeta getItemMeta() { return meta; }

	public void setItemMeta(ItemMeta meta) { this.meta = meta; }

	public boolean equals(Object other) {
		return other instanceof ItemStack && type == ((ItemStack) other).type && meta.equals(((ItemStack) other).meta);
	}

	public int hashCode() { return Objects.hash(type, meta); }

	public String toString() { return type.toString(); }
}
