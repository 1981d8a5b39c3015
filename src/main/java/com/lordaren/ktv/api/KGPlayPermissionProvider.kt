/*
 * Passes play interceptions from the player to the app layer, then resumes or cancels playback
 * through the callback. A player Activity must be attached first, or requests are cancelled. Each
 * request stores an InterceptRecord on the main thread and asks the app whether it consumed the
 * interception. If it did, a lifecycle observer waits for the page to leave and return, then lets
 * the shared record continue.
 */
package com.lordaren.ktv.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.gson.JsonObject
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.player.playlist.PendSong
import com.lordaren.ktv.player.preload.common.PlayPermissionCallback
import com.lordaren.ktv.player.preload.common.PlayPermissionProvider

/**
 * 播放拦截处理器
 */
class KGPlayPermissionProvider(private val pageProvider: AppRequestProvider, private val hostInfo: IKAppInfo) : PlayPermissionProvider {

    val TAG = "KtvPlayer-PlayPermissionProvider"

    /**
     * 播放页面
     */
    private var page: Activity? = null

    private val uiHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 上一次标记的拦截行为
     */
    private var interceptRecord: InterceptRecord? = null


    override fun attachPage(page: Activity?) {
        // A null page also fails this check, so attaching nothing throws.
        if (page !is LifecycleOwner) {
            throw IllegalArgumentException("attach page must be instance of lifecycleOwner")
        }
        this.page = page

        // 在 onDestroy 事件中, 清除 page
        page.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    KtvLog.logDebug(TAG, "onStateChanged: ${page.javaClass.simpleName} onDestroy, clear page")
                    source.lifecycle.removeObserver(this)
                    // Clears only if no newer page was attached in the meantime.
                    if (this@KGPlayPermissionProvider.page === page) {
                        this@KGPlayPermissionProvider.page = null
                    }
                }
            }
        })
    }

    override fun requestPlayPermission(interceptType: String?, `object`: JsonObject?, song: PendSong?, listener: PlayPermissionCallback?) {
        if (page == null) {
            // 必须walk here, 在 player 页面
            KtvLog.logError(TAG, "onIntercept: error, playingPage is null")
            listener?.onPermissionCancelled("onIntercept: playingPage=null, not in player page")
            return
        }

        KtvLog.logError(TAG, "onIntercept: purchase vip to continue, interceptType=$interceptType, song=$song")
        callPage(interceptType, page!!, song, `object`, listener)
    }

    /**
     * 通知 app 层处理播放拦截
     */
    private fun callPage(interceptType: String?, page: Activity, song: PendSong?, `object`: JsonObject?, listener: PlayPermissionCallback?) {
        // Posting keeps the app call, the record write and the observer registration on the main
        // thread, where lifecycle events are also delivered.
        uiHandler.post {
            // These params only appear in the log; the request below passes interceptType as
            // status and no extra.
            val params = mapOf<String, Any?>("song_id" to song?.mid, "data" to `object`?.toString())
            KtvLog.logError(TAG, "callPage: gotoVipPurchasePage, params=$params")
            // This replaces any earlier record, so later lifecycle events act on this
            // interception.
            interceptRecord = InterceptRecord(interceptType, listener, hostInfo)
            val consume = pageProvider.request(page, "type_play", "play_intercept", interceptType, null) as? Boolean
            KtvLog.logDebug(TAG, "callPage: onPlayIntercepted consume=$consume")
            // Any result other than Boolean true, including null or a non-Boolean value, counts as
            // not consumed and lets playback go on at once.
            if (consume != true) {
                listener?.onPermissionResolved()
            } else {
                waitPurchaseFinish(page)
            }
        }
    }

    private var lastLifecycleObserver: LifecycleObserver? = null

    /**
     * 等待购买完成
     *
     * onStop -> onStart
     */
    private fun waitPurchaseFinish(page: Activity) {
        if (page !is LifecycleOwner) {
            return
        }
        // Removing the previous observer leaves a single waiter, so an older one cannot also
        // continue the shared record.
        lastLifecycleObserver?.let {
            page.lifecycle.removeObserver(it)
        }
        val lifecycleEventObserver = object : LifecycleEventObserver {

            // This flag is needed because addObserver replays ON_START and ON_RESUME up to the
            // page's current state; those catch-up events arrive while it is false and are
            // ignored.
            var hasJumpPage = false

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START, Lifecycle.Event.ON_RESUME -> {
                        KtvLog.logDebug(TAG, "onStateChanged: page=${source.javaClass.simpleName}, hasJumpPage=$hasJumpPage, event=$event, handle interceptRecord=$interceptRecord")
                        // Example: the app opens a purchase screen and this page gets ON_PAUSE and
                        // ON_STOP, which sets the flag. On return, ON_START continues the record
                        // once and the observer detaches.
                        if (interceptRecord != null && hasJumpPage) {
                            interceptRecord?.toContinue()
                            hasJumpPage = false
                            source.lifecycle.removeObserver(this)
                        }
                    }

                    Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_PAUSE -> {
                        if (interceptRecord != null) {
                            hasJumpPage = true
                        }
                        KtvLog.logDebug(TAG, "onStateChanged: page=${source.javaClass.simpleName}, event=$event, intercept record=${interceptRecord}, hasJumpPage=$hasJumpPage")
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        source.lifecycle.removeObserver(this)
                        // This cancels the record's pending login polls; the callback is not
                        // resolved on this path.
                        interceptRecord?.destroy()
                        interceptRecord = null
                        KtvLog.logError(TAG, "onStateChanged: page=${source.javaClass.simpleName}, event=$event, clear intercept record")
                    }
                    else -> {}
                }
            }
        }
        page.lifecycle.addObserver(lifecycleEventObserver)
        lastLifecycleObserver = lifecycleEventObserver
    }
}
