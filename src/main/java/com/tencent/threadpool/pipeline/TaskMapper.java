package com.tencent.threadpool.pipeline;

/**
 * One step of a {@link TaskPipeline}.
 */
public interface TaskMapper<A, B> {
    /**
     * TaskPipeline.map calls this at once, on the caller's thread.
     */
    B apply(A a);
}
