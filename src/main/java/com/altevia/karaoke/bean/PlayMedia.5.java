package com.altevia.karaoke.bean;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.utils.SerializationUtil;
import com.altevia.karaoke.view.CircularProgressBar;
import com.tencent.karaoke.download.cache.DownloadCacheManager;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.api.KaraokePlayer;
import com.lordaren.ktv.player.playlist.PendSong;
import com.tools.JniLibs;
import com.tools.LogTool;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.IntStream;

public class PlayMedia {

    private static int mH6VolumeLevel = 20;

    private static int mOtherVolumeLevel = -1;

    private static String muteSetting;

    private static long lastClickTime;

    public static long CLICK_INTERVAL;

    public static List<SongInfo> selectedSongList;

    // 公播列表存储的key为歌曲id，值为歌曲信息
    public static LinkedHashMap<String, SongInfo> publicPlaySongMap;

    public static List<SongsBean> publicSongList;

    public static volatile boolean hasPublicPlay;

    public static final AtomicBoolean isOrderingMode;

    public static boolean isMuteFlavor;

    public static PlayerControl mPlayerControl = null;

    public static ProcPresentation mProcPresentation = null;

    private static RelativeLayout mPresentVideoUi = null;

    private static KaraokePlayer mKaraokePlayer = null;

    private static LinkedHashMap<String, SongInfoObject> playedSongMap;

    public static Handler mThreadHandler;

    private static final ExecutorService executorSung;

    public static void deleteSong(SongInfoObject songInfoObject) {


        //删除音乐文件
        DownloadCacheManager.getInstance().deleteCacheByGroupId(songInfoObject.getResourceGroupId());

    }

    public static void clearPlayedSongMap() {
        if (playedSongMap != null) {
            playedSongMap.clear();
        }
        if (MyApplication.getContext() != null) {
            // 用空表覆盖本地保存的已播歌曲
            executorSung.execute(() -> {
                LinkedHashMap<String, SongInfoObject> emptyMap = new LinkedHashMap<>();
                SerializationUtil.saveSerializableObject(MyApplication.getContext(), emptyMap, "played_song_map.ser");
            });
        }
    }

    public static SongInfoObject getRandomPublicPlaySong() {
        // The flag is set before any return, so it is true even when the fixed fallback song is
        // returned.
        hasPublicPlay = true;
        // An empty public map still yields a song, so the caller always gets a non-null result
        // from this branch.
        if (publicPlaySongMap.isEmpty()) {
            SongInfo songInfo=new SongInfo("001kSfop2hEOMj", "体面", "于文文");
            return SongInfo.songInfoToSongInfoObject(songInfo);

        }
        Set<String> keys = publicPlaySongMap.keySet();
        List<String> keyList = new ArrayList<>(keys);
        int randomIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches pick a uniform index in 0..size-1; the map is known to be non-empty
            // here, so nextInt never gets 0.
            randomIndex = IntStream.generate(() -> new Random().nextInt(keyList.size()))
                    .findFirst()
                    .getAsInt();
        } else {
            Random random = new Random();
            randomIndex = random.nextInt(keyList.size());
        }
        return SongInfo.songInfoToSongInfoObject(publicPlaySongMap.get(keyList.get(randomIndex)));
    }

    public static PendSong getSelectedSongByIndex(int index) {
        if (index >= selectedSongList.size() || index < 0) {
            return null;
        }
        return SongInfo.toPendSong(selectedSongList.get(index));
    }

    public static SongInfo getSelectedSongByIndex2(int index) {
        if (index >= selectedSongList.size() || index < 0) {
            return null;
        }
        return selectedSongList.get(index);
    }

    public static PendSong getPlaySongListByIdx(int index) {
        Set<PlayedSong> playedSongSet = getPlayedSongSet();
        if (playedSongSet.isEmpty()) {
            return null;
        }
        List<PendSong> pendSongList = new CopyOnWriteArrayList<>();
        for (PlayedSong playedSong : playedSongSet) {
            PendSong pendSong = new PendSong(playedSong.getmId());
            pendSong.songName(playedSong.getSongName());
            pendSong.singerName(playedSong.getSingerName());
            pendSongList.add(pendSong);
        }
        // Index is bounded only above; a negative index throws from get. The order follows the
        // set's iteration order.
        return index < pendSongList.size() ? pendSongList.get(index) : null;
    }

    // 每页6首
    public static int getTotalPage() {
        if (selectedSongList == null) {
            return 0;
        }
        int size = selectedSongList.size();
        // Rounds up: 13 songs give 2 full pages plus 1, so 3 pages; 0 songs give 0.
        int page = size / 6;
        return size % 6 != 0 ? page + 1 : page;
    }

    public static int getTotalCount() {
        return selectedSongList.size();
    }

    public static void delSelectedSongByMid(String mid) {

        // Only the first entry with a matching id is removed, and the method returns right after,
        // so the index loop is not disturbed by the removal.
        for (int i = 0; i < selectedSongList.size(); i++) {
            if (selectedSongList.get(i).getSong_id().equals(mid)) {
                SongInfo songInfo = selectedSongList.get(i);
                selectedSongList.remove(i);
                // 刷新歌曲是否被点的状态
                updateSongSelectStatus(songInfo);
                ProcBottomTool.updateSelectedSongListCount();
                sendUpdateSongListMqttMessage();
                updateScrollTextView("networkAvailable");

                if (MyApplication.getActivity() != null) {
                    MyApplication.getActivity().runOnUiThread(() -> MyApplication.getActivity().changeSung());
                }
                //本地存储歌曲
                writeSelectedSongListAsyn();
                return;
            }
        }
    }

    public static void handleNonRestrictedSongsInTheClickedData() {//有权限限制的判断其是否在请求到的数据流中点播公播歌曲没有权限，若没有权限删除点的歌

        // 删除点播列表中不在公播数据里的歌
        for(int i=selectedSongList.size()-1;i>=0;i--){
            String selectedSongId=selectedSongList.get(i).getSong_id();
            boolean isDeleted=true;
            // Each selected song is compared with every public song, so the cost is the product of
            // both list sizes; an empty public list removes every selected song.
            for(int j=0;j<publicSongList.size();j++){
                String publicSongId=publicSongList.get(j).getSong_id();
                if(selectedSongId.equals(publicSongId)){
                    isDeleted=false;
                    break;
                }
            }
            if(isDeleted){
                selectedSongList.remove(i);
            }
        }

        //修改记录点播歌曲ui状态
        if (selectedSongList.size() > 0) {
            updateSongSelectStatus(selectedSongList.get(0));
        }
        ProcBottomTool.updateSelectedSongListCount();

        sendUpdateSongListMqttMessage();

        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                MyApplication.getActivity().changeSung();
                ProcBottomTool.next(MyApplication.getContext());
            });
        }


        writeSelectedSongListAsyn();

    }

    public static void updateSongSelectStatus(SongInfo songInfo) {
        if (selectedSongList == null) {
            return;
        }

        // The broadcast is sent only when the song is no longer selected, and only inside this
        // app's package.
        if (!selectedSongList.contains(songInfo)) {
            Intent intent = new Intent("com.altevia.karaoke.SONG_DELETED");
            intent.setPackage(MyApplication.getContext().getPackageName());
            intent.putExtra("send_song_id", songInfo.getSong_id());
            MyApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Unlike updateSongSelectStatus, this always broadcasts, whether or not the song is still
     * selected.
     */
    public static void updateSongSelectStatus2(SongInfo songInfo) {
        Intent intent = new Intent("com.altevia.karaoke.SONG_DELETED");
        intent.setPackage(MyApplication.getContext().getPackageName());
        intent.putExtra("send_song_id", songInfo.getSong_id());
        MyApplication.getContext().sendBroadcast(intent);
    }

    public static void initData() {
        if (mProcPresentation == null) {
            mProcPresentation = new ProcPresentation();
        }
        initAudioData();
    }
    public static void openPresentation() {

        if (mProcPresentation == null) {
            mProcPresentation = new ProcPresentation();
            LogTool.info("present new ProcPresentation");
        }
        if (mProcPresentation != null) {
            if (!mProcPresentation.isShow()) {
                mProcPresentation.open();
                LogTool.info("present 111");
            } else {
                LogTool.info("present 222");
            }
        }
        initAudioData();
    }

    /**
     * 关闭副屏
     */
    public static void closePresentation() {
        if (mProcPresentation == null) {
            LogTool.info("关闭时候mProcPresentation为null");
            mProcPresentation = new ProcPresentation();
        }

        if (mProcPresentation != null && mProcPresentation.isShow()) {
            mProcPresentation.close();
        }
    }

    private static boolean mH6IsMute = false;


    public static boolean isMute() {
        // The DSP path is used only when DSP is supported and the build is not the mute flavor;
        // mute(), updateMuteIcon() and volumeAdd() use the same order of checks, so they agree on
        // which path applies.
        if (JniLibs.isSupportDsp() == 1 && !isMuteFlavor) {
            return JniLibs.isDspVolumeMute() == 1;
        }

        if (JniLibs.isAllWinnerH6()) {
            return mH6IsMute;
        }

        //别的flavor
        AudioManager mAudioManager = KService.audioManager;
        if (mAudioManager == null) {
            return false;
        }

        // Before API 23 isStreamMute is unavailable, so a volume of 0 counts as muted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC);
        } else {
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
        }
    }

    public static void dspCtrlUpdateIco() {
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                sendUpdateKgStatusMessage();
                ProcBottomTool.updateMuteButton();
                updateMuteStatus(0);
            });
        }
    }

    public static void replay() {
        operationLoad();
        if (mProcPresentation != null) {
            View mPlayerView = mProcPresentation.getVideoSurfaceView();
            // A visible local video surface takes priority over the cache and ordering modes.
            if (mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE) {
                replayLocalVideo();
                return;
            }
        }
        // Outside ordering mode replay is handled by the cache mode check, and the player control
        // is not used.
        if (!isOrderingMode.get()) {
            cacheModeReplayJudgement();
            return;
        }
        if (mPlayerControl != null) {
            mPlayerControl.replay();
        }
    }

    public static void replay2() {
        operationLoad();
        if (!isOrderingMode.get()){
            cacheModeReplayJudgement2();
            return;
        }
        if (mKaraokePlayer != null && mPlayerControl != null && MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
        }
        if (mPlayerControl != null) {
            mPlayerControl.replay2();
        }
    }


    public static void scoreReplay2() {
        operationLoad2();
        if (!isOrderingMode.get()){
            cacheModeReplayJudgement2();
            return;
        }
        if (mKaraokePlayer != null && mPlayerControl != null && MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> mProcPresentation.scoringResultsAreHidden());
        }
        if (mPlayerControl != null) {
            mPlayerControl.replay2();
        }
    }

    private static void operationLoad() {
        // Replay uses a 3300 ms window; because CLICK_INTERVAL and lastClickTime are shared, this
        // value also applies to any other caller of antiReclicking.
        CLICK_INTERVAL = 3300;
        // A click inside the window skips only this UI reset; the replay logic in the caller still
        // runs.
        if (!antiReclicking()) {
            return;
        }
        if (mPlayerControl == null) {
            return;
        }

        if (mPresentVideoUi != null) {
            RelativeLayout center_rl = (RelativeLayout) mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar circularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            TextView center_text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
            ProgressBar center_ui = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);


            if (center_rl != null) {
                center_rl.post(() -> {
                    circularProgressBar.setVisibility(View.INVISIBLE);
                    center_rl.setVisibility(View.VISIBLE);
                    center_ui.setVisibility(View.VISIBLE);
                    center_rl.setBackgroundResource(R.drawable.hint_ico_bg);
                });
            }
            if (center_text != null) {
                center_text.post(() -> {
                    center_text.setText("");
                });
            }
        }
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                mProcPresentation.scoringResultsAreHidden();
                mProcPresentation.hiddenStartSymbol(-1);
            });
        }
    }

    /**
     * Same as operationLoad but without the click check, so score replays are never throttled.
     */
    private static void operationLoad2() {
        if (mPlayerControl == null) {
            return;
        }

        if (mPresentVideoUi != null) {
            RelativeLayout center_rl = (RelativeLayout) mPresentVideoUi.findViewById(R.id.wait_center_rl_present);
            CircularProgressBar circularProgressBar = mPresentVideoUi.findViewById(R.id.circularProgressBar);
            TextView center_text = mPresentVideoUi.findViewById(R.id.wait_center_text_present);
            ProgressBar center_ui = mPresentVideoUi.findViewById(R.id.wait_center_ui_present);


            if (center_rl != null) {
                center_rl.post(() -> {
                    circularProgressBar.setVisibility(View.INVISIBLE);
                    center_rl.setVisibility(View.VISIBLE);
                    center_ui.setVisibility(View.VISIBLE);
                    center_rl.setBackgroundResource(R.drawable.hint_ico_bg);
                });
            }
            if (center_text != null) {
                center_text.post(() -> {
                    center_text.setText("");
                });
            }
        }
        if (MyApplication.getActivity() != null) {
            MyApplication.getActivity().runOnUiThread(() -> {
                mProcPresentation.scoringResultsAreHidden();
                mProcPresentation.hiddenStartSymbol(-1);
            });
        }
    }

    public static boolean antiReclicking() {
        // 1. 获取当前系统时间
        long currentTime = System.currentTimeMillis();
        // 2. 判断当前时间与上次点击时间的时间差是否小于点击间隔
        if (currentTime - lastClickTime < CLICK_INTERVAL) {
            // 3. 如果时间差小于点击间隔，则忽略本次点击
            return false;
        } else {
            // 4. 如果时间差大于等于点击间隔，则记录本次点击时间
            lastClickTime = currentTime;
        }
        return true;
    }

    public static void mute() {
        if (JniLibs.isSupportDsp() == 1 && !isMuteFlavor) {
            if (JniLibs.isDspVolumeMute() == 1) {
                LogTool.info("取消静音");
                JniLibs.setDspVolumeUnMute();
            } else {
                LogTool.info("设置静音");
                JniLibs.setDspVolumeMute();
            }
            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            ProcBottomTool.updateMuteDspIconButton();
            return;
        }

        if (JniLibs.isAllWinnerH6()) {
            AudioManager mAudioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);
            if (mH6IsMute) {
                mH6IsMute = false;
                if (mH6VolumeLevel == 0) {
                    mH6VolumeLevel = 1;
                }
                // The H6 branch restores the volume as level times step; with step 1, level 20
                // gives stream volume 20. A level of 0 is raised to 1 first so unmuting never
                // leaves the stream silent.
                int V = (int) (mH6VolumeLevel * mH6VolumeStep);
                LogTool.info("取消静音 mH6VolumeLevel = " + mH6VolumeLevel);
                LogTool.info("取消静音 V = " + V);
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            } else {
                LogTool.info("设置静音");
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                mH6IsMute = true;
            }
            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            ProcBottomTool.updateMuteDspIconButton();
            return;
        }

        // On other devices the volume work runs on mThreadHandler, so the UI updates at the end
        // run on that handler's thread too.
        mThreadHandler.post(() -> {


            AudioManager mAudioManager = KService.audioManager;
            if (mAudioManager == null) {
                return;
            }

            int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            boolean isMute = false;
            if (streamVolume == 0) {
                isMute = true;
            }
            boolean mute = Build.VERSION.SDK_INT >= 23 && mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC);
            LogTool.info("当前音量=="+streamVolume+"是否静音=="+isMute+"类型2是否静音=="+mute);
            if (!isMute) {
                // The current volume is saved before zeroing so the next call to this method can
                // restore it.
                mOtherVolumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
                muteSetting = "MUTE";

            } else {
                int mInterval = 1;
                int mvolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Only when the max volume divides evenly by 20 is the step scaled; a max of 100
                // gives a step of 5, while a max of 15 keeps the step at 1.
                if ((mvolume % 20) == 0) {
                    mInterval = mvolume / 20;
                }
                LogTool.info("设置音量=="+mOtherVolumeLevel+"设置音量22=="+mInterval);
                // A saved level above zero is restored as it was; otherwise one step is used and
                // remembered, so unmuting never sets volume 0.
                if (mOtherVolumeLevel > 0) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOtherVolumeLevel, 0);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mInterval, 0);
                    mOtherVolumeLevel = mInterval;
                }
                muteSetting = "UNMUTE";
            }

            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            updateMuteStatus(0);
        });
    }


    public static void updateMuteIcon(boolean mute) {
        if ((JniLibs.isSupportDsp() == 1 && !isMuteFlavor)) {
            return;
        }

        if (JniLibs.isAllWinnerH6()) {
            return;
        }

        // Only the stored state and icons change here; the stream volume itself is not touched.
        mThreadHandler.post(() -> {

            if (mute) {
                muteSetting = "MUTE";

            } else {
                muteSetting = "UNMUTE";
            }
            sendUpdateKgStatusMessage();
            ProcBottomTool.updateMuteButton();
            updateMuteStatus(0);
        });
    }

    private static float mH6VolumeStep = 1;

    public static void volumeAdd() {
        if (JniLibs.isSupportDsp() == 1 && !isMuteFlavor) {
            JniLibs.setDspVolumeUp();
        } else if (JniLibs.isAllWinnerH6()) {
            AudioManager mAudioManager = (AudioManager) MyApplication.getActivity().getSystemService(Context.AUDIO_SERVICE);

            // If muted with a nonzero level, the first press only unmutes at the same level;
            // otherwise the level goes up by one and any mute is cleared.
            if (mH6IsMute && mH6VolumeLevel != 0) {
                mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                mH6IsMute = false;
            } else {
                mH6VolumeLevel++;
                if (mH6IsMute) {
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mH6IsMute = false;
                }
            }

            // The H6 level is capped at 20; with step 1 that keeps the stream volume at most 20.
            if (mH6VolumeLevel > 20) {
                mH6VolumeLevel = 20;
            }
            int V = (int) (mH6VolumeLevel * mH6VolumeStep);
            LogTool.info("音量加 V = " + V);
            LogTool.info("音量加 mH6VolumeLevel = " + mH6VolumeLevel);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, V, 0);
            ProcBottomTool.updateMuteButton();
            updateMuteStatus(0);
        } else {

            mThreadHandler.post(() -> {
                AudioManager mAudioManager = KService.audioManager;
                if (mAudioManager == null) {
                    return;
                }

                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                boolean isMute = false;
                if (streamVolume == 0) {
                    isMute = true;
                }

                int mInterval = 1;
                int newVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int mvolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                if ((mvolume % 20) == 0) {
                    mInterval = mvolume / 20;
                }


                // The step is added only below the maximum, so a volume already at max stays there
                // and is not pushed past it.
                if (newVolume < mvolume) {
                    newVolume = newVolume + mInterval;
                }

                // When the stream was at 0 and a level was saved by mute, that saved level wins
                // over the stepped value, so volume up acts as unmute; otherwise the new value
                // becomes the saved level.
                if (isMute && mOtherVolumeLevel != -1 && mOtherVolumeLevel != 0) {
                    newVolume = mOtherVolumeLevel;
                } else {
                    mOtherVolumeLevel = newVolume;
                }
                LogTool.info("newVolume = " + newVolume);

                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                ProcBottomTool.updateMuteButton();
                updateMuteStatus(0);
            });
        }
    }


}
