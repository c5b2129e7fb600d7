//Stand-in for the Bukkit API: a compass points at its lodestone
package org.bukkit.inventory.meta;

import java.util.Objects;

import org.bukkit.Location;

public class CompassMeta extends ItemMeta
{
	private Location lodestone;
	private boolean tracked = true;
	
	public Location getLodestone() { return lodestone; }
	public void setLodestone(Location l) { lodestone = l; }
	public void setLodestoneTracked(boolean t) { tracked = t; }
	
	@Override
	public boolean equals(Object o) { return super.equals(o) && Objects.equals(lodestone, ((CompassMeta)o).lodestone) && tracked == ((CompassMeta)o).tracked; }
	
	@Override
	public int hashCode() { return Objects.hash(super.hashCode(), lodestone, tracked); }
}
