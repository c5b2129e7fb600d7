package Melrovel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

/**
 * Listens for game events during a hunt. force comes from the force-spectator setting and puts a
 * dead speedrunner into spectator mode.
 */
class Events implements Listener
{
	boolean force;
	public Events(boolean f) { force = f; }
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// A rejoining player gets a new Player object, so the stored one is found by display name.
		// A hunter match is checked last and wins over a speedrunner match.
		Player prevPlayer = null;
		
		//Find previous player
		for(Player p : Plugin.speedrunners)
			if(p.getDisplayName().equals(event.getPlayer().getDisplayName()))
				prevPlayer = p;
		for(Hunter h : Plugin.hunters)
			if(h.player.getDisplayName().equals(event.getPlayer().getDisplayName()))
				prevPlayer = h.player;
		
		//Update previous player
		for(int i = 0; i < Plugin.speedrunners.size(); i++)						//Update for speedrunners
			if(prevPlayer == Plugin.speedrunners.get(i))
				Plugin.speedrunners.set(i, event.getPlayer());
		
		// Swap the old Player object for the new one everywhere a hunter refers to it, so the
		// identity (==) checks elsewhere keep matching.
		for(Hunter h : Plugin.hunters) {										//Update for hunters
			Hunter.Target hl = h.getLocation(prevPlayer);						//Hunter.locations
			if(hl != null) hl.player = event.getPlayer();
			
			if(h.player == prevPlayer) h.player = event.getPlayer();			//Hunter.player
			if(h.target == prevPlayer) h.target = event.getPlayer();			//Hunter.target
		}
		
		// Move the hunter's boss bar onto the new Player object so it stays visible after
		// rejoining.
		for(int i = 0; i < Plugin.hunters.size(); i++) {						//Update bossbar for hunter
			Hunter h = Plugin.hunters.get(i);
			if(h.player.getDisplayName().equals(event.getPlayer().getDisplayName())) {
				if(h.bar != null) h.bar.removePlayer(h.player);
				h.player = event.getPlayer();
				if(h.bar != null) h.bar.addPlayer(h.player);
			}
		}
		
		Plugin.updateCompass(event.getPlayer());
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent event) {
		Plugin.updateCompass(event.getPlayer());
	}
	
	@EventHandler
	public void onItemPickup(EntityPickupItemEvent event) {
		//If this is not player who must not have compass then skip
		if(event.getEntityType() != EntityType.PLAYER
			|| Plugin.mustHaveCompass((Player)event.getEntity())) return;
		
		//Cancel picking of the hunter's compass
		if(Plugin.isHunter(event.getItem().getItemStack())) {
			// Delete the dropped item entity as well as cancelling the pickup, so it can't be
			// picked up again on a later tick.
			event.getItem().remove();
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent event) {
		//Speedrunners win if they kill Ender Dragon
		if(Plugin.started && event.getEntityType() == EntityType.ENDER_DRAGON) {
			for(Player p : Plugin.speedrunners)
				//If anyone of speedrunners is in end
				if(p.getWorld().getEnvironment() == World.Environment.THE_END)
				{ Plugin.stop("&aSpeedrunners win!"); break; }
		}
		
		if(event.getEntityType() != EntityType.PLAYER) return;
		
		//Delete compass from drops
		Plugin.clearCompass(event.getDrops());
		
		// Compasses are stripped from every player death above, even outside a game. Only deaths
		// of speedrunners in a running game change the teams.
		if(!Plugin.started
			|| !Plugin.speedrunners.contains(event.getEntity())) return;
		
		//Remove player from speedrunners
		Plugin.speedrunners.remove(event.getEntity());
		if(force) ((Player)event.getEntity()).setGameMode(GameMode.SPECTATOR);
		
		//Remove compass from player with last life if team tracking is enabled
		if(Plugin.speedrunners.size() == 1)
			for(Player p : Plugin.speedrunners)
				Plugin.clearCompass(p);
		
		//Hunters win if speedrunners are empty
		if(Plugin.speedrunners.size() == 0)
			Plugin.stop("&aHunters win!");
		
		//Update compass targets
		for(Hunter h : Plugin.hunters) if(h.target == event.getEntity()) updateTarget(h);
	}
	
	/**
	 * Right-clicking with a compass cycles the tracked target. A player without a Hunter entry
	 * gets one on the first click.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		//If this is not clicking with compass then skip
		if(event.getItem() == null
			|| event.getItem().getType() != Material.COMPASS
			|| (event.getAction() != Action.RIGHT_CLICK_AIR
				&& event.getAction() != Action.RIGHT_CLICK_BLOCK)
			|| !Plugin.started
			|| !Plugin.mustHaveCompass(event.getPlayer())) return;
		
		Hunter hunter = null;
		
		//Search for player in hunters
		for(Hunter h : Plugin.hunters)
			if(h.player == event.getPlayer())
			{ hunter = h; break; }
		
		//If player isn't in hunters then add him there
		if(hunter == null) {
			hunter = new Hunter(event.getPlayer());
			Plugin.hunters.add(hunter);
		}
		
		//If this compass isn't prev one then give prev (just in case)
		if(!Plugin.isHunter(event.getItem()))
			Plugin.giveCompass(event.getPlayer(), event.getPlayer().getInventory().getItemInOffHand().equals(event.getItem()), event.getItem().getAmount());
		
		updateTarget(hunter);
	}
	
	/**
	 * Advances the hunter to the next entry in the list and wraps around. With runners [A, B, C]
	 * and target B, index 1 + 1 = 2 gives C. Target C gives (2 + 1) % 3 = 0, so A. A target not in
	 * the list gives indexOf -1, so 0. If the chosen entry is the hunter, skip one more.
	 */
	static void updateTarget(Hunter hunter) {
		//Formed list where will be searching for next target
		List<Player> runners = null;
		// With team tracking, a hunter who is not a speedrunner picks from all online players
		// instead.
		if(Plugin.team && !Plugin.speedrunners.contains(hunter.player))
			runners = new ArrayList<Player>(Bukkit.getOnlinePlayers());
		else runners = Plugin.speedrunners;
		
		//Find next speedrunner to locate
		int id = 0;
		if(hunter.target != null) id = (runners.indexOf(hunter.target) + 1) % runners.size();
		if(hunter.player == runners.get(id)) id = (id + 1) % runners.size();
		hunter.target = runners.get(id);
		
		//Update bossbar
		if(hunter.bar != null) {
			// Restart the progress so the new target is located only after a full delay.
			hunter.bar.setProgress(0.0);
			hunter.bar.setTitle(Translator.translate("Locating ") + hunter.target.getDisplayName());
		}
		
		Plugin.sendMessage(hunter.player, "&aCompass is now locating &2%s&a.", hunter.target.getDisplayName());
	}
	
}
