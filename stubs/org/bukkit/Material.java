// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
	AIR, REDSTONE_TORCH_ON, TNT
}
