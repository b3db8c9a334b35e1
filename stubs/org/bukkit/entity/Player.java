// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;

/**
 * An online player: where he stands, the permission names he was granted, and the server's output
 * that shows his messages as "[NAME] message".
 */
public class Player {

	private final String name;
	private final List<String> permissions;
	private final PrintStream out;
	private Location location;

	public Player(String name, Location location, PrintStream out, String... permissions){
		this.name = name;
		this.location = location;
		this.out = out;
		this.permissions = Arrays.asList(permissions);
	}

	public String getName(){
		return name;
	}

	public Location getLocation(){
		return location;
	}

	public void setLocation(Location location){
		this.location = location;
	}

	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	public void sendMessage(String message){
		out.println("[" + name + "] " + message);
	}
}
