package com.tencent.threadpool.task;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task with its scheduling data: start delay, target pool name, and for periodic tasks the
 * period and whether it counts from the end of a run (fixed delay) or from its start (fixed rate).
 */
public class PoolTask<T> extends FutureTask<T> implements TaskFuture<T> {
    /**
     * In milliseconds, as the scheduler reads it.
     */
    public final long delay;
    public final String poolName;
    public final long period;
    public final boolean fixedDelay;

    public PoolTask(Callable<T> callable, long delay, String poolName, long period, boolean fixedDelay) {
        super(callable);
        this.delay = delay;
        this.poolName = poolName;
        this.period = period;
        this.fixedDelay = fixedDelay;
    }

    /** Runs once more for a periodic task; false once it is cancelled or has failed. */
    public boolean runPeriodic() {
        // runAndReset leaves the task not done after a normal run, so it can run again, but it
        // keeps no result. An exception ends the task, and get then throws.
        return runAndReset();
    }
}
