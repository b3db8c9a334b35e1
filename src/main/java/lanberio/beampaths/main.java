/*
 * Runs a Bukkit plugin that turns a sign placed between two three-block-wide rows of gate blocks
 * into a straight path whose floor of PathMaterial blocks appears only around permitted players
 * standing in it. onPlace checks a new sign's gate layout and appends a path to Pathlist. A
 * repeating task started in onEnable drops at most one path per tick whose gates no longer match,
 * then processMoveRequests clears and relays the floor around players. onBreak protects path
 * blocks. Paths are loaded from a '#'-separated file in onEnable after LoadConfig has cached the
 * block ids, and onDisable writes them back.
 */
package lanberio.beampaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements Listener{
	
	/**
	 * Fixed store with room for 5000 paths; only indices 0 to pathN-1 are live. New paths go at
	 * pathN, and a removed path is replaced by the last one, so the order is not kept.
	 */
	path[] Pathlist = new path[5000];
	int pathN = 0;
	/**
	 * Saved records whose world was not loaded on enable, each ending in '#'. They are written back
	 * as read on disable.
	 */
	String unloaded = "";
	/**
	 * Candidate gate block ids, tried in order by onPlace and built; entries are cast to Integer,
	 * so the list must hold whole numbers.
	 */
	List GateMaterials;
	/**
	 * Ids that a laid floor block may replace besides air; compared after an Integer cast.
	 */
	List Overwrite;
	/**
	 * Id of the floor block that processMoveRequests lays and that replace removes again; onBreak
	 * protects blocks of this id.
	 */
	int PathMaterial;
	
	/**
	 * Bukkit returns null when no loaded world has this name, which is how onEnable decides to
	 * keep a record aside.
	 */
	public World towor(String name){
		return getServer().getWorld(name);
	}

	/**
	 * Adds missing defaults, saves them to the config file, then caches the three values. This
	 * must run before the tick task or any sign event reads GateMaterials, Overwrite or
	 * PathMaterial.
	 */
	public void LoadConfig(){
		getConfig().options().copyDefaults(true);
		getConfig().addDefault("PathMaterial", 20);
		getConfig().addDefault("PathBlocksCanOverwriteTheFollowingBlocks", Arrays.asList(8));
		getConfig().addDefault("PathStartAndEndBlocksMaterials", Arrays.asList(41));
		saveConfig();
		GateMaterials = getConfig().getList("PathStartAndEndBlocksMaterials");
		Overwrite = getConfig().getList("PathBlocksCanOverwriteTheFollowingBlocks");
		PathMaterial = getConfig().getInt("PathMaterial");
	}
	
	/**
	 * Registers this class for its own events, loads the config, schedules the tick task and then
	 * loads saved paths. The task first runs a tick later, so loading has finished by then.
	 */
	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this, this);
		LoadConfig();
	    // A delay and period of one tick make the broken-gate check and the full clear-and-lay
	    // pass run every server tick on the main thread.
	    getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() 
	    {
	            public void run(){
	            	// Find a path whose end gates no longer match its start block; at most one is removed per tick
	            	int broken = -1;
	            	for(int cc = 0;cc < pathN;cc++){
	            		// shouldb is whatever block lies under the sign now, and both gate rows
	            		// are compared against it, so a path stays valid whichever GateMaterials
	            		// entry built it.
	            		int shouldb = new Location(Pathlist[cc].world,Pathlist[cc].x1,Pathlist[cc].y-1,Pathlist[cc].z1).getBlock().getTypeId();
	            		// Equal x values mean the path runs along z: the end row spans x1-1 to
	            		// x1+1 at z2, and the start row lies at z1+1 or z1-1, on the side facing
	            		// z2.
	            		if(Pathlist[cc].x1 == Pathlist[cc].x2){
	            			if(new Location(Pathlist[cc].world,Pathlist[cc].x1,Pathlist[cc].y-1,Pathlist[cc].z2).getBlock().getTypeId() == shouldb && new Location(Pathlist[cc].world,Pathlist[cc].x1-1,Pathlist[cc].y-1,Pathlist[cc].z2).getBlock().getTypeId() == shouldb && new Location(Pathlist[cc].world,Pathlist[cc].x1+1,Pathlist[cc].y-1,Pathlist[cc].z2).getBlock().getTypeId() == shouldb){
	            				if(Pathlist[cc].z1 < Pathlist[cc].z2){
		            				if(new Location(Pathlist[cc].world,Pathlist[cc].x1,Pathlist[cc].y-1,Pathlist[cc].z1+1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1-1,Pathlist[cc].y-1,Pathlist[cc].z1+1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1+1,Pathlist[cc].y-1,Pathlist[cc].z1+1).getBlock().getTypeId() != shouldb){
			            				broken = cc;
			            			}
		            			}
		            			else{
		            				if(new Location(Pathlist[cc].world,Pathlist[cc].x1,Pathlist[cc].y-1,Pathlist[cc].z1-1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1-1,Pathlist[cc].y-1,Pathlist[cc].z1-1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1+1,Pathlist[cc].y-1,Pathlist[cc].z1-1).getBlock().getTypeId() != shouldb){
			            				broken = cc;
			            			}
		            			}
	            			}
	            			else{
	            				// An incomplete end row counts as broken, the same as a changed
	            				// start row.
	            				broken = cc;
	            			}
	            		}
	            		else{
	            			// Path along x: the end row spans z1-1 to z1+1 at x2, and the start
	            			// row lies at x1+1 or x1-1, on the side facing x2.
	            			if(new Location(Pathlist[cc].world,Pathlist[cc].x2,Pathlist[cc].y-1,Pathlist[cc].z1).getBlock().getTypeId() == shouldb && new Location(Pathlist[cc].world,Pathlist[cc].x2,Pathlist[cc].y-1,Pathlist[cc].z1-1).getBlock().getTypeId() == shouldb && new Location(Pathlist[cc].world,Pathlist[cc].x2,Pathlist[cc].y-1,Pathlist[cc].z1+1).getBlock().getTypeId() == shouldb){
	            				if(Pathlist[cc].x1 < Pathlist[cc].x2){
	            					if(new Location(Pathlist[cc].world,Pathlist[cc].x1+1,Pathlist[cc].y-1,Pathlist[cc].z1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1+1,Pathlist[cc].y-1,Pathlist[cc].z1-1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1+1,Pathlist[cc].y-1,Pathlist[cc].z1+1).getBlock().getTypeId() != shouldb){
			            				broken = cc;
			            			}
		            			}
		            			else{
		            				if(new Location(Pathlist[cc].world,Pathlist[cc].x1-1,Pathlist[cc].y-1,Pathlist[cc].z1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1-1,Pathlist[cc].y-1,Pathlist[cc].z1-1).getBlock().getTypeId() != shouldb || new Location(Pathlist[cc].world,Pathlist[cc].x1-1,Pathlist[cc].y-1,Pathlist[cc].z1+1).getBlock().getTypeId() != shouldb){
			            				broken = cc;
			            			}
		            			}
	            			}
	            			else{
	            				broken = cc;
	            			}
	            		}
	            	}
	            	// broken is overwritten on each match, so the highest broken index goes first;
	            	// e.g. if paths 2 and 7 both break, 7 is removed now and 2 on the next tick.
	            	if(broken != -1){
	            		// The interior is cleared before removal because processMoveRequests only
	            		// clears live paths; afterwards the last entry fills the hole.
	            		Pathlist[broken] = clearpath(Pathlist[broken]);
	            		Pathlist[broken].destroy();
	            		Pathlist[broken] = Pathlist[pathN-1];
	            		pathN--;
	            	}
	            	processMoveRequests();
	            }
	    }, 1L, 1L);
	    // Moves a data file from plugins/ into the plugin's own folder, then deletes the file in
	    // plugins/.
	    if(new File("plugins/BeamPaths_Pathlist.dat").exists()){
	    	try {
				copyFile(new File("plugins/BeamPaths_Pathlist.dat"),new File("plugins/BeamPaths/BeamPaths_Pathlist.dat"));
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	new File("plugins/BeamPaths_Pathlist.dat").delete();
	    }
		File pathfile = new File("plugins/BeamPaths/BeamPaths_Pathlist.dat");
		if(pathfile.exists()){
			// Kept if reading throws; it has no '#', so no record is loaded.
			String contents = "Nothing to see here!";
			try {
			    BufferedReader reader = new BufferedReader(new FileReader(pathfile));
			    // Only the first line is read; onDisable writes every record on one line without a
			    // newline.
			    contents = reader.readLine();
			    reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(contents != null){
			    String[] contains = contents.split("#");
			    // split drops the empty piece after the final '#', so counting '#' gives the
			    // number of complete records; e.g. "a#b#" gives 2 records, "a" and "b".
			    int records = StringUtils.countMatches(contents, "#");
			    int index = 0;
			    while(index < records){
			    	String[] data = contains[index].split(",");
			    	// The file stores x1,z1,y,x2,z2,world but the constructor takes
			    	// x1,y,z1,x2,z2,world, so fields 1 and 2 are swapped when read back.
			    	// A path in a world that is not loaded is kept aside, as the tick can't reach its blocks.
			    	World world = towor(data[5]);
			    	if(world == null){
			    		unloaded += contains[index] + "#";
			    	}
			    	else{
			    		Pathlist[pathN] = new path(Double.parseDouble(data[0]),Double.parseDouble(data[2]),Double.parseDouble(data[1]),Double.parseDouble(data[3]),Double.parseDouble(data[4]),world);
			    		pathN++;
			    	}
                    index++;
                }
			}
		}
		else{
			try {
				// Creates an empty file; on the next enable readLine returns null for it and
				// nothing is loaded.
				pathfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
		/**
		 * Copies sourceFile over destFile through file channels, creating destFile first if
		 * absent. Both channels are closed in finally, even when the transfer throws.
		 */
		public static void copyFile(File sourceFile, File destFile) throws IOException {
	    if (!destFile.exists())
	        destFile.createNewFile();
	    FileChannel source = null;
	    FileChannel destination = null;
	    try {
	        source = new FileInputStream(sourceFile).getChannel();
	        destination = new FileOutputStream(destFile).getChannel();
	        destination.transferFrom(source, 0, source.size());
	    } finally {
	        if (source != null) {
	            source.close();
	        }
	        if (destination != null) {
	            destination.close();
	        }
	    }
	}
	/**
	 * Rewrites the whole file, since FileWriter truncates it. Parked records from unloaded worlds
	 * go first, unchanged, and then the live paths, so paths in absent worlds survive a restart.
	 */
	@Override
	public void onDisable(){
		File pathfile = new File("plugins/BeamPaths/BeamPaths_Pathlist.dat");
		if(!pathfile.exists()){
			try {
				pathfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try{
			BufferedWriter writer = new BufferedWriter(new FileWriter(pathfile));
	        writer.write(unloaded);
	        // Each path is written as x1,z1,y,x2,z2,world followed by '#'
	        for(int counter = 0; counter < pathN; counter++){
	        		writer.write(String.valueOf(Pathlist[counter].x1)+","+String.valueOf(Pathlist[counter].z1)+","+String.valueOf(Pathlist[counter].y)+","+String.valueOf(Pathlist[counter].x2)+","+String.valueOf(Pathlist[counter].z2)+","+ Pathlist[counter].world.getName() + "#");
	        }
	        writer.close();
		}
		catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Called each tick after the broken-gate check. For each path it first clears every floor
	 * block in the interior, then lays floor blocks near each online player who holds Beampaths.*
	 * or Beampaths.use and is inside that path. The floor so exists only around such players and
	 * follows them from tick to tick.
	 */
	public void processMoveRequests(){
		for(int loopc = 0;loopc < pathN;loopc++){
			path cpath = Pathlist[loopc];
			cpath = clearpath(cpath);
			for(int loope = 0;loope < getServer().getOnlinePlayers().length;loope++){
				Location placetocheck = getServer().getOnlinePlayers()[loope].getLocation();
				if(getServer().getOnlinePlayers()[loope].hasPermission("Beampaths.*") || getServer().getOnlinePlayers()[loope].hasPermission("Beampaths.use")){
				// inpath is tested at the point one block above the player's feet.
				if(cpath.inpath(new Location(placetocheck.getWorld(),placetocheck.getX(),placetocheck.getY()+1,placetocheck.getZ()))){
					// With the -2 offset, x and z from -1 to 6 cover the player's position -3 to
					// +4 on each axis; e.g. a player at X=100.5 gets 97.5 through 104.5, eight
					// columns.
					for(int x = -1;x < 7;x++){
						for(int z = -1;z < 7;z++){
							// onpath is tested at the sign's height, but the block that changes is
							// loc3, one below, on the gate layer.
							Location loc2 = new Location(placetocheck.getWorld(),placetocheck.getX()-2+x,cpath.y,placetocheck.getZ()-2+z);
							Location loc3 = new Location(loc2.getWorld(),loc2.getX(),loc2.getY()-1,loc2.getZ());
							if(cpath.onpath(loc2)){
								boolean repl = false;
								// A block is replaced only when it is air (id 0) or its id is
								// listed in Overwrite, so other blocks in the area stay as they
								// are.
								if(loc3.getBlock().getTypeId() != 0){
									for(int lc = 0;lc < Overwrite.size();lc++){
										if(loc3.getBlock().getTypeId() == (Integer)Overwrite.get(lc)){
											repl = true;
										}
									}
								}
								else{
									repl = true;
								}
								if(repl == true){
									loc3.getBlock().setTypeId(PathMaterial);
								}
							}
						}
					}
				}
				}
			}
		}
	}
	
	/**
	 * Cancels breaking a block of PathMaterial when any stored path's ispath accepts its location.
	 * Other block types are never checked.
	 */
	@EventHandler
	void onBreak(BlockBreakEvent event){
    	Location loc = event.getBlock().getLocation();
    	if(event.getBlock().getTypeId() == PathMaterial){
    		int lc = 0;
    		while(lc < pathN){
    			if(Pathlist[lc].ispath(loc)){
    				event.setCancelled(true);
    			}
    			lc++;
    		}
    	}
	}

	/**
	 * Handles a sign whose first line contains "[path]" in any letter case, if the player holds
	 * Beampaths.create or Beampaths.*. The block under the sign must be a gate block, and the
	 * three-wide row beside it sets the direction, tried as +x, +z, -x, then -z. Up to 100 further
	 * rows are then scanned for the end row. Each GateMaterials entry is tried until one forms a
	 * layout, and the sign's first line is recoloured to show the result.
	 */
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPlace(SignChangeEvent event){
		if(event.getLine(0).toLowerCase().contains("[path]")){
			if(!event.getPlayer().hasPermission("Beampaths.create") && !event.getPlayer().hasPermission("Beampaths.*")){
				event.getPlayer().sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.DARK_RED + "BeamPaths" + ChatColor.DARK_BLUE + "]" + ChatColor.DARK_RED + " You do not have permission to create paths!");
				return;
			}
			// GateMaterials needs at least one entry, because entry 0 is read before the loop
			// condition checks its size.
			int materialN = 0;
			boolean created = true;
			do{
			created = true;
			int blocktype = ((Integer) GateMaterials.get(materialN)).intValue();
			int found = -1;
		    	Location loc = event.getBlock().getLocation();
		    	if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()).getBlock().getTypeId() != blocktype){
		    		created = false;
		    	}
		    	else if(new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
		    		// The scan does not stop at a match, so found ends as the farthest matching
		    		// row from x+2 to x+101; e.g. rows at offsets 0 and 10 give found=10 and an
		    		// end row at x+12.
		    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
		    			if(new Location(loc.getWorld(),loc.getX()+2+looklegnth,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+2+looklegnth,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+2+looklegnth,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
		    				found = looklegnth;
		    			}
		    		}
		    		if(found == -1){
		    			created = false;
		    		}
		    		else{
		    			// The start is the sign's own position, and the end is the centre of the
		    			// far row on the sign's z.
		    			Pathlist[pathN] = new path(loc.getX(),loc.getY(),loc.getZ(),loc.getX()+2+found,loc.getZ(),loc.getWorld());
		        		pathN++;
		    		}
		    	}
		    	else if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype){
		    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
		    			if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()+2+looklegnth).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()+2+looklegnth).getBlock().getTypeId() == blocktype & new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()+2+looklegnth).getBlock().getTypeId() == blocktype){
		    				found = looklegnth;
		    			}
		    		}
		    		if(found == -1){
		    			created = false;
		    		}
		    		else{
		    			Pathlist[pathN] = new path(loc.getX(),loc.getY(),loc.getZ(),loc.getX(),loc.getZ()+2+found,loc.getWorld());
		        		pathN++;
		    		}
		    	}
		    	else if(new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
		    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
		    			if(new Location(loc.getWorld(),loc.getX()-2-looklegnth,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-2-looklegnth,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-2-looklegnth,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
		    				found = looklegnth;
		    			}
		    		}
		    		if(found == -1){
		    			created = false;
		    		}
		    		else{
		    			Pathlist[pathN] = new path(loc.getX(),loc.getY(),loc.getZ(),loc.getX()-2-found,loc.getZ(),loc.getWorld());
		        		pathN++;
		    		}
		    	}
		    	else if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
		    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
		    			if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()-2-looklegnth).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()-2-looklegnth).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()-2-looklegnth).getBlock().getTypeId() == blocktype){
		    				found = looklegnth;
		    			}
		    		}
		    		if(found == -1){
		    			created = false;
		    		}
		    		else{
		    			Pathlist[pathN] = new path(loc.getX(),loc.getY(),loc.getZ(),loc.getX(),loc.getZ()-2-found,loc.getWorld());
		        		pathN++;
		    		}
		    	}
		    	else{
		    		created = false;
		    	}
		    	// The next material is tried only while no layout has matched, so a success keeps
		    	// the path added by that material.
		    	materialN++;
			}while(created == false && materialN < GateMaterials.size());
		    if(created == true){
		    	event.getPlayer().sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.DARK_GREEN + "BeamPaths" + ChatColor.DARK_BLUE + "]" + ChatColor.DARK_GREEN + " A path has been sucessfully created!");
		    	event.setLine(0,ChatColor.DARK_BLUE + "[" + ChatColor.WHITE + "path" + ChatColor.DARK_BLUE + "]");
		    }
		    else{
		    	event.getPlayer().sendMessage(ChatColor.DARK_BLUE + "[" + ChatColor.DARK_RED + "BeamPaths" + ChatColor.DARK_BLUE + "]" + ChatColor.DARK_RED + " The path has not been built correctly!");
		    	event.setLine(0, ChatColor.DARK_BLUE + "[" + ChatColor.DARK_RED + "path" + ChatColor.DARK_BLUE + "]");
		    }
		}
	}
	
	/**
	 * Returns whether loc holds a block of type id 63 on a gate block with a complete start and
	 * end layout for any GateMaterials entry. It uses the same four direction tests and 100-row
	 * scan as onPlace but adds no path.
	 */
	@SuppressWarnings("deprecation")
	public boolean built(Location loc){
		boolean created = true;
		int materialN = 0;
		do{
		created = true;
		int blocktype = ((Integer) GateMaterials.get(materialN)).intValue();
		int found = -1;
	    	
	    	// Unlike in onPlace, the direction tests still run after this check fails, but they
	    	// only set created to false, so the failure holds for this material.
	    	if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()).getBlock().getTypeId() != blocktype || loc.getBlock().getTypeId() != 63){
	    		created = false;
	    	}
	    	if(new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
	    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
	    			if(new Location(loc.getWorld(),loc.getX()+2+looklegnth,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+2+looklegnth,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+2+looklegnth,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
	    				found = looklegnth;
	    			}
	    		}
	    		if(found == -1){
	    			created = false;
	    		}
	    	}
	    	else if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype){
	    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
	    			if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()+2+looklegnth).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()+2+looklegnth).getBlock().getTypeId() == blocktype & new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()+2+looklegnth).getBlock().getTypeId() == blocktype){
	    				found = looklegnth;
	    			}
	    		}
	    		if(found == -1){
	    			created = false;
	    		}
	    	}
	    	else if(new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
	    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
	    			if(new Location(loc.getWorld(),loc.getX()-2-looklegnth,loc.getY()-1,loc.getZ()).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-2-looklegnth,loc.getY()-1,loc.getZ()+1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-2-looklegnth,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
	    				found = looklegnth;
	    			}
	    		}
	    		if(found == -1){
	    			created = false;
	    		}
	    	}
	    	else if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()-1).getBlock().getTypeId() == blocktype){
	    		for(int looklegnth = 0;looklegnth < 100;looklegnth++){
	    			if(new Location(loc.getWorld(),loc.getX(),loc.getY()-1,loc.getZ()-2-looklegnth).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()+1,loc.getY()-1,loc.getZ()-2-looklegnth).getBlock().getTypeId() == blocktype && new Location(loc.getWorld(),loc.getX()-1,loc.getY()-1,loc.getZ()-2-looklegnth).getBlock().getTypeId() == blocktype){
	    				found = looklegnth;
	    			}
	    		}
	    		if(found == -1){
	    			created = false;
	    		}
	    	}
	    	else{
	    		created = false;
	    	}
	    	materialN++;
		}while(created == false && materialN < GateMaterials.size());
		return created;
	}
	
	/**
	 * Only blocks of PathMaterial become air, so gate blocks and other blocks in the cleared area
	 * stay untouched.
	 */
	public void replace(Block block){
		if(block.getTypeId() == PathMaterial){
			block.setTypeId(0);
		}
	}
	
	/**
	 * Turns each PathMaterial block in the path's interior back to air and returns the same path.
	 * The interior starts two blocks past the sign, beyond the start row, and ends one short of
	 * the end row; e.g. z1=10 and z2=15 clear z=12, 13 and 14 across x1-1 to x1+1 at height y-1. A
	 * path whose end lies two blocks from the sign has no interior.
	 */
	public path clearpath(path apath){
		if(apath.x1 == apath.x2){
			if(apath.z1 < apath.z2){
				for(int lcounter = 2;lcounter < apath.z2-apath.z1;lcounter++){
					replace(new Location(apath.world,apath.x1,apath.y-1,apath.z1+lcounter).getBlock());
					replace(new Location(apath.world,apath.x1-1,apath.y-1,apath.z1+lcounter).getBlock());
					replace(new Location(apath.world,apath.x1+1,apath.y-1,apath.z1+lcounter).getBlock());
				}
				return apath;
			}
			else{
				for(int lcounter = 2;lcounter < apath.z1-apath.z2;lcounter++){
					replace(new Location(apath.world,apath.x1,apath.y-1,apath.z1-lcounter).getBlock());
					replace(new Location(apath.world,apath.x1-1,apath.y-1,apath.z1-lcounter).getBlock());
					replace(new Location(apath.world,apath.x1+1,apath.y-1,apath.z1-lcounter).getBlock());
				}
				return apath;
			}
		}
		else{
			if(apath.x1 < apath.x2){
				for(int lcounter = 2;lcounter < apath.x2-apath.x1;lcounter++){
					replace(new Location(apath.world,apath.x1+lcounter,apath.y-1,apath.z1).getBlock());
					replace(new Location(apath.world,apath.x1+lcounter,apath.y-1,apath.z1+1).getBlock());
					replace(new Location(apath.world,apath.x1+lcounter,apath.y-1,apath.z1-1).getBlock());
				}
				return apath;
			}
			else{
				for(int lcounter = 2;lcounter < apath.x1-apath.x2;lcounter++){
					replace(new Location(apath.world,apath.x1-lcounter,apath.y-1,apath.z1).getBlock());
					replace(new Location(apath.world,apath.x1-lcounter,apath.y-1,apath.z1+1).getBlock());
					replace(new Location(apath.world,apath.x1-lcounter,apath.y-1,apath.z1-1).getBlock());
				}
				return apath;
			}
		}
	}
}
