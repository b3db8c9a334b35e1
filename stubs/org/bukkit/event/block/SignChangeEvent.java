// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * A player has written a sign; handlers may change its lines before the sign keeps them.
 */
public class SignChangeEvent {

	private final Block block;
	private final Player player;
	private final String[] lines;

	public SignChangeEvent(Block block, Player player, String[] lines){
		this.block = block;
		this.player = player;
		this.lines = lines;
	}

	public Block getBlock(){
		return block;
	}

	public Player getPlayer(){
		return player;
	}

	public String getLine(int index){
		return lines[index];
	}

	public void setLine(int index, String line){
		lines[index] = line;
	}
}
