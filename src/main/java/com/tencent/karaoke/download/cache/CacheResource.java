/*
 * Tracks the cached files for one media id under mediaDir/mid, with one LruDiskFile per type
 * subdirectory held in a concurrent map. Entries come from three places: getFile creates them,
 * putFile registers them, and bindDir rebuilds them from disk. A reference count is raised by
 * acquire and lowered by release, and the removal listener fires once the count is back at zero.
 * Each acquire also adds to a usage count stored through CacheUtil, which delete subtracts back
 * out.
 */
package com.tencent.karaoke.download.cache;

import com.tencent.karaoke.download.constant.ResourceType;
import com.tencent.karaoke.download.io.CacheUtil;
import com.tencent.karaoke.download.resources.LruDiskFile;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.thread.SdkThreadHolder;

import quavolix.common.utils.FileUtils2;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheResource {

    public interface RemovalListener {
        void onEntryRemoved(CacheResource group);
    }

    /**
     * Keys are type names passed to getFile or putFile, cache key strings used by the has/get
     * methods, or subdirectory names found by bindDir.
     */
    private final Map<String, LruDiskFile> dataset = new ConcurrentHashMap<>();

    private final String mid;
    private String mediaDir;
    private CacheUsage usage;
    /**
     * Guarded by this inside acquire, release and delete. The finalize and reset methods write it
     * directly.
     */
    private int acquireCount;
    private RemovalListener releaseListener;

    public CacheResource(String mid, String dir) {
        this.mid = mid;
        this.mediaDir = dir;
        // The usage record is loaded before the directory check below, so it is read even when the
        // constructor then throws.
        this.usage = CacheUtil.loadCacheUsage(dir, mid);

        // 非受限模式下，目录必须在 cacheDir 目录下
        String cacheDir = SdkConfig.getApplication().getCacheDir().getAbsolutePath();
        // Unless restricted mode is on, dir must start with the absolute path of the application
        // cache directory, or construction fails.
        if (!FeatureFlags.INSTANCE.isAnyRestricted() && !dir.startsWith(cacheDir)) {
            throw new IllegalArgumentException("illegal dir: " + cacheDir);
        }
    }



    public String getMid() {
        return mid;
    }

    /**
     * Only a type whose value is 0x02 is accepted. For a type named X with level 3, the key is
     * "Audio@X@Q_3".
     */
    public static String getCacheKey(ResourceType type, int level) {
        if (type.value != 0x02) {
            throw new IllegalArgumentException("getCacheKey only support audio type ");
        }

        return "Audio@" + type.name() + "@Q_" + level;
    }

    /**
     * Only a type whose value is 0x01 is accepted. For a type named X with level 2, the key is
     * "Video@X@2", with no Q_ prefix.
     */
    public static String getPieceCacheKey(ResourceType type, int level) {
        if (type.value != 0x01) {
            throw new IllegalArgumentException("getPieceCacheKey  only support  video type");
        }

        return "Video@" + type.name() + "@" + level;
    }

    public LruDiskFile getFile(String typeName, String fileName) {
        LruDiskFile target = this.dataset.get(typeName);

        // An existing entry not named "data" or "data.tmp" is deleted from disk and replaced. This
        // can happen to files that bindDir picked up under other names.
        if (target != null && !"data".equals(target.getName()) && !String.format("%s.tmp", "data").equals(target.getName())) {
            target.delete();
            target = null;
        }

        if (target == null) {
            // The file always lands at mediaDir/mid/typeName/data, and missing directories are
            // created first.
            File dir = new File(new File(this.mediaDir, this.mid), typeName);

            if (!dir.exists()) {
                dir.mkdirs();
            }

            target = new LruDiskFile(new File(dir, "data").getAbsolutePath());
            this.dataset.put(typeName, target);
        }

        return target;
    }

    public LruDiskFile putFile(String key, LruDiskFile file) {
        this.dataset.put(key, file);
        return file;
    }

    /**
     * Each call raises the in-memory count by one and adds one to the persisted usage count that
     * getLastUsed reports.
     */
    public void acquire() {
        synchronized (this) {
            this.acquireCount += 1;
            KtvLog.logInfo("DiskFileGroup", mid + " acquire=" + this.acquireCount);
            this.usage = CacheUtil.addCacheUsage(this.mediaDir, this.mid, 1);
        }
    }

    public void release() {
        synchronized (this) {
            // The count never goes below zero. A release with no matching acquire therefore still
            // reaches the listener step below.
            if (this.acquireCount > 0) {
                this.acquireCount -= 1;
            }

            KtvLog.logInfo("DiskFileGroup", mid + " release=" + this.acquireCount);

            if (this.acquireCount > 0) {
                return;
            }

            // The listener is cleared after it fires, so it is notified at most once per
            // setListener call.
            if (this.releaseListener != null) {
                this.releaseListener.onEntryRemoved(this);
                this.releaseListener = null;
            }
        }
    }

    /**
     * The mediaDir argument is read instead of the field, and the field is not changed. Loose
     * files in the group directory are deleted unless their path ends in "parcels".
     */
    public void bindDir(File mediaDir) {
        File groupDir = new File(mediaDir, this.mid);
        File[] mainPart = groupDir.listFiles();

        if (mainPart == null) {
            return;
        }

        for (File one : mainPart) {
            if (one.isFile()) {
                if (!one.getAbsolutePath().endsWith("parcels")) {
                    FileUtils2.deleteRecursively(one);
                }

                continue;
            }

            // 需要额外解析一级目录
            File[] subParts = one.listFiles();

            // Entries are keyed by the subdirectory name. If a subdirectory holds several
            // non-parcels files, the one listed last replaces the earlier ones. A subdirectory
            // that is empty or cannot be listed is deleted.
            if (subParts != null && subParts.length != 0) {
                for (File part : subParts) {
                    String path = part.getAbsolutePath();
                    if (!path.endsWith("parcels")) {
                        dataset.put(one.getName(), new LruDiskFile(path));
                    }
                }
            } else {
                FileUtils2.deleteRecursively(one);
            }
        }
    }

    public long getSize() {
        return FileUtils2.getFolderSize(new File(this.mediaDir, this.mid));
    }

    public List<File> listFiles(String path) {
        File[] files = new File(path, this.mid).listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !name.endsWith("parcels");
            }
        });

        // Returns null rather than an empty list when the group directory is missing or cannot be
        // read.
        if (files == null) {
            return null;
        }

        return Arrays.asList(files);
    }

    public List<File> getFiles() {
        return listFiles(mediaDir);
    }

    @Override
    public String toString() {
        return "DiskFileGroup{" +
                "mid='" + mid + '\'' +
                ", mediaDir='" + mediaDir + '\'' +
                ", acquire=" + acquireCount +
                ", dataset=" + dataset +
                '}';
    }

    public boolean hasAccFile(int quality) {
        String key = getCacheKey( ResourceType.ACC, quality);
        LruDiskFile acc = this.dataset.get(key);
        // A file that exists but has zero length counts as absent.
        return acc != null && acc.length() > 0;
    }

    public boolean hasOriFile(int quality) {
        String key = getCacheKey( ResourceType.ORI, quality);
        LruDiskFile ori = this.dataset.get(key);
        return ori != null && ori.length() > 0;
    }

    public boolean hasMvFile(int bitrateLevel) {
        String key = getPieceCacheKey( ResourceType.MV, bitrateLevel);
        LruDiskFile ori = this.dataset.get(key);
        return ori != null && ori.length() > 0;
    }


    public String getMediaDir(){
        return mediaDir;
    }

    /** The directory holding this group's files. */
    public String getDirPath() {
        return new File(mediaDir, mid).getAbsolutePath();
    }

    /** Points the group at the media directory its files were moved to. */
    public void setMediaDir(File dir) {
        this.mediaDir = dir.getAbsolutePath();
    }

    /** True when the group holds files and every one of them is fully downloaded. */
    public boolean isCompleted() {
        // An empty group is never reported as complete, even though no file in it is incomplete.
        if (dataset.isEmpty()) {
            return false;
        }
        for (LruDiskFile file : dataset.values()) {
            if (file.isTmpFile() || file.length() <= 0) {
                return false;
            }
        }
        return true;
    }

    public LruDiskFile getMvFile(int bitrateLevel) {
        String key = getPieceCacheKey( ResourceType.MV, bitrateLevel);
        return this.dataset.get(key);
    }

    public LruDiskFile getVideoFile(int bitrateLevel) {
        String key = getPieceCacheKey( ResourceType.VIDEO, bitrateLevel);
        return this.dataset.get(key);
    }

 
    public LruDiskFile getOriFile(int quality) {
        String key = getCacheKey( ResourceType.ORI, quality);
        return this.dataset.get(key);
    }

    public LruDiskFile getAccFile(int quality) {
        String key = getCacheKey( ResourceType.ACC, quality);
        return this.dataset.get(key);
    }

    public void delete() {
        KtvLog.logInfo("DiskFileGroup", "delete " + mid);
        // Adding the negative of the current usage count brings the persisted count to zero before
        // the files are removed.
        this.usage = CacheUtil.addCacheUsage(this.mediaDir, this.mid, -this.usage.getUsageCount());
        FileUtils2.deleteRecursively(new File(mediaDir, mid));
        dataset.clear();

        // The count and listener are cleared without notifying the listener, so removal through
        // delete is never reported back.
        synchronized (this) {
            this.acquireCount = 0;
            this.releaseListener = null;
        }
    }

    public void setListener(RemovalListener listener){
        this.releaseListener = listener;
    }

    public int getLastUsed() {
        return usage.getUsageCount();
    }

    /**
     * Clears the same state as the end of delete, but leaves the files and map untouched and does
     * not take the lock.
     */
    public void reset(){
        this.acquireCount = 0;
        this.releaseListener = null;
    }

    @Override
    protected void finalize() throws Throwable {
        KtvLog.logDebug("DiskFileGroup", " finalize acquire=" + acquireCount);
        // The count is zeroed before release is posted to the SDK handler thread. Because of this,
        // that release always reaches the listener step and fires a listener that is still set.
        acquireCount =0;
        SdkThreadHolder.INSTANCE.getHandler().post(this::release);
        super.finalize();
    }

    /**
     * The permanent flag is the enabled state of the usage record. setPermanent replaces that
     * record by reloading it with the new flag.
     */
    public boolean isPermanent() {
        return usage.isEnabled();
    }

    public void setPermanent(boolean permanent) {
        this.usage = CacheUtil.loadCacheUsageWithFlag(mediaDir, mid, permanent);
    }
}
