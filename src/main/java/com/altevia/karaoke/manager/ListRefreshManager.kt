package com.altevia.karaoke.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build

/**
 * 歌单状态刷新：已点列表变化（点歌、删歌、清空、播放切换）时 PlayMedia 发出的广播，
 * 由这里统一接收，再让各列表页刷新歌曲的状态图标（各页登记的 Runnable）。
 * 接收器在第一个列表页登记时注册，最后一个列表页注销时注销。
 */
object ListRefreshManager {
    private val ACTIONS = arrayOf(
        "com.altevia.karaoke.SONG_DELETED",
        "com.altevia.karaoke.ORDER_CLEAR_SONG",
        "com.altevia.karaoke.ORDER_SONG_BG",
        "com.altevia.karaoke.SONG_UPDATE_BG"
    )

    var myAdapterRunnable: Runnable? = null
    var myAdapterJukRunnable: Runnable? = null
    var myAdapterSongSingRunnable: Runnable? = null
    var myAdapterThemeRunnable: Runnable? = null
    var myCacheAdapterRunnable: Runnable? = null
    var myCollectionAdapterRunnable: Runnable? = null

    private var registrations = 0

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listOf(
                myAdapterRunnable, myAdapterJukRunnable, myAdapterSongSingRunnable,
                myAdapterThemeRunnable, myCacheAdapterRunnable, myCollectionAdapterRunnable
            ).forEach { it?.run() }
        }
    }

    fun initRegisterReceiver(context: Context) {
        if (registrations++ > 0) return
        val filter = IntentFilter()
        ACTIONS.forEach { filter.addAction(it) }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.applicationContext.registerReceiver(receiver, filter)
        }
    }

    fun UnRegisterReceiver(context: Context) {
        if (registrations == 0 || --registrations > 0) return
        context.applicationContext.unregisterReceiver(receiver)
    }

    /** A page that is gone empties the slot that still holds its runnable; a page set later keeps its own. */
    fun releaseRunnable(runnable: Runnable) {
        if (myAdapterRunnable === runnable) myAdapterRunnable = null
        if (myAdapterJukRunnable === runnable) myAdapterJukRunnable = null
        if (myAdapterSongSingRunnable === runnable) myAdapterSongSingRunnable = null
        if (myAdapterThemeRunnable === runnable) myAdapterThemeRunnable = null
        if (myCacheAdapterRunnable === runnable) myCacheAdapterRunnable = null
        if (myCollectionAdapterRunnable === runnable) myCollectionAdapterRunnable = null
    }
}
