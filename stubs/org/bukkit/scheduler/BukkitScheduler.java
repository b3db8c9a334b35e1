// Stands in for the game server's API, which no registry we reach serves: only what the plug-in calls,
// and tick, with which the server advances time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		final Runnable runnable;
		final long period;
		long next;

		Task(Runnable runnable, long next, long period){
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	private final List<Task> tasks = new ArrayList<Task>();
	private long tick = 0;

	/**
	 * The task runs first after delay ticks, then every period ticks. Returns the task's id.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period){
		tasks.add(new Task(task, tick + delay, period));
		return tasks.size();
	}

	/**
	 * Advances the server one tick and runs each task that is due.
	 */
	public void tick(){
		tick++;
		for(Task task : tasks){
			if(task.next == tick){
				task.next += task.period;
				task.runnable.run();
			}
		}
	}
}
