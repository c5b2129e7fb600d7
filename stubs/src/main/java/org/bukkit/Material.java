//Stand-in for the Bukkit API: a few of the item types
package org.bukkit;

public enum Material { AIR, COMPASS, DIRT }
