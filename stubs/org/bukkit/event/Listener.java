// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
