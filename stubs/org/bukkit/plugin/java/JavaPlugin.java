// Stand-in for Bukkit's JavaPlugin (data folder plugins/<name>).
package org.bukkit.plugin.java;

import java.io.File;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin {
	private static Server loadingServer;
	private static PluginDescriptionFile loadingDescription;
	/**
	 * Taken from the static fields that load sets just before it constructs the plugin.
	 */
	private final Server server = loadingServer;
	private final PluginDescriptionFile description = loadingDescription;
	private FileConfiguration config;

	/** Constructs the main class the description names; without one, a plugin that only is there (Vault here). */
	public static JavaPlugin load(Server server, PluginDescriptionFile description) throws ReflectiveOperationException {
		loadingServer = server;
		loadingDescription = description;
		return description.getMain() == null ? new JavaPlugin() : (JavaPlugin) Class.forName(description.getMain()).getConstructor().newInstance();
	}

	public Server getServer() { return server; }

	public PluginDescriptionFile getDescription() { return description; }

	public File getDataFolder() { return new File(server.getFolder(), "plugins/" + description.getName()); }

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * No defaults come from a bundled config.yml, unlike Bukkit's reloadConfig.
	 */
	public void reloadConfig() { config = new FileConfiguration(new File(getDataFolder(), "config.yml")); }

	public void saveConfig() { getConfig().save(); }

	public void onEnable() {}

	public void onDisable() {}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
