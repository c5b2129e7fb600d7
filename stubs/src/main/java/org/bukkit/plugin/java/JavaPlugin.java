//Stand-in for the Bukkit API: a plug-in's main class, set up by the server that loads it
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin
{
	private Server server;
	private String name;
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	private FileConfiguration config;
	
	//Called by the server before onEnable
	public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
		this.server = server; this.name = name; this.dataFolder = dataFolder; this.commands = commands;
	}
	
	public void onEnable() {}
	public void onDisable() {}
	
	public Server getServer() { return server; }
	public String getName() { return name; }
	public PluginCommand getCommand(String name) { return commands.get(name); }
	
	//Copies the jar's config.yml into the data folder when it is not there
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if(file.exists()) return;
		dataFolder.mkdirs();
		try(InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) { Files.copy(in, file.toPath()); }
		catch(IOException e) { throw new UncheckedIOException(e); }
	}
	
	public FileConfiguration getConfig() {
		if(config == null) config = FileConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		return config;
	}
}
