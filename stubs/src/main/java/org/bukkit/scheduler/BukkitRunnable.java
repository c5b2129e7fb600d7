//Stand-in for the Bukkit API: a task for the server's scheduler
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable
{
	public void runTaskTimer(JavaPlugin plugin, long delay, long period) { plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period); }
}
