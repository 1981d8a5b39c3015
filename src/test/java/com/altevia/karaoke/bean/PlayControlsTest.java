package com.altevia.karaoke.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;
import com.altevia.karaoke.Host;
import com.altevia.karaoke.HostActivity;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.audio.SampleAudioReceiver;
import com.altevia.karaoke.utils.SPUtils;
import com.altevia.karaoke.utils.SharedPrefsHelper;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tools.JniLibs;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The bottom bar's controls, lyrics, the scoring switch and the mic receiver. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayControlsTest {
    private Host host;

    @Before
    public void prepare() throws Exception {
        Host.prepare();
    }

    private void startApp() throws Exception {
        PlayStart.fresh();
        host = new Host().start(MainActivity.class, null);
        host.until("the idle video and the public-play list", () -> PlayMedia.hasPlayLocalVideo && !PlayMedia.publicSongList.isEmpty());
    }

    /** The status the app last reported to the phone (bgmType, bgmState, rating, mute). */
    private static String lastStatus() {
        String[] last = JniLibs.SENT.get(JniLibs.SENT.size() - 1);
        return last[1];
    }

    @Test
    public void bottomBarControls() throws Exception {
        startApp();
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // The box's volume when the app starts.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        host.step("click:tab_rl_vol_add");
        host.until("volume 8", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == 8);
        assertEquals(8, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.step("click:tab_rl_vol_subtract");
        host.until("volume 7", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == 7);
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        host.step("click:tab_rl_mute");
        host.until("muted", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 && !JniLibs.SENT.isEmpty() && lastStatus().contains("\"mute\":\"MUTE\""));
        assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(lastStatus().contains("\"mute\":\"MUTE\""));
        host.run(500);
        host.step("click:tab_rl_mute");
        host.until("unmuted", () -> am.getStreamVolume(AudioManager.STREAM_MUSIC) == 7 && lastStatus().contains("\"mute\":\"UNMUTE\""));
        assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(lastStatus().contains("\"mute\":\"UNMUTE\""));

        // Nothing ordered: pause acts on the idle video, which is shown and reported playing.
        host.step("click:tab_rl_pasue");
        host.until("the idle video playing", () -> lastStatus().contains("\"bgmState\":\"PLAYING\""));
        assertEquals(View.VISIBLE, PlayMedia.mProcPresentation.getVideoSurfaceView().getVisibility());
        assertTrue(lastStatus().contains("\"bgmState\":\"PLAYING\""));
        // No karaoke player (the SDK is not initialised): original/accompaniment and tone stay as they are.
        host.step("click:tab_rl_original");
        host.until("the original singer", () -> lastStatus().contains("\"bgmType\":\"ORIGINAL_SINGER\""));
        assertTrue(lastStatus().contains("\"bgmType\":\"ORIGINAL_SINGER\""));
        host.step("click:tab_rl_effect");
        host.until("the tone buttons", () -> host.view("tone_add").isShown());
        assertTrue(host.view("tone_add").isShown());
        String tone = ((TextView) host.view("tone_text")).getText().toString();
        host.step("click:tone_add");
        assertEquals(tone, ((TextView) host.view("tone_text")).getText().toString());

        // Next with an empty queue loads a public-play song; its preload then fails without the SDK.
        host.step("click:tab_rl_next");
        host.until("a public-play song", () -> PlayMedia.hasPublicPlay && PlayMedia.mPlayerControl != null && PlayMedia.mPlayerControl.getMSongInfo() != null
                && PlayMedia.publicPlaySongMap.containsKey(PlayMedia.mPlayerControl.getMSongInfo().getMid()));
        assertTrue(PlayMedia.publicPlaySongMap.containsKey(PlayMedia.mPlayerControl.getMSongInfo().getMid()));
        assertTrue(PlayMedia.hasPublicPlay);
        assertNull(PlayMedia.getKaraokePlayer());
    }

    /** The first session (the show switch as it comes): the play layer is made when the login view closes, as on a later start. */
    @Test
    public void firstSessionBottomBarActsOnThePlayLayer() throws Exception {
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.putBoolean("key_first_launch", true);
        sp.saveShowSwitch(true);
        PlayMedia.isShowScreen = false;
        PlayMedia.mProcPresentation = null;
        host = new Host().start(HostActivity.class, null);
        host.until("the login view of the first launch", () -> host.view("user_info_view").isShown());
        host.step("key:BACK");
        assertNotNull(PlayMedia.mProcPresentation);
        host.step("click:tab_rl_repeate");
        host.step("click:tab_rl_pasue");
    }

    @Test
    public void lyricsScoringAndMic() throws Exception {
        startApp();
        // The lyric text of a song.
        assertTrue(PlayMedia.getLyric(false, "S001").contains("晚风吹过山岗"));

        // The scoring switch is on when unset; each press flips and stores it.
        PlayMedia.controlScoring(null);
        host.until("scoring off", () -> "OFF".equals(SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch"))
                && lastStatus().contains("\"ratingState\":\"CLOSE_RATING\""));
        assertEquals("OFF", SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch"));
        assertTrue(lastStatus().contains("\"ratingState\":\"CLOSE_RATING\""));
        host.run(1100);
        PlayMedia.controlScoring(null);
        host.until("scoring on", () -> "ON".equals(SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch"))
                && lastStatus().contains("\"ratingState\":\"OPEN_RATING\""));
        assertEquals("ON", SharedPrefsHelper.readStringFromPrefs("sing_data_prefs_file", "score_switch"));
        assertTrue(lastStatus().contains("\"ratingState\":\"OPEN_RATING\""));

        // On a plain box (not the H700 board) the installer gives the AudioRecord receiver.

        AudioParams params = new AudioParams();
        params.sampleRate = 16000;
        params.channelCount = 1;
        params.bitDepth = AudioParams.BIT_DEPTH_16BIT;
        AudioReceiver receiver = MyApplication.getSampleAudioReceiverInstaller(RuntimeEnvironment.getApplication()).createAudioReceiver(params);
        assertTrue(receiver instanceof SampleAudioReceiver);
        MyApplication.startRecord();
        host.run(500);
        MyApplication.stopRecord();
        host.run(300);
    }
}
