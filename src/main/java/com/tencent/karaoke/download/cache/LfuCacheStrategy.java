/*
 * Manages a media directory of cached resource groups in two tiers: an active tier of in-use
 * resources held weakly, and an LFU-bounded disk tier sized by the maximum disk space. getCache
 * moves a resource out of the disk tier, or creates one for the key's directory, into the active
 * tier. When an active resource reports its removal, the listener puts it back into the disk tier,
 * where eviction deletes its files. At construction, updateCaches scans the directory, possibly as
 * a posted task, and then publishes the list of downloaded groups to DownloadCacheManager. Each
 * tier is guarded by synchronizing on its own cache object.
 */
package com.tencent.karaoke.download.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.karaoke.download.DownloadFlags;
import com.lordaren.ktv.thread.TaskDispatcher;

import quavolix.common.utils.EmptyUtils;
import quavolix.common.utils.Logger2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LfuCacheStrategy extends AbstractCacheStrategy {
    private static final Logger2.LogBuilder TRACER = Logger2.tag("DiskFile-Lfu");
    /**
     * Disk tier keyed by group name; evicting or replacing an entry deletes that resource's files.
     */
    private LfuCache<String, CacheResource> diskLfuFileCache;
    private ActiveFileCache activeFileCache;

    /**
     * Optional. When it is set, updateCaches also publishes the download list in the branch where
     * createMediaDir returns true.
     */
    private OnCacheInitListener mCacheInitListener;

    /**
     * Both tiers are built before updateCaches so the scan has a disk tier to fill; scan failures
     * are logged rather than thrown.
     */
    public LfuCacheStrategy(String dirName, long maxDiskSpace) {
        super(dirName, maxDiskSpace);
        createFileCache();
        try {
            updateCaches();
        } catch (Exception error) {
            log("updateCaches error: " + error);
        }
    }

    public LfuCacheStrategy(String dirName, long maxDiskSpace,OnCacheInitListener cacheInitListener) {
        super(dirName, maxDiskSpace);

        mCacheInitListener = cacheInitListener;

        createFileCache();
        try {
            updateCaches();
        } catch (Exception error) {
            log("updateCaches error: " + error);
        }
    }

    private void createFileCache() {
        log("createFileCache");
        // updateCaches calls this again, which swaps in a fresh active tier. The disk tier
        // survives because of the null check below.
        activeFileCache = new ActiveFileCache(
                new CacheResource.RemovalListener() {
                    @Override
                    public void onEntryRemoved(CacheResource entry) {
                        // Putting an in-use resource back into the disk tier makes it subject to
                        // LFU eviction again.
                        String key = entry.getMid();
                        if (diskLfuFileCache != null) {
                            diskLfuFileCache.put(key, entry);
                        }
                    }
                }
        );

        // Created only once, so a rescan adds to the existing disk tier instead of discarding it.
        if (diskLfuFileCache == null) {
            diskLfuFileCache = new LfuCache<String, CacheResource>(getMaxDiskSpace()) {
                @Override
                protected long sizeOf(String key, CacheResource value) {
                    return value.getSize();
                }

                @Override
                protected int compare(String key1, CacheResource value1, String key2, CacheResource value2) {
                    // Orders entries by their last-used values; how LfuCache applies this ordering
                    // is up to that class.
                    return value1.getLastUsed() - value2.getLastUsed();
                }

                @Override
                protected long getActiveSize() {
                    synchronized (activeFileCache) {
                        if (activeFileCache != null) {
                            return activeFileCache.getTotalSize();
                        } else {
                            return 0;
                        }
                    }
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, CacheResource oldValue, CacheResource newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // Putting the same object again under its key must not delete that object's
                    // own files.
                    if (oldValue == newValue) {
                        return;
                    }

                    // Files are deleted only when the old entry was evicted or replaced by a
                    // different object; a callback that reports neither leaves them on disk.
                    if ((evicted || newValue != null) && (oldValue != null)) {
                        oldValue.delete();
                    }
                }
            };
        }
    }

    @Override
    public void updateCaches() {
        // When createMediaDir returns true the scan is skipped. The init callback and the
        // download-list update run only if a listener was supplied.
        if (createMediaDir()) {
            if (mCacheInitListener != null){
                mCacheInitListener.onInitFinish();
                List<String> downloadFileList = updateDownloadFilesList();
                DownloadCacheManager.getInstance().updateDownloadFilesList(downloadFileList);
            }
            return;
        }
        createFileCache();

        // The directory is captured here so the loader can tell later whether mediaDir has been
        // replaced.
        File mediaDir = this.mediaDir;

        File[] mediaFiles = mediaDir.listFiles();
        if (EmptyUtils.isEmpty(mediaFiles)) {
            log("loadCaches: empty");
            return;
        }

        // With the flag on, loading runs as a task posted to TaskDispatcher with 64 as its second
        // argument. getCache can then run before the disk tier is filled and will create resources
        // straight from the directory.
        if (DownloadFlags.enabled) {
            TaskDispatcher.INSTANCE.post(() -> loadCacheInternal(mediaFiles, mediaDir),
                    64);
        } else {
            loadCacheInternal(mediaFiles, mediaDir);
        }
    }

    /**
     * Plain files at the top level are deleted, and each subdirectory becomes a disk-tier resource
     * keyed by its name.
     */
    private void loadCacheInternal(File[] mediaFiles, File mediaDir) {
        long startTs = SystemClock.uptimeMillis();
        log("loadCaches start");
        for (File file : mediaFiles) {
            if (!file.isDirectory()) {
                //delete invalid file;
                file.delete();
            } else {
                // Stops adding entries once mediaDir differs from the captured one. The init
                // callback and the list update below still run.
                if (mediaDir != this.mediaDir) {
                    log("mediaDir changed, ignore load cache");
                    break;
                }
                CacheResource cache = new CacheResource(file.getName(),
                        mediaDir.getAbsolutePath());
                cache.bindDir(mediaDir);
                diskLfuFileCache.put(file.getName(), cache);
            }
        }
        if (mCacheInitListener != null){
            mCacheInitListener.onInitFinish();
        }

        List<String> downloadFileList = updateDownloadFilesList();
        DownloadCacheManager.getInstance().updateDownloadFilesList(downloadFileList);
        // Integer division gives whole seconds, so a 1500 ms load logs as 1 s.
        long cost = (SystemClock.uptimeMillis() - startTs) / 1000;
        log("loadCaches(" + mediaFiles.length + ") use " + cost + " s");
    }

    @Override
    public void deleteCache(String key) {
        if(null == activeFileCache || null == diskLfuFileCache){
            return;
        }
        synchronized (diskLfuFileCache) {
            // getCache brings the resource into the active tier, creating one if absent, so delete
            // always has an object to act on even when only files exist.
            CacheResource cache = getCache(key);
            if (cache != null) {
                cache.delete();
            }
            diskLfuFileCache.remove(key);
        }

        synchronized (activeFileCache) {
            // removeEntry also calls release on the active resource.
            activeFileCache.removeEntry(key);
        }
        // Keeps the shared group id list consistent with the deleted group.
        if(!TextUtils.isEmpty(key)){
            DownloadCacheManager.getInstance().getDownloadFilesGroupIdList().remove(key);
        }
    }

    /**
     * Looks first in the active tier, then in the disk tier, then builds a new resource for the
     * key's directory. The disk entry is removed so a resource lives in only one tier, and any hit
     * outside the active tier is registered there.
     */
    @Override
    public CacheResource getCache(String key) {
        CacheResource cache;
        synchronized (activeFileCache) {
            cache = activeFileCache.getEntry(key);
        }
        if (cache == null) {
            synchronized (diskLfuFileCache) {
                cache = diskLfuFileCache.get(key);
                if (cache != null) {
                    diskLfuFileCache.remove(key);
                }
            }
            if (cache == null) {
                //disk中没找到，直接从系统获取。
                log("reloadFromSystem: " + key);
                cache = new CacheResource(key, mediaDir.getAbsolutePath());
                cache.bindDir(mediaDir);
                synchronized (activeFileCache) {
                    activeFileCache.putEntry(key, cache);
                }
            } else {
                synchronized (activeFileCache) {
                    activeFileCache.putEntry(key, cache);
                }
            }
        }

        return cache;
    }

    @Override
    public boolean hasFreeSpace() {
        return diskLfuFileCache.hasFreeSpace();
    }

    public void log(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TRACER.log(msg);
    }

    @Override
    public void trimSpace(boolean force) {
        // With force set, the disk tier is trimmed and rebuildMediaDir then runs while the disk
        // tier is still locked.
        super.trimSpace(force);
        synchronized (diskLfuFileCache) {
            diskLfuFileCache.trim(force);
            if(force){
                // 删除cache目录下的文件夹
                rebuildMediaDir();
            }

        }
    }

    @Override
    public void trimSpace() {
        trimSpace(false);
    }

    @Override
    public List<File> getAllCachedFiles() {
        List<File> allFiles = new ArrayList<>();
        List<CacheResource> cacheResources;
        synchronized (diskLfuFileCache) {
            // Copies the values under the lock so that listing files runs outside it.
            cacheResources = new ArrayList<>(diskLfuFileCache.values());
        }
        allFiles.addAll(listFiles(cacheResources));
        List<File> activeFiles;
        synchronized (activeFileCache) {
            activeFiles = activeFileCache.getAllFiles();
        }
        allFiles.addAll(activeFiles);
        return allFiles;
    }

    private List<File> listFiles(List<CacheResource> cacheResources) {
        List<File> result = new ArrayList<>();
        if (cacheResources == null) {
            return result;
        }
        for (CacheResource resource : cacheResources) {
            List<File> files = resource.listFiles(getDirName());
            if (files != null) {
                result.addAll(files);
            }
        }
        return result;
    }

    @Override
    public List<CacheResource> getAllDiskFileGroups() {
        List<CacheResource> result = new ArrayList<>();
        synchronized (diskLfuFileCache) {
            result.addAll(diskLfuFileCache.values());
        }
        synchronized (activeFileCache) {
            // An active resource is added even if the same key also appears among the disk values.
            result.addAll(activeFileCache.getEntries());
        }
        return result;
    }

    @Override
    public List<CacheResource> getActiveDiskFileGroups() {
        List<CacheResource> result = new ArrayList<>();
        synchronized (activeFileCache) {
            result.addAll(activeFileCache.getEntries());
        }
        return result;
    }

    @Override
    public CacheResource getActiveCache(String key) {
        synchronized (activeFileCache) {
            return activeFileCache.getEntry(key);
        }
    }

    /**
     * Does nothing if the key is not active; removeEntry releases the resource before it enters
     * the disk tier.
     */
    @Override
    public void moveToDiskStrategyCache(String key) {
        CacheResource resource;
        synchronized (activeFileCache) {
            resource = activeFileCache.removeEntry(key);
        }
        synchronized (diskLfuFileCache) {
            if (resource != null) {
                diskLfuFileCache.put(key, resource);
            }
        }
    }
}
