/*
 * Process-wide singleton that fronts one AbstractCacheStrategy for download caches. init must be
 * called first, because every method except hasCache and the list accessors uses the strategy
 * directly. Trimming, asynchronous deletion and both copy operations are posted to TaskDispatcher,
 * and CacheTransferCallback is invoked on that background task. The manager also holds a list of
 * downloadable group ids that callers can replace.
 */
package com.tencent.karaoke.download.cache;

import androidx.annotation.NonNull;

import com.tencent.karaoke.download.io.CacheUtil;
import com.tencent.karaoke.download.resources.LruDiskFile;
import com.lordaren.ktv.common.util.DeviceIdUtils;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.thread.TaskDispatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 只管理DownloadCacheManager的缓存, 不管理所有磁盘文件
 */
public class DownloadCacheManager {
    private static final String TAG = "DownloadCacheManager";
    private static final DownloadCacheManager INSTANCE = new DownloadCacheManager();

    /**
     * updateDownloadFilesList changes this list in place, so lists returned by the getters see
     * later updates.
     */
    private List<String> downloadFilesList = new ArrayList<>();// 可下载资源的groupId列表

    private AbstractCacheStrategy strategy;

    private DownloadCacheManager() {
    }

    public static DownloadCacheManager getInstance() {
        return INSTANCE;
    }

    public void init(AbstractCacheStrategy strategy) {
        // Tasks already posted read this field when they run, so they use whichever strategy is
        // set at that moment.
        this.strategy = strategy;
    }

    /**
     * 检查缓存目录空间
     *
     * @return true 表示有空闲空间，false 表示空间不足
     */
    boolean hasFreeSpace() {
        return strategy.hasFreeSpace();
    }

    public void trimSpace() {
        trimSpace(false);
    }

    public void trimSpace(boolean clearPermanentCache) {
        KtvLog.logDebug(TAG, "trimSpace " + clearPermanentCache);
        TaskDispatcher.INSTANCE.post(() -> {
            strategy.trimSpace(clearPermanentCache);
        }, 64);
    }

    public void deleteCacheByGroupId(String groupId) {
        KtvLog.logDebug(TAG, "deleteCacheByGroupId(async) " + groupId);
        TaskDispatcher.INSTANCE.post(() -> {
            deleteCacheSynchronously(groupId);
        }, 64);
    }

    /**
     * Runs on the caller's thread; exceptions from the strategy are logged and swallowed.
     */
    public void deleteCacheSynchronously(String groupId) {
        KtvLog.logDebug(TAG, "deleteCacheByGroupId(sync) " + groupId);
        try {
            strategy.deleteCache(groupId);
        } catch (Exception e) {
            KtvLog.logWarn(TAG, "deleteCacheByGroupId error: " + e);
        }
    }

    /**
     * Only a completed group counts; returns false before init or when nothing is found.
     */
    public boolean hasCache(String groupIdOrUrl) {
        if (strategy == null) {
            return false;
        }
        CacheResource group = strategy.getCache(groupIdOrUrl);
        return group != null && group.isCompleted();
    }

    public void updateDownloadFilesList(@NonNull List<String> downloadList) {
        // Clears before copying, so passing in the list from getDownloadFilesGroupIdList leaves it
        // empty.
        downloadFilesList.clear();
        downloadFilesList.addAll(downloadList);
    }

    public List<String> getDownloadFilesGroupIdList() {
        // Returns the live, mutable list, so changes made by callers alter the manager's state.
        return this.downloadFilesList;
    }

    public List<String> getSdkDownloadFilesGroupIdList() {
        // A read-only view, not a copy, so it reflects later updates.
        return Collections.unmodifiableList(downloadFilesList);
    }

    /**
     * 缓存迁移到目标缓存目录
     *
     * @param groupId 缓存组
     */
    public void moveOutCacheToPath(final String groupId, final File desFilePath, final CacheTransferCallback transferCallback) {
        // The copy lands in desFilePath/groupId.
        final File desDir = new File(desFilePath, groupId);
        KtvLog.logDebug(TAG, "moveCacheToPath " + groupId + " desFilePath " + desFilePath + " desDir " + desDir);
        TaskDispatcher.INSTANCE.post(() -> {
            CacheResource oldGroup = strategy.getCache(groupId);
            if (CacheUtil.isCacheValid(oldGroup)) {
                // Looks the cache up a second time to read its dirPath; the copied source is
                // dirPath/groupId.
                String sourceFilePath = strategy.getCache(groupId).getDirPath();
                try {
                    // 开始迁移
                    if (transferCallback != null)
                        transferCallback.onStart();
                    // Callbacks run on the dispatcher thread: onStart, then either onSuccess or
                    // onFail with the exception message, which may be null.
                    CacheUtil.copyDirectory(new File(sourceFilePath, groupId), desDir);
                    if (transferCallback != null)
                        transferCallback.onSuccess();
                } catch (Exception e) {
                    KtvLog.logError(TAG, "moveOutCacheToPath copyFolder error " + e.getMessage());
                    if (transferCallback != null)
                        transferCallback.onFail(e.getMessage());
                }
            } else {
                KtvLog.logError(TAG, "cache not valid");
                if (transferCallback != null)
                    transferCallback.onFail("cache not valid");
            }
        }, 64);
    }

    /**
     * 迁移到默认的缓存目录
     *
     * @param groupId 缓存组
     */
    public void moveInCache(final String groupId, final File sourcePath, final CacheTransferCallback transferCallback) {
        // Built on the caller's thread from the current dirName, following createMediaDir's layout
        // root/.res_<device id>/groupId.
        final String desPath = (getInstance().strategy.getDirName() + "/.res_" + SdkConfig.getInstance().getImei() + "/" + groupId);
        KtvLog.logDebug(TAG, "moveInCache sourcePath: " + sourcePath + " desPath: " + desPath);
        TaskDispatcher.INSTANCE.post(() -> {
            try {
                // 开始迁移
                if (transferCallback != null)
                    transferCallback.onStart();
                CacheUtil.copyDirectory(sourcePath, new File(desPath));
                if (transferCallback != null)
                    transferCallback.onSuccess();
            } catch (Exception e) {
                KtvLog.logError(TAG, "moveInCache copyFolder error " + e.getMessage());
                if (transferCallback != null)
                    transferCallback.onFail(e.getMessage());
            }

            // Runs even when the copy failed, after onFail has been called.
            CacheResource group = strategy.getCache(groupId);
            if (group == null) {
                KtvLog.logDebug(TAG, "moveInCache group null, return");
                return;
            }

            List<File> files = group.getFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] compressedFiles = file.listFiles();
                    if (compressedFiles == null) {
                        // A directory that cannot be listed ends the whole task, so setMediaDir
                        // below is skipped.
                        return;
                    }
                    for (File compressedFile : compressedFiles) {
                        // Entries named parcels are skipped; every other entry is rewritten with
                        // this device's bind id and committed.
                        if (compressedFile.getName().equals("parcels")) {
                            continue;
                        }
                        // Update DeviceId
                        LruDiskFile diskFile = new LruDiskFile(compressedFile.getAbsolutePath());
                        String imei = DeviceIdUtils.toBindDeviceId(SdkConfig.getInstance().getImei());
                        diskFile.setBindDeviceId(imei);
                        diskFile.commitToDisk();
                    }
                }
            }
            // Points the group at the strategy's current mediaDir, which is null if createMediaDir
            // has not run.
            group.setMediaDir(strategy.mediaDir);
        }, 64);
    }

    public interface CacheTransferCallback {
        /**
         * 开始迁移
         */
        void onStart();

        /**
         * 迁移成功
         */
        void onSuccess();

        /**
         * 迁移失败
         */
        void onFail(String errorMsg);
    }
}
