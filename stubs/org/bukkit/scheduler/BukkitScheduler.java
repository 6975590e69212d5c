// Stand-in for Bukkit's BukkitScheduler: repeating tasks, run on the server's ticks
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private record Task(Runnable task, long first, long period) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, currentTick + delay, period));
		return tasks.size();
	}

	// Runs one tick: each task that is due runs
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<>(tasks)) {
			if (currentTick >= task.first() && (currentTick - task.first()) % task.period() == 0) {
				task.task().run();
			}
		}
	}
}
