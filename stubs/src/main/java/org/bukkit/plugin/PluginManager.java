//Stand-in for the Bukkit API: hands each event to the @EventHandler methods that take it
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final List<Listener> listeners = new ArrayList<>();
	
	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }
	
	public void callEvent(Object event) {
		for(Listener l : listeners)
			for(Method m : l.getClass().getMethods())
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
					m.setAccessible(true);
					// A handler's exception stops dispatch here; Bukkit logs it and calls the
					// remaining handlers.
					try { m.invoke(l, event); }
					catch(InvocationTargetException e) { throw new RuntimeException(e.getCause()); }
					catch(IllegalAccessException e) { throw new IllegalStateException(e); }
				}
	}
}
