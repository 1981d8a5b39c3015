package com.tencent.threadpool.scheduler;

import com.tencent.threadpool.ForkThreadPoolExecutor;
import com.tencent.threadpool.registry.PoolRegistry;
import com.tencent.threadpool.task.PoolTask;
import com.tencent.threadpool.task.TaskFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs pool tasks: plain ones on the common pool, urgent ones on a pool of their own, named ones
 * on the registered pool of that name, queued ones one at a time in order; a delay is waited out
 * on the timer first, and periodic tasks repeat on the timer's clock.
 */
public class TaskScheduler {
    private final int cpus = Math.max(2, Runtime.getRuntime().availableProcessors());
    private final ForkThreadPoolExecutor common = new ForkThreadPoolExecutor("common", cpus, cpus * 2,
            new LinkedBlockingQueue<>(), new ForkThreadPoolExecutor.DefaultThreadFactory());
    private final ForkThreadPoolExecutor urgent = new ForkThreadPoolExecutor("urgent", cpus * 4, cpus * 4,
            new LinkedBlockingQueue<>(), new ForkThreadPoolExecutor.DefaultThreadFactory());
    private final ForkThreadPoolExecutor queued = new ForkThreadPoolExecutor("queued", 1, 1,
            new LinkedBlockingQueue<>(), new ForkThreadPoolExecutor.DefaultThreadFactory());
    private final ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1,
            r -> new Thread(r, "task-timer"));

    public <T> TaskFuture<T> dispatch(PoolTask<T> task, boolean urgentTask) {
        return run(task, urgentTask ? urgent : common);
    }

    public <T> TaskFuture<T> dispatchNamed(PoolTask<T> task, boolean urgentTask) {
        return run(task, named(task, urgentTask ? urgent : common));
    }

    public <T> TaskFuture<T> dispatchQueued(PoolTask<T> task, boolean urgentTask) {
        return run(task, named(task, queued));
    }

    public <T> TaskFuture<T> dispatchScheduled(PoolTask<T> task, boolean urgentTask) {
        Executor pool = named(task, urgentTask ? urgent : common);
        if (task.period <= 0) {
            return run(task, pool);
        }
        Runnable repeat = () -> {
            if (task.isDone()) {
                throw new CancellationException();
            }
            pool.execute(task::runPeriodic);
        };
        if (task.fixedDelay) {
            repeatWithDelay(task, pool, task.delay);
        } else {
            timer.scheduleAtFixedRate(repeat, task.delay, task.period, TimeUnit.MILLISECONDS);
        }
        return task;
    }

    private void repeatWithDelay(PoolTask<?> task, Executor pool, long delay) {
        timer.schedule(() -> {
            if (task.isDone()) {
                return;
            }
            pool.execute(() -> {
                try {
                    task.runPeriodic();
                } finally {
                    repeatWithDelay(task, pool, task.period);
                }
            });
        }, delay, TimeUnit.MILLISECONDS);
    }

    private Executor named(PoolTask<?> task, Executor fallback) {
        PoolRegistry registry = PoolRegistry.find(task.poolName);
        return registry != null ? registry.getPool() : fallback;
    }

    private <T> TaskFuture<T> run(PoolTask<T> task, Executor pool) {
        if (task.delay > 0) {
            timer.schedule(() -> pool.execute(task), task.delay, TimeUnit.MILLISECONDS);
        } else {
            pool.execute(task);
        }
        return task;
    }
}
