// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls.
package org.bukkit;

/**
 * A chat colour; inside a string it becomes the game's colour code, '§' and the colour's letter.
 */
public enum ChatColor {
	DARK_BLUE('1'), DARK_GREEN('2'), DARK_RED('4'), WHITE('f');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00a7" + code;
	}
}
