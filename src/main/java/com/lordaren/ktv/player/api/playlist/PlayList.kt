/*
 * Declares the contract for a queue of pending songs: reading the current and next song, lookup by
 * index, wait id or mid, adding at the end or front, moving a song up to play next, removing, bulk
 * adds, capacity and observers. Changes are described by an Event kind plus an EventData carrying
 * the affected song or songs.
 */
package com.lordaren.ktv.player.api.playlist

/**
 * 该类规定播放列表基本功能
 */
interface PlayList<T> {
    enum class Event {
        ADD_ALL,

        ADD_LAST,

        ADD_FRONT,

        DELETE,

        TOP,

        NEXT,

        UPSET
    }

    /**
     * Each constructor fills a different subset of fields: a list change sets only updateSongList,
     * a single-song change sets updateSong with lastSong null, and a swap sets both lastSong and
     * updateSong.
     */
    class EventData<T> {
        var lastSong: T? = null
        var updateSong: T? = null
        var updateSongList: List<T>? = null

        constructor(updateSongList: List<T>?) {
            // The list is copied into a new ArrayList, so later edits to the caller's list do not
            // show up in the event; null stays null.
            this.updateSongList = if (updateSongList != null) ArrayList(updateSongList) else null
        }

        constructor(updateSong: T) {
            this.lastSong = null
            this.updateSong = updateSong
        }

        constructor(lastSong: T, updateSong: T) {
            this.lastSong = lastSong
            this.updateSong = updateSong
        }
    }

    /***
     * 当前播放
     */
    fun current(): T

    /**
     * 切下一首
     */
    fun next(): T

    /**
     * 得到倉庫中的某一首歌
     */
    operator fun get(index: Int): T?

    fun getByWaitId(waitId: Int): T?

    /**
     * 根据mid获取歌曲
     */
    fun getByMid(mid: String): T?

    /**
     * 获取序列数列表
     */
    val pendSongList: List<T>

    /**
     * 添加一首顺序播放的歌
     */
    fun addLast(pendSong: T): Boolean

    /**
     * 添加多首顺序播放的歌
     */
    fun addLastList(pendSongs: List<T>): Boolean

    /**
     * 插队 下一首
     */
    fun top(pendSong: T): Boolean

    /**
     * 删除一首歌
     */
    fun remove(pendSong: T): Boolean

    /**
     * 删除一组歌
     */
    fun removeList(pendSong: List<T>): Boolean

    /**
     * 插歌 添加一首插队的歌
     */
    fun addFront(pendSong: T): Boolean

    /**
     * 批量添加歌曲
     *
     * @param songs   插入的歌曲
     * @param insertAtFront 是否要添加到最前面
     */
    fun addAll(songs: List<T>, insertAtFront: Boolean, isUpset: Boolean = false)

    fun isEmpty(): Boolean

    fun size(): Int

    fun clear()

    fun setCapacity(capacity: Int)

    /**
     * Observers are added and removed through this pair of methods.
     */
    fun removeSongObserver(observer: PlayListObserver)

    fun addSongListObserver(observer: PlayListObserver)

}
