// Stand-in for Bukkit's EntityChangeBlockEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityChangeBlockEvent extends Event {
	private final Entity entity;

	/**
	 * Holds only the entity, while Bukkit's event also carries the block and can be cancelled.
	 */
	public EntityChangeBlockEvent(Entity entity) { this.entity = entity; }

	public Entity getEntity() { return entity; }
}
