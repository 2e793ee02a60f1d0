// Stand-in for Bukkit's PlayerDropItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Cancelling changes nothing here; in Bukkit the item stays with the player.
 */
public class PlayerDropItemEvent extends Event {
	private final Player player;
	private final Item drop;

	public PlayerDropItemEvent(Player player, Item drop) {
		this.player = player;
		this.drop = drop;
	}

	public Player getPlayer() { return player; }

	public Item getItemDrop() { return drop; }
}
