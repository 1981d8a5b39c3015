/*
 * Loads a song's resources for playback and turns downloader events into PlaybackListener calls.
 * start replaces the request's previous holder and runs the load at once. loadSong validates the
 * song, checks offline-play permission and starts a SongPreloadTask with this object as its
 * RequestGroupListener. Downloader callbacks, cancel and queued handler messages all funnel
 * through dispatch, which moves an int state and forwards to activeListener. After a cancel or
 * finish, any further dispatch tears down the task, the pending messages and the listener instead
 * of forwarding.
 */
package privinix.support.video.ktv.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.karaoke.download.model.QuicklyPlayInfo;
import com.tencent.karaoke.download.request.RequestGroup;
import com.tencent.karaoke.download.request.RequestGroupListener;
import com.tencent.karaoke.download.request.SongResourceDownloader;
import com.lordaren.ktv.audio.model.SongInfoModel;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.common.util.KServiceManager;
import com.lordaren.ktv.common.util.TimeManager;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.player.SongCache;
import com.lordaren.ktv.player.preload.tv.SongPreloadTask;
import com.lordaren.ktv.plugin.module.user.IKUser;
import com.lordaren.ktv.plugin.module.user.UserStoreInfo;

import quavolix.common.app.AppInfo;
import quavolix.common.download.DownloadHttpException;
import quavolix.common.utils.Logger2;

import java.text.SimpleDateFormat;
import java.util.Locale;

import privinix.support.video.ktv.KtvPlayRequest;

public class ResourceLoadChain extends PlaybackChain implements Runnable, Handler.Callback, RequestGroupListener {
    private static Logger2.LogBuilder logger = Logger2.tag("ResourcesLoader").addTag("KtvPlayer");

    /**
     * Values set by dispatch and its helpers: 1 loading, 2 start-play reached, 3 error, 4 audio
     * done, 5 all done, 6 cancelled, 7 offline.
     */
    volatile int state = 1;
    private SongResourceDownloader downloadTask;

    private final Handler uiHandler;
    /**
     * Bound in start to the caller's Looper. Only sendError posts through it, and clearListener
     * empties its queue.
     */
    private Handler handler;
    /**
     * Never reassigned, so audio completion reports progress 100 and the preload task is created
     * with quick start enabled.
     */
    private boolean quickStart = true;

    /**
     * Reflects only the latest value passed to updateProgress: true when that value was at least
     * 100.
     */
    private boolean finished = false;
    /**
     * Receives every callback; set to null on finish or teardown, after which nothing more is
     * forwarded. The base class listener is left as it was.
     */
    private PlaybackListener activeListener;

    /**
     * Only tested for being positive; when it is, state 7 also counts as terminal in dispatch.
     */
    private long startDelay; // 是否延迟开始时间

    public ResourceLoadChain(PlaybackListener listener, long startDelay) {
        super(listener);
        activeListener = listener;
        this.startDelay = startDelay;
        uiHandler = AppInfo.getInstance().getMainHandler();
    }

    @Override
    public void start(KtvPlayRequest request) {
        PlaybackChain mediaHolder = request.getMediaHolder();
        if (mediaHolder != null) {
            mediaHolder.cancel(); //把前面的cancel掉
        }
        // Messages posted to this handler are delivered on the calling thread, so that thread
        // needs a Looper.
        handler = new Handler(Looper.myLooper(), this);
        request.setMediaHolder(this);
        request.setDownloadDone(false);
        // Runs loadSong synchronously instead of posting it to the handler.
        dispatch(1, 0, request);
    }

    /**
     * Message codes: 1 start, 2 cancel, 3 progress, 4 error, 6 offline, 7 start-play reached, 8
     * audio done, 9 all done.
     */
    public boolean dispatch(int msgType, int arg1, Object obj) {
        // Terminal guard: any message after cancel, after finish, or after offline when startDelay
        // is positive releases the task and listener and returns false, so late downloader
        // callbacks are swallowed. A cancel that lands here sends no onCancel.
        if (isCancelled() || isFinished() || isStartReady()) {
            clearListener(); //特殊情况兜底
            return false;
        }

        switch (msgType) {
            case 1:// 启动
                loadSong((KtvPlayRequest) obj);
                break;
            case 2: // cancel message
                cancelPlayback();
                break;
            case 3:
                updateProgress(arg1);
                break;
            case 4:
                setState(3);
                // onFail and sendError both put the result code in arg1 and the error text in obj.
                String str = (String) obj;
                if (activeListener != null) {
                    activeListener.onError(this, arg1, new DownloadHttpException(arg1, str));
                }
                break;
            case 8:
                // A repeat after audio or full completion returns true without touching state.
                if (isOffline()) {
                    return true;
                }
                setState(4);
                // With quick start, progress 100 is reported here; case 9 reports it only when
                // quick start is off.
                if (quickStart) {
                    updateProgress(100);
                }
                if (activeListener != null) {//开始可以播放
                    activeListener.onResourcesReady(this);
                }
                break;
            case 6:
                // Skipped once audio or all resources are done; otherwise state 7 makes
                // isStartReady true whenever startDelay is positive.
                if (isOffline()) {
                    return true;
                }
                setState(7);
                if (activeListener != null) {
                    activeListener.onOffline(this);
                }
                break;
            case 7:
                setState(2);
                if (activeListener != null) {
                    activeListener.onReachedStartPlay(this);
                }
                break;
            case 9:
                if (isFinished()) {
                    return true;
                }
                if (!quickStart) {
                    updateProgress(100);
                }
                setState(5);
                if (activeListener != null) {
                    activeListener.onFinish(this);
                    // Dropping the listener ends forwarding; state 5 also makes any later message
                    // hit the guard and run clearListener.
                    activeListener = null;
                }
                break;
        }
        return true;
    }

    private boolean isStartReady() {
        if (startDelay <= 0) {
            return false;
        }
        return state == 7;
    }

    private void sendError(int errorCode, String msg) {
        if (handler != null) {
            // Errors are queued, not dispatched inline, so onError reaches the listener only after
            // loadSong has returned and onStart has been sent.
            Message.obtain(handler, 4, errorCode, 0, msg).sendToTarget();
        } else {
            logger.log("mHandler is NULL");
        }
    }

    private void updateProgress(int progress) {
        // The check uses the previous value. After a 100, the next value is dropped; if that value
        // is below 100, reporting resumes with the one after it.
        if (!finished && activeListener != null) {
            activeListener.onProgress(this, progress);
        }
        finished = progress >= 100;
    }

    private void loadSong(KtvPlayRequest mRequest) {
        setState(1);
        if (activeListener != null) {
            activeListener.onStart(this);
        }
        SongInfoObject songInfo = mRequest.getSongInfo();
        // Either failure posts an error and starts no download; state stays 1 until the queued
        // message sets 3.
        if (!isSongValid(songInfo)) {
            sendError(3002, "invalid song info: " + (songInfo == null ? null : songInfo.getMid())
                + ", call PlayPreLoader.preload() first!");
            return;
        }
        Pair<Integer, String> result = checkPlayPermission(songInfo);
        if (result.first != 0) {
            sendError(result.first, result.second);
            return;
        }

        SongResourceDownloader task = createPreloadTask(songInfo, !quickStart);
        // Registers this object for the download callbacks, each of which routes into dispatch.
        task.startDownload(this);  // 回调到此类onRequestGroupListener接口
        downloadTask = task;
        PlaybackListener chain = activeListener;
        logger.log("onInterceptKtvPlay chain " + chain);
    }


    /**
     * 根据vip值判断是否可以离线播放
     */
    public static Pair<Integer, String> checkPlayPermission(SongInfoObject songInfo) {
        // Returns (0, null) to allow play. It returns 3005 with msg1 when VIP rights are missing,
        // and 3006 with msg2 when the stored sync is too old. A song that is neither
        // offline-download nor offline-play is allowed without any user check.
        IKUser iKUser = KServiceManager.INSTANCE.getService(IKUser.class);
        String msg1 = "此功能需要VIP权限";
        String msg2 = "该设备离线时长已超时，需连接网络进行验证";
        if (songInfo == null) {
            logger.log("allow case 4: song is NULL");
            return new Pair<>(3005, msg1);
        }

        if (!songInfo.isOfflineDownload() && !songInfo.isOfflinePlay()) {
            return new Pair<>(0, null);
        }

        //离线下载或离线播放，则检查权限
        if (iKUser == null) {//保护性代码
            logger.log("allow case 0");
            return new Pair<>(3005, msg1);
        }
        UserStoreInfo userStoreInfo = iKUser.readLocalStoreInfo();
        long lastVipExpireTime = iKUser.getLastVipExpireTime();
        logger.log("lastVipExpireTime: " + lastVipExpireTime);
        if (lastVipExpireTime < 0) {//如果没有VIP状态，则认为没权限
            logger.log("allow case 5");
            return new Pair<>(3005, msg1);
        }

        if (userStoreInfo == null || userStoreInfo.userInfo == null || userStoreInfo.updateTime == 0) {
            logger.log("allow case 2");
            return new Pair<>(3006, msg2);
        }

        // The reference time is the later of the stored sync time and the server time. For
        // example, with a 7-day limit and the later stamp 8 days old, the result is 3006.
        long updateTime = Math.max(userStoreInfo.updateTime, TimeManager.INSTANCE.getServerTimeAtUpdate());
        long offlineMaxTime = (Long) GlobalConfig.INSTANCE.getOfflineMaxTime().get();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        logger.log("lastTime: " + simpleDateFormat.format(updateTime) +
            ", updateTime: " + userStoreInfo.updateTime +
            ", latestUpdateTime: " + TimeManager.INSTANCE.getServerTimeAtUpdate() +
            ", offlineMaxTime: " + offlineMaxTime);
        if (System.currentTimeMillis() - updateTime >= offlineMaxTime) {
            logger.log("allow case 3");
            return new Pair<>(3006, msg2);
        }


        //宽限期 = 1天
        //  该用户同步的VIP的结束时间超过1天前
        if (iKUser.getUserInfo().getValue() == null) {
            // Without live user info, the stored VIP end time must fall within the last 86,400,000
            // ms. An end time 2 days ago gives 3005; one 12 hours ago passes.
            if (System.currentTimeMillis() - 3600 * 24 * 1000 >= userStoreInfo.userInfo.getVipEndTime()) {
                logger.log("allow case 4");
                return new Pair<>(3005, msg1);
            }
        } else if (!iKUser.isVipSafely()) {//当前用户VIP已经过期，则不允许用离线资源播放歌曲
            logger.log("allow case 6");
            return new Pair<>(3005, msg1);
        }

        return new Pair<>(0, null);
    }

    /**
     * Requires a mid and at least one of getAccUrl, getOriUrl or getVideoUrl. It also needs a song
     * name unless the song is mini-info-only or offline-play. Finally it needs a SongCache entry
     * for the resource id, which offline-play songs skip only when the offline feature flag is on.
     */
    public static boolean isSongValid(SongInfoObject songInfo) {
        if (songInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(songInfo.getMid()) || (
            TextUtils.isEmpty(songInfo.getAccUrl()) &&
                TextUtils.isEmpty(songInfo.getOriUrl()) &&
                TextUtils.isEmpty(songInfo.getVideoUrl()))) {
            return false;
        }
        if (!songInfo.isOnlyQueryMiniInfo() && !songInfo.isOfflinePlay() && TextUtils.isEmpty(songInfo.getSongName())) {
            return false;
        }
        if (FeatureFlags.INSTANCE.isOfflinePlayEnabled()) {
            if (!songInfo.isOfflinePlay() && SongCache.INSTANCE.getCachedSong(songInfo.getResourceId()) == null) {
                logger.log("no cache found " + songInfo.getResourceId());
                return false;
            }
        } else {
            if (SongCache.INSTANCE.getCachedSong(songInfo.getResourceId()) == null) {
                logger.log("no cache found " + songInfo.getResourceId());
                return false;
            }
        }
        return true;
    }

    /**
     * State 6 is set before notifying, so the dispatch guard treats every later message as
     * terminal; teardown follows.
     */
    private void cancelPlayback() {
        if (isCancelled()) {
            return; // no duplicate cancel call
        }
        setState(6);
        if (activeListener != null) {
            activeListener.onCancel(this);
        }
        clearListener();
    }

    /**
     * Cancels and drops the download task, empties the handler queue and drops the listener.
     * Repeated calls find nothing left to release.
     */
    private void clearListener() {
        logger.log("clearListener start");
        if (downloadTask != null) {
            downloadTask.cancel();
        }
        downloadTask = null;
        // Clears messages queued on this chain's start handler; the shared main handler is left
        // untouched.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        activeListener = null;
        logger.log("clearListener done");
    }

    private boolean isCancelled() {
        return state == 6;
    }

    private boolean isFinished() {
        return state == 5;
    }

    /**
     * True after audio completion (4) or full completion (5); used to ignore late audio and
     * offline events.
     */
    private boolean isOffline() {
        return state == 4 || state == 5;
    }

    /**
     * Video is downloaded only for offline-download songs, and only when MV download is enabled in
     * GlobalConfig.
     */
    private static SongResourceDownloader createPreloadTask(SongInfoObject songInfo, boolean disableQuicklyStartPlay) {
        boolean downloadVideo = songInfo.isOfflineDownload() &&
            GlobalConfig.INSTANCE.isEnableDownloadMv();
        return new SongPreloadTask(songInfo, false,
            disableQuicklyStartPlay,
                downloadVideo, SdkConfig.getInstance().getImei());
    }


    private void setState(int state) {
        this.state = state;
    }


    /**
     * An already-cancelled chain only repeats teardown. Otherwise the cancel goes through
     * dispatch, so a finished chain, or an offline one with a positive startDelay, is torn down by
     * the guard without onCancel.
     */
    @Override
    public void cancel() {
        logger.log("cancel");
        if (isCancelled()) {
            clearListener();
            return;
        }
        dispatch(2, 0, null);
    }

    @Override
    public SongResourceDownloader getDownloadTask() {
        return downloadTask;
    }

    /**
     * Receives the messages queued by sendError, delivered on the thread that called start.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return dispatch(msg.what, msg.arg1, msg.obj);
    }


    @Override
    public void onProgress(RequestGroup requestGroup, int progress) {
        logger.log("onRequestGroupDownloadProgress ------>" + requestGroup.getMid() + ",progress=" + progress);
        dispatch(3, progress, requestGroup);
    }

    @Override
    public void onFail(RequestGroup requestGroup, int result, String errorMsg) {
        logger.log("onRequestGroupDownloadFail ------>" + requestGroup.getMid());
        dispatch(4, result, errorMsg);
    }

    @Override
    public void onStartPlay(RequestGroup requestGroup, SongInfoModel songInfoModel, QuicklyPlayInfo quickPlayInfo, boolean disableQuicklyStartPlay) {
        logger.log("onRequestGroupReachedStartPlay ------>" + requestGroup.getMid() + ",disableQuicklyStartPlay=" + !quickStart);
        dispatch(7, 0, null);
    }

    @Override
    public void onResourceDownloaded(RequestGroup requestGroup, SongInfoModel songInfoModel) {
        logger.log("onAllResourcesDownloadFinished ------>" + requestGroup.getMid());
        dispatch(9, 0, null);
    }

    @Override
    public void onAudioDownloaded(RequestGroup requestGroup, SongInfoModel songInfoModel) {
        logger.log("onAllAudioResourcesDownloadFinished ------>" + requestGroup.getMid() + ", songInfoModel=" + songInfoModel);
        dispatch(8, 0, null);
    }

    @Override
    public void onPlayStart(RequestGroup requestGroup, boolean isPreload) {
        logger.log("onRequestGroupDownloadOffline ------>" + requestGroup.getMid() + ", isPreload=" + isPreload);
        dispatch(6, 0, null);
    }

    @Override
    public void run() {

    }
}
