//Stand-in for the Bukkit API: items of one type; equal when type, amount and meta are
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack
{
	private final Material type;
	private final int amount;
	private ItemMeta meta;
	
	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
		if(type != Material.AIR) meta = type == Material.COMPASS ? new CompassMeta() : new ItemMeta();
	}
	
	public Material getType() { return type; }
	public int getAmount() { return amount; }
	/**
	 * Returns the stack's own meta, where Bukkit returns a copy, so edits apply without
	 * setItemMeta.
	 */
	public ItemMeta getItemMeta() { return meta; }
	public void setItemMeta(ItemMeta m) { meta = m; }
	
	@Override
	public boolean equals(Object o) { return o instanceof ItemStack i && type == i.type && amount == i.amount && Objects.equals(meta, i.meta); }
	
	@Override
	public int hashCode() { return Objects.hash(type, amount, meta); }
}
