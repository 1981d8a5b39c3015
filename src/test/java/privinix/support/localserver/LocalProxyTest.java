package privinix.support.localserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.lordaren.ktv.config2.SdkConfig;

import privinix.support.video.renderscreen.RenderType;
import privinix.support.video.request.VideoRequestItem;
import privinix.support.video.request.VideoRequestQueue;

/** The player streams a local media file through the loopback proxy. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalProxyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playUrlServesTheFileAndItsRanges() throws Exception {
        SdkConfig.init(RuntimeEnvironment.getApplication());
        byte[] media = new byte[50_000];
        for (int i = 0; i < media.length; i++) {
            media[i] = (byte) (i * 31);
        }
        File file = folder.newFile("song.mp4");
        Files.write(file.toPath(), media);
        VideoRequestQueue queue = VideoRequestQueue.newBuilder(RenderType.KTV)
                .buildFromPaths(Collections.singletonList(file.getPath()));
        queue.setEnabled(true);
        VideoRequestItem item = queue.getFirstItem();
        item.getDataSource();

        String url = item.getPlayUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        assertArrayEquals(media, get(url, null));
        assertArrayEquals(Arrays.copyOfRange(media, 1000, media.length), get(url, "bytes=1000-"));
    }

    private static byte[] get(String url, String range) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        assertEquals(range == null ? 200 : 206, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
