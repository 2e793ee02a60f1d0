// Stand-in for Bukkit's Server and the host program around it: a plain console server, not a game (see README.md).
// plugins/Vault.jar in its folder means that Vault and an economy are installed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Economy economy = new Economy();
	private final World world = new World();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println(message); }

		public boolean hasPermission(String permission) { return true; }

		public String getName() { return "CONSOLE"; }
	};
	private PluginManager pluginManager;
	private ServicesManager servicesManager;

	public Server(File folder) { this.folder = folder; }

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		server.load();
		server.setPluginsEnabled(true);
		server.run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void load() throws Exception {
		pluginManager = new PluginManager(scheduler);
		servicesManager = new ServicesManager();
		if (new File(folder, "plugins/Vault.jar").exists()) {
			pluginManager.addPlugin(JavaPlugin.load(this, new PluginDescriptionFile(Collections.singletonMap("name", "Vault"))));
			servicesManager.register(Economy.class, economy);
		}
		// Plugins come from each plugin.yml on the classpath, not from jars in the plugins folder
		// as on Bukkit, so a jar written there is never loaded.
		for (URL url : Collections.list(getClass().getClassLoader().getResources("plugin.yml"))) {
			try (InputStream in = url.openStream()) {
				pluginManager.addPlugin(JavaPlugin.load(this, new PluginDescriptionFile(new Yaml().load(in))));
			}
		}
	}

	public void setPluginsEnabled(boolean enabled) {
		for (JavaPlugin plugin : new ArrayList<>(pluginManager.getPlugins())) {
			if (enabled) {
				pluginManager.enablePlugin(plugin);
			} else {
				pluginManager.disablePlugin(plugin);
			}
		}
	}

	public void run(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			console(line);
		}
		setPluginsEnabled(false);
	}

	public void reload() {
		setPluginsEnabled(false);
		try {
			load();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		setPluginsEnabled(true);
	}

	/** A line of the stand-in's own, else a plugin command run as the console. */
	public void console(String line) {
		String[] words = line.split(" ");
		Player player = players.get(words.length > 1 ? words[1] : "");
		try {
			switch (words[0]) {
			case "join":
				players.put(words[1], new Player(words[1], new Location(world, 0, 0, 0), Arrays.asList(words).subList(2, words.length)));
				break;
			case "as":
				dispatch(player, line.split(" ", 3)[2]);
				break;
			case "money":
				double balance = economy.depositPlayer(words[1], Double.parseDouble(words[2])).balance;
				System.out.println(words[1] + " has " + balance + " " + economy.currencyNamePlural());
				break;
			case "use":
				pluginManager.callEvent(new PlayerInteractEvent(player, player.getInventory().isEmpty() ? null : player.getInventory().get(0)));
				break;
			case "drop":
				pluginManager.callEvent(new PlayerDropItemEvent(player, world.dropItem(player.getLocation(), player.getInventory().remove(0))));
				break;
			case "pickup":
				pickup(player);
				break;
			case "tick":
				for (int i = Integer.parseInt(words[1]); i > 0; i--) {
					scheduler.tick();
					world.tick(pluginManager);
				}
				break;
			default:
				dispatch(console, line);
			}
		} catch (Exception e) {
			System.out.println("Error: " + (e.getCause() == null ? e : e.getCause()));
		}
	}

	/**
	 * Matches command names only, ignoring case; Bukkit also accepts the aliases listed in
	 * plugin.yml, and when onCommand returns false it sends the usage with <command> replaced by
	 * the label.
	 */
	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		String label = words[0].replaceFirst("^/", "");
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			for (Map.Entry<String, Map<String, Object>> command : plugin.getDescription().getCommands().entrySet()) {
				if (command.getKey().equalsIgnoreCase(label) && pluginManager.isPluginEnabled(plugin)) {
					if (!plugin.onCommand(sender, new Command(command.getKey()), label, Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(String.valueOf(command.getValue().get("usage")));
					}
					return;
				}
			}
		}
		throw new IllegalArgumentException("unknown command " + label);
	}

	private void pickup(Player player) throws ReflectiveOperationException {
		Location at = player.getLocation();
		Item item = (Item) world.getEntities().stream().filter(entity -> entity instanceof Item && entity.isOnGround()).min(Comparator.comparingDouble(
				entity -> Math.hypot(entity.getLocation().getX() - at.getX(), entity.getLocation().getZ() - at.getZ()))).orElse(null);
		if (item == null) {
			System.out.println(player.getName() + " finds nothing to pick up");
			return;
		}
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(item);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			System.out.println(player.getName() + " can't pick up " + item.getItemStack());
		} else {
			item.remove();
			player.getInventory().add(item.getItemStack());
			System.out.println(player.getName() + " picked up " + item.getItemStack());
		}
	}

	public File getFolder() { return folder; }

	public PluginManager getPluginManager() { return pluginManager; }

	public ServicesManager getServicesManager() { return servicesManager; }

	public BukkitScheduler getScheduler() { return scheduler; }

	public Collection<Player> getOnlinePlayers() { return players.values(); }

	/**
	 * Exact names only; Bukkit's getPlayer falls back to matching a name prefix.
	 */
	public Player getPlayer(String name) { return players.get(name); }
}
