package com.tencent.threadpool;

import com.tencent.threadpool.registry.PoolRegistry;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool with a name: its threads carry the name, and while it runs it can be found by
 * name in {@link PoolRegistry}.
 */
public class ForkThreadPoolExecutor extends ThreadPoolExecutor {
    private final String poolName;

    public ForkThreadPoolExecutor(String poolName, int coreSize, int maxSize, BlockingQueue<Runnable> queue,
                                  PoolThreadFactory factory) {
        // Idle threads above the core size end after 60 seconds.
        this(poolName, coreSize, maxSize, 60_000, TimeUnit.MILLISECONDS, queue, factory);
    }

    public ForkThreadPoolExecutor(String poolName, int coreSize, int maxSize, long keepAlive, TimeUnit unit,
                                  BlockingQueue<Runnable> queue, PoolThreadFactory factory) {
        super(coreSize, maxSize, keepAlive, unit, queue, r -> {
            Thread thread = factory.newThread(r);
            // Prefixes the pool name. With the default factory this gives, for example,
            // common-thread-3.
            thread.setName(poolName + "-" + thread.getName());
            return thread;
        });
        this.poolName = poolName;
        // Registering replaces any pool already under this name.
        PoolRegistry.register(poolName, this);
    }

    public String getPoolName() {
        return poolName;
    }

    @Override
    protected void terminated() {
        // Unregisters only if the name still maps to this pool, so a newer pool with the same name
        // stays.
        PoolRegistry.unregister(poolName, this);
        super.terminated();
    }

    public static class DefaultThreadFactory implements PoolThreadFactory {
        /**
         * Numbering is per factory and starts at 1.
         */
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "thread-" + count.incrementAndGet());
        }
    }
}
