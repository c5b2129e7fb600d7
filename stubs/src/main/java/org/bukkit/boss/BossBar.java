//Stand-in for the Bukkit API: a bar at the top of its players' screens; as in Bukkit, a new one is full and visible
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar
{
	private String title;
	private double progress = 1.0;
	private boolean visible = true;
	private final List<Player> players = new ArrayList<>();
	
	public BossBar(String title) { this.title = title; }
	
	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
	public double getProgress() { return progress; }
	public void setProgress(double p) { progress = p; }
	public boolean isVisible() { return visible; }
	public void setVisible(boolean v) { visible = v; }
	public List<Player> getPlayers() { return players; }
	public void addPlayer(Player p) { players.add(p); }
	public void removePlayer(Player p) { players.remove(p); }
}
