/*
 * Holds the data one playback item needs: identifiers, audio and MV urls, qualities, lyric and
 * note bytes, segment bounds, file sizes and request flags. It also derives two cache keys from a
 * few of those values. Instances come from the nested Builder, whose constructor first applies
 * defaults from the static sSongSettingProvider; the model's own setters then change state, and
 * the song-type and quality setters clear the cached keys so the next getter rebuilds them. The
 * same static provider is read again on every offline getter call, so it gates offline download
 * and play for all instances at once.
 */
package com.lordaren.ktv.audio.model;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lordaren.ktv.api.IDefaultSongSettingProvider;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import privinix.support.models.song.SongType;

/**
 * 歌曲相关信息
 */
public class SongInfoModel implements Serializable, SongType {
    private static final long serialVersionUID = 1L;
    /**
     * One formatter shared by all instances, used only by formatTime to print the two cache
     * timestamps in toString; the pattern has month, day and time but no year.
     */
    private static final SimpleDateFormat sCacheTimeFormatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US);
    /**
     * Values for accQuality and oriQuality; both fields start at NORMAL, and only accQuality feeds
     * the generated resource id.
     */
    public static final int AUDIO_QUALITY_NORMAL = 1;
    public static final int AUDIO_QUALITY_HQ = 3;
    public static final int QUALITY_UNSET = 0;

    /**
     * Values stored in videoQuality; 480, 720 and 1080 equal the matching pixel heights, and
     * getVideoQualityName gives a readable name only for those three.
     */
    public static final int MV_QUALITY_480 = 480;
    public static final int MV_QUALITY_720 = 720;
    public static final int MV_QUALITY_1080 = 1080;
    public static final int MV_QUALITY_BACKUP = 0;
    public static final int MV_QUALITY_4K = 8854;
    public static final int MV_QUALITY_UNKNOWN = -1;

    /**
     * The 480P, 720P and 1080P constants hold the same numbers as the matching MV_QUALITY
     * constants, so either set compares equal against videoQuality.
     */
    public static final int MV_H264 = 8874;
    public static final int MV_480P = 480;
    public static final int MV_720P = 720;
    public static final int MV_1080P = 1080;

    /**
     * Values for backupMvType, stored through setBackupMvType or Builder.setMvBackupType and read
     * back by getBackupMVType.
     */
    public static final int BACKUP_PLAY_TYPE_MV = 1;
    public static final int BACKUP_PLAY_TYPE_FLOWER_ANIMATION = 2;

    /**
     * Key prefix for the attribute map; putAttr and getAttr add no prefix themselves, so callers
     * must build the full key.
     */
    public static final String ATTR_KEY_MV = "MV_";

    /**
     * Values for mMvHasLyric; isMvHasLyric returns the stored int unchanged, so compare it against
     * these.
     */
    public static final int MV_LYRIC_NONE = 0;
    public static final int MV_LYRIC_YES = 1;

    public static final int SCORE_UI_TV = 0;
    public static final int SCORE_UI_SDK = 1;

    // 默认歌曲设置的提供者，为空时不启用离线下载/播放
    public static IDefaultSongSettingProvider sSongSettingProvider;

    /**
     * 伴奏音频质量
     */
    public int accQuality = AUDIO_QUALITY_NORMAL;
    /**
     * 原唱音频质量
     */
    public int oriQuality = AUDIO_QUALITY_NORMAL;
    /**
     * 视频质量
     */
    public int videoQuality = MV_QUALITY_720;
    /**
     * Main song identifier, used in both generated keys and in getSimpleInfo; setSongType can
     * replace it with songid when the type is 0.
     */
    protected String mMid;
    public String content;

    protected long createTime;
    protected String songName;
    protected String singerName;
    protected int singerType;
    protected String singerId;
    protected long duration;
    /**
     * Audio file lengths are kept as int, separately from the long CDN sizes cdnAacFileSize and
     * cdnOriFileSize.
     */
    protected int mAccFileLength;
    protected int mOriFileLength;
    protected long playNum;
    protected String ugcId;
    protected String playUrl;
    protected long responsePrivate;

    /**
     * Written by setOriginalAudioFilePath; this class has no getter for it.
     */
    protected String originFilePath;
    protected String mAccompanyFilePath;

    public List<String> getEqualDurationReplacementVideoUrls() {
        return equalDurationReplacementVideoUrls;
    }

    protected List<String> equalDurationReplacementVideoUrls;

    protected long qcUgc;

    protected String ugcUserNick;
    protected int ugcRank;
    protected int ugcScore;
    protected long ugcMask;
    protected long songMask;
    protected String recReason;
    /**
     * Segment bounds in milliseconds, both 0 until set; the Builder setters take long values and
     * store them through an int cast.
     */
    protected int segmentStartMs = 0;
    protected int segmentEndMs = 0;
    protected int cpStatus;
    public boolean mOpenVoice;
    public float mOriLoudness;
    public float mAccLoudness;
    protected String shareurl;
    protected String songid;
    protected long userAge;
    protected String userAvatar;
    protected long userGender;
    protected String singerVerticalPicMids;
    protected String singerLandscapePicMids;
    protected List<String> singerLandscapeBigPicUrls;
    protected List<String> singerVerticalBigPicUrls;
    /**
     * Transient, so these references are not written when the object is serialized and are null
     * after it is read back.
     */
    private transient Object tag;
    protected transient Object audioData;
    protected String resourceGroupId;
    protected String resourceId;
    /**
     * 下载到该百分比后开始播放
     */
    protected int downloadPercentToPlay;
    /**
     * Part of hashCode, so two models that differ only in waitId hash differently.
     */
    protected long waitId;
    protected boolean hasSegment;
    protected int songType;

    protected int backupMvType;
    protected String mMvId;
    protected boolean mIsVipSong;
    protected boolean mIsReplayed;
    protected String mOriUrl;
    protected String mAccUrl;
    /**
     * Raw url values as last given; kept apart from mOriUrl and mAccUrl so hasOriUrl and hasAccUrl
     * report what was really set, not the fallback that getOriUrl and getAccUrl may return.
     */
    protected String originalOriUrl;
    protected String originalAccUrl;
    protected String mAlbumImage;
    public String mVideoUrl;
    /**
     * Public mutable list; clearUrls swaps in a new list instead of clearing this one, so a list
     * already handed out keeps its entries.
     */
    public List<String> mBackUpVideoUrls = new ArrayList<String>();
    protected int appOnly;
    public List<String> mSingerBigPicUrls = new ArrayList<>();
    public byte[] mNoteBytes;
    public String mOriginalMultiScoreContent;
    public byte[] mQrcBytes;
    public byte[] mLrcBytes;
    public int mMvHasLyric;
    protected String mMvCoverImage;

    /**
     * Download-finish flags are stored as given by their setters; nothing in this class computes
     * them.
     */
    protected boolean isAllResourceDownloadFinish;
    protected boolean isAllAudioResourcesDownloadFinish = false;
    /**
     * Starts as an empty list; Builder.setMvBackUpIds turns null into an empty list, but
     * setBackupMVIds stores whatever it is given, null included.
     */
    protected List<String> backupMVIds = new ArrayList<>(1);
    protected boolean hasHq;
    protected boolean happenedSecondBuffer;

    // 伴奏文件大小
    protected long cdnAacFileSize;
    // 原唱文件大小
    protected long cdnOriFileSize;
    // MV文件大小
    protected long mMvFileSize;

    protected String prepareOriginMid;
    protected String prepareAccMid;

    protected String accomFileMid;
    protected String hqAccompanyFileMid;
    protected String origFileMid;
    protected String hqOriginFileMid;

    protected int mv480Size;
    protected int mv720Size;
    protected int mv1080Size;
    protected long mv4KSize;

    protected int mv480CoverSize;
    protected int mv720CoverSize;
    protected int mv1080CoverSize;

    /**
     * Transient generators: when null, including after deserialization, getResourceId and
     * getResourceGroupId build a fresh default generator on each call. Only groupIdKeyGenerator
     * can be replaced, through Builder.setKeyGenerator.
     */
    private transient ResourceIdGenerator resourceIdGenerator;
    private transient KeyGenerator groupIdKeyGenerator;

    /**
     * Transient, so the final score config is lost on serialization and must be set again
     * afterwards.
     */
    protected transient String mFinalMultiScoreConfigJson;

    /**
     * Still copied by copyAttributes and included in hashCode despite the deprecation.
     */
    @Deprecated
    protected boolean skipQuerySong = false;
    /**
     * Defaults to true, but the Builder constructor overwrites it from the provider when one is
     * set; when false, getVideoUrl returns null and getBackUpVideoUrls returns an empty list.
     */
    protected boolean enableMV = true;

    protected boolean isOfflineDownload = false;
    protected boolean isOfflinePlay = false;
    protected String offlinePlayBackupMVFilePath;
    protected String onlinePlayBackupMVFilePath;

    protected boolean isPreloadNow = false;

    // 只查询歌曲的mini信息
    protected boolean onlyQueryMiniInfo = false;

    protected boolean queryPublicSong = false;

    /**
     * Concurrent map so attributes can be put and read from several threads without extra locking;
     * ConcurrentHashMap throws NullPointerException on a null key or value.
     */
    protected Map<String, Serializable> mAttributeMap = new ConcurrentHashMap<>();

    /**
     * Both timestamps come from uptimeMillis at construction, which counts time since boot, not
     * wall-clock time; updateLastCacheTime moves only the second one.
     */
    protected long mCreateCacheTime = SystemClock.uptimeMillis();
    protected long mLastCacheTime = SystemClock.uptimeMillis();

    /**
     * Set only through Builder.applyDefaultSettings from the provider; when true, getAccUrl and
     * getOriUrl fall back to each other for an empty value.
     */
    private boolean mEnsureSongUrlNotUrl = false;

    /**
     * Protected, so code outside the package and its subclasses goes through Builder, which
     * applies the provider defaults.
     */
    protected SongInfoModel() {
    }

    public String getSingerLandscapePicMids() {
        return singerLandscapePicMids;
    }

    public String getSingerVerticalPicMids() {
        return singerVerticalPicMids;
    }

    public List<String> getSingerLandscapeBigPicUrls() {
        return singerLandscapeBigPicUrls;
    }

    public void setSingerLandscapeBigPicUrls(List<String> singerLandscapeBigPicUrls) {
        this.singerLandscapeBigPicUrls = singerLandscapeBigPicUrls;
    }

    public List<String> getSingerVerticalBigPicUrls() {
        return singerVerticalBigPicUrls;
    }

    public void setSingerVerticalBigPicUrls(List<String> singerVerticalBigPicUrls) {
        this.singerVerticalBigPicUrls = singerVerticalBigPicUrls;
    }

    /**
     * Recreates the map and logs if it is null, then stores the value; a later put with the same
     * key replaces the earlier value.
     */
    public void putAttr(String key, Serializable value) {
        if (mAttributeMap == null) {
            mAttributeMap = new ConcurrentHashMap<>();
            Log.i("SongInfoModel", "putAttr mAttributeMap is null");
        }
        mAttributeMap.put(key, value);
    }

    /**
     * Returns null for a key that was never put; values are stored as Serializable but returned as
     * Object.
     */
    public Object getAttr(String key) {
        return mAttributeMap.get(key);
    }

    /**
     * Copies request flags and backup MV paths from another model, but no urls, content or
     * identifiers, and does nothing when the source is null. The offline flags are read through
     * the source's getters, so they copy as false whenever the provider is missing or disallows
     * offline download, whatever the source stored.
     */
    public void copyAttributes(SongInfoModel songInfoObject) {
        if (songInfoObject == null) {
            return;
        }
        setSkipQuerySong(songInfoObject.isSkipQuerySong());
        setEnableMV(songInfoObject.isEnableMV());
        setOfflineDownload(songInfoObject.isOfflineDownload());
        setOfflinePlay(songInfoObject.isOfflinePlay());
        // Goes through this object's setSongType, which can remap mMid from this object's own
        // songid and clears this object's cached keys.
        setSongType(songInfoObject.getSongType());
        // Assigned directly because the model exposes no setter for this flag; only the Builder
        // has one.
        queryPublicSong = songInfoObject.isQueryPublicSong();
        setOnlyQueryMiniInfo(songInfoObject.isOnlyQueryMiniInfo());
        offlinePlayBackupMVFilePath = songInfoObject.offlinePlayBackupMVFilePath;
        onlinePlayBackupMVFilePath = songInfoObject.onlinePlayBackupMVFilePath;

        this.mIsReplayed = songInfoObject.mIsReplayed;
    }


    public String getAccompanyFilePath() {
        return mAccompanyFilePath;
    }

    /**
     * Returns null whenever MV is disabled, even if mVideoUrl holds a value; hashCode reads this
     * getter, so the video url then has no effect on the hash.
     */
    public String getVideoUrl() {
        if (!isEnableMV()) {
            return null;
        }
        return mVideoUrl;
    }

    /**
     * When MV is disabled, returns a new empty list, so adding to it leaves the stored list
     * unchanged; otherwise returns the stored list itself.
     */
    public List<String> getBackUpVideoUrls() {
        if (!isEnableMV()) {
            return new ArrayList<>(0);
        }
        return mBackUpVideoUrls;
    }

    public int getSingerType() {
        return singerType;
    }

    public void setSingerType(int mSingerType) {
        this.singerType = mSingerType;
    }

    public String getAccomFileMid() {
        return accomFileMid;
    }

    public void setAccomFileMid(String accomFileMid) {
        this.accomFileMid = accomFileMid;
    }

    public void setHqAccompanyFileMid(String hqAccompanyFileMid) {
        this.hqAccompanyFileMid = hqAccompanyFileMid;
    }


    public boolean isReplayed() {
        return mIsReplayed;
    }

    public void setReplayed(boolean replayed) {
        this.mIsReplayed = replayed;
    }

    public String getHqAccompanyFileMid() {
        return hqAccompanyFileMid;
    }

    public String getOrigFileMid() {
        return origFileMid;
    }

    public void setOrigFileMid(String origFileMid) {
        this.origFileMid = origFileMid;
    }

    public void setHqOriginFileMid(String hqOriginFileMid) {
        this.hqOriginFileMid = hqOriginFileMid;
    }

    public String getHqOriginFileMid() {
        return hqOriginFileMid;
    }

    public byte[] getNoteBytes() {
        return mNoteBytes;
    }

    public long getSongMask() {
        return songMask;
    }

    public void setSongMask(long songMask) {
        this.songMask = songMask;
    }

    public long getWaitId() {
        return waitId;
    }

    public void setWaitId(long waitId) {
        this.waitId = waitId;
    }

    public void setMid(String mid) {
        mMid = mid;
    }

    public String getMid() {
        return mMid;
    }

    /**
     * Generated on first use and cached until resetResourceGroupId, which setSongType calls. The
     * default key uses only songType and mMid, so quality changes leave it as is; that matches
     * setAccQuality and setVideoQuality clearing only resourceId. Example: songType 0 and mMid
     * "abc" give "cba_0_G".
     */
    public String getResourceGroupId() {
        if (TextUtils.isEmpty(resourceGroupId)) {
            // A generator passed to Builder.setKeyGenerator wins; otherwise a new default
            // KeyGenerator is built for this one call.
            KeyGenerator keyGenerator = groupIdKeyGenerator == null ? new KeyGenerator() : groupIdKeyGenerator;
            resourceGroupId = keyGenerator.generateGroupId(
                    songName,
                    singerName,
                    mMid,
                    accQuality,
                    videoQuality,
                    songType
            );
        }
        return resourceGroupId;
    }

    /**
     * Cached like the group id, but the key also holds accQuality and videoQuality. Example:
     * songType 0, mMid "abc", accQuality 1, videoQuality 720 build "G_0_ID_abc_AQ_1_VQ_720",
     * returned reversed as "027_QV_1_QA_cba_DI_0_G". oriQuality is not part of it.
     */
    public String getResourceId() {
        if (TextUtils.isEmpty(resourceId)) {
            ResourceIdGenerator idGenerator = resourceIdGenerator == null ? new ResourceIdGenerator() : resourceIdGenerator;
            resourceId = idGenerator.generateGroupId(
                    songName,
                    singerName,
                    mMid,
                    accQuality,
                    videoQuality,
                    songType
            );
        }
        return resourceId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerId() {
        return singerId;
    }

    public void setSingerId(String singerId) {
        this.singerId = singerId;
    }

    // 按宽高选择横屏或竖屏的歌手大图；宽高无效时取默认横屏图
    public static String getSingerBigPicUrl(String landscapeMid, String verticalMid, int width, int height) {
        // Orientation is chosen only when both sizes are positive. 1920x1080 is wider than tall,
        // so it takes the landscape mid and size; 720x1080 fits the small vertical size; 1080x1920
        // and 800x800 exceed 720 in width, so they take the large vertical size.
        if (width > 0 && height > 0) {
            String mid;
            String key;
            String size;
            if (width > height) {
                mid = landscapeMid;
                key = "T064";
                size = "R1920x1080";
            } else if (width <= 720 && height <= 1080) {
                mid = verticalMid;
                key = "T065";
                size = "R720x1080";
            } else {
                mid = verticalMid;
                key = "T065";
                size = "R1080x1920";
            }

            // In the sized branch an empty mid for the chosen orientation returns null, with no
            // fallback to the other orientation.
            if (TextUtils.isEmpty(mid)) {
                return null;
            }
            return "https://y.gtimg.cn/music/photo_new/" + key + size
                    + "M000" + mid + ".jpg";
        } else {
            // With a missing or non-positive size, the landscape mid is preferred and the vertical
            // mid is the fallback, but the url still uses the landscape key and has no size
            // segment.
            String mid = TextUtils.isEmpty(landscapeMid) ? verticalMid : landscapeMid;
            if (TextUtils.isEmpty(mid)) {
                return null;
            }
            return "https://y.gtimg.cn/music/photo_new/T064M000"
                    + mid + ".jpg";
        }
    }

    public long getMvFileSize() {
        return mMvFileSize;
    }

    public void setMvFileSize(long mvFileSize) {
        this.mMvFileSize = mvFileSize;
    }

    public void setPrepareOriginMid(String prepareOriginMid) {
        this.prepareOriginMid = prepareOriginMid;
    }

    public void setPrepareAccMid(String prepareAccMid) {
        this.prepareAccMid = prepareAccMid;
    }

    public String getPrepareOriginMid() {
        return prepareOriginMid;
    }

    public String getPrepareAccMid() {
        return prepareAccMid;
    }


    public int getMv480Size() {
        return mv480Size;
    }

    public void setMv480Size(int mv480Size) {
        this.mv480Size = mv480Size;
    }

    public int getMv720Size() {
        return mv720Size;
    }

    public void setMv720Size(int mv720Size) {
        this.mv720Size = mv720Size;
    }

    public int getMv1080Size() {
        return mv1080Size;
    }

    public void setMv1080Size(int mv1080Size) {
        this.mv1080Size = mv1080Size;
    }


    public long getMv4KSize() {
        return mv4KSize;
    }

    public void setMv4KSize(long mv4KSize) {
        this.mv4KSize = mv4KSize;
    }


    public int getMv480CoverSize() {
        return mv480CoverSize;
    }

    public void setMv480CoverSize(int mv480CoverSize) {
        this.mv480CoverSize = mv480CoverSize;
    }

    public int getMv720CoverSize() {
        return mv720CoverSize;
    }

    public void setMv720CoverSize(int mv720CoverSize) {
        this.mv720CoverSize = mv720CoverSize;
    }

    public int getMv1080CoverSize() {
        return mv1080CoverSize;
    }

    public void setMv1080CoverSize(int mv1080CoverSize) {
        this.mv1080CoverSize = mv1080CoverSize;
    }

    // 是否有HQ
    public boolean hasHq() {
        return hasHq;
    }

    public int getCpStatus() {
        return cpStatus;
    }

    public void setCpStatus(int cpStatus) {
        this.cpStatus = cpStatus;
    }

    public boolean isVipSong() {
        return mIsVipSong;
    }

    public void setVipSong(boolean isVipSong) {
        this.mIsVipSong = isVipSong;
    }

    public boolean isHasSegment() {
        return hasSegment;
    }

    public void setHasSegment(boolean hasSegment) {
        this.hasSegment = hasSegment;
    }

    public void setSegmentStartMs(int mStartMs) {
        this.segmentStartMs = mStartMs;
    }

    public int getSegmentStartMs() {
        return segmentStartMs;
    }

    public void setSegmentEndMs(int mEndMs) {
        this.segmentEndMs = mEndMs;
    }

    public int getSegmentEndMs() {
        return segmentEndMs;
    }

    public void setQrcBytes(byte[] qrcBytes) {
        this.mQrcBytes = qrcBytes;
    }

    public void setLrcBytes(byte[] lrcBytes) {
        this.mLrcBytes = lrcBytes;
    }

    public void setNoteBytes(byte[] noteBytes) {
        this.mNoteBytes = noteBytes;
    }

    public void setHasHq(boolean hasHq) {
        this.hasHq = hasHq;
    }

    public void setOriginalMultiScoreContent(String originalMultiScoreContent) {
        this.mOriginalMultiScoreContent = originalMultiScoreContent;
    }

    /**
     * Use {@link Builder#setOfflinePlayBackupMVFilePath(String)} instead
     */
    @Deprecated
    public void setDefaultMvPath(String defaultMvPath) {
        this.offlinePlayBackupMVFilePath = defaultMvPath;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    /**
     * Clears the cached resource id so the next getResourceId includes the new value; moving from
     * 720 to 1080 changes the reversed "_VQ_720" part to "_VQ_1080". The group id is kept.
     */
    public void setVideoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
        resetResourceId();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Kept for older callers; it gives the accompaniment quality, not the original-track quality.
     */
    @Deprecated
    public int getAudioQuality() {
        return getAccQuality();
    }

    public int getAccQuality() {
        return accQuality;
    }

    /**
     * Same reset as setVideoQuality: only the resource id is cleared, because accQuality is not
     * part of the group key.
     */
    public void setAccQuality(int accQuality) {
        this.accQuality = accQuality;
        resetResourceId();
    }

    public int getOriQuality() {
        return oriQuality;
    }

    public void setIsOfflinePlay(boolean isOfflinePlay) {
        this.isOfflinePlay = isOfflinePlay;
    }

    public void setIsOfflineDownload(boolean isOfflineDownload) {
        this.isOfflineDownload = isOfflineDownload;
    }

    /**
     * With the fallback flag on, a null or empty accompaniment url returns the original url
     * instead. If both are empty, the result is the original url as stored, which may be null or
     * empty.
     */
    public String getAccUrl() {
        if (mEnsureSongUrlNotUrl && (mAccUrl == null || mAccUrl.isEmpty())) {
            return this.mOriUrl;
        }
        return this.mAccUrl;
    }

    /**
     * Also updates originalAccUrl, so hasAccUrl follows this call.
     */
    public void setAccUrl(String accUrl) {
        this.mAccUrl = accUrl;
        this.originalAccUrl = this.mAccUrl;
    }

    /**
     * The reverse fallback: a null or empty original url returns the accompaniment url when the
     * fallback flag is on.
     */
    public String getOriUrl() {
        if (mEnsureSongUrlNotUrl && (mOriUrl == null || mOriUrl.isEmpty())) {
            return this.mAccUrl;
        }
        return this.mOriUrl;
    }

    /**
     * Mirrors the value into originalOriUrl for hasOriUrl and logs it at debug level.
     */
    public void setOriUrl(String oriUrl) {
        this.mOriUrl = oriUrl;
        this.originalOriUrl = this.mOriUrl;
        Log.d("SongInfoModel", "setOriUrl: originalOriUrl = " + originalOriUrl);
    }

    /**
     * Goes through the url setters, so originalAccUrl and originalOriUrl are cleared as well and
     * both has-url checks return false afterwards.
     */
    public void clearUrls() {
        setAccUrl(null);
        setOriUrl(null);
        mVideoUrl = null;
        mBackUpVideoUrls = new ArrayList<>();
    }

    /**
     * Private; only Builder.applyDefaultSettings calls it, so the flag is fixed when the Builder
     * is created.
     */
    private void setEnsureSongUrlNotNull(boolean ensureNotUrl) {
        this.mEnsureSongUrlNotUrl = ensureNotUrl;
    }

    /**
     * True only for a non-null, non-empty raw value; the fallback in getAccUrl does not count.
     */
    public boolean hasAccUrl() {
        return originalAccUrl != null && !originalAccUrl.isEmpty();
    }

    public boolean hasOriUrl() {
        return originalOriUrl != null && !originalOriUrl.isEmpty();
    }

    public String getAlbumImage() {
        return mAlbumImage;
    }

    public void setAlbumImage(String albumImage) {
        this.mAlbumImage = albumImage;
    }

    public List<String> getBackupMVIds() {
        return backupMVIds;
    }

    public void setBackupMVIds(List<String> backupMVIds) {
        this.backupMVIds = backupMVIds;
    }

    public int getBackupMVType() {
        return backupMvType;
    }

    public void setBackupMvType(int type) {
        this.backupMvType = type;
    }

    public int getAppOnly() {
        return appOnly;
    }

    public Object getAudioData() {
        return audioData;
    }

    public void setAudioData(Object audioData) {
        this.audioData = audioData;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPlayNum() {
        return playNum;
    }

    public String getUgcId() {
        return ugcId;
    }

    public void setUgcId(String mUgcId) {
        this.ugcId = mUgcId;
    }

    public String getUgcUserNick() {
        return ugcUserNick;
    }

    public void setUgcUserNick(String mUgcUserNick) {
        this.ugcUserNick = mUgcUserNick;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getResponsePrivate() {
        return responsePrivate;
    }

    public long getQcUgc() {
        return qcUgc;
    }

    public String getRecReason() {
        return recReason;
    }

    public int getUgcScore() {
        return ugcScore;
    }

    public void setUgcScore(int ugcScore) {
        this.ugcScore = ugcScore;
    }

    public int getUgcRank() {
        return ugcRank;
    }

    public void setUgcRank(int ugcRank) {
        this.ugcRank = ugcRank;
    }

    public String getShareurl() {
        return shareurl;
    }


    public String getSongid() {
        return songid;
    }

    public void setSongid(String songid) {
        this.songid = songid;
    }

    public long getUserAge() {
        return userAge;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserGender() {
        return userGender;
    }

    public long getUgcMask() {
        return ugcMask;
    }

    public void setUgcMask(long ugcMask) {
        this.ugcMask = ugcMask;
    }

    public void setFinalMultiScoreConfigJson(String multiScoreConfigJson) {
        mFinalMultiScoreConfigJson = multiScoreConfigJson;
    }

    public String getFinalMultiScoreConfigJson() {
        return mFinalMultiScoreConfigJson;
    }

    /**
     * Compact label from mMid, songName, accQuality, videoQuality and songType; for example
     * "abc_Song_ACC_1_MV_720_T_0".
     */
    public String getSimpleInfo() {
        return mMid + "_" + songName + "_ACC_" + getAccQuality() + "_MV_" + getVideoQuality() + "_T_" + getSongType();
    }

    public long getCreateCacheTime() {
        return mCreateCacheTime;
    }

    public long getLastCacheTime() {
        return mLastCacheTime;
    }

    /**
     * Moves only the last-use time; mCreateCacheTime stays at its construction value.
     */
    public void updateLastCacheTime() {
        mLastCacheTime = SystemClock.uptimeMillis();
    }

    /**
     * Built through getters, so it hashes the values callers see: offline flags as false when the
     * provider disallows them, the video url as null when MV is disabled, and urls after fallback.
     * Fields left out of this list, such as song name or lyric bytes, do not change the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                getAppOnly(),
                isVipSong(),
                getAccQuality(),
                getOriQuality(),
                getVideoQuality(),
                getMid(),
                getOriUrl(),
                getAccUrl(),
                getVideoUrl(),
                isMvHasLyric(),
                isSkipQuerySong(),
                isEnableMV(),
                isOfflineDownload(),
                isOfflinePlay(),
                getOfflinePlayBackupMVFilePath(),
                getOnlinePlayBackupMVFilePath(),
                getWaitId(),
                isPreloadNow(),
                isOnlyQueryMiniInfo(),
                isQueryPublicSong(),
                getSongType()
        );
    }

    /**
     * Prints sizes instead of contents for byte arrays and score content (0 when null), a count
     * for the backup video list, and both cache times through formatTime; the label says
     * SongInfoObject.
     */
    @Override
    public String toString() {
        return "SongInfoObject{" +
                "audioQuality=" + getAccQuality() +
                ", videoQuality=" + videoQuality +
                ", mMid='" + mMid + '\'' +
                ", skipQuerySong=" + skipQuerySong +
                ", songType=" + songType +
                ", mOriUrl='" + mOriUrl + '\'' +
                ", mAccUrl='" + mAccUrl + '\'' +
                ", isAccUrlSameAsOriUrl='" + Objects.equals(mAccUrl, mOriUrl) + '\'' +
                ", mVideoUrl='" + mVideoUrl + '\'' +
                ", mBackUpVideoUrls='" + (getBackUpVideoUrls() == null ? -1 : mBackUpVideoUrls.size()) + '\'' +
                ", mMvCoverImage='" + mMvCoverImage + '\'' +
                ", mAlbumImage='" + mAlbumImage + '\'' +
                ", mNoteBytes=" + (mNoteBytes == null ? 0 : mNoteBytes.length) +
                ", mQrcBytes=" + (mQrcBytes == null ? 0 : mQrcBytes.length) +
                ", mOriginalMultiScoreContent=" + (mOriginalMultiScoreContent == null ? 0 : mOriginalMultiScoreContent.length()) +
                ", mLrcBytes=" + (mLrcBytes == null ? 0 : mLrcBytes.length) +
                ", mvHasLyric=" + mMvHasLyric +
                ", mOpenVoice=" + mOpenVoice +
                ", mOriLoudness=" + mOriLoudness +
                ", mAccLoudness=" + mAccLoudness +
                ", songName='" + songName + '\'' +
                ", singerName='" + singerName + '\'' +
                ", duration=" + duration +
                ", backupMvType=" + backupMvType +
                ", enableMV=" + enableMV +
                ", isOfflineDownload=" + isOfflineDownload +
                ", isOfflinePlay=" + isOfflinePlay +
                ", isPreloadNow=" + isPreloadNow +
                ", onlyQueryMiniInfo=" + onlyQueryMiniInfo +
                ", mCreateCacheTime=" + formatTime(mCreateCacheTime) +
                ", mLastCacheTime=" + formatTime(mLastCacheTime) +
                ", mvFileSize=" + getMvFileSize() +
                ", appOnly=" + appOnly +
                ", hasHq=" + hasHq +
                ", mIsVipSong=" + mIsVipSong +
                ", waitId=" + waitId +
                ", hasSegment=" + hasSegment +
                ", segmentStartMs=" + segmentStartMs +
                ", segmentEndMs=" + segmentEndMs +
                ", singerType=" + singerType +
                ", accomFileMid='" + accomFileMid + '\'' +
                ", hqAccompanyFileMid='" + hqAccompanyFileMid + '\'' +
                ", origFileMid='" + origFileMid + '\'' +
                ", hqOriginFileMid='" + hqOriginFileMid + '\'' +
                ", songMask=" + songMask +
                ", isReplayed=" + mIsReplayed +
                '}';
    }

    /**
     * Any exception from formatting yields "-1" instead of failing the whole toString.
     */
    private static String formatTime(long time) {
        String res = "-1";
        try {
            res = sCacheTimeFormatter.format(new Date(time));
        } catch (Exception e) {
            // ignore
        }
        return res;
    }

    public void setAccompanyAudioFilePath(String path) {
        this.mAccompanyFilePath = path;
    }

    public void setAccFileLength(int length) {
        this.mAccFileLength = length;
    }

    public int getAccFileLength() {
        return mAccFileLength;
    }

    public void setOriginalAudioFilePath(String origFilePath) {
        this.originFilePath = origFilePath;
    }

    public void setOriFileLength(int length) {
        this.mOriFileLength = length;
    }

    public int getOriFileLength() {
        return mOriFileLength;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setHappenSecondBuffer(boolean happened) {
        this.happenedSecondBuffer = happened;
    }

    public boolean happenSecondAudioBuffer() {
        return happenedSecondBuffer;
    }

    public long getCdnAacFileSize() {
        return cdnAacFileSize;
    }

    public long getCdnOriFileSize() {
        return cdnOriFileSize;
    }

    public void setCdnAccFileSize(long cdnAacFileSize) {
        this.cdnAacFileSize = cdnAacFileSize;
    }

    public void setCdnOriFileSize(long cdnOriFileSize) {
        this.cdnOriFileSize = cdnOriFileSize;
    }

    public Object getTag() {
        return tag;
    }

    public void setAllResourceDownloadFinish(boolean downloadFinish) {
        this.isAllResourceDownloadFinish = downloadFinish;
    }

    public String getMvCoverImage() {
        return mMvCoverImage;
    }

    public void setMvCoverImage(String mvCoverImage) {
        this.mMvCoverImage = mvCoverImage;
    }

    /**
     * Only the qrc bytes count: an empty non-null array gives true, and lrc bytes alone give
     * false.
     */
    public boolean isHasLyric() {
        return mQrcBytes != null;
    }

    /**
     * Returns an int despite the is- prefix; compare it with MV_LYRIC_NONE or MV_LYRIC_YES.
     */
    public int isMvHasLyric() {
        return mMvHasLyric;
    }

    public void setMvHasLyric(int mvHasLyric) {
        this.mMvHasLyric = mvHasLyric;
    }

    public float getOriLoudness() {
        return mOriLoudness;
    }

    public void setOriLoudness(float mOriLoudness) {
        this.mOriLoudness = mOriLoudness;
    }

    public float getAccomLoudness() {
        return mAccLoudness;
    }

    public void setAccomLoudness(float mAccLoudness) {
        this.mAccLoudness = mAccLoudness;
    }

    public void setAllAudioResourcesDownloadFinish(boolean downloadFinish) {
        this.isAllAudioResourcesDownloadFinish = downloadFinish;
    }

    public boolean isAllAudioResourcesDownloadFinish() {
        return isAllAudioResourcesDownloadFinish;
    }


    /**
     * Clearing the group id also clears the resource id, so both keys are rebuilt on their next
     * read.
     */
    public void resetResourceGroupId() {
        resourceGroupId = null;
        resetResourceId();
    }

    public void resetResourceId() {
        resourceId = null;
    }

    @Deprecated
    public boolean isSkipQuerySong() {
        return skipQuerySong;
    }

    @Deprecated
    public void setSkipQuerySong(boolean skipQuerySong) {
        this.skipQuerySong = skipQuerySong;
    }

    public boolean isEnableMV() {
        return enableMV;
    }

    public void setEnableMV(boolean enableMV) {
        this.enableMV = enableMV;
    }

    /**
     * 是否离线下载歌曲，仅当 {@link #sSongSettingProvider} 允许离线下载时才返回设置的值
     */
    public boolean isOfflineDownload() {
        // Checks the static provider on every call, so changing the provider at runtime changes
        // the result for models that already exist; the stored flag is returned only when offline
        // download is enabled there.
        if (sSongSettingProvider == null || !sSongSettingProvider.isEnableOfflineDownload()) {
            return false;
        }
        return isOfflineDownload;
    }

    /**
     * 离线播放的备用 MV 路径，同 {@link #getOfflinePlayBackupMVFilePath()}
     */
    @Deprecated
    public String getDefaultMvFilePath() {
        return offlinePlayBackupMVFilePath;
    }

    public String getOnlinePlayBackupMVFilePath() {
        return onlinePlayBackupMVFilePath;
    }

    /**
     * 离线 MV 备用视频路径
     */
    public String getOfflinePlayBackupMVFilePath() {
        return offlinePlayBackupMVFilePath;
    }

    /**
     * Stores the raw value with no provider check; setIsOfflineDownload does the same thing.
     */
    public void setOfflineDownload(boolean isOfflineDownload) {
        this.isOfflineDownload = isOfflineDownload;
    }

    /**
     * Gated by the same isEnableOfflineDownload switch as downloads; the provider has no separate
     * play switch here.
     */
    public boolean isOfflinePlay() {
        if (sSongSettingProvider == null || !sSongSettingProvider.isEnableOfflineDownload()) {
            return false;
        }
        return isOfflinePlay;
    }

    public void setOfflinePlay(boolean isOfflinePlay) {
        this.isOfflinePlay = isOfflinePlay;
    }

    public int getSongType() {
        return songType;
    }

    /**
     * 设置歌曲类型，K歌类型时以 songid 作为 mid
     *
     * @see SongType
     */
    public void setSongType(int songType) {
        // For type 0, a non-empty songid that differs from mMid replaces it: songid "s1" with mMid
        // "m1" leaves mMid "s1", and after the reset the next getResourceGroupId gives "1s_0_G".
        // Other types never touch mMid, and switching away from 0 does not restore the old value.
        this.songType = songType;
        if (songType == 0
                && !TextUtils.isEmpty(this.songid)
                && !this.songid.equals(mMid)) {
            mMid = songid;
        }
        resetResourceGroupId();
    }


    public boolean isPreloadNow() {
        return isPreloadNow;
    }

    public void setPreloadNow(boolean isPreloadNow) {
        this.isPreloadNow = isPreloadNow;
    }

    public boolean isOnlyQueryMiniInfo() {
        return onlyQueryMiniInfo;
    }

    public void setOnlyQueryMiniInfo(boolean onlyQueryMiniInfo) {
        this.onlyQueryMiniInfo = onlyQueryMiniInfo;
    }

    /**
     * 是否查询公共歌曲
     */
    public boolean isQueryPublicSong() {
        return queryPublicSong;
    }


    public String getMvId() {
        return mMvId;
    }

    public void setMvId(String mvId) {
        this.mMvId = mvId;
    }

    /**
     * 获取下载预加载的资源的百分比
     */
    public int getDownloadPercentToPlay() {
        return downloadPercentToPlay;
    }

    /**
     * 设置下载预加载的资源的百分比
     */
    public void setDownloadPercentToPlay(int downloadPercentToPlay) {
        this.downloadPercentToPlay = downloadPercentToPlay;
    }

    /**
     * Maps the numbers 0 to 13 to fixed names; any other value, negative ones included, gives
     * "UNKNOWN(n)", for example "UNKNOWN(20)".
     */
    public static String getSongTypeString(int songType) {
        switch (songType) {
            case 0:
                return "TYPE_K_SONG";
            case 1:
                return "TYPE_LOCAL_SONG";
            case 2:
                return "SONG_TYPE_UGC_SONG";
            case 3:
                return "TYPE_PRIVINIX_LISTEN";
            case 4:
                return "TYPE_QQ_MV";
            case 5:
                return "TYPE_KG_MV";
            case 6:
                return "TYPE_TEACH";
            case 7:
                return "TYPE_SMALL_PLAY";
            case 8:
                return "TYPE_PRACTICE";
            case 9:
                return "TYPE_PRACTICE_PREVIEW";
            case 10:
                return "TYPE_LIVE";
            case 11:
                return "TYPE_PRACTICE_LISTEN";
            case 12:
                return "SONG_TYPE_SKIT";
            case 13:
                return "SONG_BACKGROUND_LISTEN";
            default:
                return "UNKNOWN(" + songType + ")";
        }
    }

    /**
     * Only 480, 720 and 1080 are named; 4K, backup and unknown qualities fall to the default, so
     * MV_QUALITY_BACKUP prints "Unknown(0)".
     */
    public String getVideoQualityName() {
        switch (videoQuality) {
            case MV_QUALITY_480:
                return "480";
            case MV_QUALITY_720:
                return "720";
            case MV_QUALITY_1080:
                return "1080";
            default:
                return "Unknown(" + videoQuality + ")";
        }
    }

    /**
     * Builds the resource key from songType, mid and both qualities and reverses the whole string;
     * songName and singer are accepted but not used. A null mid appends the text "null".
     */
    private static class ResourceIdGenerator {
        public String generateGroupId(
                String songName,
                String singer,
                String mid,
                int audioQuality,
                int videoQuality,
                int songType
        ) {
            return new StringBuilder()
                    .append("G_").append(songType)
                    .append("_ID_").append(mid)
                    .append("_AQ_").append(audioQuality).append("_VQ_").append(videoQuality)
                    .reverse().toString();
        }
    }

    /**
     * Public so callers can subclass it and pass an instance through Builder.setKeyGenerator. The
     * default key is "G_", songType, "_" and mid, reversed; songName, singer and both qualities
     * are ignored.
     */
    public static class KeyGenerator {
        public String generateGroupId(
                String songName,
                String singer,
                String mid,
                int audioQuality,
                int videoQuality,
                int songType
        ) {
            return new StringBuilder()
                    .append("G_").append(songType)
                    .append("_").append(mid)
                    .reverse().toString();
        }
    }

    /**
     * A Chain Builder for {@link SongInfoModel}, also provide some static apply method
     */
    public static class Builder {
        public String content;
        protected SongInfoModel song;

        /**
         * Creates the model, then applies the provider defaults; Builder setters called
         * afterwards, such as setEnableMV, override those defaults.
         */
        public Builder() {
            song = new SongInfoModel();
            applyDefaultSettings(song);
        }

        /**
         * Wraps an existing model for subclasses; applyDefaultSettings then overwrites its
         * enableMV and url-fallback flags from the provider.
         */
        protected Builder(SongInfoModel song) {
            new SongInfoModel();
            this.song = song;
            applyDefaultSettings(song);
        }

        /**
         * Returns the same instance on every call with no copy, so Builder calls made after build
         * still change the object already handed out.
         */
        public SongInfoModel build() {
            return song;
        }

        /**
         * 应用 {@link SongInfoModel#sSongSettingProvider} 提供的默认配置
         */
        private static void applyDefaultSettings(SongInfoModel songInfo) {
            // Reads the static field once into a local, so the reference that passed the null
            // check is the one used below.
            IDefaultSongSettingProvider settings = sSongSettingProvider;
            if (songInfo != null && settings != null) {
                songInfo.setEnableMV(settings.isEnableMV());
                songInfo.setEnsureSongUrlNotNull(settings.ensureSongUrlNotUrl());
            }
        }

        /**
         * Writes the field directly, with no songid remapping and no key reset.
         */
        public Builder setMid(String mid) {
            song.mMid = mid;
            return this;
        }

        /**
         * Sets both the working url and the raw copy, matching the model's own setOriUrl.
         */
        public Builder setOriUrl(String oriUrl) {
            Log.d("SongInfoModel", "setOriUrl: mOriUrl = " + oriUrl);
            song.mOriUrl = oriUrl;
            song.originalOriUrl = oriUrl;
            return this;
        }

        /**
         * 将 KeyGenerator 的实例传入到 SDK 内部，以更改业务内部通过不同的参数传递做的 Key 关联
         *
         * @param keyGenerator Key 关联方法的实现类
         * @return Builder
         */
        public Builder setKeyGenerator(KeyGenerator keyGenerator) {
            // A null generator is ignored, so an earlier one, or the default, stays in effect.
            if (keyGenerator == null) {
                return this;
            }
            song.groupIdKeyGenerator = keyGenerator;
            return this;
        }

        /**
         * Like setOriUrl here: both the working and raw accompaniment url are set, so hasAccUrl
         * becomes true for a non-empty value.
         */
        public Builder setAccUrl(String accUrl) {
            song.mAccUrl = accUrl;
            song.originalAccUrl = accUrl;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            song.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setMvCoverImage(String mvCoverImage) {
            song.mMvCoverImage = mvCoverImage;
            return this;
        }

        public Builder setNoteBytes(byte[] mNoteBytes) {
            song.mNoteBytes = mNoteBytes;
            return this;
        }

        public Builder setQrcBytes(byte[] mQrcBytes) {
            song.mQrcBytes = mQrcBytes;
            return this;
        }

        public Builder setLrcBytes(byte[] mLrcBytes) {
            song.mLrcBytes = mLrcBytes;
            return this;
        }

        public Builder setOriginalMultiScoreContent(String mOriginalMultiScoreContent) {
            song.mOriginalMultiScoreContent = mOriginalMultiScoreContent;
            return this;
        }

        public Builder setMvHasLyric(int mMVHasLyric) {
            song.mMvHasLyric = mMVHasLyric;
            return this;
        }

        public Builder setOpenVoice(boolean mOpenVoice) {
            song.mOpenVoice = mOpenVoice;
            return this;
        }

        public Builder setOriLoudness(float mOriLoudness) {
            song.mOriLoudness = mOriLoudness;
            return this;
        }

        public Builder setAccLoudness(float mAccLoudness) {
            song.mAccLoudness = mAccLoudness;
            return this;
        }

        public Builder setSingerName(String singerName) {
            song.singerName = singerName;
            return this;
        }

        public Builder setSingerId(String singerId) {
            song.singerId = singerId;
            return this;
        }


        public Builder setSongName(String songName) {
            song.songName = songName;
            return this;
        }

        public Builder setMvFileSize(long mvFileSize) {
            song.mMvFileSize = (int) mvFileSize;
            return this;
        }

        public Builder setMv480Size(int size) {
            song.mv480Size = size;
            return this;
        }

        public Builder setMv720Size(int size) {
            song.mv720Size = size;
            return this;
        }

        public Builder setMv1080Size(int size) {
            song.mv1080Size = size;
            return this;
        }

        public Builder setMv480CoverSize(int size) {
            song.mv480CoverSize = size;
            return this;
        }

        public Builder setMv720CoverSize(int size) {
            song.mv720CoverSize = size;
            return this;
        }

        public Builder setMv1080CoverSize(int size) {
            song.mv1080CoverSize = size;
            return this;
        }

        public Builder setAlbumImage(String albumImage) {
            song.mAlbumImage = albumImage;
            return this;
        }

        /**
         * Quality setters write fields directly without resetting keys; keys are generated lazily,
         * so values set before the first key read are still included.
         */
        public Builder setVideoQuality(int videoQuality) {
            song.videoQuality = videoQuality;
            return this;
        }

        public Builder setAccQuality(int quality) {
            song.accQuality = quality;
            return this;
        }

        public Builder setOriQuality(int quality) {
            song.oriQuality = quality;
            return this;
        }

        public Builder setDuration(long duration) {
            song.duration = duration;
            return this;
        }

        /**
         * Null is replaced by an empty list, so getBackupMVIds returns a list after this call.
         */
        public Builder setMvBackUpIds(List<String> mvBackupIds) {
            song.backupMVIds = (mvBackupIds == null ? new ArrayList<>() : mvBackupIds);
            return this;
        }

        public Builder setMvBackupType(int type) {
            song.backupMvType = type;
            return this;
        }

        public Builder setAppOnly(int appOnly) {
            song.appOnly = appOnly;
            return this;
        }

        public Builder setSkipQuerySong(boolean skipQuerySong) {
            song.skipQuerySong = skipQuerySong;
            return this;
        }

        public Builder setQueryPublicSong(boolean queryPublicSong) {
            song.queryPublicSong = queryPublicSong;
            return this;
        }

        /**
         * Runs after the constructor's provider defaults, so the value set here wins over the
         * provider's isEnableMV.
         */
        public Builder setEnableMV(boolean enableMV) {
            song.enableMV = enableMV;
            return this;
        }


        public Builder setOfflinePlayBackupMVFilePath(String defaultMvFilePath) {
            song.offlinePlayBackupMVFilePath = defaultMvFilePath;
            return this;
        }

        public Builder setOnlinePlayBackupMVFilePath(String onlinePlayBackupMVFilePath) {
            song.onlinePlayBackupMVFilePath = onlinePlayBackupMVFilePath;
            return this;
        }

        /**
         * The stored flag is still gated by the provider in isOfflineDownload, so setting true has
         * no visible effect while offline download is disabled.
         */
        public Builder setIsOfflineDownload(boolean isOfflineDownload) {
            song.isOfflineDownload = isOfflineDownload;
            return this;
        }

        /**
         * @see #setOfflinePlayBackupMVFilePath(String)
         * @deprecated 使用{@link #setOfflinePlayBackupMVFilePath(String)}以保证概念统一
         */
        @Deprecated
        public Builder setDefaultMvFilePath(String defaultMvFilePath) {
            return setOfflinePlayBackupMVFilePath(defaultMvFilePath);
        }

        /**
         * Same gating as setIsOfflineDownload: isOfflinePlay returns false unless the provider
         * enables offline download.
         */
        public Builder setIsOfflinePlay(boolean isOfflinePlay) {
            song.isOfflinePlay = isOfflinePlay;
            return this;
        }

        /**
         * 设置歌曲类型
         *
         * @see SongType
         */
        public Builder setSongType(int songType) {
            // Only stores the type; unlike SongInfoModel.setSongType it neither remaps mMid from
            // songid nor clears cached keys.
            song.songType = songType;
            return this;
        }

        public Builder setUgcContent(String content) {
            song.content = content;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            song.createTime = createTime;
            return this;
        }

        public Builder setUgcUserNick(String nick) {
            song.ugcUserNick = nick;
            return this;
        }

        public Builder setPlayNum(long playNum) {
            song.playNum = playNum;
            return this;
        }

        public Builder setUgcId(String id) {
            song.ugcId = id;
            return this;
        }

        public Builder setPlayUrl(String playUrl) {
            song.playUrl = playUrl;
            return this;
        }

        public Builder setResponsePrivate(long responsePrivate) {
            song.responsePrivate = responsePrivate;
            return this;
        }

        public Builder setQcUgc(long qcUgc) {
            song.qcUgc = qcUgc;
            return this;
        }

        public Builder setRecReason(String recReason) {
            song.recReason = recReason;
            return this;
        }

        public Builder setUgcScore(int score) {
            song.ugcScore = score;
            return this;
        }

        public Builder setUgcRank(int ranking) {
            song.ugcRank = ranking;
            return this;
        }

        public Builder setSegmentEndMs(long segmentEndMs) {
            song.segmentEndMs = (int) segmentEndMs;
            return this;
        }

        public Builder setSegmentStartMs(long segmentStartMs) {
            song.segmentStartMs = (int) segmentStartMs;
            return this;
        }

        public Builder setShareUrl(String shareurl) {
            song.shareurl = shareurl;
            return this;
        }

        /**
         * The songid becomes mMid only when the model's own setSongType is later called with type
         * 0; Builder.setSongType does not apply it.
         */
        public Builder setSongId(String songid) {
            song.songid = songid;
            return this;
        }

        public Builder setUserAge(long userAge) {
            song.userAge = userAge;
            return this;
        }

        public Builder setUserAvatar(String userAvatar) {
            song.userAvatar = userAvatar;
            return this;
        }

        public Builder setUserGender(long userGender) {
            song.userGender = userGender;
            return this;
        }

        public Builder setUgcMask(long ugcMask) {
            song.ugcMask = ugcMask;
            return this;
        }

        public Builder setHasHq(boolean hasHq) {
            song.hasHq = hasHq;
            return this;
        }

        public Builder setCpStatus(int cpStatus) {
            song.cpStatus = cpStatus;
            return this;
        }

        public Builder isVipSong(boolean isVipSong) {
            song.mIsVipSong = isVipSong;
            return this;
        }

        /**
         * Stores the landscape mids, which getSingerLandscapePicMids returns.
         */
        public Builder setSingerHorizontalPicMids(String singerLandscapePicMids) {
            song.singerLandscapePicMids = singerLandscapePicMids;
            return this;
        }

        public Builder setSingerVerticalPicMids(String singerVerticalPicMids) {
            song.singerVerticalPicMids = singerVerticalPicMids;
            return this;
        }

    }
}
