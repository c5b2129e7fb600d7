//Stand-in for the Bukkit API: values kept on an item under their keys
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer
{
	private final Map<NamespacedKey, Object> values = new HashMap<>();
	
	/**
	 * The type is ignored here; Bukkit stores the value through the type's primitive conversion.
	 */
	public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) { values.put(key, value); }
	public boolean has(NamespacedKey key, PersistentDataType<?> type) { return type.getComplexType().isInstance(values.get(key)); }
	public boolean isEmpty() { return values.isEmpty(); }
	
	@Override
	public boolean equals(Object o) { return o instanceof PersistentDataContainer c && values.equals(c.values); }
	
	@Override
	public int hashCode() { return values.hashCode(); }
}
