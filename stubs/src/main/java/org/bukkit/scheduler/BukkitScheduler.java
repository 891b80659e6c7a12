// Stand-in for the Paper API, used because the real one is not available here.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.plugin.java.JavaPlugin;

// timers run on the main thread when the server ticks; async tasks on other threads
public class BukkitScheduler {
    private static final class Timer {
        final Runnable task;
        final long period;
        long due;

        Timer(Runnable task, long due, long period) {
            this.task = task;
            this.due = due;
            this.period = period;
        }
    }

    private final List<Timer> timers = new ArrayList<>();
    private final LinkedBlockingQueue<Future<?>> running = new LinkedBlockingQueue<>();
    private final ExecutorService async = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "async task");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        timers.add(new Timer(task, currentTick + delay, period));
    }

    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        running.add(async.submit(task));
    }

    public void tick() {
        currentTick++;
        for (Timer timer : List.copyOf(timers)) {
            if (timer.due <= currentTick) {
                timer.due += timer.period;
                timer.task.run();
            }
        }
    }

    // waits until every async task started so far has finished
    public void awaitAsync() {
        for (Future<?> task; (task = running.poll()) != null; ) {
            try {
                task.get();
            } catch (InterruptedException | ExecutionException ex) {
                throw new IllegalStateException("an async task failed", ex);
            }
        }
    }
}
