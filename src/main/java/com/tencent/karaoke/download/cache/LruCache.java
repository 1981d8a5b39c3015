package com.tencent.karaoke.download.cache;

/**
 * {@link LfuCache} that evicts the least recently used entry first.
 */
public class LruCache<K, V> extends LfuCache<K, V> {
    public LruCache(long maxSize) {
        super(maxSize, true);
    }
}
