/*
 * Holds a media directory of cached resource groups in two tiers: an active tier of in-use
 * resources held weakly, and an LRU disk tier bounded by the maximum disk space. A getCache miss
 * in the active tier takes the resource out of the disk tier, or creates one from the directory,
 * and registers it as active. The active tier's removal listener returns finished resources to the
 * disk tier, where eviction or replacement deletes their files. The constructor scans the
 * directory through updateCaches, optionally on a posted task, and then hands the download list to
 * DownloadCacheManager. Each tier is locked on its own cache object.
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

public class LruCacheStrategy extends AbstractCacheStrategy {
    private static final Logger2.LogBuilder TRACER = Logger2.tag("DiskFile-Lru");
    /**
     * LRU disk tier keyed by group name; its entryRemoved override deletes files for evicted or
     * replaced entries.
     */
    private LruCache<String, CacheResource> diskLruFileCache;
    private ActiveFileCache activeFileCache;

    /**
     * When present, it is notified after the scan and also in the branch where createMediaDir
     * returns true.
     */
    private OnCacheInitListener mCacheInitListener;

    /**
     * createFileCache runs before updateCaches so the scan has a disk tier to put entries into;
     * any scan exception is only logged.
     */
    public LruCacheStrategy(String dirName, long maxDiskSpace) {
        super(dirName, maxDiskSpace);
        createFileCache();
        try {
            updateCaches();
        } catch (Exception error) {
            log("updateCaches error: " + error);
        }
    }

    public LruCacheStrategy(String dirName, long maxDiskSpace,OnCacheInitListener cacheInitListener) {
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
        // Rebuilt on each updateCaches call, while the disk tier is kept because of the null check
        // below.
        this.activeFileCache = new ActiveFileCache(
                new CacheResource.RemovalListener() {
                    @Override
                    public void onEntryRemoved(CacheResource entry) {
                        // An active resource that reports its removal is put back into the disk
                        // tier, where it again counts toward LRU eviction.
                        String key = entry.getMid();
                        if (diskLruFileCache != null) {
                            diskLruFileCache.put(key, entry);
                        }
                    }
                }
        );

        if (diskLruFileCache == null) {
            diskLruFileCache = new LruCache<String, CacheResource>(getMaxDiskSpace()) {
                @Override
                protected long sizeOf(String key, CacheResource value) {
                    return value.getSize();
                }

                // Counts the bytes of live active resources; unlike the LFU version, it takes no
                // lock here.
                @Override
                protected long getActiveSize() {
                    if (activeFileCache != null) {
                        return activeFileCache.getTotalSize();
                    } else {
                        return 0;
                    }
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, CacheResource oldValue, CacheResource newValue) {
                    super.entryRemoved(evicted, key, oldValue, newValue);
                    // Re-putting the same object under its key must not delete its files.
                    if (oldValue == newValue) {
                        return;
                    }

                    // Deletes files only for an evicted entry or one replaced by a different
                    // object.
                    if ((evicted || newValue != null) && (oldValue != null)) {
                        oldValue.delete();
                    }
                }
            };
        }
    }

    @Override
    public void updateCaches() {
        // If createMediaDir returns true, no scan happens; the listener and the download-list
        // update run only if a listener exists.
        if (createMediaDir()) {
            if (mCacheInitListener != null){
                mCacheInitListener.onInitFinish();
                List<String> downloadFileList = updateDownloadFilesList();
                DownloadCacheManager.getInstance().updateDownloadFilesList(downloadFileList);
            }
            return;
        }
        createFileCache();
        // Captured so the loader can stop if mediaDir is swapped while it runs.
        File mediaDir = this.mediaDir;

        File[] mediaFiles = mediaDir.listFiles();
        if (EmptyUtils.isEmpty(mediaFiles)) {
            log("loadCaches: empty");
            return;
        }
        // With the flag on, loading is posted to TaskDispatcher with 64 as its second argument, so
        // early getCache calls may find an empty disk tier and create resources from the directory
        // instead.
        if (DownloadFlags.enabled) {
            TaskDispatcher.INSTANCE.post(() -> loadCacheInternal(mediaFiles, mediaDir),
                    64);
        } else {
            loadCacheInternal(mediaFiles, mediaDir);
        }
    }

    /**
     * Each top-level plain file is deleted, and each directory is added to the disk tier under its
     * name.
     */
    private void loadCacheInternal(File[] mediaFiles, File mediaDir) {
        long startTs = (SystemClock.uptimeMillis());
        log("loadCaches start");
        for (File file : mediaFiles) {
            if (!file.isDirectory()) {
                //delete invalid file;
                file.delete();
            } else {
                // Once mediaDir no longer matches the captured one, the loop ends, but the
                // callback and the list update below still run.
                if (mediaDir != this.mediaDir) {
                    log("mediaDir changed, ignore load cache");
                    break;
                }
                CacheResource cache = new CacheResource(file.getName(),
                        mediaDir.getAbsolutePath());
                cache.bindDir(mediaDir);
                diskLruFileCache.put(file.getName(), cache);
            }
        }
        if (mCacheInitListener != null){
            mCacheInitListener.onInitFinish();
        }

        List<String> downloadFileList = updateDownloadFilesList();
        DownloadCacheManager.getInstance().updateDownloadFilesList(downloadFileList);

        // Whole seconds by integer division: a 2400 ms scan logs as 2 s.
        long cost = (SystemClock.uptimeMillis() - startTs) / 1000;
        log("loadCaches(" + mediaFiles.length + ") use " + cost + " s");
    }

    /**
     * Looks in the active tier, then the disk tier, then creates a resource for the key's
     * directory. Whichever result is found outside the active tier is removed from disk and put
     * into the active tier, so it is held in one tier at a time.
     */
    @Override
    public CacheResource getCache(String key) {
        CacheResource cache;
        synchronized (this.activeFileCache) {
            cache = activeFileCache.getEntry(key);
        }
        if (cache == null) {
            synchronized (this.diskLruFileCache) {
                // A null key skips the disk lookup and falls through to creating a new resource.
                if (key != null) {
                    cache = diskLruFileCache.get(key);
                }
                if (cache != null) {
                    diskLruFileCache.remove(key);
                }
            }
            if (cache == null) {
                //disk中没找到，直接从系统获取。
                log("reloadFromSystem: " + key);
                cache = new CacheResource(key, mediaDir.getAbsolutePath());
                cache.bindDir(mediaDir);
            }
            synchronized (this.activeFileCache) {
                activeFileCache.putEntry(key, cache);
            }
        }

        return cache;
    }

    @Override
    public boolean hasFreeSpace() {
        return diskLruFileCache.hasFreeSpace();
    }

    public void log(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        TRACER.log(msg);
    }

    @Override
    public void trimSpace(boolean force) {
        // A forced trim also rebuilds the media directory while the disk tier's lock is held.
        super.trimSpace(force);
        synchronized (diskLruFileCache) {
            diskLruFileCache.trim(force);
            if (force) {
                // 删除cache目录下的文件夹
                rebuildMediaDir();
            }
        }
    }

    @Override
    public void deleteCache(String key) {
        if(null == activeFileCache || null == diskLruFileCache){
            return;
        }

        synchronized (diskLruFileCache) {
            // Calling getCache first guarantees a resource object to delete, moving or creating it
            // into the active tier.
            CacheResource cache = getCache(key);
            if (cache != null) {
                cache.delete();
            }
            diskLruFileCache.remove(key);
        }
        synchronized (activeFileCache) {
            // removeEntry releases the active resource if it is still alive.
            activeFileCache.removeEntry(key);
        }
        // Removes the group from DownloadCacheManager's shared id list.
        if(!TextUtils.isEmpty(key)){
            DownloadCacheManager.getInstance().getDownloadFilesGroupIdList().remove(key);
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
        synchronized (diskLruFileCache) {
            // Lists the values returned by the disk tier; listFiles then runs after the lock is
            // released.
            cacheResources = diskLruFileCache.values();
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
        synchronized (diskLruFileCache) {
            result.addAll(diskLruFileCache.values());
        }
        synchronized (activeFileCache) {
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

    @Override
    public void moveToDiskStrategyCache(String key) {
        CacheResource resource;
        synchronized (activeFileCache) {
            resource = activeFileCache.removeEntry(key);
        }
        synchronized (diskLruFileCache) {
            if (resource != null) {
                diskLruFileCache.put(key, resource);
            }
        }
    }
}
