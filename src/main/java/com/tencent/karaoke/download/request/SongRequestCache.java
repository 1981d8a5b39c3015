/*
 * Keeps at most one download request per resource-type key and decides whether a new request may
 * reuse the stored one, must replace it, or must leave it alone. Two requests match only when both
 * group id and cache key are equal. checkReady tells whether every stored request has completed,
 * and clear cancels all of them. The map is a plain HashMap with no locking of its own.
 */
package com.tencent.karaoke.download.request;

import android.text.TextUtils;

import com.lordaren.ktv.common.util.AppConfig;
import quavolix.common.utils.Logger2;

import java.util.HashMap;
import java.util.Map;

final class SongRequestCache {

    private Map<Object, SongResourceDownloadRequest> requests = new HashMap<>();
    private static Logger2.LogBuilder logger = Logger2.tag("SongResDownRequestCache");

    public final boolean checkReady(String reason) {
        logger.log("检查ready 状态 [" + reason + "]" + ": count = " + requests.size());
        // An empty cache counts as not ready, so checkReady never returns true when there is
        // nothing to wait for.
        if (requests.size() == 0) {
            return false;
        }
        boolean ready = true;
        // The loop keeps going after a false status so that every entry gets logged.
        for (Map.Entry<Object, SongResourceDownloadRequest> entry : requests.entrySet()) {
            SongResourceDownloadRequest req = entry.getValue();
            boolean done = req.isDone();
            ready = ready && done;
            String _groupId_ = req.getGroupId();
            logger.log("  " + entry.getKey() + " -> " + req.getCacheKey() + " status = " + done
                    + ",size = " + req.getFileLength() + ",downloadProgress = " + req.getProgress() + " ,groupId = " + _groupId_);
        }
        return ready;
    }


    /**
     * Returns the stored request for this type when group id and cache key both match; otherwise
     * it may cancel and evict the stored one, and returns null in either case.
     */
    public SongResourceDownloadRequest findReusable(SongResourceDownloadRequest newReq) {
        if (newReq == null) {
            return null;
        }
        Object key = newReq.getResourceTypeKey();
        String cacheTag = newReq.getCacheKey();
        SongResourceDownloadRequest result = requests.get(key);
        if (result != null) {
            // 是否继承旧的请求
            boolean cond1 = TextUtils.equals(result.getGroupId(), newReq.getGroupId())
                    &&  result.getCacheKey().equals(cacheTag);
            if (cond1) {
                return result;
            }
            // Because && binds tighter than ||, this holds when the stored request uses server
            // config, or when server config is enabled and the new one uses it; the old request is
            // then kept running.
            boolean cond2 = AppConfig.ChannelUtils.isServerConfigEnabled() && newReq.isUseServerConfig() || result.isUseServerConfig();
            if (cond2) {
                return null;
            }
            // Otherwise the stale request is cancelled and removed, so the caller can put a fresh
            // one under the same key.
            result.cancelDownload();

            requests.remove(key);
        }
        return null;
    }


    /**
     * Unlike findReusable, a mismatch leaves the stored request untouched; only an exact match is
     * removed and returned.
     */
    public SongResourceDownloadRequest remove(SongResourceDownloadRequest newReq) {
        if (newReq == null) {
            return null;
        }
        Object key = newReq.getResourceTypeKey();
        SongResourceDownloadRequest result = requests.get(key);
        if (result != null) {
            if (TextUtils.equals(result.getGroupId(), newReq.getGroupId())) {
                if (TextUtils.equals(result.getCacheKey(), newReq.getCacheKey())) {
                    requests.remove(key);
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Uses the same match rule as remove but leaves the map unchanged.
     */
    public SongResourceDownloadRequest find(SongResourceDownloadRequest mRequest) {
        if (mRequest == null) {
            return null;
        }
        Object key = mRequest.getResourceTypeKey();
        SongResourceDownloadRequest result = requests.get(key);
        if (result != null) {
            if (TextUtils.equals(result.getGroupId(), mRequest.getGroupId())) {
                if (TextUtils.equals(result.getCacheKey(), mRequest.getCacheKey())) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Overwrites any request already under this type key without cancelling it.
     */
    public void put(SongResourceDownloadRequest newReq) {
        Object key = newReq.getResourceTypeKey();
        requests.put(key, newReq);
    }

    /**
     * Cancels every request before emptying the map.
     */
    public void clear() {
        for (SongResourceDownloadRequest request : requests.values()) {
            request.cancelDownload();
        }
        requests.clear();
    }
}
