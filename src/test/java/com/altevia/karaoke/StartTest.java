package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.utils.SPUtils;
import com.tools.JniLibs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The start, with the deep link's song and singer, and the remote (BACK, the D-pad). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {

    @Test
    public void deepLinkHandsSongAndSingerToTheMainScreen() throws Exception {
        Host.prepare();
        Intent link = new Intent(RuntimeEnvironment.getApplication(), HostActivity.class)
                .putExtra("song_name", "成都").putExtra("singer_name", "赵雷");
        Host host = new Host().start(HostActivity.class, link);

        assertTrue(host.current instanceof MainActivity);
        assertEquals("成都", host.current.getIntent().getStringExtra("song_name"));
        assertEquals("成都", PlayMedia.songName);
        assertEquals("赵雷", PlayMedia.singerName);

        // A later link with only a song: the missing singer is "-1", the app's mark for none.
        ((BaseActivity) host.current).onNewIntent(new Intent().putExtra("song_name", "南山南"));
        assertEquals("南山南", PlayMedia.songName);
        assertEquals("-1", PlayMedia.singerName);
        // A plain start carries neither: both are "-1".
        ((BaseActivity) host.current).onNewIntent(new Intent());
        assertEquals("-1", PlayMedia.songName);
        assertEquals("-1", PlayMedia.singerName);
    }

    @Test
    public void backClosesTheTopmostLayerAndReturnsHome() throws Exception {
        Host.prepare();
        // A first launch (the JVM keeps the app's settings object between the tests of a class).
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("key_first_launch", true);
        Host host = new Host().start(HostActivity.class, null);
        View decor = host.current.getWindow().getDecorView();
        host.until("the login view of the first launch", () -> host.view("user_info_view").isShown());
        // The knob's "设置" opens the settings page over the home tiles, and the login view closes.
        JniLibs.queueCmd("tuning:设置");
        host.until("the settings page", () -> host.view("setting_layout").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.view("setting_layout").getVisibility());
        assertEquals(View.GONE, host.view("content_container").getVisibility());
        assertFalse(host.view("user_info_view").isShown());

        host.step("key:BACK");
        assertFalse(host.view("setting_layout").isShown());
        assertEquals(View.VISIBLE, host.view("content_container").getVisibility());
        assertEquals(R.id.home_page_song, decor.findFocus().getId());

        // A home tile shows its page by visibility alone; BACK closes that page too.
        host.step("key:DPAD_CENTER");
        assertTrue(host.view("song_list_layout").isShown());
        host.step("key:BACK");
        assertFalse(host.view("song_list_layout").isShown());
        assertTrue(host.view("content_container").isShown());

        // The D-pad reaches the title bar: the user tile opens the login view again, BACK closes it.
        host.step("key:DPAD_UP");
        for (int i = 0; i < 5; i++) host.step("key:DPAD_RIGHT");
        assertEquals(R.id.tab_img_user, decor.findFocus().getId());
        host.step("key:DPAD_CENTER");
        assertTrue(host.view("user_info_view").isShown());
        host.step("key:BACK");
        assertFalse(host.view("user_info_view").isShown());

        // And CENTER on the settings tile opens settings.
        host.step("key:DPAD_UP");
        for (int i = 0; i < 6; i++) host.step("key:DPAD_RIGHT");
        assertEquals(R.id.tab_img_settings, decor.findFocus().getId());
        host.step("key:DPAD_CENTER");
        assertEquals(View.VISIBLE, host.view("setting_layout").getVisibility());
    }
}
