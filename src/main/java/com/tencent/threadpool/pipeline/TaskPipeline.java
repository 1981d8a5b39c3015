package com.tencent.threadpool.pipeline;

/**
 * Passes a value through mapping steps, each applied at once.
 */
public final class TaskPipeline<T> {
    private final T value;

    private TaskPipeline(T value) {
        this.value = value;
    }

    public static <T> TaskPipeline<T> of(T value) {
        return new TaskPipeline<>(value);
    }

    public <R> TaskPipeline<R> map(TaskMapper<? super T, ? extends R> mapper) {
        // The mapper runs now and nothing is deferred. A null value reaches the mapper as it is.
        return new TaskPipeline<>(mapper.apply(value));
    }

    public T get() {
        return value;
    }
}
