// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * A named world holding the block type id of each block by its integer coordinates; a block never
 * set is air (0).
 */
public class World {

	private final String name;
	private final Map<List<Integer>, Integer> types = new HashMap<List<Integer>, Integer>();

	public World(String name){
		this.name = name;
	}

	public String getName(){
		return name;
	}

	public Block getBlockAt(int x, int y, int z){
		return new Block(this, x, y, z);
	}

	public int getTypeIdAt(int x, int y, int z){
		Integer type = types.get(Arrays.asList(x, y, z));
		return type == null ? 0 : type;
	}

	public void setTypeIdAt(int x, int y, int z, int type){
		if(type == 0){
			types.remove(Arrays.asList(x, y, z));
		}
		else{
			types.put(Arrays.asList(x, y, z), type);
		}
	}
}
