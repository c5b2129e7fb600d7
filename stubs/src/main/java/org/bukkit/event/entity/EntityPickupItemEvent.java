//Stand-in for the Bukkit API: a cancelled pick-up leaves the item out of the inventory
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;

public class EntityPickupItemEvent extends EntityEvent
{
	private final Item item;
	private boolean cancelled;
	
	public EntityPickupItemEvent(Entity entity, Item item) { super(entity); this.item = item; }
	
	public Item getItem() { return item; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean c) { cancelled = c; }
}
