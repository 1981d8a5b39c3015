package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcBottomTool;
import com.altevia.karaoke.utils.SPUtils;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The settings page; what the user chooses is stored and shown again after a restart. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SettingsTest {

    @Test
    public void choicesPersistAcrossRestart() throws Exception {
        Host.prepare();
        Host host = new Host().start(MainActivity.class, null);
        host.step("click:tab_img_settings");
        assertEquals(View.VISIBLE, host.view("setting_layout").getVisibility());
        // The version and the docs pages (markdown from the assets) are shown.
        assertEquals("KTV-ART7 V1.1.17.35R", text(host, "software_version_t"));
        assertTrue(text(host, "user_agreement_t").length() > 0);
        assertEquals("3.2", text(host, "sensitivity_t"));

        for (String id : new String[] {"video_select3", "time_select3", "bg_select2", "sensitivity_plus",
                "return_song_switch", "show_mode2", "wechat_song_code"}) {
            host.step("click:" + id);
        }
        // Play mode "cache" (play_mode2; play_mode1 is online ordering): the user confirms in the popup.
        assertTrue(PlayMedia.isOrderingMode.get());
        host.step("click:play_mode2");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_cache_confirm).performClick();
        host.until("the cache play mode", () -> !PlayMedia.isOrderingMode.get());
        assertTrue(!PlayMedia.isOrderingMode.get());
        SPUtils sp = SPUtils.getInstance(host.current);
        assertEquals("1080", sp.getVideoClarity());
        assertEquals(30000L, sp.getTimerDuration());
        assertEquals(1, sp.getSelectedTheme());
        assertEquals(33, sp.getSensitivity());
        assertEquals("3.3", text(host, "sensitivity_t"));

        // The activity starts again and shows the stored choices.
        host.current.finish();
        PlayMedia.isOrderingMode.set(true);
        Host again = new Host().start(MainActivity.class, null);
        again.step("click:tab_img_settings");
        for (String id : new String[] {"video_select3", "time_select3", "bg_select2", "show_mode2", "play_mode2"}) {
            assertTrue(id, ((CompoundButton) again.view(id)).isChecked());
        }
        // Both switches started on and were turned off.
        assertTrue(!((CompoundButton) again.view("return_song_switch")).isChecked());
        assertTrue(!((CompoundButton) again.view("wechat_song_code")).isChecked());
        assertEquals("3.3", text(again, "sensitivity_t"));
    }

    /** The 10-s full-screen timer takes the player full screen, and again after a restart, which re-arms it. */
    @Test
    public void fullScreenTimerGoesFullScreen() throws Exception {
        Host.prepare();
        Host host = new Host().start(MainActivity.class, null);
        host.step("click:tab_img_settings");
        host.step("click:time_select2");
        host.until("full screen after 10 s", () -> ProcBottomTool.mIsFullScreen);
        assertTrue(ProcBottomTool.mVideoFullScreenWindow.isShowing());
        ProcBottomTool.hiddenPipControl();

        host.current.finish();
        Host again = new Host().start(MainActivity.class, null);
        assertTrue(!ProcBottomTool.mIsFullScreen);
        again.until("full screen after the restart", () -> ProcBottomTool.mIsFullScreen);
    }

    private static String text(Host host, String id) {
        return ((TextView) host.view(id)).getText().toString();
    }
}
