package com.tencent.karaoke.download.cache;

import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Bounded map whose victim is chosen by compare rather than by access order. CacheResource
 * values that are permanent survive normal trimming.
 */
public class LfuCache<K, V> {

    private final Map<K, V> map;

    /** Maximum size of this cache in units. Not necessarily the number of elements. */
    private long maxSize;

    private long size;
    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *     the maximum number of entries in the cache. For all other caches,
     *     this is the maximum sum of the sizes of the entries in this cache.
     */
    public LfuCache(long maxSize) {
        this(maxSize, false);
    }

    /**
     * @param accessOrder iterate entries from least to most recently used, so that with equal
     *     {@link #compare} results the least recently used entry is evicted first.
     */
    protected LfuCache(long maxSize, boolean accessOrder) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<K, V>(16, 0.75f, accessOrder);
    }

    /**
     * Returns the value for {@code key} if it exists in the cache or can be
     * created by {@code #create}. This returns null if a value is not cached
     * and cannot be created.
     */
    public final V get(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        V mapValue;
        synchronized (this) {
            mapValue = map.get(key);

            if (mapValue != null) {
                hitCount++;
                return mapValue;
            }

            missCount++;
        }

        /*
         * Attempt to create a value. This may take a long time, and the map
         * may be different when create() returns. If a conflicting value was
         * added to the map while create() was working, we leave that value in
         * the map and release the created value.
         */

        V createdValue = create(key);
        if (createdValue == null) {
            return null;
        }

        synchronized (this) {
            createCount++;
            // Put first, then restore the existing value if another thread stored one while
            // create() ran.
            mapValue = map.put(key, createdValue);

            if (mapValue != null) {
                // There was a conflict so undo that last put
                map.put(key, mapValue);
            } else {
                // Size grows only when the created value really went in.
                size += safeSizeOf(key, createdValue);
            }
        }

        if (mapValue != null) {
            entryRemoved(false, key, createdValue, mapValue);
            return mapValue;
        } else {
            // Scan entries in map to evict the one with lowest usage count
            trimToSize(maxSize);
            return createdValue;
        }
    }

    /**
     * Caches {@code value} for {@code key}.
     *
     * @return the previous value mapped by {@code key}.
     */
    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }

        V previous;
        synchronized (this) {
            putCount++;
            // Adds the new size before subtracting the replaced one, so the net change is new
            // minus old.
            size += safeSizeOf(key, value);
            previous = map.put(key, value);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        if (previous != null) {
            entryRemoved(false, key, previous, value);
        }

        // Trimming runs outside the lock, so other threads may briefly see size above the maximum.
        trimToSize(maxSize);
        return previous;
    }

    /**
     * Remove entries chosen by {@link #compare} until the total of
     * remaining entries is at or below the requested size.
     *
     * @param maxSize the maximum size of the cache before returning. May be -1
     *            to evict even 0-sized elements.
     */
    private void trimToSize(long maxSize) {
        evictUntil(maxSize, false);
    }

    private void evictUntil(long maxSize, boolean force) {
        K key;
        V value;

        while (true) {
            // Reserved size is fetched outside the lock on every pass and counts against the
            // limit. For example, size 8 plus reserved 3 against max 10 gives 11 > 10, so one
            // entry is evicted.
            long reservedSize = getActiveSize();
            synchronized (this) {
                // Stopping on an empty map keeps a large reserved size from looping forever.
                if (this.size + reservedSize <= maxSize || map.isEmpty()) {
                    return; // Nothing can be removed.
                }

                Set<Map.Entry<K, V>> entrySet = map.entrySet();
                boolean findCandidate = false;
                Map.Entry<K, V> nextEntry = null;
                // Linear scan. An entry replaces the current pick only when compare is > 0,
                // so ties keep the first one in map order. With the default compare that means
                // an arbitrary entry is evicted, or the least recently used one in access order.
                for (Map.Entry<K, V> entry : entrySet) {
                    if (entry.getValue() instanceof CacheResource) {
                        CacheResource value1 = (CacheResource)entry.getValue();

                        if (value1.isPermanent()) {
                            if (force) {
                                // When forced, the mid is dropped from the download id list and
                                // the entry then becomes an ordinary candidate.
                                String mid = value1.getMid();
                                if (!TextUtils.isEmpty(mid)) {
                                    DownloadCacheManager.getInstance().getDownloadFilesGroupIdList().remove(mid);
                                }
                            } else {
                                KtvLog.logDebug("DiskFile-LfuCache", "isPermanent not delete: " + value1.getMid());
                                continue;
                            }
                        }
                    }

                    if (null == nextEntry) {
                        nextEntry = entry;
                    } else if (compare(nextEntry.getKey(), nextEntry.getValue(), entry.getKey(), entry.getValue()) > 0) {
                        nextEntry = entry;
                    }

                    findCandidate = true;
                }

                // 没有找到可删除的缓存实体时，跳出
                if (!findCandidate || null == nextEntry) {
                    // Also reached when every entry is permanent, leaving the cache over its
                    // limit.
                    return;
                }

                // Evict the selected entry
                key = nextEntry.getKey();
                value = nextEntry.getValue();
                map.remove(key);
                this.size -= safeSizeOf(key, value);
                this.evictionCount++;
            }
            // The callback runs unlocked, after which the loop re-checks and evicts one entry per
            // pass.
            entryRemoved(true, key, value, null);
        }
    }

    /**
     * Removes the entry for {@code key} if it exists.
     *
     * @return the previous value mapped by {@code key}.
     */
    public final V remove(K key) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }

        V previous;
        synchronized (this) {
            previous = map.remove(key);
            if (previous != null) {
                size -= safeSizeOf(key, previous);
            }
        }

        if (previous != null) {
            entryRemoved(false, key, previous, null);
        }

        return previous;
    }

    /**
     * Called for entries that have been evicted or removed. This method is
     * invoked when a value is evicted to make space, removed by a call to
     * {@link #remove}, or replaced by a call to {@link #put}. The default
     * implementation does nothing.
     *
     * <p>The method is called without synchronization: other threads may
     * access the cache while this method is executing.
     *
     * @param evicted true if the entry is being removed to make space, false
     *     if the removal was caused by a {@link #put} or {@link #remove}.
     * @param newValue the new value for {@code key}, if it exists. If non-null,
     *     this removal was caused by a {@link #put}. Otherwise it was caused by
     *     an eviction or a {@link #remove}.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {}

    /**
     * Called after a cache miss to compute a value for the corresponding key.
     * Returns the computed value or null if no value can be computed. The
     * default implementation returns null.
     *
     * <p>The method is called without synchronization: other threads may
     * access the cache while this method is executing.
     *
     * <p>If a value for {@code key} exists in the cache when this method
     * returns, the created value will be released with {@link #entryRemoved}
     * and discarded. This can occur when multiple threads request the same key
     * at the same time (causing multiple values to be created), or when one
     * thread calls {@link #put} while another is creating a value for the same
     * key.
     */
    protected V create(K key) {
        return null;
    }

    private long safeSizeOf(K key, V value) {
        long result = sizeOf(key, value);
        if (result < 0) {
            // A negative size would corrupt the running total, so it fails fast.
            throw new IllegalStateException("Negative size: " + key + "=" + value);
        }

        return result;
    }

    /**
     * Returns the size of the entry for {@code key} and {@code value} in
     * user-defined units.  The default implementation returns 1 so that size
     * is the number of entries and max size is the maximum number of entries.
     *
     * <p>An entry's size must not change while it is in the cache.
     */
    protected long sizeOf(K key, V value) {
        return 1;
    }

    protected int compare(K key, V value, K key2, V value2) {
        return 0;
    }

    protected long getActiveSize() {
        return 0;
    }

    /**
     * Clear the cache, calling {@link #entryRemoved} on each removed entry.
     * Permanent entries are only removed when {@code forceRemove} is true.
     */
    public void trim(boolean forceRemove) {
        // Size is never negative and reserved size defaults to 0, so -1 is never reached. Eviction
        // goes on until the map is empty or only skipped permanent entries are left.
        evictUntil(-1, forceRemove);
    }

    /**
     * Returns whether the current size is still below the maximum size.
     */
    public final synchronized boolean hasFreeSpace() {
        // Strictly greater, so size equal to maxSize reports no space.
        return maxSize - size > 0;
    }

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer percent truncates, e.g. 2 hits out of 3 gives 66.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("LfuCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }

    public synchronized List<V> values() {
        Set<Map.Entry<K, V>> entries = map.entrySet();
        // Returns a new list, so changing it does not touch the cache.
        List<V> result = new ArrayList<>();
        for (Map.Entry<K, V> entry : entries) {
            result.add(entry.getValue());
        }
        return result;
    }
}
