// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * One block of a world; its type is read from and written to the world.
 */
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;

	public Block(World world, int x, int y, int z){
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId(){
		return world.getTypeIdAt(x, y, z);
	}

	public void setTypeId(int type){
		world.setTypeIdAt(x, y, z, type);
	}

	public Location getLocation(){
		return new Location(world, x, y, z);
	}

	/**
	 * Leaves air where the block stood.
	 */
	public void breakNaturally(){
		setTypeId(0);
	}
}
