package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.manager.ListRefreshManager;
import com.altevia.karaoke.utils.Constants;
import com.lordaren.ktv.audio.model.SongInfoObject;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The offline download list, its limit (Constants.cacheNum), the cached-song page,
 * and the automatic clean-up of the song folders at start.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class CacheTest {

    @Test
    public void downloadListKeepsTheLimitAndShowsOnTheCachePage() throws Exception {
        Host.prepare();
        // Room enough on the box: the start's clean-up leaves the list alone.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1_000_000, 900_000, 900_000);
        PlayMedia.downSongList.clear();
        Host host = new Host().start(MainActivity.class, null);
        PlayMedia.isOrderingMode.set(true);
        List<SongInfoEntry> songs = new ArrayList<>();
        for (String name : new String[] {"Alpha", "Bravo", "Charlie", "Delta"}) {
            songs.add(entry(name, DownloadStatus.COMPLETED));
        }
        songs.add(entry("Echo", DownloadStatus.DOWNLOADING));
        PlayMedia.downSongList.addAll(songs);

        // Over the limit: the oldest completed songs go, the unfinished one stays.
        PlayMedia.deleteOverrunDownSongList(2);
        host.until("the oldest completed songs gone", () -> names().equals(List.of("Charlie", "Delta", "Echo")));
        assertEquals(List.of("Charlie", "Delta", "Echo"), names());

        host.current.runOnUiThread(() -> ((MainActivity) host.current).showCacheView());
        host.until("the cache page", () -> host.texts().contains("Charlie") && host.texts().contains("Echo"));
        List<String> shown = host.texts();
        assertTrue(shown.toString(), shown.contains("Charlie") && shown.contains("Echo") && !shown.contains("Alpha"));
        // 点歌 is the row's leftmost button (LEFT from it turns the page): LEFT from the first button reaches it.
        assertTrue(host.view("song_cache_layout").findViewById(R.id.list_item_song_download_button1).requestFocus());
        host.step("key:DPAD_LEFT");
        assertEquals(R.id.list_item_song_button1, host.current.getWindow().getDecorView().findFocus().getId());

        // Deleting one from the page's list.
        PlayMedia.deleteDownSongList(PlayMedia.downSongList.get(0));
        host.until("one song deleted", () -> names().equals(List.of("Delta", "Echo")));
        assertEquals(List.of("Delta", "Echo"), names());
        host.until("the cache page without it", () -> !host.texts().contains("Charlie"));

        // Ordering adds the queued songs to the download list; completed ones beyond cacheNum go.
        Constants.cacheNum = 1;
        PlayMedia.downSongList.get(1).setValue(DownloadStatus.COMPLETED);
        PlayMedia.selectedSongList.add(new com.altevia.karaoke.mqtt.entity.SongInfo("m-Foxtrot", "Foxtrot", "Band"));
        PlayMedia.startDownCacheList();
        host.until("the ordered song listed", () -> names().equals(List.of("Echo", "Foxtrot")));
        assertEquals(List.of("Echo", "Foxtrot"), names());
    }

    @Test
    public void startFreesTheSongFoldersNoSongUses() throws Exception {
        Host.prepare();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 900_000, 900_000);
        SongInfoEntry kept = entry("Golf", DownloadStatus.COMPLETED);
        File resources = new File(app.getCacheDir(), "medias_caches/resources/audio");
        File used = new File(resources, kept.getSong().getResourceGroupId());
        File unused = new File(resources, "nobody");
        assertTrue(new File(used, "a.m4a").getParentFile().mkdirs() && new File(unused, "b").mkdirs());

        // The start loads the stored download list, then cleans up a few seconds later.
        Host host = new Host().start(MainActivity.class, null);
        PlayMedia.downSongList.clear();
        PlayMedia.downSongList.add(kept);
        host.until("the unused folder freed", () -> !unused.exists());
        assertTrue(used.isDirectory());
        assertFalse(Arrays.toString(resources.list()), unused.exists());
    }

    /** The user leaves the app while the cache page is still reading the download list. */
    @Test
    public void leftWhileTheCachePageLoads() throws Exception {
        Host.prepare();
        Host host = new Host().start(MainActivity.class, null);
        host.leaveWhileHeldAt("返回集合数量==", () -> host.current.runOnUiThread(() -> ((MainActivity) host.current).showCacheView()));
    }

    /** The user leaves the cache page for the general screen, which has none: list refreshes no longer call the page gone. */
    @Test
    public void leftCachePageNoLongerRefreshed() throws Exception {
        Host.prepare();
        Host host = new Host().start(MainActivity.class, null);
        host.current.runOnUiThread(() -> ((MainActivity) host.current).showCacheView());
        host.step("launch:com.altevia.karaoke.GeneralMainActivity");
        assertNull(ListRefreshManager.INSTANCE.getMyCacheAdapterRunnable());
    }

    private static SongInfoEntry entry(String name, DownloadStatus status) {
        SongInfoObject.Builder b = new SongInfoObject.Builder();
        b.setMid("m-" + name);
        b.setSongName(name);
        b.setSingerName("Band");
        return new SongInfoEntry(b.build(), status);
    }

    private static List<String> names() {
        List<String> out = new ArrayList<>();
        for (SongInfoEntry e : PlayMedia.downSongList) out.add(e.getSong().getSongName());
        return out;
    }
}
