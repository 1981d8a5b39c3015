/*
 * Abstract factory that builds a cache strategy for a given root directory.
 */
package com.tencent.karaoke.download.cache;

public abstract class CacheStrategyFactory {
    public abstract AbstractCacheStrategy createCacheStrategy(String dirName);
}
