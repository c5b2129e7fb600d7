//Stand-in for the Bukkit API: a living thing of the world
package org.bukkit.entity;

public class Entity
{
	private final EntityType type;
	
	public Entity(EntityType type) { this.type = type; }
	
	public EntityType getType() { return type; }
}
