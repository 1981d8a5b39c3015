/*
 * Keeps the app context and one shared broadcast receiver for android.intent.action.HEADSET_PLUG,
 * and relays each such broadcast to every registered HeadsetPlugListener. The first addListener
 * call registers the receiver. It also arms headsetPlugged, so the first broadcast after
 * registration is dropped. For this sticky action, that first broadcast only reports the current
 * state and is not a plug change. Listeners live in a copy-on-write list, so removeListener needs
 * no lock and never disturbs a dispatch that is in progress.
 */
package com.tencent.karaoke.recordsdk.oboe

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.karaoke.recordsdk.base.AppContextProvider
import com.tencent.karaoke.recordsdk.base.SdkLog
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 用来监听Context相关事件
 */
object OboeLibraryContext {

    /**
     * Nullable: when it is null, the safe call skips the receiver registration in addListener.
     */
    var context: Context? = AppContextProvider.getContext()

    // 线控耳机状态
    private var headsetReceiver: HeadsetPlugReceiver? = null
    /**
     * True means "swallow the next broadcast". It is not the actual plug state; onReceive clears
     * it after the one skipped broadcast.
     */
    private var headsetPlugged: Boolean = false
    private val listeners: CopyOnWriteArrayList<HeadsetPlugListener> = CopyOnWriteArrayList()

    /**
     * 添加线控耳机监听器
     */
    @Synchronized
    fun addListener(listener: HeadsetPlugListener) {
        // 检查线控耳机状态
        if (headsetReceiver == null) {
            // 注册后收到的第一次广播不处理
            headsetPlugged = true

            // 新增线控耳机状态变更监听
            headsetReceiver = HeadsetPlugReceiver()
            val filter = IntentFilter()
            filter.addAction("android.intent.action.HEADSET_PLUG")
            context?.registerReceiver(headsetReceiver, filter)
        }

        // 添加监听
        if (!listeners.contains(listener)) {
            // The contains-then-add pair runs under the object's lock, so the same listener is
            // never stored twice.
            listeners.add(listener)
        }
    }

    /**
     * 移除线控耳机监听器
     */
    fun removeListener(listener: HeadsetPlugListener) {
        listeners.remove(listener)
    }

    /**
     * 线控耳机状态监听器,使用时调用 [addListener],退出的时候调用 [removeListener]
     */
    interface HeadsetPlugListener {
        fun onHeadsetPlugChanged()
    }

    /**
     * 线控耳机状态变化监听
     */
    private class HeadsetPlugReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Dispatch only happens after the initial sticky broadcast has been consumed by the
            // else branch.
            if (!headsetPlugged) {
                SdkLog.d("OboeLibraryContext", "onReceive(), action = " + intent.action)
                for (listener in listeners) {
                    listener.onHeadsetPlugChanged()
                }
            } else {
                headsetPlugged = false
            }
        }

    }
}
