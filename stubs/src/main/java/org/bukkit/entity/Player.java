//Stand-in for the Bukkit API: an online player; messages to them are printed with their name
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender
{
	private final String name;
	private PlayerInventory inventory = new PlayerInventory();
	private Location location, compassTarget;
	private double health = 20;
	private int foodLevel = 20;
	private float saturation = 5;
	private GameMode gameMode = GameMode.SURVIVAL;
	
	public Player(String name, Location spawn) { super(EntityType.PLAYER); this.name = name; location = compassTarget = spawn; }
	
	//The same player joining again: a new object with the data of the old one
	public Player(Player old) {
		this(old.name, old.location);
		inventory = old.inventory; compassTarget = old.compassTarget;
		health = old.health; foodLevel = old.foodLevel; saturation = old.saturation; gameMode = old.gameMode;
	}
	
	public String getDisplayName() { return name; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
	public PlayerInventory getInventory() { return inventory; }
	public World getWorld() { return location.world(); }
	public Location getLocation() { return location; }
	/**
	 * Only moves the player here; Bukkit's teleport also fires an event and returns whether it
	 * succeeded.
	 */
	public void teleport(Location l) { location = l; }
	public Location getCompassTarget() { return compassTarget; }
	public void setCompassTarget(Location l) { compassTarget = l; }
	public double getHealth() { return health; }
	/**
	 * Any value is stored here, while Bukkit throws IllegalArgumentException for health outside
	 * zero to the maximum.
	 */
	public void setHealth(double h) { health = h; }
	public int getFoodLevel() { return foodLevel; }
	public void setFoodLevel(int f) { foodLevel = f; }
	public float getSaturation() { return saturation; }
	public void setSaturation(float s) { saturation = s; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode m) { gameMode = m; }
}
