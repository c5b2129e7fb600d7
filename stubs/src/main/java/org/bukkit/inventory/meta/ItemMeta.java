//Stand-in for the Bukkit API: what an item carries beside its type and amount
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta
{
	private final PersistentDataContainer container = new PersistentDataContainer();
	
	public PersistentDataContainer getPersistentDataContainer() { return container; }
	
	@Override
	public boolean equals(Object o) { return o != null && o.getClass() == getClass() && container.equals(((ItemMeta)o).container); }
	
	@Override
	public int hashCode() { return container.hashCode(); }
}
