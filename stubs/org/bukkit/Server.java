// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls,
// and what the console server (stubs/server) needs to play the server's part.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final List<Player> players = new ArrayList<Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/**
	 * Messages sent to players are printed on out.
	 */
	public Server(PrintStream out){
		this.out = out;
	}

	public World createWorld(String name){
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	/**
	 * Null for a world this server does not have.
	 */
	public World getWorld(String name){
		return worlds.get(name);
	}

	public Player join(String name, Location location, String... permissions){
		Player player = new Player(name, location, out, permissions);
		players.add(player);
		return player;
	}

	/**
	 * Null for a player who is not online.
	 */
	public Player getPlayer(String name){
		for(Player player : players){
			if(player.getName().equals(name)){
				return player;
			}
		}
		return null;
	}

	public Player[] getOnlinePlayers(){
		return players.toArray(new Player[0]);
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public BukkitScheduler getScheduler(){
		return scheduler;
	}
}
