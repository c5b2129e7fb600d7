package Melrovel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

class Hunter
{
	public Player player;
	public Player target;
	public List<Target> locations = new ArrayList<Target>();
	public BossBar bar;
	
	public Hunter(Player p) { player = p; }									//Constructor
	
	static class Target {													//Class that represent player target and his last location
		public Player player;
		public Location last;
		
		public Target(Player p) { player = p; }								//Constructor
	}
	
	public Target getLocation(Player p) {									//Method to get Target by Player
		for(Target t : locations) if(t.player == p) return t;
		return null;
	}
	
	public Target getTargetLocation() { return getLocation(target); }		//Method to get Target by Player target
}
