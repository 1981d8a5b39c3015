/*
 * Acts as one shared preloader. Every PlayPreLoader call is passed to a single loader, which is
 * built once from MediaProperties' audio source type and given a Handler on the KTV player's
 * looper. The object also holds the pending-song playlist, whose observer logs the whole queue on
 * each change, plus optional permission and play-page providers set through chained setters.
 * playNext takes the next song, stops the weakly held player, preloads the song and plays it on
 * success. setKaraokePlayer must be called first, or playNext only logs and returns.
 */
package com.lordaren.ktv.player

import android.os.Handler
import com.google.gson.JsonObject
import com.tencent.karaoke.download.request.SongResDownService
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.common.util.FeatureFlags
import com.lordaren.ktv.common.util.KServiceManager
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.player.api.KaraokePlayer
import com.lordaren.ktv.player.api.ResourceDownloadListener
import com.lordaren.ktv.player.api.playlist.PlayList
import com.lordaren.ktv.player.api.playlist.PlayListObserver
import com.lordaren.ktv.player.playlist.DefaultPlayList
import com.lordaren.ktv.player.playlist.PendSong
import com.lordaren.ktv.player.preload.PlayPreLoader
import com.lordaren.ktv.player.preload.PlayPreLoaderCallback
import com.lordaren.ktv.player.preload.common.PlayPermissionProvider
import com.lordaren.ktv.player.preload.common.PlayPermissionCallback
import com.lordaren.ktv.player.preload.common.PreloadMarker
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent
import com.lordaren.ktv.plugin.module.user.IKUser
import com.lordaren.ktv.widget.KGToast
import privinix.support.video.MediaProperties
import privinix.support.video.ktv.KtvPlayerImpl
import java.lang.ref.WeakReference

object PlayerManager : PlayPreLoader {

    const val TAG = "PlayerManager"

    private var playPermissionProvider: PlayPermissionProvider? = null
    private var gotoPlayPageProvider: PreloadMarker? = null
    private var innerResourceDownloadListener: SongResDownService.PrepareFinishListener? = null
    private var resourceDownloadListener: ResourceDownloadListener? = null
    /**
     * The observer reads PlayerManager.playList, not the list it was added to, so after playList
     * is reassigned it logs the newer list.
     */
    var playList: PlayList<PendSong> = DefaultPlayList<PendSong>().apply {
        addSongListObserver(object : PlayListObserver() {
            override fun onPlayListChange(event: PlayList.Event, data: PlayList.EventData<*>) {
                val pendSongList = playList.pendSongList
                val stringJoiner = StringBuilder("歌单列表:[")
                for ((index, song) in pendSongList.withIndex()) {
                    stringJoiner.append(song.simpleInfo)
                    // Commas go only between entries, so three songs log as [a,b,c] after the
                    // prefix.
                    if (index != pendSongList.size - 1) {
                        stringJoiner.append(",")
                    }
                }
                stringJoiner.append("]")
                // isVip logs false when the IKUser service lookup returns null.
                KtvLog.logDebug(
                    "PlayerManager:Preload",
                    "isVip ${KServiceManager.getService(IKUser::class.java)?.isVip() ?: false}  $stringJoiner"
                )
            }
        })
    }

    private var playerRef: WeakReference<KaraokePlayer>? = null

    /**
     * Must stay above defaultPreLoader, because object properties initialize in order and
     * createPreLoader hands mHandler to the loader's constructor.
     */
    private val mHandler = Handler(KtvPlayerImpl.getLooper())

    @Deprecated(message = "use PlayerManger.preload() instead.")
    fun createPreloader(): PlayPreLoader {
        // Builds a new TvPreLoader on each call, separate from the shared defaultPreLoader.
        return createPreLoader(AudioPreLoaderType.TV.audioSourceType)
    }

    @Deprecated(message = "use createPreloader()")
    fun createPreLoader(audioSource : Int): PlayPreLoader {
        var preLoaderType = AudioPreLoaderType.TV
        for (type in AudioPreLoaderType.values()) {
            if (type.audioSourceType == audioSource) {
                preLoaderType = type
                break
            }
        }
        // The loader whose audio source type matches audioSource is built; the TV loader is used
        // when none matches.
        return preLoaderType.clazz.getConstructor(Handler::class.java).newInstance(mHandler)
    }

    /**
     * Built once when PlayerManager is first used; a later change to the audio source type does
     * not replace it.
     */
    private val defaultPreLoader = createPreLoader(MediaProperties.getInstance().audioSourceType)

    val playPreloader: PlayPreLoader
        get() =  defaultPreLoader

    fun preload(songInfoObject: SongInfoObject, result: (PlayPreLoaderEvent) -> Unit) {
        defaultPreLoader.preload(songInfoObject, false, result)
    }

    /**
     * This method and the overrides after it only forward to defaultPreLoader, so results and
     * callbacks come from that loader.
     */
    override fun preload(songInfoObject: SongInfoObject, isAutoPreload : Boolean, result: (PlayPreLoaderEvent) -> Unit) {
        defaultPreLoader.preload(songInfoObject, isAutoPreload, result)
    }

    override fun preloadNow(songInfoObject: SongInfoObject, result: (PlayPreLoaderEvent) -> Unit) {
        defaultPreLoader.preloadNow(songInfoObject, result)
    }

    override fun loaderType(): String {
        return defaultPreLoader.loaderType()
    }

    override fun cancelAll() {
        defaultPreLoader.cancelAll()
    }

    override val classTag: String get() {
        return TAG
    }

    /**
     * Returns PlayerManager so the setters can be chained, and a later call replaces the earlier
     * provider.
     */
    fun setPlayPermissionProvider(songTrailEngine: PlayPermissionProvider): PlayerManager {
        this.playPermissionProvider = songTrailEngine
        return this
    }

    fun getPlayPermissionProvider(): PlayPermissionProvider? {
        return this.playPermissionProvider
    }

    fun setGotoPlayPageProvider(gotoPlayPage: PreloadMarker): PlayerManager {
        this.gotoPlayPageProvider = gotoPlayPage
        return this
    }

    fun getGotoPlayPageProvider(): PreloadMarker? {
        return this.gotoPlayPageProvider
    }

    /**
     * With no provider set, nothing happens and e1 is never called.
     */
    fun playPermissionIntercept(
        interceptType: String,
        jsonObject: JsonObject?,
        song: PendSong?,
        e1: PlayPermissionCallback?
    ) {
        this.playPermissionProvider?.requestPlayPermission(interceptType, jsonObject, song, e1)
    }

    /**
     * Only a weak reference is kept, so once the player is collected, or if null was passed,
     * playNext logs and returns.
     */
    fun setKaraokePlayer(karaPlayer: KaraokePlayer?) {
        KtvLog.logInfo(TAG, "setKaraokePlayer $karaPlayer")
        playerRef = WeakReference(karaPlayer)
    }

    fun playNext(callback:PlayPreLoaderCallback? = null) {
        val player = playerRef?.get()
        if (player == null) {
            KtvLog.logInfo(TAG, "playNext player is NULL")
            return
        }
        if (playList.size() <=0) {
            KGToast.show("没有下一首歌曲了~")
            return
        }
        // A null next() returns before stop(), so the current song keeps playing.
        val song = playList.next() ?: return
        // The player is stopped before preloading, so it stays stopped if the preload fails.
        player.stop()
        val mid = song.mid
        val songInfoObject = SongInfoObject.Builder().run {
            setMid(mid)
            setEnableMV(song.isEnableMV)
            // toBoolean is true only for "true" in any letter case, and an unset flag gives false.
            val enableOfflineDownload = FeatureFlags.getString("key_enable_offline_download")?.toBoolean() ?: false
            setIsOfflineDownload(enableOfflineDownload)
            this.build()
        }
        // The event's songInfoObject is what gets played, not the one built here.
        preload(songInfoObject) {
            when (it) {
                is PlayPreLoaderEvent.Success -> {
                    KtvLog.logDebug(TAG, "playNext " + it.songInfoObject)
                    player.play(it.songInfoObject)
                }
                is PlayPreLoaderEvent.Failed -> {
                    KGToast.show("歌曲加载失败")
                    KtvLog.logDebug(TAG, "playNext " + it.exception)
                }
                else -> {}
            }
            // The callback gets every event, including those other than Success and Failed, after
            // the handling above.
            callback?.onPreloadEvent(it)
        }
    }

}
