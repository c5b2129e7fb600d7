//Stand-in for the Bukkit API: what a plug-in asks of its server
package org.bukkit;

import java.util.Collection;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server
{
	Collection<? extends Player> getOnlinePlayers();
	void broadcastMessage(String message);
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	BossBar createBossBar(String title, BarColor color, BarStyle style);
}
