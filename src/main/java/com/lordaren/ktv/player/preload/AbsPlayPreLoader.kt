/*
 * Base preloader that turns a preload request into a request chain, built from tasks and a
 * listener supplied by the subclass. It runs that chain and keeps live chains in a list of weak
 * references so they can be cancelled later. Public calls are moved onto the handler's looper:
 * they run inline when already on it and are posted otherwise. Each chain's listener gets a
 * wrapped callback that logs events and drops the chain from the list on success or failure,
 * before forwarding the event to the caller. When downloaderReady() is false, no chain is built
 * and the caller gets a -1 failure instead.
 */
package com.lordaren.ktv.player.preload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lordaren.ktv.audio.exceptions.PlayException
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.common.os.info.NetworkMonitor
import com.lordaren.ktv.common.util.NetworkUtil
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent
import privinix.support.video.ktv.KtvPlayRequestChain
import privinix.support.video.ktv.Task2
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

abstract class AbsPlayPreLoader(
    private val handler: Handler,
) : PlayPreLoader {

    /**
     * The hash code keeps log lines from separate instances apart.
     */
    open val TAG = "PlayPreLoader-${hashCode()}"
    /**
     * Weak references let finished chains be collected, and each scan below drops entries whose
     * chain is gone. Iterators of this list work on a snapshot, so calling remove() inside the
     * loops does not disturb iteration.
     */
    private val chainList = CopyOnWriteArrayList<WeakReference<KtvPlayRequestChain>>()
    private val CANCEL_MANUALLY = "preload cancel manually"

    @Synchronized
    override fun preload(
        songInfoObject: SongInfoObject,
        isAutoPreload: Boolean,
        result: (event: PlayPreLoaderEvent) -> Unit,
    ) {
        KtvLog.logInfo(TAG, "$classTag preload $songInfoObject \nCALL_STACK: ${NetworkUtil.stackTraceText}")
        // When the caller is already on the handler thread the work runs inline, otherwise it is
        // posted and this call returns before it starts, so preloadInternal always runs on the
        // handler's looper.
        if (Looper.myLooper() == handler.looper) {
            preloadInternal(songInfoObject, result, isAutoPreload)
        } else {
            handler.post { preloadInternal(songInfoObject, result, isAutoPreload) }
        }
    }

    @Synchronized
    override fun cancelAll() {
        KtvLog.logInfo(TAG, "$classTag cancelAll")
        if (Looper.myLooper() == handler.looper) {
            cancelAllInternal()
        } else {
            handler.post { cancelAllInternal() }
        }
    }

    /**
     * Unlike cancelExcept, this cancels every live chain, finished or not, and empties the list of
     * both live and cleared entries.
     */
    private fun cancelAllInternal() {
        val iterator = chainList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val chain = next.get()
            if (chain == null) {
                chainList.remove(next)
            } else {
                // 取消所有预加载时，使用固定的“取消因子”
                KtvLog.logInfo(TAG, "$classTag cancel ${chain.mid}")
                chain.cancelWithReason(CANCEL_MANUALLY)
                chainList.remove(next)
            }
        }
    }

    /**
     * Cancels unfinished chains for other songs, but keeps the chain for this mid and any
     * offline-download chains, which also stay in the list. Example: chains for mids A, B (offline
     * download) and C are all running; cancelExcept(A) cancels only C and leaves A and B tracked.
     */
    private fun cancelExcept(songInfoObject: SongInfoObject, cause: String) {
        val iterator = chainList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val chain = next.get()
            if (chain == null) {
                chainList.remove(next)
            } else {
                if (!chain.isFinished &&
                    !TextUtils.equals(chain.mid, songInfoObject.mid)
                    && !chain.songInfo.isOfflineDownload
                ) {
                    chain.cancelWithReason(cause)
                    KtvLog.logDebug(TAG, "$classTag chain.cancel ${chain.mid}, cause: $cause")
                    chainList.remove(next)
                }
            }
        }
    }

    /**
     * Removes only the first entry whose chain has this mid; cleared references met before it are
     * pruned on the way.
     */
    private fun removeInternal(songInfoObject: SongInfoObject) {
        val iterator = chainList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val chain = next.get()
            if (chain == null) {
                chainList.remove(next)
            } else {
                if (TextUtils.equals(chain.mid, songInfoObject.mid)) {
                    KtvLog.logDebug(TAG, "$classTag chain.remove ${chain.mid}")
                    chainList.remove(next)
                    break
                }
            }
        }
    }

    private fun wrapResult(
        songInfoObject: SongInfoObject,
        function: (event: PlayPreLoaderEvent) -> Unit,
    ): PlayPreLoaderCallback {
        return object : PlayPreLoaderCallback {

            /**
             * Progress events are forwarded but not logged, and failures are logged along with the
             * current network state.
             */
            override fun onPreloadEvent(event: PlayPreLoaderEvent) {
                if (event !is PlayPreLoaderEvent.Progress) {
                    if (event is PlayPreLoaderEvent.Failed) {
                        KtvLog.logInfo(
                            TAG,
                            "$classTag onPreloadEvent onPlayerError " + event + ", networkType: " + NetworkMonitor.getCurrentState()
                        )
                    } else {
                        KtvLog.logInfo(TAG, "$classTag onPreloadEvent $event")
                    }
                }
                // Success and Failed end a preload, so the chain is dropped from tracking before
                // the caller hears of it, and a later cancelAll will not touch it.
                if (event is PlayPreLoaderEvent.Success || event is PlayPreLoaderEvent.Failed) {
                    removeInternal(songInfoObject)
                }
                function.invoke(event)
            }
        }
    }

    /**
     * Only sets the flag that makes preloadInternal cancel other preloads, then takes the normal
     * path with auto preload turned off.
     */
    override fun preloadNow(songInfoObject: SongInfoObject, result: (PlayPreLoaderEvent) -> Unit) {
        songInfoObject.isPreloadNow = true
        preload(songInfoObject = songInfoObject, false, result)
    }

    /**
     * Checked on each request in preloadInternal; when it returns false, the request fails at
     * once.
     */
    abstract fun downloaderReady(): Boolean

    /**
     * Receives the callback from wrapResult, so every event it passes on is logged first, and
     * terminal events untrack the chain.
     */
    abstract fun createPreLoaderListener(callback: PlayPreLoaderCallback): PlayPreLoaderListener

    /**
     * Supplies the ordered list of tasks the chain runs for this song.
     */
    abstract fun createInterceptors(
        songInfoObject: SongInfoObject,
        result: (event: PlayPreLoaderEvent) -> Unit,
    ): List<Task2>

    private fun buildPreloadChain(
        songInfoObject: SongInfoObject,
        function: (event: PlayPreLoaderEvent) -> Unit,
    ): KtvPlayRequestChain {
        val taskList = createInterceptors(songInfoObject, function)
        val listener = createPreLoaderListener(wrapResult(songInfoObject, function))
        // The chain runs on the handler's looper and is tagged with the listener's loader type.
        return KtvPlayRequestChain(songInfoObject, handler.looper, taskList, listener)
            .setRequestTag(listener.loaderType)

    }

    private fun preloadInternal(
        songInfoObject: SongInfoObject,
        result: (event: PlayPreLoaderEvent) -> Unit,
        isAutoPreload: Boolean,
    ) {
        if (downloaderReady()) {
            //立即播放预加载一首歌曲时，取消其他预加载
            if (songInfoObject.isPreloadNow) {
                cancelExcept(songInfoObject, "preloadNow")
            }
            if (songInfoObject.isSkipQuerySong) {
                KtvLog.logWarn(TAG, "isSkipQuerySong() not support since sdk3.0")
            }
            // 预加载一首歌
            val preLoadChain = buildPreloadChain(songInfoObject, result)
            preLoadChain.start()
            // The chain is tracked only after start(), and a new entry is added for every started
            // request, with no check for an existing chain with the same mid.
            chainList.add(WeakReference(preLoadChain))
            preLoadChain.setSkipCache(isAutoPreload)
        } else {
            // The wrapper is built with a lambda that reports a -1 failure, and the callback it
            // returns is called here with that failure.
            wrapResult(songInfoObject) {
                result.invoke(
                    PlayPreLoaderEvent.Failed(
                        PlayException(
                            -1,
                            "downloader has not ready!"
                        )
                    )
                )
            }.onPreloadEvent(PlayPreLoaderEvent.Failed(PlayException(-1, "downloader has not ready!")))
        }
    }

    /**
     * Fixed prefix for log lines, which subclasses may override.
     */
    override val classTag: String
        get() = "AbsPlayPreLoader"

}
