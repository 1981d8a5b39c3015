/*
 * Drives karaoke playback: it turns a requested song into a preload request, plays the preloaded
 * result on one shared player, and decides what plays next when a song ends or fails. loadSong and
 * loadSongReplay choose between the cached offline copy and the online source, set the song type
 * and recording mode, and then call PlayerManager.preload. That callback either calls playSong or
 * maps the failure's error code to a recovery step such as re-downloading, skipping ahead or
 * falling back to a local video. playSong creates the player only when PlayMedia holds none, then
 * attaches listeners that keep lyrics, pitch display, scoring and buffering UI in step with
 * playback. Most state lives in PlayMedia's shared flags, so the order in which those flags are
 * set before preloading matters to every callback. next and modeSwitchSong walk the selected-song
 * queue, where index 0 is the song currently playing.
 */
package com.altevia.karaoke.bean

import android.os.Handler
import android.os.Looper
import com.altevia.karaoke.BaseActivity
import com.altevia.karaoke.R
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.PlayMedia.bufferStatus
import com.altevia.karaoke.bean.PlayMedia.cacheModeNext
import com.altevia.karaoke.bean.PlayMedia.checkSongExistsOfflineList
import com.altevia.karaoke.bean.PlayMedia.checkSongExistsPublicList
import com.altevia.karaoke.bean.PlayMedia.clarity
import com.altevia.karaoke.bean.PlayMedia.clearAllSong
import com.altevia.karaoke.bean.PlayMedia.delSelectedSongByIndex
import com.altevia.karaoke.bean.PlayMedia.deleteOverrunDownSongList
import com.altevia.karaoke.bean.PlayMedia.downStatus
import com.altevia.karaoke.bean.PlayMedia.duetStatus
import com.altevia.karaoke.bean.PlayMedia.getKaraokePlayer
import com.altevia.karaoke.bean.PlayMedia.getMainVideoLayout
import com.altevia.karaoke.bean.PlayMedia.getOfflineSongInfoObject
import com.altevia.karaoke.bean.PlayMedia.getRandomPublicPlaySong
import com.altevia.karaoke.bean.PlayMedia.hasPublicPlay
import com.altevia.karaoke.bean.PlayMedia.hasPublicPlayCache
import com.altevia.karaoke.bean.PlayMedia.hiddenWait
import com.altevia.karaoke.bean.PlayMedia.insertFirstSongTOPlayMap
import com.altevia.karaoke.bean.PlayMedia.isAbleDown
import com.altevia.karaoke.bean.PlayMedia.isFinished
import com.altevia.karaoke.bean.PlayMedia.isFirstEnter
import com.altevia.karaoke.bean.PlayMedia.isLineSong
import com.altevia.karaoke.bean.PlayMedia.isLoadError
import com.altevia.karaoke.bean.PlayMedia.isOrderingMode
import com.altevia.karaoke.bean.PlayMedia.isOriginal
import com.altevia.karaoke.bean.PlayMedia.isPaiHeAnima
import com.altevia.karaoke.bean.PlayMedia.loadingStatus
import com.altevia.karaoke.bean.PlayMedia.mProcPresentation
import com.altevia.karaoke.bean.PlayMedia.playLocalVideo
import com.altevia.karaoke.bean.PlayMedia.playTime
import com.altevia.karaoke.bean.PlayMedia.publicPlayStatusText
import com.altevia.karaoke.bean.PlayMedia.recordSwitch
import com.altevia.karaoke.bean.PlayMedia.removeOnlineSongKeepOfflineSong
import com.altevia.karaoke.bean.PlayMedia.selectedSongList
import com.altevia.karaoke.bean.PlayMedia.setPlayLoadAnimation
import com.altevia.karaoke.bean.PlayMedia.showWait
import com.altevia.karaoke.bean.PlayMedia.songTypeSong
import com.altevia.karaoke.bean.PlayMedia.startDownCacheList
import com.altevia.karaoke.bean.PlayMedia.updatePlayDuration
import com.altevia.karaoke.bean.PlayMedia.updateScrollTextView
import com.altevia.karaoke.bean.PlayMedia.updateSongSelectStatus2
import com.altevia.karaoke.bean.PlayMedia.whetherThereIsANet
import com.altevia.karaoke.event.UserEvent
import com.altevia.karaoke.mqtt.entity.SongInfo
import com.altevia.karaoke.utils.HandMsg
import com.altevia.karaoke.utils.NetworkUtils
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.SharedPrefsHelper
import com.altevia.karaoke.utils.ToastUtils
import com.tencent.karaoke.download.cache.DownloadCacheManager
import com.lordaren.ktv.audio.exceptions.PlayException
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.lyric.LyricController
import com.lordaren.ktv.module.play.scene.console.PlayConsole
import com.lordaren.ktv.player.PlayerManager
import com.lordaren.ktv.player.api.IVideoView
import com.lordaren.ktv.player.api.KaraokePlayRequest
import com.lordaren.ktv.player.api.KaraokePlayer
import com.lordaren.ktv.player.api.KaraokePlayerListener
import com.lordaren.ktv.player.api.PlayEndInfo
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent
import com.lordaren.ktv.widget.KGDialog
import com.tools.LogTool
import privinix.support.audio.score.ScoreResultRequester
import privinix.support.audio.score.SingCompetitor
import privinix.support.audio.score.multiscore.MultiScoreResultInfo
import privinix.support.player.KtvPlayerConfig
import privinix.support.video.ktv.KtvPlayerImpl
import privinix.support.video.ktv.KtvVideoLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class PlayerControl {
    /**
     * Set to true by the player's onShowPicture callback and reset to false just before each
     * preloaded song is handed to playSong, so the flag never carries over to the next song.
     * Marked volatile so writes from callback threads are visible to readers on other threads.
     */
    @Volatile
    var isShowPic = false

    /**
     * 唱歌成绩回调
     */
    private var ktvScoreCallBackImpl: KaraokePlayerListener? = null

    /**
     * 歌曲信息
     */
    @JvmField
    var mSongInfo: SongInfoObject? = null

    var hasMidi = false
    /**
     * Assigned only when playSong has to create a new player. Lookups elsewhere go through
     * PlayMedia.getKaraokePlayer, which holds the same instance.
     */
    private var mKaraokePlayer: KaraokePlayer? = null
    /**
     * Single worker thread, so the resource-group bookkeeping after a preload success and the
     * pollResourceGroupId trims started in onPlayStart run one at a time, in submission order, off
     * the calling thread.
     */
    private val executorService = Executors.newSingleThreadExecutor()
    /**
     * Cancelled in loadSong as soon as a preload reports success or failure. loadTiming replaces
     * it with a fresh Timer each time it runs.
     */
    private var preloadTimeoutTimer: Timer? = null
    /**
     * Delay for the single-shot TimerTask scheduled by loadTiming.
     */
    private val PRELOAD_TIMEOUT_MS: Long = 20000 // 20秒超时

    //重试
    val isReplay = AtomicBoolean(false)

    var lyricInterval = 0

    // 存放歌词内容
    private val LrcLineList = ArrayList<LrcLine>()

    // 用来保存前四行的内容
    var lyricsTexts = arrayOfNulls<String>(4)

    @Volatile
    private var errorDuetLoadNum = 0
    var startTest: Boolean = true
    /**
     * Created together with the player in playSong and registered as its score listener. It is
     * kept here so the instance stays reachable for as long as the player uses it.
     */
    private var scoreListenerImpl: KaraokePlayer.OnScoreListener? = null

    /**
     * Bound to the main looper, so everything posted here (hiding the wait indicator, the delayed
     * duet replay) runs on the UI thread no matter which thread the player or preloader calls back
     * on.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Posted 3000 ms after a play end while duetStatus is set. It checks duetStatus again when it
     * fires, so a load that clears the flag in the meantime turns the delayed replay into a no-op.
     */
    private val mRun = Runnable {
        if (duetStatus.get()) {
            replay()
        }
    }
    /**
     * When run, tells the presentation to hide its start symbol, passing -1.
     */
    val mLyricRun = Runnable { mProcPresentation.hiddenStartSymbol(-1) }
    /**
     * Uses Dispatchers.Main, so UI helpers launched here from preload, timer or player callbacks
     * run on the main thread. launch dispatches them, so they run after the current main-thread
     * call returns rather than inline.
     */
    private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    companion object {
        // 用来最近播放的歌曲队列
        var resourceGroupIdQueue = CopyOnWriteArrayList<String>()
    }

    /**
     * Downloads started by downloadSong also go through PlayerManager.preload, so this cancel
     * request covers them as well as song loads.
     */
    fun stopAllDown() {
        PlayerManager.playPreloader.cancelAll()
    }

    /**
     * 装载歌曲
     */
    fun loadSong(songInfoObject: SongInfoObject) {
        // The activity is needed for the connectivity check and for dialogs. Without one the
        // method returns before touching any playback state.
        val mainActivity: BaseActivity? = MyApplication.getActivity()
        if (mainActivity == null) {
            LogTool.info("mainActivity为null")
            return
        }
        // Connectivity is sampled once here. The failure handler below reuses this same value, so
        // a network change during the preload is not seen there.
        val connected = NetworkUtils.isNetworkAvailable(mainActivity)
        isReplay.set(false)
        mSongInfo = songInfoObject
        downStatus.set(true)
        // Pauses whatever is currently playing before the new song is resolved, so two songs never
        // sound together while the preload runs.
        stopPlaySong()
        // A new request object built from only the mid, song name, singer name and public-list
        // membership of the argument. It is replaced entirely when the song comes from the offline
        // list.
        var songInfo =
            SongInfoObject.Builder().setQueryPublicSong(checkSongExistsPublicList(songInfoObject.getMid()))
                .setMid(songInfoObject.mid).setSongName(songInfoObject.getSongName())
                .setSingerName(songInfoObject.getSingerName()).build() as SongInfoObject
        // Example: song "A" by singer "B" gives "A - B 下一首：已无点播歌曲". This text is set on every
        // call, whatever mode is active.
        publicPlayStatusText =
            songInfoObject.songName + " - " + songInfoObject.singerName + " 下一首：已无点播歌曲"
        // The cached copy is used only while isLoadError is clear. After failure codes 2 or 3 set
        // that flag, the next load of the same song takes the online path, so a broken cached copy
        // is not retried. onPlayPrepare and modeSwitchSong clear the flag again.
        if (checkSongExistsOfflineList(songInfoObject.mid) && !isLoadError.get()) {
            // The offline list's own object replaces the builder result, and its flags mark it as
            // playable offline rather than as a download request.
            songInfo = getOfflineSongInfoObject(songInfoObject.mid)
            songInfo.isOfflinePlay = true
            songInfo.isOfflineDownload = false
            LogTool.info("播放离线歌曲：" + songInfo.songName + "歌曲资源id" + songInfo.resourceGroupId)
            isLineSong.set(false)
        } else {
            // An online song with no network cannot be preloaded. The method clears mSongInfo,
            // starts the local fallback video and returns without setting loadingStatus or
            // clearing isFirstEnter on this thread.
            if (!connected) {
                val accessToken =
                    SPUtils.getInstance(MyApplication.getContext()).userRefreshToken
                val openID = SPUtils.getInstance(MyApplication.getContext()).userOpenId
                updateScrollTextView("noAvailable")
                // Runs on the UI thread. On first entry with both stored credentials present it
                // only clears isFirstEnter and shows nothing. Otherwise the prompt appears only
                // when this is not the first launch and not the first entry, and the online songs
                // are removed from the queue either way.
                mainActivity.runOnUiThread {
                        when {
                            (isFirstEnter && accessToken != null && openID != null) -> {
                                // 首次进入且accessToken和openID都存在
                                isFirstEnter = false
                            }

                            else -> {
                                if (!SPUtils.getInstance(mainActivity)
                                        .isFirstLaunch && !isFirstEnter) {
                                    ToastUtils.showError(
                                        mainActivity,
                                        "无网络",
                                        "当前无网络，是否点播本地歌曲?",
                                        "去点播",
                                        "取消",
                                        R.drawable.icu_item_network_error_bg
                                    ) {
                                        mainActivity.showCacheView()
                                    }
                                }
                                removeOnlineSongKeepOfflineSong()
                            }
                        }
                    }
                updateScrollTextView("noAvailable")
                mSongInfo = null
                playLocalVideo()
                return
            }
            songInfo.isOfflineDownload = false
            songInfo.isOfflinePlay = false
            isLineSong.set(true)
        }
        // Cleared once a load gets as far as preloading, so later failures can show the no-network
        // prompt.
        isFirstEnter = false
        loadingStatus.set(true)
        // isLineSong == true 在线
        if (!isLineSong.get()) {
            songInfo.setSongType(0)
            recordSwitch.set(false)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0)
        } else if (hasPublicPlay) { // 公播
            songInfo.setSongType(3)
            recordSwitch.set(true)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL2, 0)
        } else if (songTypeSong == 3) { // 点播
            recordSwitch.set(true)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL2, 0)
            songInfo.setSongType(songTypeSong)
        } else {
            recordSwitch.set(false)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0)
            songInfo.setSongType(songTypeSong)
        }
        // recordSwitch decides which recorder runs. When it is true the application-level recorder
        // is stopped before this class's startRecord; otherwise stopRecord runs before the
        // application-level recorder starts, so the two are never started together.
        if (recordSwitch.get()) {
            MyApplication.stopRecord()
            startRecord()
        } else {
            stopRecord(songTypeSong)
            MyApplication.startRecord()
        }
        val openID = SPUtils.getInstance(MyApplication.getActivity()).userOpenId
        LogTool.info("即将进行预加载，accessToken：***，openID: $openID，歌曲信息：$songInfo")
        // The wait indicator shows the name from the argument, not from the possibly substituted
        // offline object.
        showWait(songInfoObject.songName)
        updateScrollTextView("networkAvailable")
        // Cleared before preloading, so a duet replay scheduled from the previous song's onPlayEnd
        // does nothing when it fires.
        duetStatus.set(false)
        // mSongInfo now points at the resolved request object, not the argument. The failure
        // branches read its resource group id for logging.
        mSongInfo = songInfo
        // Every event is ignored once isFinished reports true, so a callback arriving after the
        // play screen is gone starts nothing.
        PlayerManager.preload(songInfo) { event: PlayPreLoaderEvent? ->
            if (isFinished()) {
                LogTool.info("playFragment invisible, not play")
                return@preload
            }
            // The timeout timer is cancelled first so it cannot fire after playback has begun. The
            // queue bookkeeping is handed to the executor, and playSong is called directly on the
            // callback thread.
            if (event is PlayPreLoaderEvent.Success) {
                preloadTimeoutTimer?.cancel()
                event.songInfoObject?.let { item ->
                    LogTool.info("loadSong预加载成功: 歌曲信息 = $item")
                    executorService.execute {
                        try {
                            //去掉当前的，最近播放的歌曲加入清理缓存队列
                            if (isLineSong.get()) {
                                // Online songs are appended only if their id is not yet in the
                                // queue. For offline songs every occurrence of their id is
                                // removed, so an id that later plays offline leaves the trimming
                                // queue.
                                item.getResourceGroupId()?.let {
                                    if (!resourceGroupIdQueue.contains(it)) {
                                        resourceGroupIdQueue.add(it)
                                    }
                                }
                            } else {
                                try {
                                    item.getResourceGroupId()?.let {
                                        resourceGroupIdQueue.removeAll { queuedId -> queuedId == it }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            LogTool.info("清理出错==" + e.message)
                        }
                    }
                    isShowPic = false
                    // playSong stores the song even when the main video layout is null, but it
                    // starts playback only when a layout exists.
                    playSong(getMainVideoLayout(), item)
                }
            } else if (event is PlayPreLoaderEvent.Trace) {
                LogTool.info("loadSong处理跟踪信息事件:$event")
            } else if (event is PlayPreLoaderEvent.Progress) {
                LogTool.info("loadSong下载进度事件:" + event.progress)
                // Progress values reach updateLoadProgress on the main thread through
                // viewModelScope.
                viewModelScope.launch {
                    updateLoadProgress(songInfo, event)
                }
            } else if (event is PlayPreLoaderEvent.Failed) {
                // Any failure cancels the timeout, clears loadingStatus and posts hiding of the
                // wait indicator before the error code is examined, so the indicator goes away
                // even if the code is unrecognised.
                preloadTimeoutTimer?.cancel()
                loadingStatus.set(false)
                reDownload()
                mHandler.post { hiddenWait() }
                LogTool.info("loadSong处理预加载失败事件: $event")
                val playException = event.exception
                // A failure whose exception is not a PlayException is only logged. No song switch
                // or fallback happens in that case.
                if (playException is PlayException) {
                    val code: Int = playException.errorCode
                    when (code) {
                        // Marks the load as failed. With no network (as sampled at the start) the
                        // method moves on via modeSwitchSong, which clears the mark again.
                        // Otherwise it sets the download speed limit to 20000, deletes the cached
                        // files for the song's resource group and starts a fresh background
                        // download of the original argument. The ordering-mode and
                        // non-ordering-mode branches perform the same steps.
                        2, 3 -> {
                            isLoadError.set(true)
                            if (!connected) {
                                modeSwitchSong()
                            } else {
                                ProcTopTool.setDownloadspeedLimit(20000)
                                if (isOrderingMode.get()) {
                                    val errorGroupId = songInfo.getResourceGroupId()
                                    LogTool.info(
                                        "加载删除id == " + errorGroupId + " 和== " +
                                                (if (mSongInfo != null) mSongInfo!!.getResourceGroupId() else null)
                                    )
                                    DownloadCacheManager.getInstance()
                                        .deleteCacheByGroupId(errorGroupId)
                                    downloadSong(songInfoObject)
                                } else {
                                    val errorGroupId = songInfo.getResourceGroupId()
                                    LogTool.info(
                                        "加载删除id == " + errorGroupId + " 和== " +
                                                (if (mSongInfo != null) mSongInfo!!.getResourceGroupId() else null)
                                    )
                                    DownloadCacheManager.getInstance()
                                        .deleteCacheByGroupId(errorGroupId)
                                    downloadSong(songInfoObject)
                                }
                            }
                        }

                        // Posts PLAY_TIME_OUT and clears the stored open id. mSongInfo is kept and
                        // no next song is loaded.
                        110 -> {
                            EventBus.getDefault().post(UserEvent("PLAY_TIME_OUT", "播放超时"))
                            SPUtils.getInstance(MyApplication.getActivity()).clearUserOpenId()
                        }

                        // This code and 3005 both drop mSongInfo and post
                        // FUNCTIONAL_REQUIRED_VIP_PRIVILEGES, each with its own message. Neither
                        // one skips to another song.
                        3006 -> {
                            this.mSongInfo = null
                            EventBus.getDefault().post(
                                UserEvent(
                                    "FUNCTIONAL_REQUIRED_VIP_PRIVILEGES",
                                    "该设备离线时长已超时，需链接网络进行验证"
                                )
                            )
                        }

                        3005 -> {
                            this.mSongInfo = null
                            EventBus.getDefault().post(
                                UserEvent(
                                    "FUNCTIONAL_REQUIRED_VIP_PRIVILEGES",
                                    "此功能需要VIP权限"
                                )
                            )
                        }

                        -1100, 400 -> {
                            val mainActivity: BaseActivity? = MyApplication.getActivity()
                            val accessToken =
                                SPUtils.getInstance(MyApplication.getContext()).userRefreshToken
                            val openID =
                                SPUtils.getInstance(MyApplication.getContext()).userOpenId
                            updateScrollTextView("noAvailable")
                            mainActivity!!.runOnUiThread {
                                    when {
                                        (isFirstEnter && accessToken != null && openID != null) -> {
                                            // 首次进入且accessToken和openID都存在
                                            isFirstEnter = false
                                        }

                                        else -> {
                                            if (!SPUtils.getInstance(mainActivity)
                                                    .isFirstLaunch && !isFirstEnter) {
                                                ToastUtils.showError(
                                                    mainActivity,
                                                    "无网络",
                                                    "网络连接异常，是否点播本地歌曲？",
                                                    "去点播",
                                                    "取消",
                                                    R.drawable.icu_item_network_error_bg
                                                ) {
                                                    mainActivity.showCacheView()
                                                }
                                            }
                                            removeOnlineSongKeepOfflineSong()
                                        }
                                    }
                                }
                            updateScrollTextView("noAvailable")
                            mSongInfo = null
                            playLocalVideo()
                            hiddenView()
                        }

                        // Drops the song and switches to public-play mode, so the next call to
                        // next() takes its public-play branch. The openID logged here is the one
                        // read before the preload started.
                        40002 ->
                        {
                            this.mSongInfo = null
                            hasPublicPlay = true
                            LogTool.info("token相关-预加载歌曲，SDK提示40002----> ***")
                            LogTool.info("token相关-预加载歌曲，SDK提示40002----> $openID")
                            updateScrollTextView("noAvailable")
                            stopPlaySong()
                            playLocalVideo()
                            hiddenView()
                        }
                        // Same recovery as 40002. It also posts TOKEN_INVALIDATED and clears the
                        // stored open id after the fallback video has started.
                        40004 ->                             //SDK提示token失效(账号在其它设备登录)
                        {
                            this.mSongInfo = null
                            hasPublicPlay = true
                            LogTool.info("token相关-预加载歌曲，SDK提示40004----> $openID")
                            EventBus.getDefault()
                                .post(UserEvent("TOKEN_INVALIDATED", "账号在其它设备登录，请重新登录!"))
                            updateScrollTextView("noAvailable")
                            stopPlaySong()
                            playLocalVideo()
                            hiddenView()
                            SPUtils.getInstance(MyApplication.getActivity()).clearUserOpenId()
                        }
                        // Moves on without setting isLoadError, unlike codes 2 and 3.
                        50012 ->
                        {
                            modeSwitchSong()
                        }

                        50015 ->                             //每日限免已达上限
                        {
                            // Besides the public-play fallback, the scroll text is refreshed. On
                            // the main thread, when exactly one song is selected, the whole list
                            // is cleared.
                            this.mSongInfo = null
                            hasPublicPlay = true
                            EventBus.getDefault()
                                .post(UserEvent("FREE_TRIAL_LIMIT_REACHED", "每日限免已达上限"))
                            updateScrollTextView("noAvailable")
                            playLocalVideo()
                            ProcTopTool.setScrollText()
                            mHandler.post {
                                hiddenView()
                                if (!selectedSongList.isNullOrEmpty() && selectedSongList.size == 1) {
                                    clearAllSong()
                                }
                            }
                        }

                        // Passes the exception message to cleanDown, or an empty string when there
                        // is none, which makes cleanDown fall back to 5.
                        803 -> {
                            cleanDown(event.exception?.message ?: "")
                        }

                        3130 -> {
                            LogTool.info("loadSong处理预加载取消")
                        }

                        else -> {
                            modeSwitchSong()
                            LogTool.info("loadSong处理预加载失败，未知错误: $event")
                        }
                    }
                } else {
                    LogTool.info("预加载失败: 未知异常类型")
                }
            }
        }
    }

    /**
     * Takes a count from the error message and passes it to deleteOverrunDownSongList. Example:
     * "errorMsg: x (620), cause: y" is cut to "x (620)", the first parenthesised number 620 is
     * found, and since 620 > 499 it is passed on. A missing number, a value up to 499, a number
     * too large for Int or any exception all lead to 5.
     */
    internal fun cleanDown(msg: String) {
        try {
            var errorNums = 0
            // substringAfter and substringBefore return the whole input when their delimiter is
            // missing, so a message without these markers is searched in full.
            val errorMsg = msg.substringAfter("errorMsg: ").substringBefore(", cause:")
            val match = Regex("\\((\\d+)\\)").find(errorMsg)
            errorNums = match?.groupValues?.get(1)?.toIntOrNull() ?: 0
            if (null != errorNums && errorNums > 499) {
                deleteOverrunDownSongList(errorNums)
            } else {
                deleteOverrunDownSongList(5)
            }
        } catch (e: Exception) {
            deleteOverrunDownSongList(5)
        }
    }

    /**
     * Central "move on" step used after play errors, normal play ends and several load failures.
     * It clears isLoadError first so the next song may use its cached copy. In non-ordering mode
     * it advances through the cache list; in ordering mode it goes through next() and the selected
     * queue.
     */
    private fun modeSwitchSong() {
        isLoadError.set(false)
        if (!isOrderingMode.get()) {
            cacheModeNext()
        } else {
            next()
        }
    }


    /**
     * Arms a single 20-second timeout per call and cancels any earlier timer first, so only one
     * can be pending. When it fires on the Timer thread, clarity "-1" is first loaded from
     * preferences. "720" and "1080" then launch their low- or high-clarity handlers on the main
     * scope, and any other value is only logged.
     */
    private fun loadTiming(songInfoObject: SongInfoObject) {
        preloadTimeoutTimer?.cancel()

        preloadTimeoutTimer = Timer()
        preloadTimeoutTimer?.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside the task ends this Timer's thread after the run, which is why
                // the next call creates a new Timer instead of reusing it.
                preloadTimeoutTimer?.cancel()
                if (MyApplication.getContext() != null) {
                    if (clarity == "-1") {
                        clarity = SPUtils.getInstance(MyApplication.getContext())
                            .videoClarity
                    }
                    if (clarity == "720") {
                        viewModelScope.launch {
                            loadTimingLowClarity(this@PlayerControl, songInfoObject)
                        }
                    } else if (clarity == "1080") {
                        viewModelScope.launch {
                            loadTimingHighClarity(this@PlayerControl, songInfoObject)
                        }
                    }
                }
                LogTool.info("预加载超时！网络不好")
            }
        }, PRELOAD_TIMEOUT_MS)
    }

    /**
     * Reloads a song. Type 1 replays the current request in place on the player and returns. Type
     * 2 first resolves mSongInfo and then runs the same preload pipeline as loadSong. Any other
     * type skips that resolution and reloads whatever mSongInfo already holds.
     */
    fun loadSongReplay(songInfoObject: SongInfoObject?, type: Int) {
        if (type == 2)
        {
            // Type 2 resolution order: an argument with an empty queue is used as is. A null
            // argument with a non-empty queue builds a type-0 request from queue index 0. A
            // non-null argument with a non-empty queue is used as is. A null argument with an
            // empty queue takes a random public-play song.
            if (selectedSongList.isEmpty() && songInfoObject != null) {
                mSongInfo = songInfoObject
            } else {
                if (songInfoObject == null && selectedSongList.isNotEmpty()) {
                    val item = selectedSongList[0]
                    val songId = item.getSong_id()
                    val songName = item.getSong_name()
                    val singerName = item.getSinger_name()
                    mSongInfo = SongInfoObject.Builder()
                        .setQueryPublicSong(checkSongExistsPublicList(songId))
                        .setMid(songId)
                        .setSongName(songName).setSingerName(singerName)
                        .setSongType(0).build() as SongInfoObject
                } else {
                    if (songInfoObject != null) {
                        mSongInfo = songInfoObject
                    } else {
                        val songInfo: SongInfoObject? = getRandomPublicPlaySong()
                        mSongInfo = SongInfoObject.Builder()
                            .setQueryPublicSong(checkSongExistsPublicList(songInfo!!.mid))
                            .setMid(songInfo.mid)
                            .setSongName(songInfo.getSongName())
                            .setSingerName(songInfo.getSingerName())
                            .setSongType(0).build() as SongInfoObject
                    }
                }
            }
        }

        // Returns before the network check and before any other state changes. With duetStatus
        // true, each following onPlayEnd schedules mRun, which calls replay and sets the flag
        // again, so the song repeats every time it ends until a load or
        // onAllResourceDownloadFinished clears the flag.
        if (type == 1) {
            duetStatus.set(true)
            val karaokePlayer = getKaraokePlayer()
            karaokePlayer?.replay()
            return
        }
        val mainActivity: BaseActivity? = MyApplication.getActivity()
        if (mainActivity == null) {
            LogTool.info("mainActivity为null")
            return
        }
        val connected = NetworkUtils.isNetworkAvailable(mainActivity)
        isReplay.set(false)
        downStatus.set(true)
        stopPlaySong()

        // songInfo is the same object as mSongInfo, not a copy, so the setters below change
        // mSongInfo itself. When mid is null, mid is filled from songid.
        var songInfo = mSongInfo
        if (mSongInfo?.mid != null) {
            songInfo?.mid = mSongInfo?.mid
        } else {
            songInfo?.mid = mSongInfo?.songid
        }
        songInfo?.setSongName(mSongInfo?.songName)
        songInfo?.setSingerName(mSongInfo?.singerName)

        // Same offline rule as loadSong: use the cached copy only while isLoadError is clear.
        if (checkSongExistsOfflineList(songInfo?.mid) && !isLoadError.get()) {
            songInfo = getOfflineSongInfoObject(songInfo?.mid)
            songInfo.isOfflinePlay = true
            songInfo.isOfflineDownload = false
            LogTool.info("播放离线歌曲：" + songInfo.songName)
            isLineSong.set(false)
        } else {
            // Here the offline flags are cleared before the network check, so they are already
            // false when the no-network exit returns.
            songInfo?.isOfflineDownload = false
            songInfo?.isOfflinePlay = false
            if (!connected) {
                val accessToken =
                    SPUtils.getInstance(MyApplication.getContext()).userRefreshToken
                val openID = SPUtils.getInstance(MyApplication.getContext()).userOpenId
                updateScrollTextView("noAvailable")
                mainActivity.runOnUiThread {
                        when {
                            (isFirstEnter && accessToken != null && openID != null) -> {
                                // 首次进入且accessToken和openID都存在
                                isFirstEnter = false
                            }

                            else -> {
                                if (!SPUtils.getInstance(mainActivity)
                                        .isFirstLaunch && !isFirstEnter) {
                                    ToastUtils.showError(
                                        mainActivity,
                                        "无网络",
                                        "当前无网络，是否点播本地歌曲?",
                                        "去点播",
                                        "取消",
                                        R.drawable.icu_item_network_error_bg
                                    ) {
                                        mainActivity.showCacheView()
                                    }
                                }
                                removeOnlineSongKeepOfflineSong()
                            }
                        }
                    }
                this.mSongInfo = null
                playLocalVideo()
                return
            }
            isLineSong.set(true)
        }
        isFirstEnter = false
        loadingStatus.set(true)
        // isLineSong == true 在线
        val openID = SPUtils.getInstance(MyApplication.getActivity()).userOpenId
        LogTool.info("即将进行预加载，accessToken：***，openID: $openID，歌曲信息：$songInfo")
        // Same song-type and recording selection as in loadSong, applied through null-safe calls
        // because songInfo may be null.
        if (!isLineSong.get()) {
            songInfo?.setSongType(0)
            recordSwitch.set(false)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0)
        } else if (hasPublicPlay) { // 公播
            songInfo?.setSongType(3)
            recordSwitch.set(true)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL2, 0)
        } else if (songTypeSong == 3) { // 点播
            recordSwitch.set(true)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL2, 0)
            songInfo?.setSongType(songTypeSong)
        } else {
            recordSwitch.set(false)
            HandMsg.handleSendMessage(HandMsg.IS_BAR_SCROLL, 0)
            songInfo?.setSongType(songTypeSong)
        }
        if (recordSwitch.get()) {
            MyApplication.stopRecord()
            startRecord()
        } else {
            stopRecord(songTypeSong)
            MyApplication.startRecord()
        }
        duetStatus.set(false)
        // When mSongInfo is null at this point, nothing is preloaded. In this callback, Progress
        // events are not matched by any branch, and the timeout timer is not touched.
        if (songInfo != null) {
            mSongInfo = songInfo
            PlayerManager.preload(songInfo) { event: PlayPreLoaderEvent? ->
                if (PlayMedia.isFinished()) {
                    LogTool.info("playFragment invisible, not play")
                    return@preload
                }
                if (event is PlayPreLoaderEvent.Success) {
                    // This songInfo is the preloaded object from the event. It shadows the outer
                    // request used by the failure branches.
                    event.songInfoObject?.let { songInfo ->
                        LogTool.info("loadSong预加载成功: 歌曲信息 = $songInfo")
                        executorService.execute {
                            try {
                                //去掉当前的，最近播放的歌曲加入清理缓存队列
                                if (isLineSong.get()) {
                                    songInfo.getResourceGroupId()?.let {
                                        if (!resourceGroupIdQueue.contains(it)) {
                                            resourceGroupIdQueue.add(it)
                                        }
                                    }
                                } else {
                                    try {
                                        songInfo.getResourceGroupId()?.let {
                                            resourceGroupIdQueue.removeAll { queuedId -> queuedId == it }
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } catch (e: Exception) {
                                LogTool.info("清理出错==" + e.message)
                            }
                        }
                        isShowPic = false
                        playSong(getMainVideoLayout(), songInfo)
                    }
                } else if (event is PlayPreLoaderEvent.Trace) {
                    LogTool.info("loadSong处理跟踪信息事件:$event")
                } else if (event is PlayPreLoaderEvent.Failed) {
                    loadingStatus.set(false)
                    mHandler.post { hiddenWait() }
                    reDownload()
                    LogTool.info("loadSong处理预加载失败事件: $event")
                    val playException = event.exception
                    if (playException is PlayException) {
                        val code: Int = playException.errorCode
                        when (code) {
                            // Same handling as in loadSong, except that the song re-downloaded is
                            // the resolved request object rather than a caller-supplied argument.
                            2, 3 -> {
                                isLoadError.set(true)
                                if (!connected) {
                                    modeSwitchSong()
                                } else {
                                    ProcTopTool.setDownloadspeedLimit(20000)
                                    if (isOrderingMode.get()) {
                                        val errorGroupId = songInfo!!.getResourceGroupId()
                                        LogTool.info(
                                            "加载删除id == " + errorGroupId + " 和== " +
                                                    (if (mSongInfo != null) mSongInfo!!.getResourceGroupId() else null)
                                        )
                                        DownloadCacheManager.getInstance()
                                            .deleteCacheByGroupId(errorGroupId)
                                        downloadSong(songInfo)
                                    } else {
                                        val errorGroupId = songInfo!!.getResourceGroupId()
                                        LogTool.info(
                                            "加载删除id == " + errorGroupId + " 和== " +
                                                    (if (mSongInfo != null) mSongInfo!!.getResourceGroupId() else null)
                                        )
                                        DownloadCacheManager.getInstance()
                                            .deleteCacheByGroupId(errorGroupId)
                                        downloadSong(songInfo)
                                    }
                                }
                            }

                            110 -> {
                                EventBus.getDefault().post(UserEvent("PLAY_TIME_OUT", "播放超时"))
                                SPUtils.getInstance(MyApplication.getActivity()).clearUserOpenId()
                            }

                            3006 -> {
                                this.mSongInfo = null
                                EventBus.getDefault().post(
                                    UserEvent(
                                        "FUNCTIONAL_REQUIRED_VIP_PRIVILEGES",
                                        "该设备离线时长已超时，需链接网络进行验证"
                                    )
                                )
                            }

                            3005 -> {
                                this.mSongInfo = null
                                EventBus.getDefault().post(
                                    UserEvent(
                                        "FUNCTIONAL_REQUIRED_VIP_PRIVILEGES",
                                        "此功能需要VIP权限"
                                    )
                                )
                            }

                            -1100, 400 -> {
                                val mainActivity: BaseActivity? = MyApplication.getActivity()
                                val accessToken =
                                    SPUtils.getInstance(MyApplication.getContext()).userRefreshToken
                                val openID =
                                    SPUtils.getInstance(MyApplication.getContext()).userOpenId
                                updateScrollTextView("noAvailable")
                                mainActivity!!.runOnUiThread {
                                        when {
                                            (isFirstEnter && accessToken != null && openID != null) -> {
                                                // 首次进入且accessToken和openID都存在
                                                isFirstEnter = false
                                            }

                                            else -> {
                                                if (!SPUtils.getInstance(mainActivity)
                                                        .isFirstLaunch && !isFirstEnter) {
                                                    ToastUtils.showError(
                                                        mainActivity,
                                                        "无网络",
                                                        "网络连接异常，是否点播本地歌曲？",
                                                        "去点播",
                                                        "取消",
                                                        R.drawable.icu_item_network_error_bg
                                                    ) {
                                                        mainActivity.showCacheView()
                                                    }
                                                }
                                                removeOnlineSongKeepOfflineSong()
                                            }
                                        }
                                    }
                                updateScrollTextView("noAvailable")
                                this.mSongInfo = null
                                playLocalVideo()
                                hiddenView()
                            }

                            40002 ->
                            {
                                this.mSongInfo = null
                                hasPublicPlay = true
                                LogTool.info("token相关-预加载歌曲，SDK提示40002----> ***")
                                LogTool.info("token相关-预加载歌曲，SDK提示40002----> $openID")
                                updateScrollTextView("noAvailable")
                                stopPlaySong()
                                playLocalVideo()
                                hiddenView()
                            }
                            40004 ->                             //SDK提示token失效(账号在其它设备登录)
                            {
                                this.mSongInfo = null
                                hasPublicPlay = true
                                LogTool.info("token相关-预加载歌曲，SDK提示40004----> $openID")
                                EventBus.getDefault()
                                    .post(UserEvent("TOKEN_INVALIDATED", "账号在其它设备登录，请重新登录!"))
                                updateScrollTextView("noAvailable")
                                stopPlaySong()
                                playLocalVideo()
                                hiddenView()
                                SPUtils.getInstance(MyApplication.getActivity()).clearUserOpenId()
                            }

                            50012 ->
                            {
                                modeSwitchSong()
                            }

                            50015 ->                             //每日限免已达上限
                            {
                                this.mSongInfo = null
                                hasPublicPlay = true
                                EventBus.getDefault()
                                    .post(UserEvent("FREE_TRIAL_LIMIT_REACHED", "每日限免已达上限"))
                                updateScrollTextView("noAvailable")
                                playLocalVideo()
                                ProcTopTool.setScrollText()
                                mHandler.post {
                                    hiddenView()
                                    if (!selectedSongList.isNullOrEmpty() && selectedSongList.size == 1) {
                                        clearAllSong()
                                    }
                                }
                            }

                            803 -> {
                                cleanDown(event.exception?.message ?: "")
                            }

                            3130 -> {
                                LogTool.info("loadSongReplay处理预加载取消")
                            }

                            else -> {
                                modeSwitchSong()
                                LogTool.info("loadSong处理预加载失败，未知错误: $event")
                            }
                        }
                    } else {
                        LogTool.info("预加载失败: 未知异常类型")
                    }

                }
            }
        }
    }

    /**
     * 下载歌曲
     *
     * @param songInfo 歌曲信息
     */
    fun downloadSong(songInfo: SongInfoObject) {
        if (MyApplication.getContext() != null && isAbleDown && isPaiHeAnima) {
            if (!NetworkUtils.isNetworkAvailable(MyApplication.getContext())) {
                whetherThereIsANet.set(false)
                return
            }
            //开始下载
            if (!isLoadError.get()) {
                ProcTopTool.setDownloadspeedLimit(2000)
            }
            // The download request is always type 0 and is flagged as an offline download rather
            // than a playback request, so it stays distinct from the request being played.
            val songInfoObject = SongInfoObject.Builder()
                .setMid(songInfo.getMid())
                .setSongName(songInfo.getSongName())
                .setSingerName(songInfo.getSingerName())
                .setSongType(0)
                .setIsOfflineDownload(true)
                .setIsOfflinePlay(false)
                .build() as SongInfoObject
            val openID = SPUtils.getInstance(MyApplication.getActivity()).userOpenId
            // DownloadSongListener receives the download request, this controller, the open id and
            // the original song, and it handles the download's events.
            PlayerManager.preload(
                songInfoObject,
                DownloadSongListener(songInfoObject, this, openID, songInfo)
            )

        } else {
            LogTool.info(
                "testLogo",
                "最终开始下载状态==" + isAbleDown  + "和动画状态==" + isPaiHeAnima
            )
        }
    }

    /**
     * Plays a preloaded song. mSongInfo is updated before the layout check, so it changes even
     * when nothing plays. A new player is built and wired only when PlayMedia has none; otherwise
     * the existing player and its listeners are reused.
     */
    private fun playSong(videoLayout: KtvVideoLayout?, songInfo: SongInfoObject) {
        this.mSongInfo = songInfo
        if (videoLayout == null) {
            return
        }
        // A new player starts on the original track, while a reused player keeps its current
        // track, so the user's original/accompaniment choice survives song changes.
        var track = KaraokePlayer.DataSourceType.ORIGINAL
        var karaokePlayer = PlayMedia.getKaraokePlayer()
        if (karaokePlayer == null) {
            karaokePlayer = KtvPlayerImpl()
            karaokePlayer.setKtvVideoLayout(videoLayout)
            // 设置打分回调
            ktvScoreCallBackImpl = KtvScoreCallbackImpl(karaokePlayer)
            scoreListenerImpl = ScoreListenerImpl(karaokePlayer)
            karaokePlayer.addOnScoreListener(scoreListenerImpl)

            karaokePlayer.addCallback(ktvScoreCallBackImpl)
            karaokePlayer.addCallback(LyricController.getInstance())
            karaokePlayer.addCallback(object  : KaraokePlayerListener() {
                // A successful prepare clears the load-error mark and the duet error counter
                // before the main-thread prepare handling runs.
                override fun onPlayPrepare(karaokePlayRequest: KaraokePlayRequest) {
                    LogTool.info("Callback-onPlayPrepare")
                    isLoadError.set(false)
                    errorDuetLoadNum = 0
                    viewModelScope.launch {
                        applyPlayPrepare(this@PlayerControl, karaokePlayRequest, karaokePlayer);
                    }
                }

                // Records the started song in the play map, runs the start UI on the main thread,
                // resets the pitch display, trims the recent-id queue on the executor and, in
                // non-ordering mode, starts downloading the cache list.
                override fun onPlayStart(request: KaraokePlayRequest?) {
                    LogTool.info("Callback-onPlayStart：" + request?.getSongInfoObject())
                    LogTool.info("222Callback-onPlayStart：" + mSongInfo)
                    insertFirstSongTOPlayMap(request?.getSongInfoObject())
                    viewModelScope.launch {
                        applyPlayStart();
                    }
                    ProcBottomTool.setPitch(0, null)
                    executorService.execute { pollResourceGroupId() }
                    if (!isOrderingMode.get()) {
                        startDownCacheList()
                    }
                }

                override fun onLyricResourceChanged(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onLyricResourceChanged")
                }

                override fun onBufferingStart(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onBufferingStart")
                    bufferStatus.set(true)
                    setPlayLoadAnimation()
                }

                // On a normal finish, playTime is reset and playback moves on. Independently,
                // while duetStatus is set, any pending mRun is removed and a new one is posted
                // 3000 ms later, so at most one delayed replay is ever pending.
                override fun onPlayEnd(request: KaraokePlayRequest, endInfo: PlayEndInfo?) {
                    LogTool.info("Callback-onPlayEnd KaraokePlayRequest = ${request}isPlayFinish = ${endInfo?.isPlayFinish}")
                    if (endInfo != null) {
                        if (endInfo.isPlayFinish) {
                            playTime = 0
                            modeSwitchSong()
                        }
                    }
                    if (duetStatus.get()) {
                        mHandler.removeCallbacks(mRun)
                        mHandler.postDelayed(mRun, 3000)
                        return
                    }
                }

                // bufferStatus is cleared on the callback thread, and the wait indicator is hidden
                // on the main thread.
                override fun onBufferingEnd(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onBufferingEnd")
                    bufferStatus.set(false)
                    mHandler.post {
                        hiddenWait()
                    }
                }

                // Clearing duetStatus here stops the repeat cycle started by a type-1 replay.
                override fun onAllResourceDownloadFinished(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onAllResourceDownloadFinished")
                    duetStatus.set(false)
                    reDownload()
                }

                // A play error clears the buffering state, hides the wait indicator and skips to
                // the next song, the same way as a normal finish.
                override fun onPlayError(request: KaraokePlayRequest, error: Throwable?) {
                    LogTool.info("Callback-onPlayError==>" + error?.message)
                    bufferStatus.set(false)
                    mHandler.post { hiddenWait() }
                    modeSwitchSong()
                }

                override fun onResume(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onResume")
                    ProcBottomTool.updatePlayButton(true)
                }

                override fun onPause(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onPause")
                    ProcBottomTool.updatePlayButton(false)
                }

                // The flag is set and the default picture is shown whatever the values of picture
                // and show.
                override fun onShowPicture(
                    request: KaraokePlayRequest,
                    picture: String?,
                    show: Boolean
                ) {
                    LogTool.info("Callback-onShowPicture")
                    isShowPic = true
                    LogTool.info("2222设置图片是否显示：$isShowPic")
                    viewModelScope.launch {
                        showDefaultPicture();
                    }
                    LogTool.info("var2 = $picture")
                    LogTool.info("var3 = $show")
                }

                override fun onPlayPositionChange(
                    request: KaraokePlayRequest,
                    currentTime: Long,
                    duration: Long
                ) {
                    // Forwards every position update to PlayMedia, which tracks the play duration.
                    updatePlayDuration(currentTime, duration)
                }
                override fun onSurfaceHolderChanged(
                    request: KaraokePlayRequest,
                    oldView: IVideoView?,
                    newView: IVideoView?
                ) {
                    LogTool.info("Callback-onSurfaceHolderChanged")
                }

                override fun onPlayPreparing(
                    request: KaraokePlayRequest,
                    audioReady: Boolean,
                    videoReady: Boolean
                ) {
                    LogTool.info("Callback-onPlayPreparing")
                }

                override fun onBackupPlayerPrePlay(request: KaraokePlayRequest) {
                    LogTool.info("Callback-onBackupPlayerPrePlay")
                }

                override fun onPrePlay(request: KaraokePlayRequest) {
                }

                override fun onPrepareResourceBufferingChange(
                    request: KaraokePlayRequest,
                    percent: Int
                ) {
                }

                override fun onReplay(request: KaraokePlayRequest) {
                }

                override fun onSeekComplete(request: KaraokePlayRequest, position: Long) {
                }

                override fun onSkipPreludeFailed(request: KaraokePlayRequest) {

                }

                override fun onVideoBufferPercentChange(request: KaraokePlayRequest, percent: Int) {
                }

                override fun onVideoSizeChanged(request: KaraokePlayRequest, width: Int, height: Int) {
                }
            })

            PlayMedia.setKaraokePlayer(karaokePlayer)
            mKaraokePlayer = karaokePlayer
            LogTool.info("player == null")
        } else {
            LogTool.info("player != null")
            track = karaokePlayer.getDataSourceType()
        }

        // The pitch shift is reset to 0 for every song. Volumes map a 0-10 console value onto
        // 0.0-1.0; example: mic volume 5 gives 0.5, and when no value is set the defaults give 0.7
        // for the mic and 1.0 for the accompaniment.
        karaokePlayer.setTonePitchShift(0)
            .setDataSourceType(track)
            .setMicVolume((PlayConsole.get().micVolume.value?.volume ?: 7) / 10.0f)
            .setVolume((PlayConsole.get().accompanyVolume.value?.volume ?: 10) / 10.0f)
        // The voice button is refreshed from isOriginal before play starts, so the UI matches the
        // track chosen above.
        ProcBottomTool.updateVoiceButton(isOriginal(), false)
        karaokePlayer.play(mSongInfo)
        LogTool.info("开始播放歌曲 = " + songInfo.songName)
    }

    /**
     * 唱歌成绩回调
     */
    inner class KtvScoreCallbackImpl constructor(var player: KaraokePlayer) : KaraokePlayerListener() {

        override fun onLyricResourceChanged(request: KaraokePlayRequest) {
            super.onLyricResourceChanged(request)
            // For a type-0 song without note bytes, midi is stopped when scoring is enabled both
            // in KtvPlayerConfig and in the console's openScore setting. The startMidi call that
            // follows runs in every case.
            if (request.getSongInfoObject().mNoteBytes == null) {
                if (request.getSongInfoObject().getSongType() == 0) {
                    // 当前歌曲没有打分midi数据且已开启打分时，停止midi
                    if (KtvPlayerConfig.getInstance().isEnableScore()
                        && PlayConsole.get().openScore.value == true) {
                        mProcPresentation.singIntonationDelegate?.stopMidi()
                    }
                }
            }
            mProcPresentation.singIntonationDelegate?.startMidi(player.timeLineTime)
        }

        /**
         * 播放进度回调
         */
        override fun onPlayPositionChange(
            mKtvPlayRequest: KaraokePlayRequest,
            currentTime: Long,
            duration: Long
        ) {
            // Position updates are dropped once the activity is destroyed, so no seek reaches a
            // presentation whose activity is gone.
            if (!KGDialog.isActivityDestroyed(MyApplication.getActivity())) {
                mProcPresentation.singIntonationDelegate?.seekMidi(currentTime)
            }
        }

        override fun onResume(mKtvPlayRequest: KaraokePlayRequest) {
            mProcPresentation.singIntonationDelegate?.startMidi(player.timeLineTime)
        }

        override fun onPause(mKtvPlayRequest: KaraokePlayRequest) {
            mProcPresentation.singIntonationDelegate?.stopMidi()
        }

        override fun onBufferingStart(mKtvPlayRequest: KaraokePlayRequest) {
            mProcPresentation.singIntonationDelegate?.onBuffingStart()
        }

        override fun onBufferingEnd(mKtvPlayRequest: KaraokePlayRequest) {
            mProcPresentation.singIntonationDelegate?.onBufferingEnd()
        }

        /**
         * 歌曲结束时，停止并释放midi
         */
        override fun onPlayEnd(request: KaraokePlayRequest, endInfo: PlayEndInfo) {
            // Posted to the main thread. The order matters: the completion is reported first, then
            // midi is stopped, then its resources are released.
            mHandler.post {
                mProcPresentation.singIntonationDelegate?.let {
                    it.onSongPlayComplete()
                    it.stopMidi()
                    it.releaseMidi()
                }
            }
        }

        override fun onPlayStart(request: KaraokePlayRequest) {}

        override fun onSeekComplete(request: KaraokePlayRequest, position: Long) {
            LogTool.info("onSeekComplete currentTime $position")
            mProcPresentation.singIntonationDelegate?.seekMidi(position)
        }
    }

    /**
     * Feeds scores to the intonation display. In poll mode a ScoreResultRequesterImpl supplies
     * results and per-line score updates are skipped; otherwise the competitor drives
     * initialisation and every onDoingScore is forwarded with its timestamp as a float.
     */
    inner class ScoreListenerImpl constructor(var player: KaraokePlayer) : KaraokePlayer.OnScoreListener() {
        private var multiScoreResultInfo = MultiScoreResultInfo()
        // 使用轮询模式
        private var isPollMode = false

        override fun onPrepareScore(competitor: SingCompetitor, nums: Int) {
            if (isPollMode) {
                val pollScoreRequester: ScoreResultRequester = ScoreResultRequesterImpl(this)
                mProcPresentation.singIntonationDelegate?.initData(player.noteItems, nums, pollScoreRequester)
            } else {
                mProcPresentation.singIntonationDelegate?.initData(competitor)
            }
        }

        override fun onDoingScore(score: Int, level: String, timeStamp: Int) {
            //普通算法下更新分数
            if (!isPollMode) {
                mProcPresentation.singIntonationDelegate?.postUpdateScore(score, timeStamp.toFloat(), null)
            }
        }

        override fun onDoingMultiScore(
            lastScore: Int,
            timeStamp: Long,
            lastLongToneScore: Int,
            lastRhythmScore: Int,
            lastStableScore: Int,
            dynamicScore: Int,
            skillScore: Int,
            lastSkillTrillCount: Int,
            lastSkillGlintCount: Int,
            lastSkillTransliterationCount: Int
        ) {
        }

        override fun onMultiScoreFinish(
            finalLongToneScore: Int,
            finalRhythmScore: Int,
            finalStableScore: Int,
            finalDynamicScore: Int,
            finalSkillScore: Int,
            lastSentenceIndex: Int,
            totalSentences: Int
        ) {
        }

        /**
         * The final score is shown only when a context exists, the queue is not empty, the stored
         * switch is not "OFF" and the score is non-zero. Example: score 85 with switch "ON" and
         * two queued songs is shown, while score 0 is not. A missing switch value also counts as
         * not "OFF".
         */
        override fun onFinishScore(totalScore: Int, level: String) {
            LogTool.info("普通打分结果score：$totalScore")
            LogTool.info("普通打分结果level：$level")

            if (MyApplication.getContext() == null) return
            val scoreSwitch =
                SharedPrefsHelper.readStringFromPrefs(
                    MyApplication.getContext(),
                    "sing_data_prefs_file",
                    "score_switch"
                )
            if (selectedSongList.size > 0) {
                // 1.普通打分
                if ("OFF" != scoreSwitch && totalScore != 0) {
                    viewModelScope.launch {
                        finishScoreDisplay(totalScore, level);
                    }
                }
            }
        }
    }

    /**
     * Launches hideView on the main scope, so preload callbacks on other threads can call this.
     */
    private fun hiddenView() {
        viewModelScope.launch {
            hideView()
        }
    }

    /**
     * Loads the queued song at the given index and marks it as selected. The index must be within
     * the queue, because it is read directly from selectedSongList.
     */
    private fun dealWithIndex(currentPlayIndex: Int) {
            val v: SongInfo = selectedSongList[currentPlayIndex]
            val songObject = SongInfoObject.Builder()
                    .setMid(v.getSong_id())
                    .setSongName(v.getSong_name())
                    .setSingerName(v.getSinger_name())
                    .build() as SongInfoObject
            loadSong(songObject)
            updateSongSelectStatus2(v)
    }

    /**
     * Chooses the next song from the queue, where index 0 is the song playing now. The
     * presentation reset is launched on the main scope; when next() itself runs on the main
     * thread, that reset runs only after the loadSong call below has returned.
     */
    fun next() {
        viewModelScope.launch {
            resetPresentationForNext()
        }
        // Non-ordering mode without a public-play cache and with more than one queued song: index
        // 1 is loaded, then index 0 is removed, so the new song becomes index 0.
        if (!isOrderingMode.get() && !hasPublicPlayCache && selectedSongList.size > 1) {
            dealWithIndex(1)
            delSelectedSongByIndex(0)

        } else if (hasPublicPlay && selectedSongList.size > 0) {
            hasPublicPlay = false
            val v: SongInfo = selectedSongList[0]
            val songObject = SongInfoObject.Builder()
                    .setMid(v.getSong_id())
                    .setSongName(v.getSong_name())
                    .setSingerName(v.getSinger_name())
                    .build() as SongInfoObject
            loadSong(songObject)


        } else if (selectedSongList.isNotEmpty() && selectedSongList.size != 1) { // 索引为 0 正在播放，加播的从索引为1 开始
            hasPublicPlay = false
            val v: SongInfo = selectedSongList[1]
            val songObject = SongInfoObject.Builder()
                    .setMid(v.getSong_id())
                    .setSongName(v.getSong_name())
                    .setSingerName(v.getSinger_name())
                    .build() as SongInfoObject
            loadSong(songObject)
            delSelectedSongByIndex(0)

        } else {
            // With no further queued song, playback enters public-play mode. Online, a random
            // public song is loaded and the status text updated before index 0 is removed.
            // Offline, index 0 is removed, the queue count display is refreshed and the local
            // fallback video starts.
            hasPublicPlay = true
            if (NetworkUtils.isNetworkAvailable(MyApplication.getActivity())) {
                val songInfoObject = getRandomPublicPlaySong()
                LogTool.info("已点列表为空，播放公播歌曲 = $songInfoObject")
                publicPlayStatusText =
                    songInfoObject.songName + " - " + songInfoObject.singerName + " 下一首：已无点播歌曲"
                loadSong(songInfoObject!!)
            } else {
                LogTool.info("播放下一曲没有网络，停止播放缓存的歌，然后播放兜底的视频")
                delSelectedSongByIndex(0)
                updateScrollTextView("noAvailable")
                ProcBottomTool.networkNoAvailableUpdateCount()
                stopPlaySong()
                playLocalVideo()
                return
            }
            delSelectedSongByIndex(0)
        }
    }

    private fun reDownload() {}

    private fun startRecord() {

    }

    private fun stopRecord(type: Int) {
    }

    /**
     * Runs on the executor after each play start. When more than 5 ids are queued, every id except
     * the last is removed. Example: [a, b, c, d, e, f, g] removes indices 5 down to 0 and leaves
     * [g]. Removing from the highest index down keeps the lower indices valid during the loop.
     */
    fun pollResourceGroupId() {
        try {
            if (resourceGroupIdQueue.size > 5) {
                for (index in resourceGroupIdQueue.size - 2 downTo 0) {
                    resourceGroupIdQueue.removeAt(index)
                }
            }
            if (isOrderingMode.get()) {
                DownloadCacheManager.getInstance().trimSpace()
            }
        } catch (e: IndexOutOfBoundsException) {
            LogTool.info("越界处理==" + e.message)
        }
    }

    /**
     * The first pass stores the contents of up to four whole-line tags such as "[ti:Name]" into
     * lyricsTexts. Because \w also matches digits, a line that is only "[01:23.45]" counts as a
     * tag too. The second pass turns every timed segment into an LrcLine.
     */
    private fun handleLrcData(lyric: String) {
        LrcLineList.clear()
        LogTool.info("歌词==$lyric")
        // 使用正则表达式进行匹配
        val lyricsIDTag = Regex("""\[(\w+):([^\]]*)]""")
        // 提取并保存前四行的内容
        var lyricsTagsCount = 0
        val linesSequence: CharSequence = lyric
        linesSequence.lines().forEach { line ->
            if (lyricsTagsCount < 4) {
                val result = lyricsIDTag.matchEntire(line.trim())
                if (result != null) {
                    val tagName = result.groupValues[1]
                    val tagContent = result.groupValues[2].trim()
                    lyricsTexts[lyricsTagsCount] = tagContent
                    lyricsTagsCount++
                }
            }
        }
        // 处理剩余的歌词内容
        val regex = Regex("""\[(\d{2}):(\d{2})\.(\d{2})]([^\[]*)""")
        linesSequence.lines().forEach { line ->
            regex.findAll(line).forEach { match ->
                val minute = match.groupValues[1].toLong()
                val second = match.groupValues[2].toLong()
                val subSecond = match.groupValues[3].toLong()
                val content = match.groupValues[4].trim()
                // Example: "[01:23.45]hello" gives 1*60000 + 23*1000 + 45*10 = 83450 ms.
                // "[01:00.00][01:30.00]hi" yields two entries, the first with empty text, because
                // the content stops at the next '['.
                val time = (minute * 60 * 1000) + (second * 1000) + (subSecond * 10)
                LrcLineList.add(LrcLine(time, content))
            }
        }
        // 按时间排序
        LrcLineList.sortWith(LrcTimeComparator())
        LogTool.info("歌词$LrcLineList")
    }

    /**
     * Pauses only; the player is not stopped or released, and nothing happens when it is not
     * currently playing.
     */
    fun stopPlaySong() {
        val karaokePlayer = PlayMedia.getKaraokePlayer()
        if (karaokePlayer != null && karaokePlayer.isPlaying()) {
            karaokePlayer.pause()
        }
    }

    /**
     * Type-1 replay: the current request is replayed in place on the player, and duetStatus is set
     * so each end of the song schedules another replay.
     */
    fun replay() {
        LogTool.info("歌曲信息==" + mSongInfo?.songName)
        loadSongReplay(mSongInfo, 1)
    }

    /**
     * Type-2 replay: reloads mSongInfo through the full preload pipeline. When mSongInfo is null,
     * it falls back to the queue head or to a random public-play song.
     */
    fun replay2() {
        loadSongReplay(mSongInfo, 2)
    }

    fun getMSongInfo(): SongInfoObject? {
        return mSongInfo
    }
}
