package com.tencent.karaoke.download.manager;

import com.tencent.karaoke.download.cache.DownloadCacheManager;

/**
 * 歌曲资源下载管理入口
 */
public class DownloadManager {
    /**
     * Single instance created when the class loads.
     */
    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * 删除资源组的缓存记录及其文件（异步）
     */
    public void deleteRecordAndFiles(String groupId) {
        // All deletion for the group id is handed to the cache manager.
        DownloadCacheManager.getInstance().deleteCacheByGroupId(groupId);
    }
}
