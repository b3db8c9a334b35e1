/*
 * Runs the plug-in against the console server's classes: each test clears the plugins folder,
 * builds a fresh server, world and enabled plug-in, then places gate blocks, writes signs, fires
 * block events and advances ticks before reading back blocks and captured player messages. The
 * helpers share the fields said, server, world and plugin, which restart replaces. Files under
 * plugins survive a restart, so config and the saved path list carry over from one plug-in
 * instance to the next.
 */
package lanberio.beampaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.junit.Before;
import org.junit.Test;
import org.yaml.snakeyaml.Yaml;

import server.Console;

/**
 * Starts the plug-in as the console server does and drives it through the server's events,
 * players and ticks. A path runs from a sign at (x, 64, z) over gate rows at y 63.
 */
public class BeamPathsTest {

	/**
	 * The first sign line of a made path: by ChatColor's codes, '[' and ']' in dark blue around a
	 * white word; FAILED has the word in dark red.
	 */
	static final String CREATED = "\u00a71[\u00a7fpath\u00a71]";
	static final String FAILED = "\u00a71[\u00a74path\u00a71]";

	/**
	 * Every player message, printed by the server as "[NAME] message", collects here in UTF-8 for
	 * the assertions.
	 */
	ByteArrayOutputStream said;
	Server server;
	World world;
	main plugin;

	@Before
	public void start() throws Exception {
		// Clears files from earlier tests, so the plug-in writes its default config and starts
		// with no saved paths.
		delete(new File("plugins"));
		restart();
	}

	/**
	 * A new server and world replace the old ones, so every block and player is gone, but files
	 * under plugins stay; Console.load also runs onEnable.
	 */
	void restart() throws Exception {
		said = new ByteArrayOutputStream();
		server = new Server(new PrintStream(said, true, "UTF-8"));
		world = server.createWorld("world");
		plugin = (main) Console.load(server);
	}

	static void delete(File file){
		// listFiles gives null for a plain or missing file, which ends the recursion; children go
		// first because a folder must be empty before it can be deleted.
		File[] children = file.listFiles();
		if(children != null){
			for(File child : children){
				delete(child);
			}
		}
		file.delete();
	}

	void write(String path, String text) throws IOException {
		FileWriter writer = new FileWriter(path);
		writer.write(text);
		writer.close();
	}

	int type(int x, int y, int z){
		return world.getBlockAt(x, y, z).getTypeId();
	}

	void set(int x, int y, int z, int type){
		world.getBlockAt(x, y, z).setTypeId(type);
	}

	/** A row of three gate blocks centred on (x, 63, z), across the direction dx, dz. */
	void row(int x, int z, int dx, int dz, int type){
		// i runs across the path: with dx 1 and dz 0, row(11, 70, 1, 0, t) sets (11, 63, 69), (11,
		// 63, 70) and (11, 63, 71).
		for(int i = -1; i <= 1; i++){
			set(x + i * dz, 63, z + i * dx, type);
		}
	}

	/** The gate blocks of a path from (x, z) in the direction dx, dz, with its far row length blocks on. */
	void gate(int x, int z, int dx, int dz, int length, int type){
		set(x, 63, z, type);
		// For gate(10, 10, 1, 0, 10, t): the block at (10, 63, 10) under the sign, a near row at x
		// 11 and a far row at x 20, each over z 9 to 11.
		row(x + dx, z + dz, dx, dz, type);
		row(x + length * dx, z + length * dz, dx, dz, type);
	}

	String sign(Player player, int x, int z, String text){
		set(x, 64, z, 63);
		SignChangeEvent event = new SignChangeEvent(world.getBlockAt(x, 64, z), player, new String[] {text, "", "", ""});
		server.getPluginManager().callEvent(event);
		return event.getLine(0);
	}

	Player join(String name, double x, double z, String... permissions){
		// Players stand at y 64, one block above the gate and lane layer at y 63.
		return server.join(name, new Location(world, x, 64, z), permissions);
	}

	/** A player with Beampaths.create makes the path; the sign's line is returned. */
	String path(int x, int z, int dx, int dz, int length){
		// 41 is the default gate material, as the first test reads from the written config; each
		// call joins another player named maker, and getPlayer finds the first.
		gate(x, z, dx, dz, length, 41);
		return sign(join("maker", x, z, "Beampaths.create"), x, z, "[path]");
	}

	/** Breaks the block as the server does; true when it broke. */
	boolean breaks(int x, int y, int z){
		BlockBreakEvent event = new BlockBreakEvent(world.getBlockAt(x, y, z));
		server.getPluginManager().callEvent(event);
		// Works as the console's break command does: the block turns to air only when no handler
		// cancelled the event.
		if(!event.isCancelled()){
			set(x, y, z, 0);
		}
		return !event.isCancelled();
	}

	void tick(){
		server.getScheduler().tick();
	}

	void walk(Player player, double x, double z){
		player.setLocation(new Location(world, x, 64, z));
		// One tick runs each scheduled task due on it; the assertions after walk expect the lane
		// to have followed the player by then.
		tick();
	}

	@Test
	public void enableWritesDefaultsAndUsesAGivenConfig() throws Exception {
		FileInputStream in = new FileInputStream("plugins/BeamPaths/config.yml");
		Map<String, Object> config = new Yaml().load(in);
		in.close();
		// Defaults written on enable: lane material 20, blocks a lane may replace [8], gate
		// materials [41].
		assertEquals(20, config.get("PathMaterial"));
		assertEquals(Arrays.asList(8), config.get("PathBlocksCanOverwriteTheFollowingBlocks"));
		assertEquals(Arrays.asList(41), config.get("PathStartAndEndBlocksMaterials"));

		// The given config replaces all three values, so after restart the gates must be of 57 and
		// the lane under a permitted walker is 89.
		write("plugins/BeamPaths/config.yml", "PathMaterial: 89\nPathBlocksCanOverwriteTheFollowingBlocks: [8]\nPathStartAndEndBlocksMaterials: [57]\n");
		restart();
		gate(10, 10, 1, 0, 10, 57);
		assertEquals(CREATED, sign(join("maker", 10, 10, "Beampaths.create"), 10, 10, "[path]"));
		walk(join("walker", 14.5, 10.5, "Beampaths.use"), 14.5, 10.5);
		assertEquals(89, type(14, 63, 10));
	}

	@Test
	public void signMakesAPathOnlyForACreatorOnACompleteGate() throws Exception {
		assertEquals(CREATED, path(10, 10, 1, 0, 10));
		assertTrue(said.toString("UTF-8").contains("[maker] \u00a71[\u00a72BeamPaths\u00a71]\u00a72 A path has been sucessfully created!"));

		gate(10, 40, 1, 0, 10, 41);
		// Upper case with a trailing word still draws the permission message, yet the line comes
		// back as written rather than FAILED.
		assertEquals("[PATH] north", sign(join("guest", 10, 40, "Beampaths.use"), 10, 40, "[PATH] north"));
		assertTrue(said.toString("UTF-8").contains("[guest] \u00a71[\u00a74BeamPaths\u00a71]\u00a74 You do not have permission to create paths!"));

		set(10, 63, 70, 41);
		// Only the sign block and the near row exist, with no far row, so the sign is marked
		// FAILED.
		row(11, 70, 1, 0, 41);
		assertEquals(FAILED, sign(server.getPlayer("maker"), 10, 70, "[path]"));
		assertTrue(said.toString("UTF-8").contains("The path has not been built correctly!"));

		gate(10, 100, 1, 0, 10, 41);
		set(10, 63, 100, 0);
		// Both rows are complete but the block under the sign is gone, which also fails.
		assertEquals(FAILED, sign(server.getPlayer("maker"), 10, 100, "[path]"));

		Player walker = server.getPlayer("guest");
		// Refused signs leave no path, so a permitted walker at z 40 or 70 gets no lane.
		walk(walker, 14.5, 40.5);
		assertEquals(0, type(14, 63, 40));
		walk(walker, 14.5, 70.5);
		assertEquals(0, type(14, 63, 70));
	}

	@Test
	public void laneAppearsUnderPermittedPlayersBetweenTheGatesAndIsClearedBehindThem(){
		// Next, a replaceable block (8) and a non-replaceable one (1) go on the lane's two outer
		// lines at x 16.
		path(10, 10, 1, 0, 10);
		set(16, 63, 9, 8);
		set(16, 63, 11, 1);
		Player user = join("user", 18.5, 10.5, "Beampaths.use");
		Player guest = join("guest", 18.5, 10.5);
		tick();
		// With the user at x 18 the lane spans z 9 to 11 between the gates: it fills air and the
		// 8, skips the 1, and leaves the far gate at x 20 and nothing past it, above it or wider.
		assertEquals(20, type(19, 63, 10));
		assertEquals(20, type(15, 63, 11));
		assertEquals(20, type(16, 63, 9));
		assertEquals(1, type(16, 63, 11));
		assertEquals(0, type(18, 64, 10));
		assertEquals(41, type(20, 63, 10));
		assertEquals(0, type(21, 63, 10));
		assertEquals(0, type(18, 63, 12));

		// Leaving the path clears the lane to air, including where the 8 stood, which is not put
		// back.
		walk(user, 40.5, 10.5);
		assertEquals(0, type(19, 63, 10));
		assertEquals(0, type(16, 63, 9));

		walk(guest, 14.5, 10.5);
		assertEquals(0, type(14, 63, 10));
		// Player.hasPermission here matches exact names only, so this grant of Beampaths.* passing
		// shows the plug-in checks the wildcard name itself.
		walk(join("admin", 14.5, 10.5, "Beampaths.*"), 14.5, 10.5);
		assertEquals(20, type(14, 63, 10));
	}

	@Test
	public void laneBlocksOfThePathMaterialCannotBeBroken(){
		path(10, 10, 1, 0, 10);
		walk(join("user", 14.5, 10.5, "Beampaths.use"), 14.5, 10.5);
		// Breaking a lane block of path material is cancelled; the next three show that material
		// 20 off the lane, a block above the lane, and another material on the lane's line all
		// break.
		assertFalse(breaks(14, 63, 10));
		assertEquals(20, type(14, 63, 10));

		set(14, 63, 12, 20);
		assertTrue(breaks(14, 63, 12));
		set(14, 64, 10, 20);
		assertTrue(breaks(14, 64, 10));
		set(18, 63, 10, 1);
		assertTrue(breaks(18, 63, 10));
	}

	@Test
	public void aBrokenGateRemovesThePathAndItsSign(){
		path(10, 10, 1, 0, 10);
		path(10, 40, 1, 0, 10);
		Player user = join("user", 14.5, 10.5, "Beampaths.use");
		tick();
		// The sign block stays 63 while its gates are whole.
		assertEquals(63, type(10, 64, 10));

		// Breaking a far-row block goes through; on the next tick the sign and lane are gone, and
		// rebuilding the row does not restore the path.
		assertTrue(breaks(20, 63, 10));
		tick();
		assertEquals(0, type(10, 64, 10));
		assertEquals(0, type(14, 63, 10));
		row(20, 10, 1, 0, 41);
		tick();
		assertEquals(0, type(14, 63, 10));

		// A near-row corner broken the same way removes the second path when the walker next
		// reaches it.
		assertTrue(breaks(11, 63, 39));
		walk(user, 14.5, 40.5);
		assertEquals(0, type(10, 64, 40));
		assertEquals(0, type(14, 63, 40));
	}

	@Test
	public void pathsAreSavedOnDisableAndReadOnEnable() throws Exception {
		path(10, 10, 1, 0, 10);
		// onDisable writes the path list; the new server has no blocks, so gates and sign are
		// rebuilt before the saved path shows its lane.
		plugin.onDisable();
		restart();
		gate(10, 10, 1, 0, 10, 41);
		set(10, 64, 10, 63);
		walk(join("user", 14.5, 10.5, "Beampaths.use"), 14.5, 10.5);
		assertEquals(20, type(14, 63, 10));

		delete(new File("plugins"));
		new File("plugins").mkdir();
		// A list in the plugins folder itself: records end with '#' and each closes with a world
		// name, one of them a world this server lacks.
		write("plugins/BeamPaths_Pathlist.dat", "10.0,70.0,64.0,20.0,70.0,nether#10.0,40.0,64.0,20.0,40.0,world#");
		restart();
		// Enable moves the file into plugins/BeamPaths; onDisable then writes back both records
		// unchanged, the unknown world's included.
		assertFalse(new File("plugins/BeamPaths_Pathlist.dat").exists());
		gate(10, 40, 1, 0, 10, 41);
		walk(join("user", 14.5, 40.5, "Beampaths.use"), 14.5, 40.5);
		assertEquals(20, type(14, 63, 40));
		plugin.onDisable();
		BufferedReader saved = new BufferedReader(new FileReader("plugins/BeamPaths/BeamPaths_Pathlist.dat"));
		assertEquals("10.0,70.0,64.0,20.0,70.0,nether#10.0,40.0,64.0,20.0,40.0,world#", saved.readLine());
		saved.close();
	}

	@Test
	public void builtNeedsTheSignAndBothRows(){
		Location sign = new Location(world, 10, 64, 10);
		gate(10, 10, 1, 0, 10, 41);
		// Gate blocks alone are not enough: built also needs the sign block at the location.
		assertFalse(plugin.built(sign));
		set(10, 64, 10, 63);
		assertTrue(plugin.built(sign));
		set(20, 63, 9, 0);
		// With (20, 63, 9), a far-row corner, removed, built is false again.
		assertFalse(plugin.built(sign));
	}

	@Test
	public void eachDirectionLaysAndProtectsItsLaneOnTheGatesSide(){
		int[][] directions = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
		Player user = join("user", 0, 0, "Beampaths.use");
		for(int i = 0; i < 4; i++){
			// Paths sit 100 blocks apart on x so each direction's blocks stay separate; with dx 0
			// and dz 1 at x 100 the lane checks hit (99 to 101, 63, 18).
			int dx = directions[i][0], dz = directions[i][1], x = 100 * i;
			assertEquals(CREATED, path(x, 10, dx, dz, 10));
			walk(user, x + 8 * dx + 0.5, 10 + 8 * dz + 0.5);
			for(int side = -1; side <= 1; side++){
				// side * dz and side * dx step across the path, as in row.
				assertEquals(20, type(x + 8 * dx + side * dz, 63, 10 + 8 * dz + side * dx));
			}
			assertEquals(0, type(x + 8 * dx + 2 * dz, 63, 10 + 8 * dz + 2 * dx));
			// 11 blocks along is past the far row at 10.
			assertEquals(0, type(x + 11 * dx, 63, 10 + 11 * dz));
			assertFalse(breaks(x + 8 * dx, 63, 10 + 8 * dz));
			set(x - 8 * dx, 63, 10 - 8 * dz, 20);
			// A path-material block on the far side of the sign is off the lane and breaks.
			assertTrue(breaks(x - 8 * dx, 63, 10 - 8 * dz));
			// (x + dx + dz, 10 + dz + dx) is a side block of the near row; breaking it removes
			// this path on the next tick, before the loop moves on.
			assertTrue(breaks(x + dx + dz, 63, 10 + dz + dx));
			tick();
			assertEquals(0, type(x, 64, 10));
			for(int side = -1; side <= 1; side++){
				assertEquals(0, type(x + 8 * dx + side * dz, 63, 10 + 8 * dz + side * dx));
			}
		}
	}

	@Test
	public void theFarthestCompleteRowInReachIsTheFarGate(){
		// Length 5 puts a first far row at x 15; then come a complete row at 20, a row at 25
		// missing z 11, and a complete one at 112.
		gate(10, 10, 1, 0, 5, 41);
		row(20, 10, 1, 0, 41);
		set(25, 63, 9, 41);
		set(25, 63, 10, 41);
		row(112, 10, 1, 0, 41);
		sign(join("maker", 10, 10, "Beampaths.create"), 10, 10, "[path]");
		Player user = join("user", 17.5, 10.5, "Beampaths.use");
		tick();
		// A lane at x 17 and none at 21 make the row at 20 the far gate: 15 is nearer and 25 is
		// incomplete.
		assertEquals(20, type(17, 63, 10));
		assertEquals(0, type(21, 63, 10));
		walk(user, 109.5, 10.5);
		// No lane near 112 shows that row lies out of reach.
		assertEquals(0, type(108, 63, 10));
	}

	@Test
	public void gateMaterialsAreTriedInTheConfigsOrder() throws Exception {
		// Only the gate key is given, so the other keys fall back to their defaults; both listed
		// materials then make gates.
		write("plugins/BeamPaths/config.yml", "PathStartAndEndBlocksMaterials: [57, 41]\n");
		restart();
		assertEquals(CREATED, path(10, 10, 1, 0, 10));
		gate(10, 40, 1, 0, 10, 57);
		assertEquals(CREATED, sign(server.getPlayer("maker"), 10, 40, "[path]"));
	}
}
