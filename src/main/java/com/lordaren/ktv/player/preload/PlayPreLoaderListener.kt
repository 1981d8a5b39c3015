/*
 * Listens to a KtvPlayRequestChain that preloads a song and turns its lifecycle callbacks into
 * PlayPreLoaderEvent values for the callback, while arming an optional timeout checker and
 * reporting outcomes. onChainStart arms the timeout. Progress, step start and finish, error,
 * cancel and finish each forward an event. When a finished chain is an offline download on the
 * YinChuang channel with appOnly equal to 1, a matching song is searched, preloaded through
 * PlayerManager.playPreloader, and reported as DownLoadSuccess. lastSongInfo and songMidMap carry
 * that pending match from the search callback to the preload callback and are cleared when it
 * ends.
 */
package com.lordaren.ktv.player.preload

import android.os.Looper
import android.text.TextUtils
import com.tencent.karaoke.download.cache.DownloadCacheManager
import com.lordaren.ktv.audio.exceptions.PlayException
import com.lordaren.ktv.audio.mobile.source.FileAudioData
import com.lordaren.ktv.audio.model.AudioData
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.common.util.ChannelUtils
import com.lordaren.ktv.common.util.TimeoutChecker
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback
import com.lordaren.ktv.player.KaraokeApi
import com.lordaren.ktv.player.PlayerManager
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent
import com.lordaren.ktv.player.songinfo.SongInfoResponse
import com.lordaren.ktv.reporter.PlayReporter
import com.lordaren.qqmusic.ktv.report_trace.ReportManager
import privinix.support.player.KtvPlayerConfig
import privinix.support.video.step.PrepareResourcesStep
import privinix.support.video.ktv.KtvPlayRequestChain
import privinix.support.video.ktv.KtvPlayRequestChainListener
import privinix.support.video.ktv.Task2

/**
 * Open so subclasses can choose which steps are traced and which AudioData a finished song
 * receives, through createInterceptorSet and createAudioData.
 */
open class PlayPreLoaderListener(
    result: PlayPreLoaderCallback,
    open val loaderType: String
) : KtvPlayRequestChainListener {
    /**
     * Receives every event this listener produces, including the timeout failure sent by
     * PreloadTimeoutListener.
     */
    val callback: PlayPreLoaderCallback = result
    /**
     * Replaced by a new Trace each time a step listed in interceptorClasses starts, then ended and
     * sent when that step finishes.
     */
    protected var trace: PlayPreLoaderEvent.Trace? = null
        private set
    /**
     * Stays null unless onChainStart ran with the preload timeout enabled, so the later stop calls
     * do nothing in that case.
     */
    private var timeoutChecker: TimeoutChecker? = null

    /**
     * 只有YinChuang类型的才需要
     */
    private var lastSongInfo: SongInfoObject? = null
    /**
     * Filled during construction by the open createInterceptorSet, so an override runs before the
     * subclass's own properties are initialized.
     */
    val interceptorClasses: Set<Class<out Task2>> = createInterceptorSet()
    /**
     * Only a cancel whose reason equals this exact string yields a Failed event in onChainCancel;
     * any other reason is just logged.
     */
    private val cancelMessage = "preload cancel manually"

    /**
     * 只有YinChuang类型的才需要
     */
    private val songMidMap = HashMap<String?, String?>()

    /**
     * Ends a pending YinChuang match with no matched song: DownLoadSuccess carries the original
     * song and null, then the state is cleared so a later match starts empty.
     */
    private fun finishDownload() {
        callback.onPreloadEvent(
            PlayPreLoaderEvent.DownLoadSuccess(
                lastSongInfo,
                null
            )
        )

        songMidMap.clear()
        lastSongInfo = null
    }

    private fun matchSongMid(songInfoObject: SongInfoObject) {
        val api = KtvRetrofitService.get().getService(KaraokeApi::class.java)
        var songName = songInfoObject.songName
        var index = songName?.lastIndexOf("(") ?: -1
        // If the half-width bracket is the last character, as in "Abc(" where 3 equals 4 minus 1,
        // the full-width bracket is searched instead; if it is absent, index becomes -1 and the
        // name is kept whole.
        if (index == (songName?.length ?: 0) - 1) {
            index = songName?.lastIndexOf("（") ?: -1
        }
        // Example: "Song (Live)" gives index 5, so "Song " is searched; a null name gives -1 and
        // nothing is cut.
        if (index >= 0) {
            songName = songName?.substring(0, index)
        }
        KtvLog.logDebug("PlayPreLoaderListener", "getMatchSong ${songName}  " + songInfoObject.singerName)
        // The result arrives asynchronously and leads either to a preload of the matched song or
        // to finishDownload.
        api.searchMatch(songName, songInfoObject.singerName).enqueue(object :
            TmeCallback<SongInfoResponse>() {
            override fun onSuccess(call: TmeCall<*>, searchSongInfo: SongInfoResponse) {
                super.onSuccess(call, searchSongInfo)
                val songInfo = searchSongInfo.songInfo
                // A null or empty mid counts as no match.
                if (songInfo.songMid != null && songInfo.songMid.isNotEmpty()) {
                    KtvLog.logDebug(
                        "PlayPreLoaderListener",
                        "onSuccess: acquired a matching song, mid: " + songInfo.songMid
                    )
                    // Keyed by the original mid; preloadSong compares the loaded mid against this
                    // entry to recognise the matching Success.
                    songMidMap[songInfoObject.getMid()] = songInfo.songMid
                    if (KtvPlayerConfig.getInstance().videoQuality == 8874) {
                        KtvPlayerConfig.getInstance().setVideoQuality(720)
                    }

                    // Only the matched mid, the original song type and the offline flag are
                    // carried into the object that is preloaded.
                    val songInfoObject = SongInfoObject.Builder().setMid(songInfo.songMid)
                        .setSongType(songInfoObject.songType).setIsOfflineDownload(true).build() as SongInfoObject
                    preloadSong(songInfoObject)
                } else {
                    finishDownload()
                }
            }

            override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                super.onFail(call, throwable)
                finishDownload()
            }
        })
    }

    /**
     * Success counts only when its mid equals songMidMap[lastSongInfo?.mid]; otherwise it is
     * logged and the pending state stays. Progress is only logged, Failed ends the match through
     * finishDownload, and other events are ignored.
     */
    private fun preloadSong(songInfoObject: SongInfoObject) {
        PlayerManager.playPreloader.preload(songInfoObject, false) { event ->
            if (event is PlayPreLoaderEvent.Success) {
                KtvLog.logDebug(
                    "PlayPreLoaderListener",
                    "yinChaungMidMap[lastYinChaungSongInfo?.mid] " + songMidMap[lastSongInfo?.mid] + " chain.songInfo.mid " + event.songInfoObject?.mid + " " +
                            "lastYinChaungSongInfo?.mid " + lastSongInfo?.mid
                )
                if (TextUtils.equals(
                        event.songInfoObject?.mid,
                        songMidMap[lastSongInfo?.mid]
                    )
                ) {
                    callback.onPreloadEvent(
                        PlayPreLoaderEvent.DownLoadSuccess(
                            lastSongInfo,
                            event.songInfoObject
                        )
                    )
                    songMidMap.clear()
                    lastSongInfo = null
                    val downloadFilesGroupIdList =
                        DownloadCacheManager.getInstance().downloadFilesGroupIdList
                    // Records the group id of the matched song object once, skipping duplicates.
                    if (!downloadFilesGroupIdList.contains(songInfoObject.resourceGroupId)) {
                        downloadFilesGroupIdList.add(songInfoObject.resourceGroupId)
                    }
                } else {
                    KtvLog.logDebug("PlayPreLoaderListener", "downloadKgSongInternal mid not match")
                }
            } else if (event is PlayPreLoaderEvent.Progress) {
                KtvLog.logDebug(
                    "PlayPreLoaderListener",
                    "downloadKgSongInternal progress " + event.progress
                )
            } else if (event is PlayPreLoaderEvent.Failed) {
                KtvLog.logDebug("PlayPreLoaderListener", "downloadKgSongInternal failed")
                finishDownload()
            }
        }
    }

    /**
     * The prepare report is sent for every chain, even when the timeout is disabled; the checker
     * uses the calling thread's Looper.
     */
    override fun onChainStart(chain: KtvPlayRequestChain) {
        com.lordaren.ktv.player.report.PlayReporter.reportPlayPrepare(chain.songInfo, loaderType)
        if (!KtvPlayerConfig.getInstance().isEnablePreloadTimeout) return
        timeoutChecker = TimeoutChecker(
            PreloadTimeoutListener(
                chain,
                this
            ), KtvPlayerConfig.getInstance().preloadTimeout, 0, Looper.myLooper()
        )
        timeoutChecker?.start()
        KtvLog.logDebug("PlayPreLoaderListener", "timeoutChecker start $this")
    }

    override fun onChainFinish(chain: KtvPlayRequestChain) {
        // The group id is recorded before the branch below, so it is kept even when the YinChuang
        // match path follows.
        if (chain.songInfo.isOfflineDownload) {
            val downloadFilesGroupIdList =
                DownloadCacheManager.getInstance().downloadFilesGroupIdList
            if (!downloadFilesGroupIdList.contains(chain.songInfo.resourceGroupId)) {
                downloadFilesGroupIdList.add(chain.songInfo.resourceGroupId)
            }
        }
        // YinChaung stats match
        if (chain.songInfo.isOfflineDownload && ChannelUtils.isYinChuangChannel() && chain.songInfo.appOnly == 1) {
            // No Success event is sent on this path; the callback instead hears DownLoadSuccess
            // once the search and preload of the match end.
            lastSongInfo = chain.songInfo
            matchSongMid(chain.songInfo)
        } else {
            // AudioData is attached before Success is sent, so receivers find it on songInfo.
            chain.songInfo.setAudioData(createAudioData(chain))
            callback.onPreloadEvent(
                PlayPreLoaderEvent.Success(
                    songInfoObject = chain.songInfo,
                    pathMap = chain.getExtras()
                )
            )
            timeoutChecker?.stop()
            KtvLog.logDebug("PlayPreLoaderListener", "timeoutChecker finish stop $this")
            PlayReporter.reportDau()
            if (chain.songInfo.isOfflineDownload)
                PlayReporter.reportTerminalDownload(chain.songInfo.mid, true)
        }
    }

    override fun onItemStart(chain: KtvPlayRequestChain, interceptor: Task2) {
        // The step class is compared exactly, so a subclass of a listed step is not traced.
        if (interceptorClasses.contains(interceptor.javaClass)) {
            trace = PlayPreLoaderEvent.Trace()
        }
    }

    override fun onItemError(
        chain: KtvPlayRequestChain,
        interceptor: Task2?,
        throwable: Throwable?
    ) {
        // Sent for any step's error; the throwable may be null.
        val failed = PlayPreLoaderEvent.Failed(throwable)
        throwable?.printStackTrace()
        callback.onPreloadEvent(failed)
        timeoutChecker?.stop()
        KtvLog.logDebug("PlayPreLoaderListener", "timeoutChecker stop $this")
        if (chain.songInfo.isOfflineDownload) {
            PlayReporter.reportTerminalDownload(chain.songInfo.mid, false)
        }
    }

    override fun onChainProgress(
        chain: KtvPlayRequestChain,
        itemIndex: Int,
        count: Int,
        progress: Int
    ) {
        // Only overall progress is forwarded; itemIndex and count are dropped.
        callback.onPreloadEvent(PlayPreLoaderEvent.Progress(progress))
    }

    override fun onItemFinish(chain: KtvPlayRequestChain, interceptor: Task2) {
        // The ended trace itself is sent as an event, and only if a matching step started earlier.
        if (interceptorClasses.contains(interceptor.javaClass)) {
            trace?.onEnd("快速起播资源下载耗时")
            trace?.let { callback.onPreloadEvent(it) }
        }
    }

    override fun onChainCancel(chain: KtvPlayRequestChain, reason: String?) {
        KtvLog.logDebug("PlayPreLoaderListener", "timeoutChecker onCancel stop $this")
        if (cancelMessage == reason) {
            callback.onPreloadEvent(
                PlayPreLoaderEvent.Failed(
                    PlayException(
                        3103,
                        reason
                    )
                )
            )
            timeoutChecker?.stop()
            if (chain.songInfo.isOfflineDownload)
                PlayReporter.reportTerminalDownload(chain.songInfo.mid, false)
        }
    }

    /**
     * By default only PrepareResourcesStep is traced.
     */
    open fun createInterceptorSet(): Set<Class<out Task2>> {
        return setOf(PrepareResourcesStep::class.java)
    }

    /**
     * By default a finished song gets a FileAudioData.
     */
    open fun createAudioData(chain: KtvPlayRequestChain): AudioData {
        return FileAudioData()
    }

    companion object

    /**
     * Runs when the preload timeout fires. A chain that has already finished is left alone;
     * otherwise the callback gets a Failed event with code 3000, a report names the mid and the
     * class of the step at currentIndex, and offline downloads are also reported as failed.
     */
    class PreloadTimeoutListener(
        private val chain: KtvPlayRequestChain,
        private val listener: PlayPreLoaderListener
    ) :
        TimeoutChecker.TimeoutListener {
        /**
         * The timestamp is read on every access, so each read can return a different name.
         */
        override val name: String get() {
            return "PreloadChecker_${System.currentTimeMillis()}"
        }

        override fun onEvent(event: String, extend: Any?) {
            if (chain.isFinished()) {
                KtvLog.logInfo("PlayPreLoaderListener" ,"onTimeout isCancelOrFinish: true")
                return
            } else {
                KtvLog.logInfo("PlayPreLoaderListener" ,"onTimeout isCancelOrFinish: false")
                val className = (chain.getItem(chain.currentIndex)).javaClass.name
                listener.callback.onPreloadEvent(
                    PlayPreLoaderEvent.Failed(
                        PlayException(
                            3000,
                            "preload timeout"
                        )
                    )
                )
                val params: MutableMap<String, String> = LinkedHashMap()
                // A null mid is reported as an empty string.
                params["mid"] = chain.mid ?: ""
                params["block_interceptor"] = className
                val position = ReportManager
                    .getReporter("kiot_play_prepare_timeout").addAttributes(params)
                position.start().finish()
                if (chain.songInfo.isOfflineDownload) {
                    PlayReporter.reportTerminalDownload(chain.songInfo.mid, false)
                }
            }
        }
    }

}
