/*
 * Plays a looping backup music video while a song is sung, choosing between a dedicated backup MV
 * file, the first of the song's backup video URLs, and a VortexBackupPlayer fallback, and asks the
 * host to show a still picture when none of these can play. The factory decides per song whether
 * to build this class or a VortexBackupPlayer directly. start builds a VideoPlayer, attaches the
 * shared playerListener and starts it; the listener reports events through playerCallback and, on
 * error, clears mediaPlayer and hands over to the Vortex player. stop, isPlaying and isBufferDone
 * use mediaPlayer while it is non-null and otherwise fall through to the Vortex player, so before
 * start creates mediaPlayer their answers come from the Vortex player.
 */
package com.tencent.qqmusicsdk.player.backup;

import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqmusicsdk.player.AudioVideoPlayerException;
import com.tencent.qqmusicsdk.player.source.MediaItem2;
import com.tencent.qqmusicsdk.player.source.VideoPlayer;
import com.tencent.qqmusicsdk.player.source.VideoPlayerListener;
import com.lordaren.ktv.common.os.info.NetworkMonitor;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.player.api.KaraokeBackupPlayerListener;
import com.lordaren.qqmusic.ktv.report_trace.ReportManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import privinix.support.audio.MixFileRequest;
import privinix.support.datasource.BufferingFile;
import privinix.support.video.MediaProperties;
import privinix.support.video.ktv.KtvPlayRequest;
import privinix.support.video.renderscreen.RenderType;

public class UnifyBackupPlayerImpl extends IBackupStrategyPlayer {

    private static final String TAG = "UnifyBackupPlayerImpl";
    /**
     * Current backup video player; set by start once a URL is chosen and set back to null by
     * onError, after which calls fall through to backupPlayer.
     */
    private VideoPlayer mediaPlayer;
    /**
     * Set true by onBufferUpdate(true) and reset to false only when start stops an earlier
     * mediaPlayer; isBufferDone returns it while mediaPlayer is non-null.
     */
    private boolean bufferDone;
    /**
     * Fallback player created eagerly in the constructor; started only when
     * MediaProperties.useGlSurface is set, either when no backup URL exists or after a mediaPlayer
     * error.
     */
    private VortexBackupPlayer backupPlayer;

    protected UnifyBackupPlayerImpl(KtvPlayRequest ktvPlayRequest, ViewGroup viewGroup, boolean autoPlayAfterReady, int playerType, long prepareTimeout,
            KaraokeBackupPlayerListener callback) {
        super(ktvPlayRequest, autoPlayAfterReady, playerType, prepareTimeout, callback);
        // The Vortex fallback is given the same playerCallback, so its events reach the same
        // listener as those from mediaPlayer.
        backupPlayer = new VortexBackupPlayer(viewGroup, ktvPlayRequest, autoPlayAfterReady, playerType,
                prepareTimeout, playerCallback);
    }

    /**
     * 演唱期间开始播放备播
     */
    @Override
    public void start(KtvPlayRequest ktvPlayRequest, RenderType renderFrameHandler, int startPosition) {
        KtvLog.logInfo(TAG, "start " + (ktvPlayRequest != null ? ktvPlayRequest.getMid() : "NULL"));
        // The comparison is by reference, so only the exact request object this player was built
        // with is accepted; an equal but distinct request object still throws.
        if (ktvPlayRequest != getKtvPlayRequest()) {
            throw new IllegalArgumentException("the song is not same");
        }

        SongInfoObject current = getKtvPlayRequest().getSongInfo();
        // Offline play reads the offline backup MV path, otherwise the online one; either may be
        // empty, which moves control to the URL-list branch below.
        String backupMvUrl;
        if (!current.isOfflinePlay()) { // 目标资源为非离线唱歌
            backupMvUrl = current.getOnlinePlayBackupMVFilePath();
        } else { // 目标资源为离线唱歌
            backupMvUrl = current.getOfflinePlayBackupMVFilePath();
        }
        // backupMvId is only logged; it stays empty on the MV-file path and becomes null when the
        // song has no backup MV ids.
        String backupMvId = "";
        if (!TextUtils.isEmpty(backupMvUrl)) { // 优先使用备播mv文件
            // The file path is wrapped in a FixedSongRequest whose getUrl returns that path and
            // whose other properties are fixed defaults, instead of the song's own media request.
            FixedSongRequest request = new FixedSongRequest(current.getMid(), "", backupMvUrl);
            mediaPlayer = new VideoPlayer(request, backupMvUrl,
                    32767, renderFrameHandler, Looper.getMainLooper());
        } else { // 使用备用视频url
            // Only the first backup URL and the first id are used; any further entries are
            // ignored.
            List<String> backupMvUrls = current.getBackUpVideoUrls();
            if (current.getBackupMVIds() != null && !current.getBackupMVIds().isEmpty()) {
                backupMvId = current.getBackupMVIds().get(0);
            } else {
                backupMvId = null;
            }

            if (backupMvUrls != null && !backupMvUrls.isEmpty()) {
                backupMvUrl = backupMvUrls.get(0);
            } else {
                backupMvUrl = "";
            }

            // 停止之前的播放并重置缓冲状态
            if (mediaPlayer != null) {
                // On this branch a player left from an earlier start is stopped and its buffer
                // flag cleared before a new source is chosen.
                mediaPlayer.stop();
                bufferDone = false;
            }

            // 网络断流，无法获取备播资源
            if (!NetworkMonitor.refreshThrottled() || isNetworkWeak) {
                // When the network check fails or isNetworkWeak is set, no player is created and
                // the host is asked to show a picture instead.
                if (playerCallback != null) {
                    playerCallback.onNeedShowPicture(getKtvPlayRequest().getPlayRequest());
                }
                return;
            }

            // With a backup URL the song's own media request is reused, paired with that first
            // URL.
            if (!TextUtils.isEmpty(backupMvUrl)) {
                mediaPlayer = new VideoPlayer(ktvPlayRequest.getMediaRequest(), backupMvUrl,
                        32767, renderFrameHandler, Looper.getMainLooper());
            } else {
                // 没有备用url时使用vortex备播
                if (MediaProperties.getInstance().useGlSurface && backupPlayer != null) {
                    // The value 2 is sent for the Vortex path, here and in onError, while the
                    // VideoPlayer path below sends 1.
                    if (playerCallback != null) {
                        playerCallback.onBackupPlayerPrePlay(ktvPlayRequest.getPlayRequest(), 2);
                    }
                    backupPlayer.start(getKtvPlayRequest(), null, 0);
                    return;
                }
                // Without a GL surface or a Vortex player, showing a picture is the only remaining
                // option.
                if (playerCallback != null) {
                    playerCallback.onNeedShowPicture(getKtvPlayRequest().getPlayRequest());
                }
                return;
            }
        }

        if (mediaPlayer != null) { // 实际上这里不会是null
            if (playerCallback != null) {
                playerCallback.onBackupPlayerPrePlay(ktvPlayRequest.getPlayRequest(), 1);
            }
            reportBackupPlay(ktvPlayRequest);

            // The listener is attached before prepare and start so that events those calls trigger
            // reach playerListener; the repeat count of Integer.MAX_VALUE keeps the video looping
            // for the whole song.
            mediaPlayer.setListener(playerListener);
            mediaPlayer.setRepeatCount2(Integer.MAX_VALUE);
            mediaPlayer.setCacheDisabled(true);
            mediaPlayer.seekTo(10000L);
            mediaPlayer.prepare();
            mediaPlayer.start();
            KtvLog.logInfo(TAG, "startPlay " + current.getMid() + ", backupMvId: " + backupMvId + ", url: "
                    + backupMvUrl);
        }
    }

    /**
     * Builds a "kiot_play_backup_mv" event from the request's song info and reports it; does
     * nothing when the request or its song info is null.
     */
    private void reportBackupPlay(KtvPlayRequest ktvPlayRequest) {
        if (ktvPlayRequest == null || ktvPlayRequest.getSongInfo() == null) {
            return;
        }
        // Values are stringified with String.valueOf, so booleans arrive as "true"/"false";
        // video_url is the song's main video URL, not the backup URL chosen in start.
        Map<String, String> params = new HashMap<>();
        params.put("mid", ktvPlayRequest.getMid());
        params.put("video_url", ktvPlayRequest.getSongInfo().getVideoUrl());
        params.put("render_type", String.valueOf(MediaProperties.getInstance().getDecodeType()));
        params.put("song_type", String.valueOf(ktvPlayRequest.getSongInfo().getSongType()));
        params.put("app_only", String.valueOf(ktvPlayRequest.getSongInfo().getAppOnly()));
        params.put("is_offline_download", String.valueOf(ktvPlayRequest.getSongInfo().isOfflineDownload()));
        params.put("is_offline_play", String.valueOf(ktvPlayRequest.getSongInfo().isOfflinePlay()));
        ReportManager.INSTANCE.getReporter("kiot_play_backup_mv").newEvent()
                .setParams(params)
                .report(0, null);
    }

    @Override
    public void stop(KtvPlayRequest ktvPlayRequest, boolean clearFrame) {
        // Only one player is stopped: mediaPlayer if it still exists, otherwise the Vortex player;
        // clearFrame reaches only the Vortex player, and mediaPlayer stays set after stopping.
        if (mediaPlayer != null) { // 当前备播
            mediaPlayer.stop();
        } else if (backupPlayer != null) { // stop底层备播
            backupPlayer.stop(ktvPlayRequest, clearFrame);
        }
    }

    @Override
    public void pause(KtvPlayRequest ktvPlayRequest) {
        // pause and resume act only on mediaPlayer; while the Vortex fallback is playing they have
        // no effect.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume(KtvPlayRequest ktvPlayRequest) {
        if (mediaPlayer != null) {
            mediaPlayer.resume();
        }
    }

    @Override
    public boolean isPlaying(KtvPlayRequest ktvPlayRequest) {
        // A non-null, non-stopped mediaPlayer counts as playing unless its play state is 6, 7 or
        // 8; after stop, isStopped is true, so the answer comes from backupPlayer instead.
        if (mediaPlayer != null && !mediaPlayer.isStopped()) {
            int state = mediaPlayer.getPlayState();
            return state != 6
                    && state != 8
                    && state != 7;
        }

        if (backupPlayer != null) {
            return backupPlayer.isPlaying(ktvPlayRequest);
        }
        return false;
    }

    @Override
    public boolean isBufferDone() {
        // While mediaPlayer exists the local flag decides, even if the Vortex player has buffered.
        if (mediaPlayer != null) {
            return bufferDone;
        }

        if (backupPlayer != null) {
            return backupPlayer.isBufferDone();
        }
        return false;
    }

    // ---------------------------- callbacks -------------------------

    VideoPlayerListener playerListener = new VideoPlayerListener() {

        // Records that the picture was already requested after a failure, so onStopped does
        // not request it a second time.
        private boolean pictureShown = false;

        @Override
        public void onRateChanged(int what, float extra) {
        }

        @Override
        public void onProgress(long position) {
        }

        @Override
        public void onBufferUpdate(boolean end) {
            KtvLog.logError(TAG, "onVideoBuffering end: " + end);
            // Only the end=true notification changes state; once true, bufferDone stays true until
            // start replaces the player.
            if (end) {
                bufferDone = true;
            }
        }

        @Override
        public void onPrepared() {
            KtvLog.logError(TAG, "onVideoPrepared");
        }

        @Override
        public void onBufferReady() {

        }

        @Override
        public void onStarted() {
            // Forwards the start to the host with the play request of this player's own request,
            // not the one passed to start.
            KtvLog.logInfo(TAG, "onVideoStart");
            if (playerCallback != null) {
                playerCallback.onVideoPlayStart(getKtvPlayRequest().getPlayRequest());
            }
        }

        /**
         * 播放完毕
         */
        @Override
        public void onCompletion(boolean isEnd, boolean hasNext) {
            KtvLog.logInfo(TAG, "onVideoPlayComplete " + isEnd + ", " + hasNext);
            // Success needs the end of playback and no next item: isEnd true and hasNext false
            // give true, any other pair gives false.
            boolean success = !hasNext && isEnd;
            if (playerCallback != null) {
                playerCallback.onVideoPlayEnd(getKtvPlayRequest().getPlayRequest(), success, null);
            }
        }

        /**
         * 发生错误
         */
        @Override
        public void onError(AudioVideoPlayerException exception) {
            KtvLog.logInfo(TAG, "onVideoFailed: " + exception);
            if (mediaPlayer != null) {
                // Stop failures are printed and swallowed so the error report and fallback below
                // still run.
                try {
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing mediaPlayer routes stop, isPlaying and isBufferDone to the Vortex player
            // from now on.
            mediaPlayer = null;

            if (playerCallback != null) {
                playerCallback.onVideoPlayError(getKtvPlayRequest().getPlayRequest(),
                        exception);
            }

            // 再次尝试使用底层备播
            if (MediaProperties.getInstance().useGlSurface && backupPlayer != null) {
                if (playerCallback != null) {
                    playerCallback.onBackupPlayerPrePlay(getKtvPlayRequest().getPlayRequest(), 2);
                }
                backupPlayer.start(getKtvPlayRequest(), null, 0);
            } else if (playerCallback != null) {
                // Only this branch sets pictureShown and nothing resets it, so for the rest of
                // this listener's life onStopped never requests the picture.
                pictureShown = true;
                playerCallback.onNeedShowPicture(getKtvPlayRequest().getPlayRequest());
            }
        }

        @Override
        public void onInfo(int width, int height) {
            KtvLog.logError(TAG, "onVideoSizeChanged "
                    + width + ":" + height);
        }

        @Override
        public void onStateChanged(VideoPlayer videoPlayer, int oldState, int newState) {
            KtvLog.logError(TAG, "onStateChange oldState: "
                    + oldState + ", newState: " + newState);
        }

        @Override
        public void onStopped(boolean isError, boolean isEof) {
            KtvLog.logError(TAG, "onVideoStopped isError: "
                    + isError + ", " + "isEof: " + isEof + ", hasOnShowPictureCalled: " + pictureShown);
            // Same rule as onCompletion: isError false and isEof true give true, and any error
            // gives false.
            boolean success = !isError && isEof;
            if (playerCallback != null) {
                playerCallback.onVideoPlayEnd(getKtvPlayRequest().getPlayRequest(), success, null);
            }
            // A stop caused by an error asks for the picture unless onError already did.
            if (playerCallback != null && !pictureShown && isError) {
                playerCallback.onNeedShowPicture(getKtvPlayRequest().getPlayRequest());
            }
        }

        @Override
        public void onBufferTimeout(VideoPlayer videoPlayer, TimeoutException e) {
            KtvLog.logError(TAG, "onVideoBufferingTimeout ");
        }
    };

    /**
     * Factory that holds the container view handed to every player it creates.
     */
    public static class UnifyBackupPlayerFactory implements IBackupStrategyPlayer.Factory {

        ViewGroup viewGroup;

        public UnifyBackupPlayerFactory(ViewGroup viewGroup) {
            this.viewGroup = viewGroup;
        }

        @Override
        public IBackupStrategyPlayer create(KtvPlayRequest ktvPlayRequest, boolean isPlay,
                int audioType, long encryptTime, long playGiftDelay,
                KaraokeBackupPlayerListener playerCallback) {
            // Returns null when the request or its song info is missing, or when the song type is
            // not 0, 2 or 3 and a Vortex player cannot be built. isPlay becomes
            // autoPlayAfterReady, audioType the player type and playGiftDelay the prepare timeout.
            if (ktvPlayRequest == null) {
                return null;
            }

            SongInfoObject current = ktvPlayRequest.getSongInfo();
            if (current == null) {
                return null;
            }

            IBackupStrategyPlayer backupPlayer = null;
            // Song types 0, 2 and 3 get this class, which itself holds a Vortex fallback; all
            // other types go straight to a VortexBackupPlayer.
            if (current.getSongType() == 0 || current.getSongType() == 3
                    || current.getSongType() == 2) {
                backupPlayer = new UnifyBackupPlayerImpl(ktvPlayRequest, viewGroup,
                        isPlay, audioType, playGiftDelay, playerCallback);
                KtvLog.logInfo(TAG, "create " + backupPlayer);
            } else {
                //vortex备播
                if (MediaProperties.getInstance().useGlSurface && viewGroup != null) {
                    // Building one requires a GL surface and a non-null viewGroup; otherwise the
                    // result stays null.
                    backupPlayer = new VortexBackupPlayer(viewGroup, ktvPlayRequest, isPlay, audioType,
                            playGiftDelay, playerCallback);
                    KtvLog.logInfo(TAG, "create " + backupPlayer);
                }
            }

            return backupPlayer;
        }

    }

    /**
     * Minimal MediaItem2 describing a single backup MV path; apart from mid, name and url, every
     * getter returns a fixed -1, 0, false or null, and setMuted and release do nothing.
     */
    private static class FixedSongRequest extends MediaItem2 {
        private final String mid;
        private final String url;
        private final String label;

        FixedSongRequest(String mid, String label, String ktvScoringVideoUrl) {
            this.mid = mid;
            this.label = label;
            this.url = ktvScoringVideoUrl;
        }

        @Override
        public String getUrl() {

            // An empty url is reported as null rather than ""; start only builds this request with
            // a non-empty path, so there it always returns that path.
            if (!TextUtils.isEmpty(url)) {

                return url;
            } else {

                return null;
            }
        }

        @Override
        public String getName() {
            return label;
        }

        @Override
        public String getMid() {
            return mid;
        }

        @Override
        public int getFormat() {
            // Format, bitrate and total size are reported as -1 because nothing is known about the
            // file.
            return -1;
        }

        @Override
        public int getBitrate() {
            return -1;
        }

        @Override
        public long getTotalBytes() {
            return -1;
        }

        @Override
        public void setMuted(boolean mute) {

        }

        @Override
        public void release() {

        }

        @Override
        public boolean isSeekable() {
            // The item is reported as not seekable, not streaming and not encrypted, with no
            // cache, preload or local file, no backup URLs and no song info.
            return false;
        }

        @Override
        public boolean isLocked() {
            return false;
        }

        @Override
        public boolean isHighQuality() {
            return false;
        }

        @Override
        public boolean isStreaming() {
            return false;
        }

        @Override
        public boolean isAutoPlay() {
            return false;
        }

        @Override
        public boolean isEncrypted() {
            return false;
        }

        @Override
        public boolean isPreview() {
            return false;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        @Override
        public long getStartTime() {
            return 0;
        }

        @Override
        public int getPlayType() {
            return 0;
        }

        @Override
        public int getChannelCount() {
            return 0;
        }

        @Override
        public int getExtraCode() {
            return 0;
        }

        @Override
        public float getVolume() {
            return 0;
        }

        @Override
        public float getPitch() {
            return 0;
        }

        @Override
        public BufferingFile getCacheFile() {
            return null;
        }

        @Override
        public BufferingFile getPreloadFile() {
            return null;
        }

        @Override
        public String getDecryptKey() {
            return null;
        }

        @Override
        public List<String> getUrlList() {
            return null;
        }

        @Override
        public List<String> getBackupUrls() {
            return null;
        }

        @Override
        public String getBackupUrl() {
            return null;
        }

        @Override
        public String getLocalPath() {
            return null;
        }

        @Override
        public SongInfoModel getSongInfo() {
            return null;
        }

        @Override
        public String getExtraHeader() {
            return null;
        }

        @Override
        public String getReferer() {
            return null;
        }

        @Override
        public String getRequestToken() {
            return null;
        }

        @Override
        public String getFileExtension() {
            return null;
        }

        @Override
        public MixFileRequest getAudioSource() {
            return null;
        }
    }
}
