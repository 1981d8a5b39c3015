/*
 * Contract for a pending-song queue. Songs can be looked up by index, mid or wait id, added at
 * either end singly or as lists, removed, moved to the top, shuffled or moved to history. It also
 * offers full and empty checks, toasts and PlayListObserver registration. Every mutating call
 * takes a sync flag that defaults to true.
 */
package com.lordaren.ktv.room

import android.content.Context
import com.lordaren.ktv.player.api.playlist.PlayListObserver
import com.lordaren.ktv.player.playlist.PendSong

interface IKGSongList {
    fun get(index: Int): PendSong?
    fun getPendSongList(): List<PendSong>?
    fun getPlayingSongList(): List<PendSong>
    fun size(): Int
    fun getByMid(mid: String): PendSong?
    fun getByWaitId(waitId: Int): PendSong?
    fun addLast(pendSong: PendSong, sync: Boolean = true, result: ((PendSong) -> Unit)? = null)
    fun remove(pendSong: PendSong, sync: Boolean = true, result: ((Boolean) -> Unit)? = null)
    fun addSongListObserver(observer: PlayListObserver?)
    fun removeSongListObserver(observer: PlayListObserver?)
    fun isSongExist(pendSong: PendSong?): Boolean
    fun toastAdd(context: Context?, pendSong: PendSong)
    fun toastFull(context: Context?)
    fun isEmpty(): Boolean
    fun isFull(): Boolean

    /**
     * 下一首
     */
    operator fun next(): PendSong?

    /**
     * 置顶
     *
     * @param pendSong
     */
    fun top(pendSong: PendSong?, sync: Boolean = true)

    /**
     * 添加到历史列表
     *
     * @param pendSong
     */
    fun addHistorySong(pendSong: PendSong?, sync: Boolean = true, result: ((Boolean) -> Unit)? = null)
    fun current(): PendSong?
    suspend fun waitRefreshSongListFinish()
    fun refreshSongList(isUpset: Boolean)
    fun clear()
    /**
     * Takes a nullable song and a context and reports the outcome as a Boolean instead of through
     * a callback.
     */
    fun addLastThenToast(context: Context?, song: PendSong?): Boolean

    /**
     * 乱序歌单
     */
    fun upsetSongList()
    fun addFront(pendSong: PendSong, sync: Boolean = true, success: ((PendSong) -> Unit)? = null)
    /**
     * The list variants accept null elements and report a single Boolean for the whole batch.
     */
    fun addLastList(pendSongs: List<PendSong?>, sync: Boolean = true, result: ((Boolean) -> Unit)? = null)
    fun removeList(pendSongs: List<PendSong?>, sync: Boolean = true, result: ((Boolean) -> Unit)? = null)
}
