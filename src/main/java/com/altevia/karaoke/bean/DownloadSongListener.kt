/*
 * Handles preload events for one song and turns them into shared app state. A success marks the
 * event's song COMPLETED in PlayMedia's list and refreshes the settings panel's storage view. A
 * progress event writes PlayMedia's shared cache fields and redraws the song-order view of the
 * current activity. A failure is routed by its PlayException error code to control cleanup,
 * EventBus user events, skipping to the next song, or a FAILED mark on songInfo. While
 * PlayMedia.isFinished() is true, every event is dropped, failures included, so no list or UI
 * state changes.
 */
package com.altevia.karaoke.bean

import android.view.View
import com.altevia.karaoke.GeneralMainActivity
import com.altevia.karaoke.MainActivity
import com.altevia.karaoke.SingleScreenMainActivity
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.event.UserEvent
import com.altevia.karaoke.utils.SPUtils
import com.lordaren.ktv.audio.exceptions.PlayException
import com.lordaren.ktv.audio.model.SongInfoObject
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent
import com.tools.LogTool
import org.greenrobot.eventbus.EventBus

// 定义类 DownloadSongListener，实现 PlayPreLoaderEvent 的监听接口
class DownloadSongListener(
    private val builderSongInfo: SongInfoObject,
    private val control: PlayerControl,
    private val userOpenId: String?,
    private val songInfo: SongInfoObject
) : Function1<PlayPreLoaderEvent, Unit> {

    // 当播放预加载事件到达时会调用此方法
    override fun invoke(event: PlayPreLoaderEvent) {
        // 确保 playFragment 可见
        if (PlayMedia.isFinished()) {
            // Early exit means a late success or failure after playback ends never touches the
            // song list.
            LogTool.info("playFragment invisible, not play")
            return
        }

        // 根据不同的预加载事件进行不同的操作
        when (event) {
            is PlayPreLoaderEvent.Success -> {
                // 预加载成功
                if (event.songInfoObject != null) {
                    val songInfoObject = event.songInfoObject ?: return
                    LogTool.info("downloadSong预加载成功: 歌曲信息 = $songInfoObject")
                    // The storage view is refreshed only when the activity, its settings layout
                    // and that layout's visibility all allow it; otherwise the success just
                    // updates the list.
                    if (MyApplication.getActivity() != null) {
                        if (MyApplication.getActivity().mSettingLayout != null) {
                            if (MyApplication.getActivity().mSettingLayout!!.visibility == View.VISIBLE) {
                                MyApplication.getActivity().mSettingLayout!!.updateExternalStorage()
                            }
                        }
                    }
                    // The status is keyed to the event's song object, not to the constructor's
                    // builderSongInfo or songInfo.
                    PlayMedia.updateSongList(songInfoObject, com.altevia.karaoke.bean.DownloadStatus.COMPLETED) // 更新已下载的歌曲
                }
            }

            is PlayPreLoaderEvent.DownLoadSuccess -> {
                LogTool.info("downloadSong预加载成功: 歌曲信息2")
            }

            is PlayPreLoaderEvent.Trace -> {
                // 处理跟踪信息事件
                LogTool.info("downloadSong处理跟踪信息事件:$event")
            }

            is PlayPreLoaderEvent.Progress -> {
                // 处理进度事件
                if (!PlayMedia.downStatus.get() || !PlayMedia.isOrderingMode.get()) {
                    // 更新缓存进度和歌曲ID
                    PlayMedia.cachePro = event.progress
                    // Progress is stored unless downStatus and isOrderingMode are both set; the id
                    // comes from builderSongInfo, so the cached pair always describes the song
                    // this listener was built for.
                    PlayMedia.cacheId = builderSongInfo.mid

                    // 如果点歌列表可见，则刷新相应页面
                    if (MyApplication.getActivity() != null) {
                        // Only one branch runs, chosen by the activity's concrete type, and its
                        // song-order view is redrawn only if it exists and is visible; other
                        // activity types get no redraw.
                        if (MyApplication.getActivity() is MainActivity) {
                            if (MyApplication.getActivity().mSongOrderSelectView != null && MyApplication.getActivity().mSongOrderSelectView!!.visibility == View.VISIBLE) {
                                MyApplication.getActivity().mSongOrderSelectView?.showPage()
                            }
                        } else if (MyApplication.getActivity() is SingleScreenMainActivity) {
                            if (MyApplication.getActivity().mSingleScreenSongOrderSelectView != null && MyApplication.getActivity().mSingleScreenSongOrderSelectView!!.visibility == View.VISIBLE) {
                                MyApplication.getActivity().mSingleScreenSongOrderSelectView?.showPage()
                            }
                        } else if (MyApplication.getActivity() is GeneralMainActivity) {
                            if (MyApplication.getActivity().mGeneralSongOrderSelectView != null && MyApplication.getActivity().mGeneralSongOrderSelectView!!.visibility == View.VISIBLE) {
                                MyApplication.getActivity().mGeneralSongOrderSelectView?.showPage()
                            }
                        }
                    }
                }
            }

            is PlayPreLoaderEvent.Failed -> {
                LogTool.info("downloadSong处理预加载失败事件: $event")
                // 预加载失败
                val exception = event.exception as? PlayException ?: run {
                    // A failure whose exception is not a PlayException stops here, so the song
                    // keeps whatever status it had.
                    LogTool.info("预加载失败: 未知异常类型")
                    return
                }
                // 根据不同的异常类型进行不同的处理
                when (exception.errorCode) {
                    // The exception message is passed to cleanDown, or an empty string when it is
                    // null.
                    803 -> {
                        val isError = event.exception?.message.orEmpty()
                        control.cleanDown(isError)
                    }

                    40002 -> {
                        // The token itself is never logged, only whether it is null or masked.
                        LogTool.info("token相关-预加载歌曲，SDK提示40002----> ${if (PlayMedia.accessToken == null) "null" else "***"}")
                        LogTool.info("token相关-预加载歌曲，SDK提示40002----> $userOpenId")
                    }

                    40004 -> {
                        //token失效，账号在其它设备登录
                        LogTool.info("token相关-预加载歌曲，SDK提示40004----> $userOpenId")
                        // The invalidation event is posted before the stored open id is cleared,
                        // using the current activity as the context.
                        EventBus.getDefault().post(UserEvent("TOKEN_INVALIDATED", "账号在其它设备登录，请重新登录!"))
                        SPUtils.getInstance(MyApplication.getActivity()).clearUserOpenId()
                    }

                    3130 -> {
                        LogTool.info("downloadSong处理预加载取消")
                    }

                    // This code and the next post the same event type and differ only in the
                    // message text.
                    3006 -> {
                        EventBus.getDefault().post(UserEvent("FUNCTIONAL_REQUIRED_VIP_PRIVILEGES","该设备离线时长已超时，需链接网络进行验证"))
                    }

                    3005 -> {
                        EventBus.getDefault().post(UserEvent("FUNCTIONAL_REQUIRED_VIP_PRIVILEGES","此功能需要VIP权限"))
                    }
                    // This code is ignored on purpose: it has no logging and no status change.
                    50015 -> {
                        // 不做处理
                    }
                    else -> {
                        // The isLoadError flag is used once: it is reset before moving on, so the
                        // next unknown failure marks songInfo FAILED instead of skipping again.
                        if (PlayMedia.isLoadError.get()) {
                            PlayMedia.isLoadError.set(false)
                            PlayMedia.next()
                        } else {
                            PlayMedia.updateSongList(songInfo, com.altevia.karaoke.bean.DownloadStatus.FAILED)
                        }
                        LogTool.info("downloadSong处理预加载失败，未知错误: $event")
                    }
                }
            }
        }
    }

}
