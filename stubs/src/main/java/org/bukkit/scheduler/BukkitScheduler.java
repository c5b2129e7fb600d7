//Stand-in for the Bukkit API: runs the tasks due at each server tick
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private record Task(Runnable runnable, long start, long period) {}
	
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	
	public void runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) { tasks.add(new Task(runnable, tick + delay, period)); }
	
	public void tick() {
		for(Task t : new ArrayList<>(tasks))
			if(tick >= t.start() && (tick - t.start()) % t.period() == 0) t.runnable().run();
		tick++;
	}
}
