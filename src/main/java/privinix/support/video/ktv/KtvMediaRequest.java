/*
 * Adapts a KtvPlayRequest to the player's MediaItem2 interface, answering each getter from the
 * request's shared song info object or from the downloader's cache resource. The constructor
 * registers this item back on the play request and acquires the cache resource, and release()
 * makes the matching release call on it. Several getters return song fields that differ from what
 * their names suggest. The URL and first size getter report the accompaniment file. The local-path
 * and play-type getters report the original-vocal file. The extra-header and cache-file getters
 * report the video file, each at the quality stored in the song info.
 */
package privinix.support.video.ktv;

import android.text.TextUtils;

import com.tencent.karaoke.download.cache.CacheInfo;
import com.tencent.karaoke.download.cache.CacheResource;
import com.tencent.karaoke.download.request.SongResourceDownloader;
import com.tencent.karaoke.download.resources.LruDiskFile;
import com.tencent.qqmusicsdk.player.source.MediaItem2;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.audio.model.SongInfoObject;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import privinix.support.audio.MixFileRequest;
import privinix.support.audio.MixRequestManager;
import privinix.support.datasource.BufferingFile;
import privinix.support.video.ktv.media.PlaybackChain;

public class KtvMediaRequest extends MediaItem2 {
    private KtvPlayRequest playRequest;
    private SongInfoObject songInfo;
    /**
     * Supplies the download task whose cache is used; when it is null, cacheManager stays null.
     */
    private PlaybackChain downloadHolder;
    /**
     * -1 means no quality has been chosen yet; it is returned from getExtraCode.
     */
    private int waitSelectVideoQuality = -1;
    private String waitSelectVideoUrl;
    /**
     * Null when there is no holder, task or cache; every file getter then returns null and the two
     * size getters fall back to lengths from the song info.
     */
    private CacheResource cacheManager;
    /**
     * Built lazily on the first getAudioSource call and reused afterwards.
     */
    private MixFileRequest audioSource;

    /**
     * playRequest must be non-null, and most getters below also need a non-null song on it; only
     * the getters that check songInfo tolerate its absence.
     */
    public KtvMediaRequest(KtvPlayRequest playRequest) {
        this.playRequest = playRequest;
        songInfo = playRequest.getSongInfo();
        downloadHolder = playRequest.getMediaHolder();
        // Links this item onto the request, so later steps can fetch it through getMediaRequest.
        playRequest.setMediaRequest(this);
        if (downloadHolder != null) {
            SongResourceDownloader request = downloadHolder.getDownloadTask();
            if (request != null) {
                cacheManager = request.getCache();
                if (cacheManager != null) {
                    // Held until release() is called; each constructed instance acquires once.
                    cacheManager.acquire();
                }
            }
        }
    }

    public boolean isSecondBufferRequest() {
        if (playRequest != null) {
            return playRequest.isSecondBuffer();
        }
        return false;
    }

    @Override
    public void setQuality(int quality) {
        waitSelectVideoQuality = quality;
    }

    @Override
    public int getExtraCode() {
        return waitSelectVideoQuality;
    }

    @Override
    public int getFormat() {
        if (songInfo != null) {
            return songInfo.getSongType();
        }
        return -1;
    }

    @Override
    public int getBitrate() {
        if (songInfo != null) {
            return songInfo.getVideoQuality();
        }
        return -1;
    }

    @Override
    public String getUrl() {
        if (cacheManager == null) {
            return null;
        }
        // Accompaniment file at the song's accompaniment quality; unlike getFormat, this path
        // dereferences songInfo without a null check.
        LruDiskFile file = cacheManager.getAccFile(songInfo.accQuality);
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Returns the accompaniment file's total size from its cache info, narrowed from long to int.
     * If the cache, file or info is missing, or the total is 0, it uses the song's accompaniment
     * file length instead. Example: a total of 5000000 returns 5000000, while a total of 0 returns
     * getAccFileLength().
     */
    @Override
    public int getChannelCount() {
        int size = 0;
        if (cacheManager != null) {
            LruDiskFile file = cacheManager.getAccFile(songInfo.accQuality);
            if (file != null) {
                CacheInfo cacheInfo = file.getCacheInfo();
                if (cacheInfo != null) {
                    size = (int) cacheInfo.getTotalSize();
                }
            }
        }
        if (size != 0) {
            return size;
        }
        return songInfo.getAccFileLength();
    }

    @Override
    public String getLocalPath() {
        if (cacheManager == null) {
            return null;
        }
        LruDiskFile file = cacheManager.getOriFile(songInfo.accQuality);
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Same lookup as getChannelCount, but for the original-vocal file, with getOriFileLength as
     * the fallback.
     */
    @Override
    public int getPlayType() {
        int size = 0;
        if (cacheManager != null) {
            LruDiskFile file = cacheManager.getOriFile(songInfo.accQuality);
            if (file != null) {
                CacheInfo cacheInfo = file.getCacheInfo();
                if (cacheInfo != null) {
                    size = (int) cacheInfo.getTotalSize();
                }
            }
        }
        if (size != 0) {
            return size;
        }
        return songInfo.getOriFileLength();
    }

    @Override
    public String getFileExtension() {
        return songInfo.getAccUrl();
    }

    @Override
    public String getMid() {
        return songInfo.getOriUrl();
    }

    @Override
    public String getExtraHeader() {
        if (cacheManager == null) {
            return null;
        }
        // Video file at the song's video quality; getCacheFile returns this same file typed as a
        // BufferingFile.
        LruDiskFile file = cacheManager.getVideoFile(songInfo.getVideoQuality());
        if (file == null) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public BufferingFile getCacheFile() {
        if (cacheManager == null) {
            return null;
        }
        return cacheManager.getVideoFile(songInfo.getVideoQuality());
    }

    @Override
    public BufferingFile getPreloadFile() {
        return null;
    }

    @Override
    public String getDecryptKey() {
        if (songInfo == null) {
            return null;
        }
        return songInfo.getVideoUrl();
    }

    /**
     * True only when a cached video file exists, the song's MV size is positive and the file
     * length equals it. Example: an MV size of 1024 with file length 1024 gives true; file length
     * 1000, or an MV size of 0, gives false.
     */
    @Override
    public boolean isAutoPlay() {
        BufferingFile file = getCacheFile();
        if (file == null) {
            return false;
        }
        if (songInfo.getMvFileSize() > 0 && file.length() == songInfo.getMvFileSize()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isLocked() {
        return songInfo.getSongType() == 12;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public List<String> getUrlList() {
        // Returns null rather than an empty list when the song has no video URL; otherwise a
        // fixed-size one-element list.
        if (TextUtils.isEmpty(songInfo.getVideoUrl())) {
            return null;
        }

        return Arrays.asList(new String[]{songInfo.getVideoUrl()});
    }

    @Override
    public SongInfoModel getSongInfo() {
        return songInfo;
    }

    @Override
    public boolean isHighQuality() {
        return songInfo.isMvHasLyric() == 1;
    }

    @Override
    public String getRequestToken() {
        return songInfo.getSongName();
    }

    @Override
    public boolean isPreview() {
        return songInfo.isAllAudioResourcesDownloadFinish();
    }

    @Override
    public long getStartTime() {
        // The 1000L factor makes the multiplication long, so a duration of 215 gives 215000
        // without int overflow.
        return songInfo.getDuration() * 1000L;
    }

    @Override
    public float getVolume() {
        return songInfo.mAccLoudness;
    }

    @Override
    public float getPitch() {
        return songInfo.mOriLoudness;
    }

    @Override
    public long getTotalBytes() {
        return songInfo.getMvFileSize();
    }

    @Override
    public String getBackupUrl() {
        return songInfo.getMid();
    }

    public String getSimpleInfo() {
        return songInfo.getSimpleInfo();
    }

    @Override
    public void setMuted(boolean isMuted) {
        // Written onto the song info shared with the play request, so every holder of that song
        // object sees it.
        songInfo.setHappenSecondBuffer(isMuted);
    }

    @Override
    public boolean isSeekable() {
        return songInfo.happenSecondAudioBuffer();
    }

    @Override
    public String getReferer() {
        // Returns only the last path segment of the cached video file. For example, "/cache/v.mp4"
        // gives "v.mp4". It is null when no video file is cached.
        String name = getExtraHeader();
        if (!TextUtils.isEmpty(name)) {
            return new File(name).getName();
        }
        return null;
    }

    @Override
    public List<String> getBackupUrls() {
        return songInfo.getEqualDurationReplacementVideoUrls();
    }

    @Override
    public boolean isEncrypted() {
        // Any song with a non-empty video URL counts as encrypted, since getDecryptKey returns
        // that URL.
        return !TextUtils.isEmpty(getDecryptKey());
    }

    @Override
    public boolean isStreaming() {
        // Song types 0 and 3 count as streaming; KtvPlayRequest.isMvAllowed singles out the same
        // two types.
        if (songInfo == null) {
            return false;
        }
        int songType = songInfo.getSongType();
        return songType == 0 || songType == 3;
    }

    @Override
    public void release() {
        // Pairs with the acquire in the constructor; does nothing if no cache was found.
        if (cacheManager != null) {
            cacheManager.release();
        }
    }

    @Override
    public MixFileRequest getAudioSource() {
        // Built once from the song mid (through getBackupUrl), the raw duration and the
        // second-buffer flag; later changes to those values do not rebuild it.
        if (audioSource == null) {
            audioSource = MixRequestManager.createRequest(getBackupUrl(),
                    songInfo.getDuration(), isSecondBufferRequest());
        }
        return audioSource;
    }

    @Override
    public String getExtraInfo() {
        return waitSelectVideoUrl;
    }

    @Override
    public void setAlias(String alias) {
        this.waitSelectVideoUrl = alias;
    }

    @Override
    public String toString() {
        return "KtvMediaRequest{" +
                "song=" + (songInfo != null ? songInfo.getResourceGroupId() : "null") +
                ", waitSelectVideoQuality=" + waitSelectVideoQuality +
                ", waitSelectVideoUrl='" + waitSelectVideoUrl + '\'' +
                '}';
    }
}
