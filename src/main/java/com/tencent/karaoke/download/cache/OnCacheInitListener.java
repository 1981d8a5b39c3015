/*
 * Callback that a cache strategy invokes when its startup initialisation ends.
 */
package com.tencent.karaoke.download.cache;

/**
 * 缓存初始化监听
 */
public interface OnCacheInitListener {
    void onInitFinish();
}
