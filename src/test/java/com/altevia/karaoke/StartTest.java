package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import com.altevia.karaoke.bean.PlayMedia;
import com.tools.JniLibs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Job 1 (the start, with the deep link's song and singer) and job 38 (the remote: BACK, the D-pad). */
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
    public void backClosesTheOpenPageAndReturnsHome() throws Exception {
        Host.prepare();
        Host host = new Host().start(HostActivity.class, null);
        // The knob's "设置" opens the settings page over the home tiles.
        JniLibs.queueCmd("tuning:设置");
        host.until("the settings page", () -> host.view("setting_layout").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.view("setting_layout").getVisibility());
        assertEquals(View.GONE, host.view("content_container").getVisibility());

        host.step("key:BACK");
        assertFalse(host.view("setting_layout").isShown());
        assertEquals(View.VISIBLE, host.view("content_container").getVisibility());

        // Home again, the D-pad moves along the title bar and CENTER opens what it selects.
        View decor = host.current.getWindow().getDecorView();
        assertEquals(R.id.tab_img_bluetooth, decor.findFocus().getId());
        for (int i = 0; i < 5; i++) host.step("key:DPAD_DOWN");
        assertEquals(R.id.tab_img_settings, decor.findFocus().getId());
        host.step("key:DPAD_CENTER");
        assertEquals(View.VISIBLE, host.view("setting_layout").getVisibility());
    }
}
