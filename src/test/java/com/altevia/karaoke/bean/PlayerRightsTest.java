package com.altevia.karaoke.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.altevia.karaoke.Host;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.SPUtils;
import com.lordaren.ktv.audio.exceptions.PlayException;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.player.PlayerManager;
import com.lordaren.ktv.player.preload.PlayPreLoader;
import com.lordaren.ktv.player.preload.event.PlayPreLoaderEvent;
import java.lang.reflect.Field;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * The refusals the player handles when a song's preload fails (VIP rights 3005, offline too long
 * 3006, daily free limit 50015, token expired 40002, signed in elsewhere 40004, play timeout 110).
 * The SDK is not initialised here, so its preloader is replaced by one that answers the code.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayerRightsTest {
    private Host host;

    /** The SDK's preloader: the song S0xx ordered first is refused with the code; others fail as without the SDK. */
    private static void preloadFailsWith(int code, String refusedMid) throws Exception {
        // Only refusedMid gets PlayException(code). Every other song fails with a
        // NullPointerException, as it would without the SDK.
        PlayPreLoader refusing = new PlayPreLoader() {
            public String getClassTag() { return "refusing"; }
            public String loaderType() { return "refusing"; }
            public void preload(SongInfoObject song, boolean auto, Function1<? super PlayPreLoaderEvent, Unit> result) {
                // The result is delivered inside the preload call itself, not later.
                result.invoke(new PlayPreLoaderEvent.Failed(refusedMid.equals(song.getMid())
                        ? new PlayException(code, "refused") : new NullPointerException()));
            }
            public void preloadNow(SongInfoObject song, Function1<? super PlayPreLoaderEvent, Unit> result) {
                preload(song, false, result);
            }
            public void cancelAll() { }
        };
        PlayerManager.INSTANCE.getPlayPreloader(); // initialised first, so its own value does not come back
        Field f = PlayerManager.class.getDeclaredField("defaultPreLoader");
        // The Unsafe instance is read from its static field and writes the replacement into the
        // static slot directly, so getPlayPreloader returns it from then on. Each call replaces
        // the previous refusing loader.
        Field uf = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        uf.setAccessible(true);
        sun.misc.Unsafe u = (sun.misc.Unsafe) uf.get(null);
        u.putObject(u.staticFieldBase(f), u.staticFieldOffset(f), refusing);
    }

    private void order(String... ids) throws Exception {
        // The queue is rebuilt on every call. With public play off, the first id is the song being
        // played.
        PlayMedia.selectedSongList.clear();
        for (String id : ids) PlayMedia.selectedSongList.add(new SongInfo(id, "song " + id, "singer " + id));
        PlayMedia.hasPublicPlay = false;
        // An open id is stored each time, so each refusal shows on its own whether it drops the
        // sign-in.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserOpenId("stub_user_1");
        // After loading the first song, 500 ms lets the failure and whatever follows it run.
        PlayMedia.mPlayerControl.loadSong(SongInfo.songInfoToSongInfoObject(PlayMedia.selectedSongList.get(0)));
        host.run(500);
    }

    /** The song the player holds now (a refused song is let go; the app may go on to a public-play song). */
    private static String current() {
        SongInfoObject song = PlayMedia.mPlayerControl.getMSongInfo();
        // This is null when the player holds no song.
        return song == null ? null : song.getMid();
    }

    private String openId() {
        return SPUtils.getInstance(RuntimeEnvironment.getApplication()).getUserOpenId();
    }

    @Test
    public void refusedSongs() throws Exception {
        Host.prepare();
        PlayStart.fresh();
        host = new Host().start(MainActivity.class, null);
        host.until("the idle video and the public-play list", () -> PlayMedia.hasPlayLocalVideo && !PlayMedia.publicSongList.isEmpty());
        if (PlayMedia.mPlayerControl == null) PlayMedia.mPlayerControl = new PlayerControl();
        View userView = host.view("user_info_view");

        // 3005: no VIP rights. The song is dropped, the queue keeps only public-play songs, the user view opens.
        preloadFailsWith(3005, "S003");
        // S003 is refused. Of S003, S004 and S002, only S004 is left in the queue afterwards.
        order("S003", "S004", "S002");
        host.until("the VIP refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("此功能需要VIP权限"));
        assertEquals(1, PlayMedia.selectedSongList.size());
        assertEquals("S004", PlayMedia.selectedSongList.get(0).getSong_id());
        assertNotEquals("S003", current());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("此功能需要VIP权限"));
        assertEquals(View.VISIBLE, userView.getVisibility());
        // The view is hidden again so that a later refusal that opens it can be seen.
        userView.setVisibility(View.GONE);

        // 3006: offline too long.
        preloadFailsWith(3006, "S003");
        order("S003");
        host.until("the offline refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该设备离线时长已超时"));
        assertNotEquals("S003", current());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("该设备离线时长已超时"));

        // 50015: the daily free limit. Public play again, and a lone failed song leaves the queue.
        preloadFailsWith(50015, "S001");
        order("S001");
        host.until("the daily limit", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("每日限免已达上限"));
        assertTrue(PlayMedia.hasPublicPlay);
        assertTrue(PlayMedia.selectedSongList.isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("每日限免已达上限"));
        // With S004 behind it, both songs are still queued after 500 ms although S001 is refused.
        order("S001", "S004");
        assertEquals(2, PlayMedia.selectedSongList.size());

        // 40002: the token expired. Public play and the idle video; the sign-in is kept.
        preloadFailsWith(40002, "S001");
        order("S001");
        // A 40002 refusal leaves the player with no song at all.
        host.until("the song let go", () -> current() == null);
        assertTrue(PlayMedia.hasPublicPlay);
        assertTrue(PlayMedia.hasPlayLocalVideo);
        assertNull(current());
        assertEquals("stub_user_1", openId());

        // 40004: signed in on another device. The sign-in is dropped and the user view opens.
        userView.setVisibility(View.GONE);
        // The user view is hidden so that its reopening can only come from the 40004 refusal.
        preloadFailsWith(40004, "S001");
        order("S001");
        host.until("the sign-in dropped", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("账号在其它设备登录"));
        assertTrue(PlayMedia.hasPublicPlay);
        assertNull(openId());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("账号在其它设备登录"));
        assertEquals(View.VISIBLE, userView.getVisibility());

        // 110: play timeout; the sign-in is dropped.
        preloadFailsWith(110, "S001");
        order("S001");
        host.until("the play timeout", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("播放超时"));
        // order() stored "stub_user_1" again, so this null shows that the 110 refusal dropped the
        // sign-in itself.
        assertNull(openId());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("播放超时"));
    }
}
