//Stand-in for the Bukkit API: a world, known by its name and environment
package org.bukkit;

public record World(String name, Environment environment)
{
	public enum Environment { NORMAL, NETHER, THE_END }
	
	public Environment getEnvironment() { return environment; }
}
