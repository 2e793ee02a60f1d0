// Stand-in for Bukkit's TNTPrimed (nothing spawns it).
package org.bukkit.entity;

public interface TNTPrimed {}
