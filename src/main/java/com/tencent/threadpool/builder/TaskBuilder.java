package com.tencent.threadpool.builder;

import com.tencent.threadpool.task.PoolTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * Wraps runnables and callables into pool tasks.
 */
public final class TaskBuilder {
    private TaskBuilder() {
    }

    public static PoolTask<Object> create(Runnable runnable, long delay, String poolName) {
        // Period 0 makes a one-shot task. A wrapped runnable yields null as its result.
        return new PoolTask<>(Executors.callable(runnable), delay, poolName, 0, false);
    }

    public static <T> PoolTask<T> create(Callable<T> callable, long delay, String poolName) {
        return new PoolTask<>(callable, delay, poolName, 0, false);
    }

    /**
     * Periodic tasks carry no pool name, so the scheduler falls back to its own pools.
     */
    public static PoolTask<Object> createPeriodic(Runnable runnable, long initialDelay, long period, boolean fixedDelay) {
        return new PoolTask<>(Executors.callable(runnable), initialDelay, null, period, fixedDelay);
    }

    public static <T> PoolTask<T> createPeriodic(Callable<T> callable, long initialDelay, long period, boolean fixedDelay) {
        return new PoolTask<>(callable, initialDelay, null, period, fixedDelay);
    }
}
