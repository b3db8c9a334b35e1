// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;

/**
 * A player is breaking a block; the server breaks it only if no handler cancelled the event.
 */
public class BlockBreakEvent {

	private final Block block;
	private boolean cancelled;

	public BlockBreakEvent(Block block){
		this.block = block;
	}

	public Block getBlock(){
		return block;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancel){
		this.cancelled = cancel;
	}
}
