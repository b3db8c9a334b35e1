// Stands in for the game server: it loads the plug-in named by plugin.yml, keeps the world "world"
// and its players, and turns console commands into blocks, events and ticks.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

	static final String USAGE = "commands: block X Y Z ID | show X Y Z | join NAME X Y Z [PERMISSION ...] | move NAME X Y Z"
			+ " | sign NAME X Y Z TEXT... | break NAME X Y Z | tick [N] | stop";

	/**
	 * Reads plugin.yml from the classpath, creates the class it names, gives it the server and its
	 * folder plugins/NAME, and enables it.
	 */
	public static JavaPlugin load(Server server) throws Exception {
		// A Bukkit server reads plugin.yml from each plug-in jar in its plugins folder; this reads
		// the single one on the classpath.
		InputStream in = Console.class.getClassLoader().getResourceAsStream("plugin.yml");
		Map<String, Object> description;
		try {
			description = new Yaml().load(in);
		} finally {
			in.close();
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = System.out;
		Server server = new Server(out);
		World world = server.createWorld("world");
		JavaPlugin plugin = load(server);
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while((line = reader.readLine()) != null && !line.trim().equals("stop")){
			String[] words = line.trim().split("\\s+");
			if(words[0].isEmpty()){
				continue;
			}
			try {
				run(server, world, words, out);
			} catch (NumberFormatException e) {
				out.println(USAGE);
			} catch (IllegalArgumentException e) {
				out.println(e.getMessage());
			}
		}
		plugin.onDisable();
	}

	static void run(Server server, World world, String[] words, PrintStream out){
		String command = words[0];
		if(command.equals("block") && words.length == 5){
			block(world, words, 1).setTypeId(Integer.parseInt(words[4]));
		}
		else if(command.equals("show") && words.length == 4){
			out.println(block(world, words, 1).getTypeId());
		}
		else if(command.equals("join") && words.length >= 5){
			server.join(words[1], location(world, words, 2), Arrays.copyOfRange(words, 5, words.length));
		}
		else if(command.equals("move") && words.length == 5){
			player(server, words[1]).setLocation(location(world, words, 2));
		}
		else if(command.equals("sign") && words.length >= 6){
			Player player = player(server, words[1]);
			Block block = block(world, words, 2);
			block.setTypeId(63);
			String text = String.join(" ", Arrays.copyOfRange(words, 5, words.length));
			SignChangeEvent event = new SignChangeEvent(block, player, new String[] {text, "", "", ""});
			server.getPluginManager().callEvent(event);
			out.println(event.getLine(0));
		}
		else if(command.equals("break") && words.length == 5){
			// The player is looked up only so that an unknown name fails; the event carries no
			// player, unlike Bukkit's BlockBreakEvent, which names the breaker.
			player(server, words[1]);
			Block block = block(world, words, 2);
			BlockBreakEvent event = new BlockBreakEvent(block);
			server.getPluginManager().callEvent(event);
			if(event.isCancelled()){
				out.println("cancelled");
			}
			else{
				block.setTypeId(0);
				out.println("broken");
			}
		}
		else if(command.equals("tick") && words.length <= 2){
			int ticks = words.length == 2 ? Integer.parseInt(words[1]) : 1;
			for(int i = 0; i < ticks; i++){
				// Time moves only on this command, unlike a Bukkit server, which ticks on its own
				// about twenty times a second.
				server.getScheduler().tick();
			}
		}
		else{
			throw new IllegalArgumentException(USAGE);
		}
	}

	private static Block block(World world, String[] words, int from){
		return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
	}

	private static Location location(World world, String[] words, int from){
		return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
	}

	private static Player player(Server server, String name){
		Player player = server.getPlayer(name);
		if(player == null){
			throw new IllegalArgumentException("no player " + name);
		}
		return player;
	}
}
