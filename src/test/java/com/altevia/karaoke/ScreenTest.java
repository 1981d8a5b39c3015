package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;
import android.widget.TextView;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.MirrorService;
import com.altevia.karaoke.utils.SPUtils;
import java.util.function.Consumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.internal.DisplayConfig;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The second screen (the presentation) and the mirroring service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ScreenTest {

    /** The box's HDMI output: an external display that takes presentations. */
    private static int plugHdmi() {
        int id = ShadowDisplayManager.addDisplay("w1920dp-h1080dp");
        Consumer<DisplayConfig> hdmi = c -> {
            c.type = 2; // Display.TYPE_EXTERNAL (hidden constant)
            c.flags = Display.FLAG_PRESENTATION;
        };
        ReflectionHelpers.callStaticMethod(ShadowDisplayManager.class, "changeDisplay",
                ClassParameter.from(int.class, id), ClassParameter.from(Consumer.class, hdmi));
        return id;
    }

    @Test
    public void thePlayLayerGoesToTheSecondScreenWhenThereIsOne() throws Exception {
        Host.prepare();
        // Not the first launch, screen mode "separate screen" (the switch's default).
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setLaunched();
        ShadowSettings.setCanDrawOverlays(true);
        // What an earlier test in this JVM left in the app's statics.
        MyApplication.setPlayLayer(null);
        PlayMedia.closePresentation();

        Host host = new Host().start(HostActivity.class, null);
        assertFalse(PlayMedia.isShowScreen);
        assertFalse(PlayMedia.mProcPresentation.isShow());
        assertNull(MyApplication.getPlayLayer());

        int hdmi = plugHdmi();
        host = new Host().start(HostActivity.class, null);
        assertTrue(PlayMedia.mProcPresentation.isShow());
        assertNotNull(MyApplication.getPlayLayer());
        assertEquals(hdmi, MyApplication.getPlayLayer().getVideoSurfaceView().getDisplay().getDisplayId());
        // The second screen's song line shows an ordered song, as tall as its text (it kept the 12 px of its empty first
        // text) and on the screen (it lay below it).
        PlayMedia.addToSelectedSongList(new SongInfo("S001", "晚风", "G01"));
        TextView line = MyApplication.getPlayLayer().getVideoSurfaceView().getRootView().findViewById(R.id.pip_song_information_view);
        host.until("the song line", () -> line.getText().length() > 0);
        assertTrue(line.getHeight() + " px", line.getHeight() >= line.getLineHeight());
        int[] xy = new int[2];
        line.getLocationOnScreen(xy);
        assertTrue(xy[1] + " px down", xy[1] + line.getHeight() <= line.getRootView().getHeight());
    }

    @Test
    public void mirroringTellsTheUserWhenNoSecondScreenIsThere() throws Exception {
        Host.prepare();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MirrorService.class)
                .putExtra("width", 1280).putExtra("height", 720);
        MirrorService service = Robolectric.buildService(MirrorService.class, start).create().startCommand(0, 1).get();
        assertEquals("未检测到副屏", ShadowToast.getTextOfLatestToast());
        // The service stays in the foreground while it waits for the capture consent.
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        plugHdmi();
        ShadowToast.reset();
        Robolectric.buildService(MirrorService.class, start).create().startCommand(0, 2);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
