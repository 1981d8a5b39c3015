package com.tencent.threadpool.task;

import java.util.concurrent.Future;

/**
 * Result handle of a task handed to the thread pool service.
 */
public interface TaskFuture<T> extends Future<T> {
}
