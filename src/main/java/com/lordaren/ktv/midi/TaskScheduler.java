package com.lordaren.ktv.midi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Named repeating timers on one background thread; scheduling a name again replaces its timer.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "KtvTaskScheduler");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, TimerCallback> timers = new HashMap<>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void schedule(String key, long delayMs, long periodMs, TimerCallback callback) {
        cancel(key);
        callback.cancelled = false;
        callback.future = executor.scheduleAtFixedRate(callback::run, delayMs, periodMs, TimeUnit.MILLISECONDS);
        timers.put(key, callback);
    }

    public synchronized void cancel(String key) {
        TimerCallback callback = timers.remove(key);
        if (callback != null) {
            callback.cancelled = true;
            callback.future.cancel(false);
        }
    }

    public abstract static class TimerCallback {
        private volatile boolean cancelled;
        private ScheduledFuture<?> future;

        public abstract void onTick();

        public boolean isCancelled() {
            return cancelled;
        }

        private void run() {
            if (!cancelled) {
                onTick();
            }
        }
    }
}
