package com.tencent.threadpool.task;

/**
 * A runnable or callable that wants to know the pool task it runs in.
 */
public interface TaskAware {
    /**
     * Receives the PoolTask that wraps this runnable or callable.
     */
    void bindTask(PoolTask<?> task);
}
