// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls,
// and init, with which the server hands the plug-in its server and folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Called by the server once, before onEnable: dataFolder is plugins/NAME.
	 */
	public final void init(Server server, File dataFolder){
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public Server getServer(){
		return server;
	}

	/**
	 * config.yml in the plug-in's folder, read on first use.
	 */
	public FileConfiguration getConfig(){
		if(config == null){
			try {
				config = FileConfiguration.load(new File(dataFolder, "config.yml"));
			} catch (IOException e) {
				throw new IllegalStateException("cannot read config.yml", e);
			}
		}
		return config;
	}

	/**
	 * Writes config.yml, creating the plug-in's folder.
	 */
	public void saveConfig(){
		dataFolder.mkdirs();
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			throw new IllegalStateException("cannot write config.yml", e);
		}
	}

	public void onEnable(){
	}

	public void onDisable(){
	}
}
