//Stand-in for the Bukkit API: a key of a persistent data container
package org.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key)
{
	public NamespacedKey(JavaPlugin plugin, String key) { this(plugin.getName().toLowerCase(), key); }
	
	@Override
	public String toString() { return namespace + ":" + key; }
}
