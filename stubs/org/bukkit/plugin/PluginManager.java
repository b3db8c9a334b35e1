// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls,
// and callEvent, with which the server hands on its events.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Listener> listeners = new ArrayList<Listener>();

	public void registerEvents(Listener listener, Plugin plugin){
		listeners.add(listener);
	}

	/**
	 * Hands the event to every @EventHandler method, of any access, whose one parameter is the
	 * event's class.
	 */
	public void callEvent(Object event){
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getDeclaredMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == event.getClass()){
					method.setAccessible(true);
					try {
						method.invoke(listener, event);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					} catch (InvocationTargetException e) {
						throw new IllegalStateException(e.getCause());
					}
				}
			}
		}
	}
}
