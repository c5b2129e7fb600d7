package Melrovel;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.CompassMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Scheduled every tick, about 20 times a second.
 */
class Tick extends BukkitRunnable
{	
	Server server;
	double delay;
	boolean hold;
	
	public Tick(Server server, double delay, boolean hold) { this.server = server; this.delay = delay; this.hold = hold; }
	
	@Override
	public void run()
	{
		if(!Plugin.started) return;										// Skip if it isn't started
		
		for(Hunter h : Plugin.hunters) {								// For every locating compass do update
			
			// delay is in seconds. Each tick adds 0.05 / delay, so 20 ticks fill the bar in delay
			// seconds. For example, delay 2 adds 0.025 per tick and is full after 40 ticks.
			if(delay != 0)												//If delay != 0
			{
				if(h.bar == null) {										//Create boss bar for hunter in case if it's null
					h.bar = server.createBossBar(
							Translator.translate("Locating ") + h.target.getDisplayName(),
							BarColor.PURPLE, BarStyle.SOLID);
					h.bar.addPlayer(h.player);
				}
				
				if(hold) {												//Hide boss bar if player isn't holding compass (if allowed)
					if(h.player.getInventory().getItemInMainHand().getType() != Material.COMPASS
					&& h.player.getInventory().getItemInOffHand().getType() != Material.COMPASS)
					{ h.bar.setProgress(0.0); h.bar.setVisible(false); continue; }
				}
				
				if(h.bar.isVisible() == false) h.bar.setVisible(true);
				
				// A full bar triggers a locate on the following tick, and then the bar starts
				// filling again.
				if(h.bar.getProgress() == 1.0) {						//Reset progress if it's completed
					h.bar.setProgress(0.0);
					locate(h);
				}
				
				if(h.bar.getProgress() + 0.05 / delay < 1.0)			//Recalculate progress
					h.bar.setProgress(h.bar.getProgress() + 0.05 / delay);
				else h.bar.setProgress(1.0);
			}
			else
			{
				//If delay == 0 then simply locate, unless holding compass is required and hunter isn't holding one
				if(!hold
				|| h.player.getInventory().getItemInMainHand().getType() == Material.COMPASS
				|| h.player.getInventory().getItemInOffHand().getType() == Material.COMPASS)
					locate(h);
			}
			
			//Update each compass which is hunter's compass
			for(int i = 0; i < h.player.getInventory().getContents().length; i++) {
				// Copies the player's compass target onto every hunter compass so the item itself
				// points there.
				ItemStack item = h.player.getInventory().getContents()[i];
				if(Plugin.isHunter(item)) {
					CompassMeta meta = (CompassMeta)item.getItemMeta();
					meta.setLodestone(h.player.getCompassTarget());
					item.setItemMeta(meta);
				}
			}
		}
	}
	
	/**
	 * Records the target's position only while both players are in the same world. Otherwise the
	 * compass keeps the last position seen.
	 */
	void locate(Hunter h)
	{
		Hunter.Target hl = h.getTargetLocation();
		if(hl == null) {
			hl = new Hunter.Target(h.target);
			h.locations.add(hl);
		}

		if(h.target.getWorld() == h.player.getWorld())
			hl.last = h.target.getLocation();

		//Set new compass target (also stops if target isn't existing yet)
		if(hl.last != null)
			h.player.setCompassTarget(hl.last);
	}
}
