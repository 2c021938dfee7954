/* Stand-in (stubs/) for the Bukkit API's BukkitScheduler: time passes only when the Server is told to tick. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int lastId;

	private static class Task {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long dueTick;

		Task(final JavaPlugin plugin, final Runnable runnable, final long dueTick) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.dueTick = dueTick;
		}
	}

	/** Runs the task after delay ticks and returns its id. */
	public int scheduleSyncDelayedTask(final JavaPlugin plugin, final Runnable task, final long delay) {
		tasks.add(new Task(plugin, task, currentTick + delay));
		return ++lastId;
	}

	public void runTaskLater(final JavaPlugin plugin, final Runnable task, final long delay) {
		scheduleSyncDelayedTask(plugin, task, delay);
	}

	/** Lets ticks pass, running each due task in the order it was scheduled, unless its plug-in is disabled. */
	public void tick(final int ticks) {
		for (int i = 0; i < ticks; i++) {
			currentTick++;
			for (final Task task : new ArrayList<Task>(tasks)) {
				if (task.dueTick <= currentTick) {
					tasks.remove(task);
					// Bukkit cancels tasks on disable; here one still runs if re-enabled before
					// due.
					if (task.plugin.isEnabled()) {
						task.runnable.run();
					}
				}
			}
		}
	}
}
