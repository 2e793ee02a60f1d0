// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player extends Entity implements CommandSender {
	private final String name;
	private final List<String> permissions;
	private final Inventory inventory = new Inventory();

	public Player(String name, Location location, List<String> permissions) {
		super(location);
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() { return name; }

	/**
	 * Only the names given at join count; Bukkit also applies default permissions, including those
	 * for operators.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }

	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	public Inventory getInventory() { return inventory; }

	public void damage(double amount) { System.out.println(name + " takes " + amount + " damage"); }

	/** There is no client to send the inventory to. */
	public void updateInventory() {}
}
