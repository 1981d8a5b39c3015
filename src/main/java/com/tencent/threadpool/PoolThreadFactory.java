package com.tencent.threadpool;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the threads of a {@link ForkThreadPoolExecutor}.
 */
public interface PoolThreadFactory extends ThreadFactory {
}
