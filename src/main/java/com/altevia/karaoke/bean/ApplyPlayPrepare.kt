/*
 * Prepares the playback screen for one song once the player reports it is ready. It clears the
 * title markers, registers a one-time lyric countdown listener, and builds the lyric engine from
 * the song's QRC/LRC bytes against the player's timeline. It then passes sentence timing to the
 * player for scoring and decides whether lyrics, lyricist text and the score container are
 * visible. State is shared through the control object and the PlayMedia singleton.
 */
package com.altevia.karaoke.bean

import android.view.View
import com.altevia.karaoke.utils.HandMsg
import com.altevia.karaoke.utils.SharedPrefsHelper
import com.lordaren.ktv.lyric.LyricController
import com.lordaren.ktv.lyric.LyricInitializer
import com.lordaren.ktv.lyric.widget.layout.LyricListener
import com.lordaren.ktv.player.api.KaraokePlayRequest
import com.lordaren.ktv.player.api.KaraokePlayer
import com.lordaren.ktv.player.api.KaraokeScoreInfo
import com.tools.LogTool
import privinix.support.video.ktv.KtvPlayerImpl

/**
 * Prepares lyrics, scoring and overlay state once the player is ready; player must be a
 * KtvPlayerImpl or the casts throw.
 */
fun applyPlayPrepare(
    control: PlayerControl,
    request: KaraokePlayRequest?,
    player: KaraokePlayer
) {
    // Re-arms the countdown listener, so its first callback for this song posts mLyricRun and sets
    // lyricInterval.
    control.startTest = true
    // "-1" is the cleared value. If either field is set, both are cleared and a bar-hide message
    // is queued after BAR_TIME.
    if (PlayMedia.songName != "-1" || PlayMedia.singerName != "-1") {
        PlayMedia.songName = "-1"
        PlayMedia.singerName = "-1"
        ProcBottomTool.pipFullControl()
        HandMsg.handleSendMessage(HandMsg.FULL_CONTROL_BAR_HIDDEN, ProcBottomTool.BAR_TIME)
    }
    PlayMedia.mProcPresentation.scoringResultsAreHidden()
    LogTool.info("歌词显示 ==" + request?.songInfoObject?.mMvHasLyric)
    // The flag keeps the listener from being added again on later prepares, which would fire every
    // countdown twice.
    if (!PlayMedia.firstLyricView) {
        PlayMedia.firstLyricView = true
        PlayMedia.mProcPresentation?.setLyricView()
        LyricController.getInstance().addLyricListener(object : LyricListener {
            override fun OnLyricTextUpdate(lineInfo: String?) {
            }

            // Example: a first call with time=4000 posts mLyricRun after 4000 ms and sets
            // lyricInterval to 1000. Symbol 3 hides below 3000, symbol 2 below 2000 and symbol 1
            // below 1000.
            override fun OnLyricCountDown(time: Int) {
                if (control.startTest) {
                    control.mHandler.removeCallbacks(control.mLyricRun)
                    control.mHandler.postDelayed(control.mLyricRun, time.toLong())
                    PlayMedia.mProcPresentation.visibleStartSymbol()
                    control.startTest = false
                    control.lyricInterval = time / 4
                }
                if (time < (control.lyricInterval * 3)) {
                    PlayMedia.mProcPresentation.hiddenStartSymbol(3)
                }
                if (time < (control.lyricInterval * 2)) {
                    PlayMedia.mProcPresentation.hiddenStartSymbol(3)
                    PlayMedia.mProcPresentation.hiddenStartSymbol(2)
                }
                if (time < control.lyricInterval) {
                    PlayMedia.mProcPresentation.hiddenStartSymbol(3)
                    PlayMedia.mProcPresentation.hiddenStartSymbol(2)
                    PlayMedia.mProcPresentation.hiddenStartSymbol(1)

                }

            }
        })
    }
    // Lyric display is off only when the song object exists and mMvHasLyric is 1. A null object
    // counts as showing lyrics.
    LyricInitializer()
        .setLyricData(control.mSongInfo?.mQrcBytes, control.mSongInfo?.mLrcBytes)
        .setLyricTimeLine {
            (player as KtvPlayerImpl).getTimeLineTime().toInt()
        }
        .setIsShowLyric(
            request?.songInfoObject == null || request.songInfoObject?.mMvHasLyric != 1
        )
        .build()
    // INVISIBLE hides the view but keeps its layout space.
    if (request?.songInfoObject?.mMvHasLyric == 1) {
        PlayMedia.mProcPresentation.showLyricView(View.INVISIBLE)
    } else {
        PlayMedia.mProcPresentation.showLyricView(View.VISIBLE)
    }
    PlayMedia.mProcPresentation.hiddenBottomSurface()
    // Timing is read from LyricController after the lyric setup above.
    val karaokeScoreInfo = KaraokeScoreInfo()
    karaokeScoreInfo.setTimeArray(LyricController.getInstance().getTimeArray())
    karaokeScoreInfo.setSentenceCount(LyricController.getInstance().sentenceCount())
    karaokeScoreInfo.setLastSentenceEndTime(LyricController.getInstance().getLastSentenceEndTime())
    (player as KtvPlayerImpl).setScoreInfo(karaokeScoreInfo)
    // This check uses control.mSongInfo rather than the request's song object.
    if (control.mSongInfo == null || control.mSongInfo?.mMvHasLyric != 1) {
        control.lyricsTexts[0] = control.mSongInfo?.songName
        control.lyricsTexts[1] = control.mSongInfo?.singerName
        PlayMedia.mProcPresentation.setLyricistText(control.lyricsTexts)
    } else {
        PlayMedia.mProcPresentation.hiddenStartSymbol(-1)
        PlayMedia.mProcPresentation.hiddenLyricistText()

    }
    var scoreSwitch = SharedPrefsHelper.readStringFromPrefs(
        "sing_data_prefs_file",
        "score_switch"
    )
    // Null or empty note bytes give false.
    control.hasMidi = (control.mSongInfo?.mNoteBytes?.isNotEmpty() == true)
    LogTool.info("当前属性==" + PlayMedia.hasPublicPlay + "当前开关==" + scoreSwitch + "当前==" + control.hasMidi)
    // The score container shows only when the stored switch is exactly "ON", notes exist, and
    // public play and line song are not both true.
    if (!(PlayMedia.hasPublicPlay && PlayMedia.isLineSong.get()) && "ON" == scoreSwitch && control.hasMidi) {
        PlayMedia.mProcPresentation.showOrHiddenContainerView(View.VISIBLE)
    } else {
        PlayMedia.mProcPresentation.showOrHiddenContainerView(View.INVISIBLE)
    }
    // Loading progress is completed only on a first play, not on a replay.
    if (!control.isReplay.get()) {
        PlayMedia.setProgress(100)
        PlayMedia.loadingStatus.set(false)
        PlayMedia.hiddenWait2()
    }
    PlayMedia.stopLocalVideo()
    LogTool.info("1111设置图片是否显示：" + control.isShowPic)
    if (!control.isShowPic) {
        PlayMedia.isShowOrHiddenDefaultImageView(false)
    }

}
