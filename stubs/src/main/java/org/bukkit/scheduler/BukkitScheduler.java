// Stand-in for the Bukkit API (no registry serves it): main-thread tasks and real timers at 20 ticks a second.
package org.bukkit.scheduler;

import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private static final long MILLIS_PER_TICK = 50;

    private final Queue<Runnable> mainThreadTasks = new ConcurrentLinkedQueue<>();
    private final Map<Plugin, List<Future<?>>> timers = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timerThread = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /** The task runs on the main thread, the next time the server runs its queued tasks. */
    public void runTask(Plugin plugin, Runnable task) {
        mainThreadTasks.add(task);
    }

    /** The task runs off the main thread after delay ticks, then every period ticks. */
    public void runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        Future<?> timer = timerThread.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, delay * MILLIS_PER_TICK, period * MILLIS_PER_TICK, TimeUnit.MILLISECONDS);
        timers.computeIfAbsent(plugin, key -> new CopyOnWriteArrayList<>()).add(timer);
    }

    public void cancelTasks(Plugin plugin) {
        for (Future<?> timer : timers.getOrDefault(plugin, List.of())) {
            timer.cancel(false);
        }
        timers.remove(plugin);
    }

    /** Called by the server on the main thread between input lines. */
    public void runMainThreadTasks() {
        for (Runnable task = mainThreadTasks.poll(); task != null; task = mainThreadTasks.poll()) {
            task.run();
        }
    }
}
