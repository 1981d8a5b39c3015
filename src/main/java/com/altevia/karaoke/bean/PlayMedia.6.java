package com.altevia.karaoke.bean;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.CmdEntity;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.utils.Constants;
import com.altevia.karaoke.utils.HandMsg;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.altevia.karaoke.utils.ToolsHelp;
import com.altevia.karaoke.view.CircularProgressBar;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.tools.JniLibs;
import com.tools.LogTool;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频 & 音乐播放工具类
 */
public class PlayMedia {

    public static PlayerControl mPlayerControl = null;
    public static ProcPresentation mProcPresentation = null;
    private static RelativeLayout mPresentVideoUi = null;
    private static KaraokePlayer mKaraokePlayer = null;
    private static boolean mH6IsMute = false;
    private static int mH6VolumeLevel = 20;
    private static float mH6VolumeStep = 1.0F;
    private static int mOtherVolumeLevel = -1;

    /** 是否开启评分与打分 打分数据 */
    public static String ratingSetting;
    /** 已点歌列表 */
    public static List<SongInfo> selectedSongList;
    /** 已下载歌曲列表 */
    public static List<SongInfoEntry> downSongList;

    /**
     * 已点歌列表线程处理器
     */
    public static Handler mThreadHandler;

        /**
         * 是否为加载状态
         */
    public static final AtomicBoolean loadingStatus;

    /**
     * 是否点歌模式
     */
    public static final AtomicBoolean isOrderingMode;
    /**
     * Gson
     */
    private static final Gson myGson;

    private static LinkedHashMap<String, SongInfoObject> playedSongMap;

    public static long CLICK_INTERVAL;

    public static boolean isDspVolume_32; // 默认是16，32为true

    /**
     * 是否为解码静音分支的标识
     */
    public static boolean isMuteFlavor;

    public static void volumeAdd2() {
        // When the DSP is supported and this is not the mute flavor, volume goes through the
        // native DSP. H6 boards use the system music stream with a local level. Every other device
        // adjusts KService.audioManager on mThreadHandler.
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            int dspVolume = 0;
            dspVolume = JniLibs.getDspVolume();
            dspVolume += 2;

            // The DSP ceiling is 32 when isDspVolume_32 is set and 16 otherwise. For example, 31 +
            // 2 is clamped to 32, and 15 + 2 is clamped to 16.
            if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)){
                if (isDspVolume_32) {
                    if (dspVolume > 32) {
                        dspVolume = 32;
                    }
                } else {
                    if (dspVolume > 16) {
                        dspVolume = 16;
                    }
                }

            }

            JniLibs.setDspVolume(dspVolume);
        } else if (JniLibs.isAllWinnerH6()) {
            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            // On H6 the level runs from 0 to 20 with mute tracked separately. If the stream is
            // muted but a level above 0 is remembered, the first press only unmutes and does not
            // raise the level. If the level is 0, it rises by 2 and then unmutes.
            if (mH6IsMute && mH6VolumeLevel != 0) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;

            } else {

                mH6VolumeLevel += 2;
                if (mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mH6IsMute = false;
                }
            }
            if (mH6VolumeLevel > 20) {
                mH6VolumeLevel = 20;
            }
            // The H6 stream index is the level scaled by mH6VolumeStep. With the step at 1.0 and
            // the level at 20, the index is 20.
            int V = (int) (mH6VolumeLevel * mH6VolumeStep);
            LogTool.info("音量加 V = " + V);
            LogTool.info("音量加 mH6VolumeLevel = " + mH6VolumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);

            ProcBottomTool.updateMuteButton();

            updateMuteStatus(0);

        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }

                boolean isMute = false;
                int maxVolume = audioManager.getStreamMaxVolume(3);
                // The step is one twentieth of the stream range when the maximum divides evenly,
                // so 20 presses span it. For example, a maximum of 40 gives a step of 2. Any other
                // maximum uses a fixed step of 2.
                int val = (maxVolume % 20 == 0) ? (maxVolume / 20) : 2;
                int curVolume = audioManager.getStreamVolume(3);

                if ((curVolume == 0)) {
                    isMute = true;
                }
                int newVolume = curVolume;
                if (curVolume < maxVolume) {
                    newVolume = curVolume + val;
                }
                // mOtherVolumeLevel remembers the last level set through this path, and -1 means
                // nothing has been stored yet. When the stream is at 0, the step up restores that
                // remembered level instead of adding the step. A remembered 0 is ignored so the
                // volume can still rise.
                if (isMute && mOtherVolumeLevel != -1 && mOtherVolumeLevel != 0) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;

                }

                LogTool.info("newVolume = " + newVolume);
                audioManager.setStreamVolume(3, newVolume, 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus( 0);
            });
        }
    }

    /**
     * Below the storage threshold the song is not downloaded. A single shared retry task is
     * rescheduled 8 seconds later, and each run deletes at most one completed download, skipping
     * the one that mPlayerControl is currently playing, matched by song name.
     */
    public static void downloadSong(SongInfoObject songInfo) {
        if (isStorageEnough()) {
            if (mPlayerControl == null) {
                mPlayerControl = new PlayerControl();
            }
            mPlayerControl.downloadSong(songInfo);
        } else {
            if (mDownRunnable == null) {
                mDownRunnable = () -> {
                    LogTool.info("空间不够，继续下载");
                    for (int i = 0; i < downSongList.size(); i++) {
                        if (downSongList.get(i).getValue() == DownloadStatus.COMPLETED) {
                            if (mPlayerControl == null || mPlayerControl.getMSongInfo() == null || !downSongList.get(i).getSong().getSongName().equals(mPlayerControl.getMSongInfo().getSongName())) {//先删除
                                deleteSong(downSongList.get(i).getSong());
                                // Removing inside the index loop is only sound because the task
                                // returns right after it, so the shifted indices are never
                                // visited.
                                downSongList.remove(i);
                                LogTool.info("空间不够，删除一个歌");
                                if (!isOrderingMode.get()) {
                                    startDownCacheList();
                                }
                                return;
                            } else {
                                LogTool.info("正在播放的歌，不能删除==" + mPlayerControl.getMSongInfo().getSongName());
                            }
                        }
                    }
                };
            }
            // Removing before posting keeps at most one pending retry, so repeated calls inside
            // the 8 second window only push the cleanup back.
            mThreadHandler.removeCallbacks(mDownRunnable);
            mThreadHandler.postDelayed(mDownRunnable, 8000);

        }
    }

    /**
     * volume is a percentage from 0 to 100. It is passed straight through on DSP devices and
     * scaled to the device range elsewhere.
     */
    public static void setVolume(int volume) {
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            JniLibs.setDspVolume(volume);
        } else if (JniLibs.isAllWinnerH6()) {
            // For H6, 50% becomes level 10. Results outside 0 to 20, such as from inputs above
            // 100, are ignored completely.
            float per = volume / 100.0F;
            int V = (int) (20 * per);
            if ((V >= 0) && (V <= 20)) {
                AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
                mH6VolumeLevel = V;
                if (mH6VolumeLevel == 0) {
                    if (!mH6IsMute) {
                        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                        mH6IsMute = true;
                    }
                } else if (mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mH6IsMute = false;
                }

                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mH6VolumeStep * mH6VolumeLevel), 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus(0);
            }
        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }
                int maxVolume = audioManager.getStreamMaxVolume(3);
                float per = volume / 100.0F;
                float value = maxVolume * per;
                // Any nonzero percentage keeps at least index 1 so a small setting is not silent.
                // For example, 3% of 15 is 0.45, which becomes 1. Other values are rounded, so 50%
                // of 15 is 7.5, which becomes 8.
                if ((value > 0.0F) && (value < 1.0F)) {
                    value = 1.0F;
                } else {
                    value = Math.round(value);
                }
                audioManager.setStreamVolume(3, (int) value, 0);
                ProcBottomTool.updateMuteButton();
                updateMuteStatus(0);
            });
        }
    }

    public static void controlScoring(ImageButton imageButton) {
        CLICK_INTERVAL = 1000;
        // antiReclicking is given a 1 second window, set just before the check.
        if (!antiReclicking()) {
            return;
        }
        mThreadHandler.post(() ->
        {


                // An empty stored value counts as ON, so the first toggle turns scoring OFF. The
                // pref is written asynchronously and ratingSetting is updated in memory for later
                // readers.
                String scoreSwitchStatus = SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch");
                if ((scoreSwitchStatus.isEmpty()) || (ScoreSwitchStatus.ON.name().equals(scoreSwitchStatus))) {
                    scoreSwitchStatus = ScoreSwitchStatus.OFF.name();
                    PlayMedia.ratingSetting = "CLOSE_RATING";

                } else if (ScoreSwitchStatus.OFF.name().equals(scoreSwitchStatus)) {
                    scoreSwitchStatus = ScoreSwitchStatus.ON.name();
                    PlayMedia.ratingSetting = "OPEN_RATING";

                }
            SharedPrefsHelper.writeStringToPrefsAsyn("sing_data_prefs_file", "score_switch", scoreSwitchStatus, MyApplication.getContext());// 加到缓存
            if (ScoreSwitchStatus.OFF.name().equals(scoreSwitchStatus)) {
                if (imageButton != null)
                    imageButton.post(() -> imageButton.setImageResource(R.drawable.score_no));
            } else if (imageButton != null)

                imageButton.post(() -> imageButton.setImageResource(R.drawable.score));
            updateScoreView(scoreSwitchStatus);
            sendUpdateKgStatusMessage();
        });
    }


    public static void volumeMinus() {
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            JniLibs.setDspVolumeDown();
        } else if (JniLibs.isAllWinnerH6()) {
            // On H6, stepping down while muted leaves the level unchanged and only unmutes if the
            // level is still above 0. Reaching 0 mutes the stream.
            if (!mH6IsMute) {
                mH6VolumeLevel -= 1;
            }
            if (mH6VolumeLevel < 0) {
                mH6VolumeLevel = 0;
            }
            int V = (int) (mH6VolumeStep * mH6VolumeLevel);


            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6VolumeLevel == 0) {
                if (!mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mH6IsMute = true;
                }
            } else if (mH6IsMute) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;
            }
            LogTool.info("音量减 V = " + V);
            LogTool.info("音量减 mH6VolumeLevel = " + mH6VolumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);

            ProcBottomTool.updateMuteButton();

            updateMuteStatus(0);

        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }
                int newVolume = 0;
                int maxVolume = audioManager.getStreamMaxVolume(3);
                // This has the same twentieth-of-range rule as the step up, but the fallback step
                // is 1. For example, a maximum of 15 lowers by 1 per call.
                int val = (maxVolume % 20 == 0) ? (maxVolume / 20) : 1;
                int curVolume = audioManager.getStreamVolume(3);
                if (curVolume > 0) {
                    // The compound assignment also changes curVolume, so newVolume can go negative
                    // when curVolume is smaller than the step. Only the stream itself is re-read
                    // afterwards.
                    newVolume = curVolume -= val;
                }

                // The stream is queried again here rather than using curVolume, because curVolume
                // has already been reduced by the step.
                if ((audioManager.getStreamVolume(3) == 0) && (mOtherVolumeLevel != -1)) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;

                }
                LogTool.info("newVolume = " + newVolume);
                audioManager.setStreamVolume(3, newVolume, 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus(0);
            });
        }
    }

    public static void volumeMinus2() {
        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            int dspVolume = 0;
            dspVolume = JniLibs.getDspVolume();
            // The DSP level is floored at 0. Only the upward path applies the 16 or 32 ceiling.
            dspVolume = Math.max(dspVolume - 2, 0);
            JniLibs.setDspVolume(dspVolume);
        } else if (JniLibs.isAllWinnerH6()) {
            if (!mH6IsMute) {
                mH6VolumeLevel -= 2;
            }
            if (mH6VolumeLevel < 0) {
                mH6VolumeLevel = 0;
            }
            int V = (int) (mH6VolumeStep * mH6VolumeLevel);


            AudioManager audioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6VolumeLevel == 0) {
                if (!mH6IsMute) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mH6IsMute = true;
                }
            } else if (mH6IsMute) {
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;
            }
            LogTool.info("音量减 V = " + V);
            LogTool.info("音量减 mH6VolumeLevel = " + mH6VolumeLevel);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);

            ProcBottomTool.updateMuteButton();

            updateMuteStatus(0);

        } else {
            mThreadHandler.post(() ->
            {
                AudioManager audioManager = KService.audioManager;
                if (audioManager == null) {
                    return;
                }
                int newVolume = 0;
                int maxVolume = audioManager.getStreamMaxVolume(3);
                // This is the same as volumeMinus, except the fallback step is 2 when the maximum
                // is not a multiple of 20.
                int val = (maxVolume % 20 == 0) ? (maxVolume / 20) : 2;
                int curVolume = audioManager.getStreamVolume(3);
                if (curVolume > 0) {
                    newVolume = curVolume -= val;
                }

                if ((audioManager.getStreamVolume(3) == 0) && (mOtherVolumeLevel != -1)) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;

                }
                LogTool.info("newVolume = " + newVolume);
                audioManager.setStreamVolume(3, newVolume, 0);

                ProcBottomTool.updateMuteButton();

                updateMuteStatus(0);
            });
        }
    }


    public static Set<PlayedSong> getPlayedSongSet() {
        return playedSongMapToSet();
    }

    public static Set<PlayedSong> playedSongMapToSet() {
        Set<PlayedSong> set = new LinkedHashSet<>();

        // This builds a new set on every call in the map's insertion order. Changes to the set do
        // not reach playedSongMap.
        if (!playedSongMap.isEmpty()) {
            for (SongInfoObject value : playedSongMap.values()) {
                PlayedSong song = new PlayedSong(value.getMid(), value.getSongName(), value.getSingerName());
                set.add(song);
            }
        }

        return set;
    }




    public static List<SongInfo> getSelectedSongList() {
        return selectedSongList;
    }








    public static void sendUpdateSongListMqttMessage() {
        CmdEntity mqttEntity = new CmdEntity("UPDATE_SELECTED_SONGS", PlayMedia.selectedSongList, Constants.TIMESTAMP);
        String sendMsg = myGson.toJson(mqttEntity);
        String topic = "";
        try {
            // If the MAC is missing or the lookup throws, the topic suffix is empty and the
            // message still goes to the bare client prefix.
            topic = getMac() != null ? getMac() : "";

        } catch (Exception e) {

            LogTool.info("getMac-error: ", e);
        }

        JniLibs.SendVar(sendMsg, "/altevia/client/" + topic);
    }

    private static String getMac() {
        String mac = ToolsHelp.getDeviceMacAddress(MyApplication.getContext());
        String newMac = null;
        if (mac!=null && !mac.isEmpty()) {
            // Colons are removed and the MAC is upper-cased for the topic, so "aa:bb:..." becomes
            // "AABB...".
            newMac = mac.replace(":", "").toUpperCase();
        }
        return newMac;
    }




    public static void hiddenPipIcon() {
        if (mPresentVideoUi != null) {
            RelativeLayout rlLoading = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar ProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            ProgressBar.setVisibility(View.INVISIBLE);
            rlLoading.setVisibility(View.INVISIBLE);
            rlLoading.setBackgroundResource(0);
        }
        if (mProcPresentation != null) {
            // When the presentation's video surface is showing, its local playback state decides
            // whether the paused icon or the volume state is shown, and the KaraokePlayer check is
            // skipped.
            View view = mProcPresentation.getVideoSurfaceView();
            if ((view != null) && (view.getVisibility() == View.VISIBLE)) {
                if (mProcPresentation.localVideoStatus()) {
                    updateMuteStatus( 1);
                } else {
                    updateFullIco(R.drawable.asr_pause, -1, 1);
                }
                return;
            }
        }
        if ((mKaraokePlayer != null) && (!mKaraokePlayer.isPlaying())) {
            updateFullIco(R.drawable.asr_pause, -1, 1);
        } else {
            updateMuteStatus( 1);
        }

        LogTool.info("hiddenPipIcom");
    }




    /**
     * 更新静音状态
     *
     * @param action 动作
     */
    public static void updateMuteStatus( int action) {

        int volume = 0;
        int maxVolume = 0;
        boolean isMute = true;

        if ((JniLibs.isSupportDsp() == 1) && (!isMuteFlavor)) {
            volume = JniLibs.getDspVolume();
            maxVolume = 16;
            if (isDspVolume_32) {
                maxVolume = 32;
                if (volume > maxVolume) {
                    volume = maxVolume;
                }
            } else {
                if (volume > maxVolume) {
                    volume = maxVolume;
                }
            }
            if (volume < 0) {
                volume = 0;
            }

            // The mute state comes from the DSP flag, not from the volume, but a clamped volume of
            // 0 is still treated as mute further down.
            isMute = JniLibs.isDspVolumeMute() == 1;

            if (isDspVolume_32) {
                maxVolume = 32;
            }
            LogTool.info("getDspVolume = " + volume + " mute = " + isMute);
        } else if (JniLibs.isAllWinnerH6()) {
            volume = mH6VolumeLevel;
            isMute = mH6IsMute;
            maxVolume = 20;
        } else {
            AudioManager audioManager = KService.audioManager;
            if (audioManager == null) {
                return;
            }
            volume = audioManager.getStreamVolume(3);

            // Before API 23, isStreamMute is unavailable, so mute is inferred from volume 0,
            // starting from the default of true.
            if (Build.VERSION.SDK_INT >= 23) {
                isMute = audioManager.isStreamMute(3);
            } else {
                if (audioManager.getStreamVolume(3) != 0) {
                    isMute = false;
                }
            }
            maxVolume = audioManager.getStreamMaxVolume(3);
        }
        // Volume is clamped to the range 0 to maxVolume so the percentage below stays between 0
        // and 100.
        if (volume < 0) {
            volume = 0;
        }
        if (volume > maxVolume) {
            volume = maxVolume;
        }


        if (isMute || volume == 0) {

            if (mPresentVideoUi != null) {
                HandMsg.handleRemoveMessage(10004);
                RelativeLayout rl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                CircularProgressBar ProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);

                LinearLayout wait_center_ui_present = (LinearLayout) mPresentVideoUi.findViewById(R.id.loading_l);
                LinearLayout loading = (LinearLayout) mPresentVideoUi.findViewById(R.id.net_poor_layout);
                TextView text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
                // View changes are posted so they run on the UI thread, since callers may be on
                // mThreadHandler.
                text.post(() -> {
                    try {
                        wait_center_ui_present.setVisibility(View.INVISIBLE);
                        loading.setVisibility(View.INVISIBLE);
                        rl.setVisibility(View.INVISIBLE);
                        ProgressBar.setProgress(0);
                        ProgressBar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        LogTool.info("视图出错==" + e.getMessage());
                    }
                });

            }

            // While loading, message 10004 is re-armed for 3 seconds, and any pending one is
            // dropped first so only one is outstanding. When the player is paused, message 1000 is
            // scheduled instead. Otherwise any pending 1000 is cancelled.
            if (loadingStatus.get()) {
                HandMsg.handleRemoveMessage(10004);
                HandMsg.handleSendMessage(10004, 3000L);
            } else if ((mKaraokePlayer != null) && (!mKaraokePlayer.isPlaying())) {
                HandMsg.handleSendMessage(1000, 3000L);
            } else {
                HandMsg.handleRemoveMessage(1000);
            }
        } else {


            if (action == 0) {
                // For example, 8 of 16 gives 50. maxVolume is above 0 here because volume is
                // nonzero and at most maxVolume.
                int per = (int) ((volume * 100.0F) / maxVolume);
                if (mPresentVideoUi != null) {

                    HandMsg.handleRemoveMessage(10004);
                    ProgressBar ProgressBar = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);
                    RelativeLayout rl = mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
                    CircularProgressBar CircularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
                    TextView text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
                    LinearLayout wait_center_ui_present = (LinearLayout) mPresentVideoUi.findViewById(R.id.loading_l);
                    LinearLayout loading = (LinearLayout) mPresentVideoUi.findViewById(R.id.net_poor_layout);
                    rl.post(() -> {
                        try {
                            wait_center_ui_present.setVisibility(View.INVISIBLE);
                            loading.setVisibility(View.INVISIBLE);
                            rl.setVisibility(View.INVISIBLE);
                            ProgressBar.setVisibility(View.INVISIBLE);
                            CircularProgressBar.setProgress(per);
                            CircularProgressBar.setVisibility(View.VISIBLE);

                        } catch (Exception e) {
                            LogTool.info("视图出错==" + e.getMessage());
                        }
                    });
                }
                if (loadingStatus.get()) {
                    HandMsg.handleSendMessage(10004, 3000L);
                } else {
                    HandMsg.handleSendMessage(1000, 3000L);
                }
            }
        }

    }


    private static Runnable mDownRunnable;



}
