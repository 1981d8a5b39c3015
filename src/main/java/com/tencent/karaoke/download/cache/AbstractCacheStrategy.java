/*
 * Base for disk cache strategies. It owns the cache root directory, its size budget and the
 * per-device media subfolder, and subclasses supply indexing, lookup, deletion and trimming of
 * cached groups. Construction first checks that the root lies under the app's cache directory,
 * then probes it for write access. Once the root is writable it records the absolute path and
 * calls the subclass's updateCaches; otherwise it retries through the main-thread handler.
 * createMediaDir derives mediaDir from the current root and the device id and saves that path in
 * key-value storage. rebuildMediaDir wipes the root before calling createMediaDir, so dirName and
 * mediaDir are state that these steps change over time.
 */
package com.tencent.karaoke.download.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.karaoke.download.report.DownloadReporter;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.storage.KvStorage;

import quavolix.common.utils.FileUtils2;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

/**
 * 管理多个磁盘资源的缓存策略
 */
public abstract class AbstractCacheStrategy implements Handler.Callback {
    private static final String TAG = "DiskFileGroup";

    /**
     * Delay in milliseconds between write-access retries.
     */
    private static final int CHECK_CAN_WRITE_INTERVAL = 3000;
    private static final int MSG_CHECK_CAN_WRITE = 1;// 检查路径可否写入的msg

    /**
     * The counter starts at 0 and is tested before its increment. A directory that stays
     * unwritable is therefore probed once and then retried 10 times, about 30 seconds in all,
     * before the strategy gives up.
     */
    private static final int MSG_CHECK_CAN_WRITE_MAX_COUNT = 10;// 最大检查写入次数
    static final String KEY_LAST_CACHE_DIR = "key_last_cache_dir"; // 记录上次使用的缓存路径

    /**
     * Number of failed write checks so far; only the constructor resets it.
     */
    private int mCheckCanWriteCount = 0;

    /**
     * Set to dirName/.res_<device id> by createMediaDir and null until that runs.
     */
    protected File mediaDir;  // 缓存文件夹路径
    /**
     * Write checks may replace this with the fallback directory or with the probed directory's
     * absolute path, so getDirName can change after construction.
     */
    private String dirName;   // 缓存根目录
    private final long maxDiskSpace;  // 分配的磁盘空间
    private String extraCachePath;// 额外缓存路径，trimSpace时删除

    /**
     * Bound to the main looper, so delayed retries, and any updateCaches they trigger, run on the
     * main thread whatever thread built the object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Static, so one fallback serves every strategy instance. Only the first write check reads it,
     * so it must be set before a strategy is constructed to have any effect.
     */
    private static String sDefaultCacheDir;// 手动设置的cacheDir

    protected AbstractCacheStrategy(String dirName, long maxDiskSpace) {
        this.maxDiskSpace = maxDiskSpace;
        this.dirName = dirName;
        // Throws IllegalArgumentException before any directory is touched if the path lies outside
        // the app cache directory and no feature flag relaxes the check.
        checkCacheDirIsValid(dirName);

        mCheckCanWriteCount = 0;
        mHandler.removeMessages(MSG_CHECK_CAN_WRITE);
        // Probes the raw dirName; on success dirName is rewritten to its absolute path.
        checkCacheDirCanWrite(new File(this.dirName), true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj carries the directory first probed, so every retry rechecks that directory even
        // after a fallback was chosen.
        switch (msg.what) {
            case MSG_CHECK_CAN_WRITE:
                checkCacheDirCanWrite((File) msg.obj, false);
                break;
        }
        return false;
    }

    /**
     * 路径可否写入
     */
    private boolean checkCacheDirCanWrite(File cacheDir, boolean isFirstCheck) {
        if (cacheDir == null) {
            return false;
        }
        try {
            // 不存在则[自动创建]目录
            if (!cacheDir.exists()) {
                // The mkdirs result is ignored; canWrite below decides the outcome.
                cacheDir.mkdirs();
            }
        } catch (Exception e) {
            KtvLog.logWarn(TAG, "checkCacheDirCanWrite error: " + e);
        }
        try {
            boolean canWrite = cacheDir.canWrite();
            KtvLog.logInfo(TAG, "checkCacheDirCanWrite: " + canWrite + ", retryCount: " + mCheckCanWriteCount);
            if (!canWrite) {
                // 如果cacheDir不可写, 且设置了回退路径，则用回退路径作为根目录
                if (isFirstCheck && !TextUtils.isEmpty(sDefaultCacheDir)) {
                    dirName = sDefaultCacheDir;// 设置回退路径作为缓存路径
                    KtvLog.logInfo(TAG, "use defaultCacheDir: " + sDefaultCacheDir + ", ignore cacheDir: " + cacheDir);
                }

                // Post-increment: counts 0 to 9 schedule another retry, and count 10 stops.
                if (mCheckCanWriteCount++ >= MSG_CHECK_CAN_WRITE_MAX_COUNT) {
                    // 超过最大检查次数
                    KtvLog.logInfo(TAG, "checkCacheDirCanWrite exceed, ignore");
                    return false;
                }
                // 定时检查
                Message msg = Message.obtain(mHandler, MSG_CHECK_CAN_WRITE, cacheDir);
                mHandler.sendMessageDelayed(msg, CHECK_CAN_WRITE_INTERVAL);
            } else {
                // 可写
                // 清除定时检查消息
                mHandler.removeMessages(MSG_CHECK_CAN_WRITE);
                dirName = cacheDir.getAbsolutePath();// 设置缓存路径: 后续读写缓存会用到该路径, MediaDir在后面会用到
                // Subclass hook; on the first check it runs inside the constructor.
                updateCaches();
            }
        } catch (Exception e) {
            KtvLog.logWarn(TAG, "checkCacheDirCanWrite error2: " + e);
        }
        return false;
    }

    /**
     * 判断路径cacheDir是否合法.
     * 合法根目录为应用的cache目录，FeatureFlags开启时不校验
     *
     * @param cacheDir cacheDir路径
     */
    private static void checkCacheDirIsValid(String cacheDir) {
        File cacheFile = new File(cacheDir);
        String internalCache = SdkConfig.getApplication().getCacheDir().getAbsolutePath();
        // Compares absolute paths as string prefixes. For example, with an app cache of
        // /data/x/cache, a root of /data/x/cache/kg passes, while /sdcard/kg throws unless
        // FeatureFlags reports a restriction.
        if (!FeatureFlags.INSTANCE.isAnyRestricted() && !cacheFile.getAbsolutePath().startsWith(internalCache)) {
            throw new IllegalArgumentException("illegal dir: " + internalCache + ", do not change cacheDir!");
        }
    }

    /**
     * 创建软件运行中的缓存文件夹
     */
    protected boolean createMediaDir() {
        /**
         * Media文件夹路径
         */
        File tempMediaDir = new File(getDirName(), ".res_" + SdkConfig.getInstance().getImei());// getDirName()获取根目录
        // Rebuilds when there is no media dir yet, when a new root or device id changes the path,
        // or when the folder was deleted, as happens after rebuildMediaDir.
        if (mediaDir == null || !mediaDir.getAbsolutePath().equals(tempMediaDir.getAbsolutePath()) || !mediaDir.exists()) {
            KtvLog.logInfo(TAG, "updateCaches mediaDir: " + tempMediaDir.getPath() + ", " + "oldMediaDir: " + (mediaDir == null ? null : mediaDir.getPath()) + ", maxDiskSpace: " + formatSize(getMaxDiskSpace()));
            DownloadReporter.reportCacheDirAsync(new File(getDirName()));
            mediaDir = tempMediaDir;
            boolean result = false;
            // result stays false when the folder already existed, so the logged result is false
            // both then and when mkdirs fails.
            if (!mediaDir.exists()) {
                result = mediaDir.mkdirs();
            }

            // 打印下rootDir下的文件，便于排查问题
            File rootDir = new File(getDirName());
            File[] rootFiles = rootDir.listFiles();
            if (rootFiles != null) {
                for (File file : rootFiles) {
                    KtvLog.logInfo(TAG, "rootDir file: " + file);
                }
            }

            // 根目录变化时，在上次的缓存目录中写入.journal时间戳
            String lastCacheDir = KvStorage.INSTANCE.getString(KEY_LAST_CACHE_DIR, null);
            // Marks the previously recorded directory with a .journal file holding the current
            // epoch milliseconds, creating the directory if needed. Any IO error is only logged.
            try {
                if (!TextUtils.isEmpty(lastCacheDir)) {
                    File lastCacheDirFile = new File(lastCacheDir);
                    if (!lastCacheDirFile.getAbsolutePath().equals(new File(getDirName()).getAbsolutePath())) {
                        File lastCacheDirJournal = new File(lastCacheDirFile, ".journal");
                        if (!lastCacheDirJournal.getParentFile().exists()) {
                            lastCacheDirJournal.getParentFile().mkdirs();
                        }
                        if (!lastCacheDirJournal.exists()) {
                            lastCacheDirJournal.createNewFile();
                        }
                        // FileWriter truncates the file, so the journal holds only the latest
                        // timestamp.
                        FileWriter fileWriter = new FileWriter(lastCacheDirJournal);
                        fileWriter.write(String.valueOf(System.currentTimeMillis()));
                        fileWriter.flush();
                        fileWriter.close();
                    }
                }
            } catch (Exception e) {
                KtvLog.logWarn(TAG, "write cache error: " + e);
            }

            try {
                // The key stores the media dir path, while the journal comparison above is made
                // against the root path.
                if (!Objects.equals(lastCacheDir, mediaDir.getAbsolutePath())) {
                    KvStorage.INSTANCE.putString(KEY_LAST_CACHE_DIR, mediaDir.getAbsolutePath());
                }
            } catch (Exception e) {
                KtvLog.logWarn(TAG, "saveCacheDir error: " + e);
            }

            KtvLog.logInfo(TAG, "createMediaDir end, result: " + result);
            // false means the media dir was just (re)initialized; true below means it was already
            // current and nothing was done.
            return false;
        }
        KtvLog.logWarn(TAG, "updateCaches ignore");
        return true;
    }

    /**
     * 清除根目录下所有文件和文件夹，再重建mediaDir
     */
    protected void rebuildMediaDir() {
        KtvLog.logInfo(TAG, "rebuildMediaDir");
        // Clearing also removes mediaDir, so createMediaDir finds it missing and recreates it.
        FileUtils2.clearDirectory(new File(getDirName()));
        createMediaDir();
    }

    public static String formatSize(long size) {
        try {
            // Sizes below 1 KiB, including zero and negative values, are shown in bytes.
            if (size < 1024) {
                return size + " B";
            }

            // z is the index of the highest set bit divided by 10, which is the power of 1024 to
            // use. For example, 1536 has 53 leading zeros, so z = 1, and 1536 / 1024 gives "1.5
            // KB"; Long.MAX_VALUE gives z = 6, which selects 'E'.
            int z = (63 - Long.numberOfLeadingZeros(size)) / 10;
            return String.format(Locale.US, "%.1f %sB", (double) size / (1L << (z * 10)), " KMGTPE".charAt(z));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if formatting threw.
        return "";
    }

    @NonNull
    List<String> updateDownloadFilesList() {
        List<String> downloadFileGroupIdList;
        Set<String> groupIds = new HashSet<>();
        for (CacheResource diskFileGroup : getAllDiskFileGroups()) {
            if (diskFileGroup.isCompleted()) {
                groupIds.add(diskFileGroup.getMid());
            }
        }
        downloadFileGroupIdList = new ArrayList<>(groupIds);
        return downloadFileGroupIdList;
    }

    /**
     * Clear invalid item
     */
    public abstract void trimSpace();

    /**
     * Update or create the media folder
     */
    public abstract void updateCaches();

    /**
     * Deletes the extra cache path.
     *
     * @param clearPermanentCache only logged here
     */
    public void trimSpace(boolean clearPermanentCache) {
        try {
            KtvLog.logInfo("AbstractCacheStrategy", "trimSpace clearPermanentCache: " + clearPermanentCache);
            // File.delete removes only a file or an empty directory, and its result is ignored.
            if (!TextUtils.isEmpty(extraCachePath)) {
                File extraCacheFile = new File(extraCachePath);
                if (extraCacheFile.exists()) {
                    extraCacheFile.delete();
                }
            }
        } catch (Exception e) {
            KtvLog.logWarn("AbstractCacheStrategy", "trimSpace extraCache error: " + e);
        }
    }

    public abstract boolean hasFreeSpace();

    public String getDirName() {
        return dirName;
    }

    public long getMaxDiskSpace() {
        return maxDiskSpace;
    }

    @Nullable
    public abstract CacheResource getCache(@NonNull String groupId);

    @Nullable
    public abstract CacheResource getActiveCache(@NonNull String groupId);

    // 获取全部的DiskFile
    @NonNull
    public abstract List<CacheResource> getAllDiskFileGroups();

    // 正在被使用的DiskFile
    @NonNull
    public abstract List<CacheResource> getActiveDiskFileGroups();

    @NonNull
    public abstract List<File> getAllCachedFiles();

    // 删除指定groupId的缓存
    public abstract void deleteCache(@NonNull String groupId);

    public abstract void moveToDiskStrategyCache(@NonNull String groupId);

    public void setExtraCachePath(String extraCachePath) {
        this.extraCachePath = extraCachePath;
    }

    public static void setDefaultCacheDir(String cacheDir) {
        KtvLog.logInfo(TAG, "setDefaultCacheDir: " + cacheDir);
        // The field is assigned before validation, so an invalid path stays stored even when the
        // check below throws.
        sDefaultCacheDir = cacheDir;
        checkCacheDirIsValid(cacheDir); //合法校验
    }
}
