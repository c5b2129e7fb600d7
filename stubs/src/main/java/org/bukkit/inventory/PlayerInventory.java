//Stand-in for the Bukkit API: slots 0-8 the hotbar, 9-35 storage, 36-39 armour, 40 the off hand; empty slots are null
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class PlayerInventory
{
	private static final int STORAGE = 36, OFF_HAND = 40;
	private final ItemStack[] slots = new ItemStack[41];
	private int held;
	
	public ItemStack[] getContents() { return slots.clone(); }
	public ItemStack getItemInMainHand() { return orAir(slots[held]); }
	public ItemStack getItemInOffHand() { return orAir(slots[OFF_HAND]); }
	private static ItemStack orAir(ItemStack i) { return i == null ? new ItemStack(Material.AIR, 0) : i; }
	
	public void setHeldItemSlot(int slot) { held = slot; }
	public void setItem(EquipmentSlot slot, ItemStack item) { slots[slot == EquipmentSlot.HAND ? held : OFF_HAND] = item == null || item.getType() == Material.AIR ? null : item; }
	public void setItem(int slot, ItemStack item) { slots[slot] = item; }
	public void clear() { Arrays.fill(slots, null); }
	
	//Each item into the first free slot of the hotbar and storage
	public void addItem(ItemStack... items) {
		// Unlike Bukkit, never merges stacks and loses items when no slot is free.
		for(ItemStack item : items)
			for(int i = 0; i < STORAGE; i++)
				if(slots[i] == null) { slots[i] = item; break; }
	}
}
