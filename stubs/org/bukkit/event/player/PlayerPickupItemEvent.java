// Stand-in for Bukkit's PlayerPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

/**
 * Carries no player, unlike Bukkit's.
 */
public class PlayerPickupItemEvent extends Event {
	private final Item item;

	public PlayerPickupItemEvent(Item item) { this.item = item; }

	public Item getItem() { return item; }
}
