/*
 * Passes lookup, space and delete calls through to a cache strategy, but first checks that the
 * strategy's runtime class is exactly the LFU or the LRU strategy.
 */
package com.tencent.karaoke.download.cache;

import java.util.List;

/**
 * 缓存策略方法间接提供给原缓存方法内部处理
 */
public class CacheStrategyDelegate {
    private AbstractCacheStrategy strategy;

    public CacheStrategyDelegate(AbstractCacheStrategy strategy) {
        this.strategy = strategy;
    }

    /**
     * Returns null when no strategy was given. Any other class, including a subclass of either
     * strategy, throws IllegalArgumentException, because the test compares full class names.
     */
    private AbstractCacheStrategy getValidStrategy() {
        if (strategy == null){
            return null;
        }
        String path = strategy.getClass().getName();
        if (path.equals("com.tencent.karaoke.download.cache.LfuCacheStrategy")
                || path.equals("com.tencent.karaoke.download.cache.LruCacheStrategy")){
            return strategy;
        }else{
            throw new IllegalArgumentException("invalid strategy: " + strategy);
        }
    }

    public CacheResource getCache2(String key){
        return getValidStrategy().getCache(key);
    }

    public boolean hasFreeSpace2(){
        return getValidStrategy().hasFreeSpace();
    }

    public void trimSpace2(){
        getValidStrategy().trimSpace();
    }

    /**
     * Checks for a null strategy and a null mediaDir before it reads the absolute path.
     */
    public String getMediaDirPath(){
        if (getValidStrategy() == null || getValidStrategy().mediaDir == null){
            return null;
        }
        return getValidStrategy().mediaDir.getAbsolutePath();
    }

    public void deleteCache2(String key){
        if (getValidStrategy() != null){
            getValidStrategy().deleteCache(key);
        }
    }
    /**
     * Reads the shared group id list from DownloadCacheManager without consulting the wrapped
     * strategy.
     */
    public List<String> getDownloadFilesGroupIdList2(){
        return DownloadCacheManager.getInstance().getDownloadFilesGroupIdList();
    }
}
