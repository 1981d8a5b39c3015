package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import com.altevia.karaoke.utils.MyExceptionHandler;
import com.altevia.karaoke.utils.SPUtils;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * A crash is counted and written to the log; the third one in a row stops the restart
 * loop; the error screen's upload button sends the zipped logs to the app server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CrashTest {

    @Test
    public void thirdCrashStopsTheRestartsAndTheLogIsUploaded() throws Exception {
        Host.prepare();
        Host host = new Host().start(HostActivity.class, null);
        Context app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> forwarded = new AtomicReference<>();
        try {
            // Two crashes happened already; the saved handler comes after the app's.
            SPUtils.getInstance(app).saveErrorNum(2);
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.set(e));
            RuntimeException crash = new IllegalStateException("crash number three");
            new MyExceptionHandler(app).uncaughtException(Thread.currentThread(), crash);

            assertEquals(3, SPUtils.getInstance(app).getErrorNum());
            assertTrue(SPUtils.getInstance(app).getErrorAuto());
            assertSame(crash, forwarded.get());
            // No relaunch is left pending.
            assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }

        // The error screen: "upload" turns the automatic upload off and sends the logs.
        host.current = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        host.step("click:upload_button");
        assertFalse(SPUtils.getInstance(app).getErrorAuto());
        String[] uploaded = {null};
        host.until("the upload", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogTool")) {
                if (item.msg.startsWith("文件上传成功，文件URL: ")) uploaded[0] = item.msg.substring(13);
            }
            return uploaded[0] != null;
        });
        String url = uploaded[0];
        assertNotNull("no upload", url);
        assertEquals("文件上传成功", ShadowToast.getTextOfLatestToast());
        // The server holds the zip of the logs folder, with the crash in it.
        String log = null;
        try (InputStream in = new URL(url).openStream(); ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("logs/app.log")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    zip.transferTo(out);
                    log = out.toString(StandardCharsets.UTF_8);
                }
            }
        }
        assertNotNull("no logs/app.log in the upload", log);
        assertTrue(log.contains("crash number three"));
    }
}
