// Stand-in for Bukkit's PluginManager.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class PluginManager {
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Set<JavaPlugin> enabled = new HashSet<>();
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
	private final BukkitScheduler scheduler;

	public PluginManager(BukkitScheduler scheduler) { this.scheduler = scheduler; }

	public void addPlugin(JavaPlugin plugin) { plugins.put(plugin.getDescription().getName(), plugin); }

	public Collection<JavaPlugin> getPlugins() { return plugins.values(); }

	public JavaPlugin getPlugin(String name) { return plugins.get(name); }

	public boolean isPluginEnabled(JavaPlugin plugin) { return enabled.contains(plugin); }

	public void enablePlugin(JavaPlugin plugin) {
		enabled.add(plugin);
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		if (enabled.remove(plugin)) {
			plugin.onDisable();
			listeners.values().removeIf(plugin::equals);
			scheduler.cancelTasks(plugin);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }

	public void callEvent(Event event) throws ReflectiveOperationException {
		for (Listener listener : listeners.keySet().toArray(new Listener[0])) {
			for (Method method : listener.getClass().getMethods()) {
				// Only public handlers are found, they run in no priority order, and a handler's
				// exception propagates; Bukkit also finds non-public handlers, orders them by
				// priority and logs exceptions.
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}
}
