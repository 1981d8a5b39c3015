package com.tencent.threadpool.registry;

import com.tencent.threadpool.ForkThreadPoolExecutor;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Named pools, so tasks can be sent to a pool by its name.
 */
public final class PoolRegistry {
    private static final ConcurrentHashMap<String, PoolRegistry> POOLS = new ConcurrentHashMap<>();

    private final ForkThreadPoolExecutor pool;

    private PoolRegistry(ForkThreadPoolExecutor pool) {
        this.pool = pool;
    }

    public static void register(String poolName, ForkThreadPoolExecutor pool) {
        // A null name is never stored, so find(null) always returns null.
        if (poolName != null) {
            // A later pool with the same name replaces the earlier entry.
            POOLS.put(poolName, new PoolRegistry(pool));
        }
    }

    public static void unregister(String poolName, ForkThreadPoolExecutor pool) {
        PoolRegistry registry = poolName == null ? null : POOLS.get(poolName);
        // Compares by identity, so a terminating pool cannot remove a newer pool registered under
        // its name.
        if (registry != null && registry.pool == pool) {
            POOLS.remove(poolName);
        }
    }

    public static PoolRegistry find(String poolName) {
        return poolName == null ? null : POOLS.get(poolName);
    }

    public ForkThreadPoolExecutor getPool() {
        return pool;
    }
}
