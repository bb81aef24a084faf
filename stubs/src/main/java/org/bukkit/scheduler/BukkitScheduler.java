// Stand-in for Bukkit.
package org.bukkit.scheduler;

import java.util.*;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Runnable> tasks = new ArrayList<>();
	private long now;

	/**
	 * The plugin argument is ignored; Bukkit ties tasks to their plugin.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] next = { now + delay };
		tasks.add(() -> {
			if (now < next[0]) return;
			next[0] = now + period;
			task.run();
		});
		return tasks.size();
	}

	public void tick() {
		now++;
		tasks.forEach(Runnable::run);
	}
}
