package com.altevia.karaoke.bean;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.view.CircularProgressBar;
import com.altevia.karaoke.view.StrokeTextViewTwo;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.lordaren.ktv.video.api.VideoScaleType;
import com.tools.LogTool;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayMedia {
    /**
     * When false, the app runs in cache mode, which plays offline songs and falls back to public
     * play.
     */
    public static final AtomicBoolean isOrderingMode = new AtomicBoolean(false);
    public static int songTypeSong = -1;
    /**
     * 播放器辅助类
     */
    public static PlayerControl mPlayerControl = null;
    /**
     * 舞台view处理类
     */
    public static ProcPresentation mProcPresentation = null;
    private static RelativeLayout mPresentVideoUi = null;
    /**
     * 处理类（非UI主线程）
     */
    public static Handler mThreadHandler = null;
    /**
     * 是否开启播放公播
     **/
    public static volatile boolean hasPublicPlay = false;

    /**
     * Set when cache mode has had to fall back to a random cached song or to the local video.
     */
    public static volatile boolean hasPublicPlayCache = false;
    /**
     * TME播放器
     */
    private static KaraokePlayer mKaraokePlayer = null;
    private static StrokeTextViewTwo mStrokeTextViewTwo = null;
    public static List<SongInfo> selectedSongList = null;
    private static String bgmType = "ORIGINAL_SINGER";
    public static boolean hasPlayLocalVideo = false;
    /**
     * 下载歌曲的列表
     **/
    public static List<SongInfoEntry> downSongList = new ArrayList<>();
    private static String bgmState = "INITIAL";
    /* 歌曲加载状态 */
    public final static AtomicBoolean loadingStatus = new AtomicBoolean(false);

    public final static AtomicBoolean isLineSong = new AtomicBoolean(false);
    public final static AtomicBoolean isLoadError = new AtomicBoolean(false);

    /**
     * 提示正在加载歌曲
     */
    public static void showProWait() {
        if (loadingStatus.get()) {
            // Without the presentation view there is nothing to show, so the call does nothing.
            if (mPresentVideoUi == null) return;

            RelativeLayout waitUi = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar progressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            waitUi.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);

            TextView next_song = mPresentVideoUi.findViewById(R.id.next_song_t);

            LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
            LinearLayout net_poor_layout = mPresentVideoUi.findViewById(R.id.net_poor_layout);
            net_poor_layout.setVisibility(View.INVISIBLE);
            // loadingStatus is read again because it can change while the views are being looked
            // up; the texts show only if it is still loading.
            if (loadingStatus.get()){
                next_song.setVisibility(View.VISIBLE);
                loading_l.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏正在加载歌曲提示
     */
    public static void hiddenWait() {

        if (mPresentVideoUi != null) {
            ProgressBar waitUiProgressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
            RelativeLayout waitUi = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            waitUi.setVisibility(View.INVISIBLE);
            waitUiProgressBar.setVisibility(View.INVISIBLE);
            HandMsg.handleRemoveMessage(10004);

            TextView next_song = mPresentVideoUi.findViewById(R.id.next_song_t);
            final LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
            next_song.setVisibility(View.INVISIBLE);
            loading_l.setVisibility(View.INVISIBLE);
        }

        // The icons are restored only once loading has finished: a pause icon if the player exists
        // and is paused, otherwise the mute status.
        if (!loadingStatus.get()) {
            if (mKaraokePlayer != null && !mKaraokePlayer.isPlaying()) {
                updateFullIco(R.drawable.asr_pause, -1, 1);
            } else {
                updateMuteStatus(1);
            }
        }
    }

    /**
     * 隐藏加载图标
     */
    public static void hiddenWait2() {

        if (mPresentVideoUi != null) {
            ProgressBar waitUiProgressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
            RelativeLayout waitUi = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            waitUi.setVisibility(View.INVISIBLE);
            waitUiProgressBar.setVisibility(View.INVISIBLE);
            HandMsg.handleRemoveMessage(10004);

            TextView next_song = mPresentVideoUi.findViewById(R.id.next_song_t);
            final LinearLayout loading_l = mPresentVideoUi.findViewById(R.id.loading_l);
            next_song.setVisibility(View.INVISIBLE);
            loading_l.setVisibility(View.INVISIBLE);
        }
    }

    public static void updateScoreView(String mode) {
        if (mProcPresentation == null || mProcPresentation.getContainerView() == null) {
            return;
        }

        // "ON" sets songTypeSong to 0 and shows the score container; any other mode sets it to 3
        // and hides it. For line songs the score is replayed, but not during public play.
        if ("ON".equals(mode)) {
            songTypeSong = 0;
            if (!isLineSong.get()) {
                HandMsg.handleSendMessage(10010, 0L);
                if (mProcPresentation.getContainerView() != null) {
                    // Visibility changes are posted to the container view so they run on its UI
                    // thread.
                    mProcPresentation.getContainerView().post(() -> mProcPresentation.showOrHiddenContainerView(View.VISIBLE));
                }
            } else {
                HandMsg.handleSendMessage(10010, 0L);
                if (!hasPublicPlay) {
                    scoreReplay2();
                }
            }
        } else {
            if (mProcPresentation.getContainerView() != null) {
                mProcPresentation.getContainerView().post(() -> mProcPresentation.showOrHiddenContainerView(View.INVISIBLE));
            }

            songTypeSong = 3;
            if (!isLineSong.get()) {
                HandMsg.handleSendMessage(10010, 0L);
            } else {
                HandMsg.handleSendMessage(10011, 0L);
                if (!hasPublicPlay) {
                    scoreReplay2();
                }
            }
        }
    }

    public static KaraokePlayer getKaraokePlayer() {
        return mKaraokePlayer;
    }

    public static void setKaraokePlayer(KaraokePlayer player) {
        mKaraokePlayer = player;
        // The fill scale type is applied every time a player is set; player must not be null.
        player.setVideoScaleType(VideoScaleType.FILL);
    }

    public static void toast(final String type, final String x) {
        Activity activity = MyApplication.getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message reads type, colon, the length of x, then x; type "a" with x "bc"
                // shows "a:2bc".
                Toast.makeText(MyApplication.getContext(), type + ":" + x.length() + x, Toast.LENGTH_LONG).show();
            }
        });
    }

    /* 暂停/播放 */
    public static void pause() {
        if (mProcPresentation != null) {
            View videoSurfaceView = mProcPresentation.getVideoSurfaceView();
            if (videoSurfaceView != null) {
                // While the local video surface is shown, play/pause toggles that video instead of
                // the karaoke player. A returned code of 0 means it is now playing; any other
                // non-null code means paused.
                if (videoSurfaceView.getVisibility() == View.VISIBLE) {
                    mThreadHandler.post(() -> {
                        Integer code = mProcPresentation.controlLocalVideo();
                        if (code != null) {
                            if (code == 0) {
                                bgmState = "PLAYING";
                                ProcBottomTool.setPlayButtonStyle(code);
                            } else {
                                bgmState = "PAUSE";
                                ProcBottomTool.setPlayButtonStyle(code);
                            }
                        }
                        sendUpdateKgStatusMessage();
                    });
                    return;
                }
            }
        }

        // When not in ordering mode (cache mode), pause is routed through cacheModePauseJudgement.
        // For a line song that skips to the next cached song instead of pausing.
        if (!isOrderingMode.get()) {
            cacheModePauseJudgement();
            return;
        }
        pauseOperate();
    }

    private static void pauseOperate() {
        // Runs on the worker handler, so mThreadHandler must be created first. The button style
        // follows the new state: 1 after pausing, 0 after resuming.
        mThreadHandler.post(() -> {
            if (mKaraokePlayer != null) {
                if (mKaraokePlayer.isPlaying()) {
                    LogTool.info("暂停");
                    mKaraokePlayer.pause();
                    bgmState = "PAUSE";
                    ProcBottomTool.setPlayButtonStyle(1);
                } else {
                    LogTool.info("播放");
                    mKaraokePlayer.resume();
                    bgmState = "PLAYING";
                    ProcBottomTool.setPlayButtonStyle(0);
                }
            }
            // The status is reported even when no player exists.
            sendUpdateKgStatusMessage();
        });
    }

    public static void changePlayIcon() {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                bgmState = "PLAYING";
                ProcBottomTool.setPlayButtonStyle(0);
                sendUpdateKgStatusMessage();
            }
        });
    }

    public static void playResume() {
        mThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mKaraokePlayer.resume();
                bgmState = "PLAYING";
                ProcBottomTool.setPlayButtonStyle(0);
                sendUpdateKgStatusMessage();
            }
        });

    }

    /**
     * The local video state takes priority over the karaoke player while its surface is visible.
     */
    public static boolean isPlaying() {
        if (mProcPresentation != null) {
            View videoSurfaceView = mProcPresentation.getVideoSurfaceView();
            if (videoSurfaceView != null && videoSurfaceView.getVisibility() == View.VISIBLE) {
                return mProcPresentation.localVideoStatus();
            }
        }

        if (mKaraokePlayer != null) {
            return mKaraokePlayer.isPlaying();
        }

        return false;
    }

    public static void seekTo(int position) {
        if (mKaraokePlayer != null) {
            // position is a percentage of the track; int times long is computed in long, so 50
            // with a duration of 200000 seeks to 100000 in the player's own duration units without
            // int overflow.
            Long p = position * mKaraokePlayer.getDuration() / 100L;
            LogTool.info("position = " + p);
            mKaraokePlayer.seek(p);
        }
    }

    public static SongInfo getNextInfo() {
        // selectedSongList must be non-null here. Index 0 is the current song and index 1 the
        // next, so an empty list or one of size 1 yields null.
        if (selectedSongList.isEmpty()) {
            return null;
        }
        if (selectedSongList.size() > 1) {
            return selectedSongList.get(1);
        }
        return null;
    }

    public static void setSongInfo(String text) {
        if (mStrokeTextViewTwo != null) {
            mStrokeTextViewTwo.setTextInfo(text);
        }
    }

    /**
     * The flag is cleared only when a presentation exists to stop.
     */
    public static void stopLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.stopLocalVideo();
            hasPlayLocalVideo = false;
        }
    }

    public static void pauseLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.pauseLocalVideo();
        }
    }

    public static void playLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.playLocalVideo();
            hasPlayLocalVideo = true;
        } else {
            LogTool.info("播放本地视频mProcPresentation为null");
        }
    }

    public static void playScanLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.playScanLocalVideo();
            hasPlayLocalVideo = true;
        }
    }

    public static void replayLocalVideo() {
        if (mProcPresentation != null) {
            mProcPresentation.replayLocalVideo();
        }
    }

    public static void setProgress(int progress) {
        if (mProcPresentation != null) {
            mProcPresentation.setProgress(progress);
        }
    }

    public static void setProgressText(String text) {
        if (mProcPresentation != null) {
            mProcPresentation.setProgressText(text);
        }
    }

    public static void isShowOrHiddenDefaultImageView(boolean isShown) {
        if (mProcPresentation != null) {
            mProcPresentation.isShowOrHiddenDefaultImageView(isShown);
        }
    }


    /**
     * 下一曲
     */
    public static void next() {
        isLoadError.set(false);
        // PlayerControl is created lazily so next() also works on first start.
        if (mPlayerControl == null) {
            mPlayerControl = new PlayerControl();
        }

        // With an existing player this is a plain skip. Without one it is the first start: cache
        // mode advances normally, and ordering mode loads a random public-play song.
        if (mKaraokePlayer != null) {
            LogTool.info("下一曲");
            if (mPlayerControl != null) {
                mPlayerControl.next();
            }
        } else {
            LogTool.info("首次启动播放公播歌曲");
            if (mPlayerControl != null) {
                try {
                    if (hasPublicPlay) {
                        if (mProcPresentation != null && mProcPresentation.getContainerView() != null) {
                            // During public play the score container is hidden before the first
                            // song loads.
                            mProcPresentation.showOrHiddenContainerView(View.INVISIBLE);
                        }
                    }
                    if (!isOrderingMode.get()) {
                        mPlayerControl.next();
                    } else {
                        mPlayerControl.loadSong(getRandomPublicPlaySong());
                    }
                } catch (Exception e) {
                    LogTool.info("首次启动播放公播歌曲：", e);
                }
            }
        }

        if (mPresentVideoUi != null) {
            RelativeLayout loading_waiting_ui = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar loading_waiting = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            TextView loading_text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
            if (loading_waiting_ui != null) {
                // The overlay is cleared on its view's UI thread, because next() may be called
                // from other threads.
                loading_waiting_ui.post(() -> {
                    loading_waiting.setVisibility(View.INVISIBLE);
                    loading_waiting_ui.setVisibility(View.INVISIBLE);
                    loading_waiting_ui.setBackgroundResource(0);
                });
            }

            if (loading_text != null) {
                loading_text.post(() -> loading_text.setText(""));
            }
        }
    }

    /**
     * The song update is broadcast only once a player exists.
     */
    private static void updateSongInfoAndBroadcast() {
        if (mKaraokePlayer != null) {
            sendSongUpdateBroadcast();
        }
    }

    private static void sendSongUpdateBroadcast() {
        Intent intent = new Intent("com.altevia.karaoke.SONG_UPDATE_BG");
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(MyApplication.getContext().getPackageName());
        MyApplication.getContext().sendBroadcast(intent);
    }

    /* 是否为原唱模式 */
    public static boolean isOriginal() {
        return mKaraokePlayer != null
                && mKaraokePlayer.getDataSourceType() == KaraokePlayer.DataSourceType.ORIGINAL;
    }

    /* 声音切换 */
    public static void voice() {
        // Toggles between original and accompaniment on the worker thread. The log checks whether
        // the switch took, but bgmType is updated either way.
        mThreadHandler.post(() -> {
            if (mKaraokePlayer != null) {
                if (mKaraokePlayer.getDataSourceType() == KaraokePlayer.DataSourceType.ORIGINAL) {
                    mKaraokePlayer.setDataSourceType(KaraokePlayer.DataSourceType.ACCOMPANY);
                    ProcBottomTool.updateVoiceButton(false, true);
                    if (mKaraokePlayer.getDataSourceType() ==
                            KaraokePlayer.DataSourceType.ACCOMPANY) {
                        LogTool.info("打开伴唱成功");
                    } else {
                        LogTool.info("打开伴唱失败");
                    }
                    // bgmType and bgmState hold the strings reported by sendUpdateKgStatusMessage.
                    bgmType = "ACCOMPANIMENT";
                } else {
                    mKaraokePlayer.setDataSourceType(KaraokePlayer.DataSourceType.ORIGINAL);
                    ProcBottomTool.updateVoiceButton(true, true);
                    if (mKaraokePlayer.getDataSourceType() ==
                            KaraokePlayer.DataSourceType.ORIGINAL) {
                        LogTool.info("打开原唱成功");
                    } else {
                        LogTool.info("打开原唱失败");
                    }
                    bgmType = "ORIGINAL_SINGER";
                }
            }
            sendUpdateKgStatusMessage();
        });
    }


    /**
     * Picks what to play in cache mode, in three tiers. First it takes the earliest queued song
     * after the current one that exists offline and moves it to the top. Failing that, it takes a
     * random completed download. Failing both, it pauses, shows the local video and starts
     * downloading.
     */
    public static void cacheModeNext() {
        if (selectedSongList != null && selectedSongList.size() > 1) {
            boolean v = false;
            // Index 0 is the current song, so the scan starts at 1; only the first offline match
            // is promoted.
            for (int i = 1; i < selectedSongList.size(); i++) {
                v = checkSongExistsOfflineList(selectedSongList.get(i).getSong_id());
                if (v) {
                    setCacheSelectedSongListTop(i);
                    hasPublicPlayCache = false;
                    next();
                    break;
                }
            }
            if (v) {
                return;
            }
        }
        List<SongInfoEntry> temp = new ArrayList<>();
        for (SongInfoEntry songInfoEntry : downSongList) {
            DownloadStatus status = songInfoEntry.getValue();
            if (status == DownloadStatus.COMPLETED) {
                temp.add(songInfoEntry);
            }
        }

        if (!temp.isEmpty()) {
            // nextInt gives 0 to size-1, so with 3 completed downloads the index is 0, 1 or 2.
            final int value = new Random().nextInt(temp.size()); // 获取该范围的随机数
            final SongInfoEntry entry = temp.get(value);
            // Marks that the song being played is filler from the cache rather than a queued song.
            hasPublicPlayCache = true;
            if (mPlayerControl == null) {
                mPlayerControl = new PlayerControl();
            }

            SongInfoObject.Builder builder = new SongInfoObject.Builder();
            builder.setMid(entry.getSong().getMid());
            builder.setSongName(entry.getSong().getSongName());
            builder.setSingerName(entry.getSong().getSingerName());

            mPlayerControl.loadSong(builder.build());
            // The head of the queue is dropped only when it is itself available offline; otherwise
            // it stays queued.
            if (!selectedSongList.isEmpty()) {
                SongInfo songInfo = selectedSongList.get(0);
                if (checkSongExistsOfflineList(songInfo.getSong_id())) {
                    delSelectedSongByIndex(0);
                }
            }
        } else {
            if (getKaraokePlayer() != null) {
                if (getKaraokePlayer().isPlaying()) {
                    getKaraokePlayer().pause();
                }
            }
            if (mProcPresentation != null) {
                mProcPresentation.hiddenStartSymbol(-1);
                mProcPresentation.showLyricView(View.INVISIBLE);
                if (mProcPresentation.getContainerView() != null) {
                    mProcPresentation.getContainerView().post(() -> mProcPresentation.showOrHiddenContainerView(View.INVISIBLE));
                }
                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
                }
            }
            // Both flags are set so later logic treats the screen as public play with nothing
            // cached to offer.
            hasPublicPlayCache = true;
            hasPublicPlay = true;
            updateScrollTextView("noAvailable");
            playLocalVideo();
            startDownCacheList();
        }
    }

    private static void cacheModeReplayJudgement() {
        // If the local video is showing, replay just restarts it. Otherwise a non-line song is
        // reloaded, and a line song moves on to the next cached one.
        if (mProcPresentation != null && mProcPresentation.getVideoSurfaceView().getVisibility() == View.VISIBLE) {
            playLocalVideo();
        } else {
            if (!isLineSong.get()) {
                operationLoad();
                if (mPlayerControl != null) {
                    mPlayerControl.replay2();
                }
            } else {
                cacheModeNext();
            }
        }
    }


    private static void cacheModeReplayJudgement2() {
        if (!isLineSong.get()) {
            operationLoad();
            if (mKaraokePlayer != null && mPlayerControl != null
                    && MyApplication.getActivity() != null) {
                // Score results are hidden only when a player and control exist and an activity is
                // available to post to.
                MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
            }
            if (mPlayerControl != null) {
                mPlayerControl.replay2();
            }
        } else {
            cacheModeNext();
        }
    }

    private static void cacheModePauseJudgement() {
        if (!isLineSong.get()) {
            pauseOperate();
        } else {
            cacheModeNext();
        }
    }

}
