/*
 * Keeps a key-to-resource map of the resources currently in use, holding each only through a weak
 * reference so an entry can disappear once nothing else refers to it. putEntry makes this cache
 * the resource's removal listener. When that resource reports its removal, onEntryRemoved drops
 * the map entry and passes the resource on to the outer listener given at construction. The
 * readers getTotalSize, getAllFiles and getEntries silently skip references whose referent has
 * been collected.
 */
package com.tencent.karaoke.download.cache;

import android.text.TextUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActiveFileCache implements CacheResource.RemovalListener {
    /**
     * A ConcurrentHashMap lets the readers iterate while other threads put or remove keys without
     * a ConcurrentModificationException.
     */
    private final Map<String, WeakReference<CacheResource>> entries;

    /**
     * Receives each resource after onEntryRemoved has dealt with the map; it may be null, in which
     * case removal is only local.
     */
    private CacheResource.RemovalListener listener;

    public ActiveFileCache(CacheResource.RemovalListener listener) {
        this.entries = new ConcurrentHashMap<>();
        this.listener = listener;
    }

    /**
     * Returns null for a null or empty key, an unknown key, or a reference whose resource was
     * already collected.
     */
    public CacheResource getEntry(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        WeakReference<CacheResource> ref = entries.get(key);
        if (ref == null) {
            return null;
        }

        return ref.get();
    }

    /**
     * A later put under the same key replaces the reference, but the earlier resource still has
     * this cache as its listener.
     */
    public void putEntry(String key, CacheResource resource) {
        entries.put(key, new WeakReference<>(resource));
        resource.setListener(this);
    }

    /**
     * Sums getSize over live resources only, so the total can shrink after garbage collection with
     * no removal call at all.
     */
    public long getTotalSize() {
        long size = 0;
        for (Map.Entry<String, WeakReference<CacheResource>> item: entries.entrySet()) {
            WeakReference<CacheResource> ref = item.getValue();
            if (ref == null) {
                continue;
            }
            CacheResource cache = ref.get();
            if (cache == null) {
                continue;
            }
            size += cache.getSize();
        }
        return size;
    }

    @Override
    public void onEntryRemoved(CacheResource entry) {
        // The map entry is removed only if it is empty or still points at this exact resource.
        // Example: A is put under "x" and then B under "x"; A's removal leaves B mapped.
        WeakReference<CacheResource> ref = entries.get(entry.getMid());
        if (ref != null) {
            CacheResource current = ref.get();
            if (current == null || current == entry) {
                entries.remove(entry.getMid());
            }
        }
        // Detaching prevents a second removal report from this resource from touching the map
        // again.
        entry.setListener(null);

        if (listener != null) {
            listener.onEntryRemoved(entry);
        }
    }

    public List<File> getAllFiles() {
        List<File> result = new ArrayList<>();
        for (Map.Entry<String, WeakReference<CacheResource>> item: entries.entrySet()) {
            WeakReference<CacheResource> ref = item.getValue();
            if (ref == null) {
                continue;
            }
            CacheResource cache = ref.get();
            if (cache == null) {
                continue;
            }
            List<File> files = cache.getFiles();
            if (files == null) {
                continue;
            }

            result.addAll(files);
        }
        return result;
    }

    public Collection<CacheResource> getEntries() {
        List<CacheResource> result = new ArrayList<>();
        for (Map.Entry<String, WeakReference<CacheResource>> item: entries.entrySet()) {
            WeakReference<CacheResource> ref = item.getValue();
            if (ref == null) {
                continue;
            }
            CacheResource cache = ref.get();
            if (cache == null) {
                continue;
            }
            result.add(cache);
        }

        return result;
    }

    /**
     * release is called only when a live resource was found; an absent key or a collected referent
     * returns null without releasing anything.
     */
    public CacheResource removeEntry(String key) {
        WeakReference<CacheResource> ref = entries.remove(key);
        if (ref == null) {
            return null;
        }
        CacheResource resource = ref.get();
        if (resource == null) {
            return null;
        }
        resource.release();
        return resource;
    }
}
