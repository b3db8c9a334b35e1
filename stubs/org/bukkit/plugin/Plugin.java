// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.plugin;

/**
 * A plug-in that the server has loaded.
 */
public interface Plugin {
}
