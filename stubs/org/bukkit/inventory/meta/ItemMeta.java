// Stand-in for Bukkit's ItemMeta.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public void setDisplayName(String displayName) { this.displayName = displayName; }

	public void setLore(List<String> lore) { this.lore = lore; }

	/**
	 * Only the name and lore count, while Bukkit also compares enchantments and other fields.
	 */
	public boolean equals(Object other) {
		return other instanceof ItemMeta && Objects.equals(displayName, ((ItemMeta) other).displayName) && Objects.equals(lore, ((ItemMeta) other).lore);
	}

	public int hashCode() { return Objects.hash(displayName, lore); }
}
