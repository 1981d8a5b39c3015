/*
 * Keeps up to 20 resolved songs keyed by resource ID, and the least recently used entry is evicted
 * when a 21st is put. Every call first rejects null or empty keys. Reads then check the entry's
 * age through SystemClock.uptimeMillis, and the For and Recent lookups also require the cached
 * entry's options to match the request. putCachedSong refreshes lastCacheTime, which restarts the
 * expiry used by getCachedSong.
 */
package com.lordaren.ktv.player

import android.os.SystemClock
import android.text.TextUtils
import android.util.LruCache
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.log.KtvLog

// 歌曲信息缓存，按资源 ID 存取
object SongCache {

    private const val TAG = "KtvPlayer"

    private val cache: LruCache<String, SongInfoObject> = LruCache(20)

    /**
     * A song stays usable for 5 minutes after its last put, or 2 minutes once it has been
     * replayed.
     */
    fun getCachedSong(key: String?): SongInfoObject? {
        if (!isValidCacheKey(key)) {
            return null
        }
        val song = cache.get(key)
        return if (song == null || isCacheExpired(song)) {
            null
        } else {
            song
        }
    }

    /**
     * This goes through getCachedSong, so expiry is checked before the options are compared.
     */
    fun getCachedSongFor(info: SongInfoObject?): SongInfoObject? {
        val cacheKey = info?.resourceId
        if (!isValidCacheKey(cacheKey)) {
            return null
        }
        val song = getCachedSong(cacheKey)
        return if (song == null || !isSameSongInfo(info, song)) {
            null
        } else {
            song
        }
    }

    fun getRecentCachedSong(info: SongInfoObject?): SongInfoObject? {
        val cacheKey = info?.resourceId
        if (!isValidCacheKey(cacheKey)) {
            return null
        }
        val song = cache.get(cacheKey)
        // This ages from createCacheTime with a fixed 2 minutes, so re-putting does not extend it.
        // For example, an entry created at 10000 ms is refused from 130000 ms on.
        return if (song == null ||
            SystemClock.uptimeMillis() - song.createCacheTime >= 120000 ||
            !isSameSongInfo(info, song)) {
            null
        } else {
            song
        }
    }

    private fun isSameSongInfo(
        info1: SongInfoObject?,
        info2: SongInfoObject?,
    ): Boolean {
        if (info1 == null && info2 == null) {
            return true
        }
        if (info1 == null || info2 == null) {
            return false
        }
        // The cached entry matches only if it holds a mid and at least one of videoUrl, accUrl or
        // oriUrl, even against an identical request. resourceId is not compared because it is
        // already the lookup key.
        if (!TextUtils.isEmpty(info2.mid) &&
            (!TextUtils.isEmpty(info2.videoUrl) || !TextUtils.isEmpty(info2.accUrl) || !TextUtils.isEmpty(info2.oriUrl))) {
            return info1.appOnly == info2.appOnly &&
                    info1.accQuality == info2.accQuality &&
                    info1.oriQuality == info2.oriQuality &&
                    info1.videoQuality == info2.videoQuality &&
                    info1.isSkipQuerySong == info2.isSkipQuerySong &&
                    info1.isEnableMV == info2.isEnableMV &&
                    info1.isOfflineDownload == info2.isOfflineDownload &&
                    info1.isOfflinePlay == info2.isOfflinePlay &&
                    info1.isOnlyQueryMiniInfo == info2.isOnlyQueryMiniInfo &&
                    info1.isQueryPublicSong == info2.isQueryPublicSong &&
                    info1.songType == info2.songType &&
                    info1.mid == info2.mid &&
                    info1.offlinePlayBackupMVFilePath == info2.offlinePlayBackupMVFilePath &&
                    info1.onlinePlayBackupMVFilePath == info2.onlinePlayBackupMVFilePath
        }
        return false
    }

    private fun isCacheExpired(info: SongInfoObject?): Boolean {
        if (info == null) {
            return true
        }
        // Example: with lastCacheTime 1000, the entry expires at 301001 (elapsed 300001 > 300000),
        // or at 121001 when replayed. Exactly at the limit, it is still valid.
        val expire = if (info.isReplayed) 120000 else 300000
        return SystemClock.uptimeMillis() - info.lastCacheTime > expire
    }

    fun putCachedSong(key: String?, info: SongInfoObject?) {
        if (!isValidCacheKey(key)) {
            return
        }
        // This does not touch createCacheTime, so getRecentCachedSong's window is unchanged.
        info?.updateLastCacheTime()
        cache.put(key, info)
    }

    fun removeCachedSong(key: String?) {
        if (!isValidCacheKey(key)) {
            return
        }
        KtvLog.logInfo(TAG, "remove cache $key")
        cache.remove(key)
    }

    fun isValidCacheKey(key: String?): Boolean {
        return !key.isNullOrEmpty()
    }
}
