package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler: one main thread and a pool of async threads, 20 ticks a second.
 */
public class BukkitScheduler {
	private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
	private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4);

	/**
	 * Runs a task on the main thread now; for the server itself.
	 */
	public Future<?> sync(Runnable task) {
		return main.submit(logged(task));
	}

	public void runTaskAsynchronously(Plugin plugin, Runnable task) {
		async.execute(logged(task));
	}

	public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
		main.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
		async.scheduleAtFixedRate(logged(task), delay * 50, period * 50, TimeUnit.MILLISECONDS);
	}

	//a task that throws is reported and, as in Bukkit, keeps its timer
	private static Runnable logged(Runnable task) {
		return () -> {
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		};
	}
}
