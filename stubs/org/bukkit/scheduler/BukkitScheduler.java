// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Simulates a tick-driven scheduler where time advances only when tick() is called; tasks are
 * stored under increasing ids, and on each tick() due tasks run in id order, with repeating tasks
 * rescheduled.
 */
public class BukkitScheduler {
	private static class Task {
		JavaPlugin plugin;
		Runnable runnable;
		long due, period;
	}

	private final Map<Integer, Task> tasks = new TreeMap<>();
	private long tick;
	private int lastId;

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable runnable, long delay) {
		return scheduleSyncRepeatingTask(plugin, runnable, delay, 0);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.due = tick + delay;
		task.period = period;
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) { tasks.remove(id); }

	public void cancelTasks(JavaPlugin plugin) { tasks.values().removeIf(task -> task.plugin == plugin); }

	public void tick() {
		tick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.due > tick || tasks.get(entry.getKey()) != task) {
				continue;
			}
			if (task.period > 0) {
				task.due += task.period;
			} else {
				tasks.remove(entry.getKey());
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				System.out.println("Task #" + entry.getKey() + " threw " + e);
			}
		}
	}
}
