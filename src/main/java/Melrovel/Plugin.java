/*
 * Holds the game state shared with the listener and the tick task: the speedrunner list, the
 * hunters, the started flag and the team and give options, all static. onEnable reads the config,
 * then registers the command executor, the event listener and a task that runs every tick. Hunter
 * compasses are ordinary compasses tagged with a byte under key in their persistent data, and the
 * helpers below create, detect, hand out and strip them. stop ends a game by resetting started,
 * removing tagged compasses from online players, hiding and dropping every hunter's bar, then
 * broadcasting a message.
 */
package Melrovel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin
{
	static NamespacedKey key;											//Key used to identify hunters compasses
	static List<Player> speedrunners = new ArrayList<Player>();			//List of players in speedrunners' team
	static List<Hunter> hunters = new ArrayList<Hunter>();				//List of Hunter Classes
	static boolean started = false;										//Flag which represents is melrovel started
	/**
	 * When true, speedrunners also carry compasses while two or more remain, and hunters who are
	 * not runners cycle through all online players.
	 */
	static boolean team;
	static boolean give;
	
	public void onEnable()
	{
		saveDefaultConfig();
		Translator.setLanguage(getConfig().getString("language"));
		
		double delay = getConfig().getDouble("compass-delay");
		boolean hold = getConfig().getBoolean("hold-compass-to-track");
		team = getConfig().getBoolean("team-tracking");
		boolean spectator = getConfig().getBoolean("force-spectator");
		give = getConfig().getBoolean("on-start.give-compass");
		boolean heal = getConfig().getBoolean("on-start.heal");
		boolean feed = getConfig().getBoolean("on-start.feed");
		boolean clear = getConfig().getBoolean("on-start.clear");
		
		// Must be set before any compass is created or tested, since isHunter and createCompass
		// both use it.
		key = new NamespacedKey(this, "hunter");
		
		this.getCommand("melrovel").setExecutor(new Commands(heal, feed, clear));
		this.getServer().getPluginManager().registerEvents(new Events(spectator), this);
		
		// Period 1 runs Tick every tick; Tick adds 0.05/delay to the bar per tick, so at 20 ticks
		// a second a delay of 2 fills it in 40 ticks.
		new Tick(this.getServer(), delay, hold).runTaskTimer(this, 0, 1);
	}
	
	public void onDisable()
	{ stop(""); }
	
	static void sendMessage(String message, Object... params) { Bukkit.broadcastMessage(Translator.translate(message, params)); }
	static void sendMessage(Player p, String message, Object... params) { p.sendMessage(Translator.translate(message, params)); }
	static void sendMessage(CommandSender s, String message, Object... params) { s.sendMessage(Translator.translate(message, params)); }
	
	static boolean mustHaveCompass(Player p) {
		if(!started) return false;

		// && binds tighter than ||: with team on and one runner left, that runner gets false, so
		// Events strips their compass.
		return !speedrunners.contains(p) || team && speedrunners.size() > 1;
	}
	
	static boolean isHunter(ItemStack item)
	{
		if(item == null) return false;
		
		if(item.getItemMeta().getPersistentDataContainer().has(key, PersistentDataType.BYTE))
			return true;
		
		return false;
	}
	
	private static ItemStack createCompass(int amount) {
		ItemStack compass = new ItemStack(Material.COMPASS, amount);
		CompassMeta meta = (CompassMeta)compass.getItemMeta();
		// Turning tracking off lets the compass point at the location Tick sets without a real
		// lodestone block there.
		meta.setLodestoneTracked(false);
		meta.getPersistentDataContainer().set(key, PersistentDataType.BYTE, (byte)0);
		compass.setItemMeta(meta);
		
		return compass;
	}
	
	static void giveCompass(Player p, boolean offhand, int amount) {
		if(!mustHaveCompass(p)) return;
		// Replaces the whole stack in that hand, keeping the clicked stack's amount.
		p.getInventory().setItem(offhand ? EquipmentSlot.OFF_HAND : EquipmentSlot.HAND, createCompass(amount));
	}
	
	static void giveCompass(Player p) {
		if(!mustHaveCompass(p)) return;
		p.getInventory().addItem(createCompass(1));
	}
	
	static boolean clearCompass(Player player) {
		boolean offhand = false;
		if(player == null) return offhand;
		for(int i = 0; i < player.getInventory().getContents().length; i++) {
			ItemStack item = player.getInventory().getContents()[i];					//Get ItemStack from Contents
			if(isHunter(item)) {														//If it's hunters compass
				if(player.getInventory().getItemInOffHand() == item) offhand = true;	//This compass is in offhand
				player.getInventory().setItem(i, null);									//Remove ItemStack
				
				// The cleared slot is re-read as null on the next pass, so the loop then moves on.
				i--;																	//Skip i++
			}
		}
		return offhand;																	//Return
	}
	
	static void clearCompass(List<ItemStack> drops) {
		if(drops == null) return;									//Nothing to clear
		
		for(int i = 0; i < drops.size(); i++) {						//We can't use for-each loop while removing
			if(isHunter(drops.get(i)))								//If it's hunters compass
			{														//Then remove it
				drops.remove(drops.get(i));							//Remove it
				// Re-checks this index, which now holds the element shifted down by the removal.
				i--;												//Skip 1
			}
		}
	}
	
	static boolean haveCompass(Player player) {
		for(int i = 0; i < player.getInventory().getContents().length; i++) {
			ItemStack item = player.getInventory().getContents()[i];
			if(isHunter(item)) return true;
		}
		return false;
	}
	
	static void updateCompass(Player player) {
		if(!mustHaveCompass(player)) { clearCompass(player); return; }
		// Players who keep their compass are not given a second one on rejoin or respawn.
		if(!give || haveCompass(player)) return;
		
		giveCompass(player);
	}
	
	static void stop(String msg) {
		// Cleared first so Tick and the handlers stop acting on the game during teardown.
		started = false;
		
		for(Player player : Bukkit.getOnlinePlayers())		//Loop for hunters' compasses around
			clearCompass(player);							//players to remove them
		
		for(int i = 0; i < hunters.size(); i++) {
			if(hunters.get(i).bar != null)
				hunters.get(i).bar.setVisible(false);
			
			hunters.remove(hunters.get(i));
			
			//Stay on this index, removing shifted the next hunter into it
			i--;
		}
		
		sendMessage(msg);
	}
}
