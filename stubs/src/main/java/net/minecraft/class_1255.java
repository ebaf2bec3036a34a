// Stand-in for Minecraft's ThreadExecutor (class_1255): tasks handed to the server or the client,
// run by the host on the next tick.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

public abstract class class_1255 implements Executor {
	private final Queue<Runnable> tasks = new ArrayDeque<>();

	@Override
	public void execute(Runnable task) {
		// Always queued here; Minecraft runs a task at once when called on its own thread.
		tasks.add(task);
	}

	public void runTasks() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
	}
}
