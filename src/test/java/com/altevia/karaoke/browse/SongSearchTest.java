package com.altevia.karaoke.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.altevia.karaoke.GeneralMainActivity;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.SingleScreenMainActivity;
import com.altevia.karaoke.bean.DownloadStatus;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongInfoEntry;
import com.altevia.karaoke.utils.SPUtils;
import com.lordaren.ktv.audio.model.SongInfoObject;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The song page's hot/recommended songs, the initials keyboard, the handwriting pad; the local initials filter of the downloaded songs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SongSearchTest {
    private static final String PAGE = "song_list_layout", LIST = "song_list_recycler_view";

    @Test
    public void songPage() throws Exception {
        Screens s = Screens.start();
        s.host.step("click:home_page_song");
        s.host.until("the recommended songs", () -> s.rows(PAGE, LIST).containsAll(List.of("晚风", "Golden Hour", "林一舟")));
        // The first page holds the first 8 recommended songs (playlist 658), with their singers.
        List<String> rows = s.rows(PAGE, LIST);
        assertTrue(rows.toString(), rows.containsAll(List.of("晚风", "小城故事多", "星河之下", "夜行列车", "霓虹街口", "心跳信号", "Paper Boats", "Golden Hour")));
        assertTrue(rows.contains("林一舟"));

        // The initials X, H find the songs whose name or singer has them, each once (the
        // prefetch of the next search page must not load page 1 again).
        s.click(PAGE, "input_x");
        s.click(PAGE, "input_h");
        s.host.until("the songs with XH", () -> s.rows(PAGE, LIST).equals(List.of("星河之下", "星河乐队", "追光的人", "星河乐队")));
        assertEquals("XH", ((TextView) s.in(PAGE, "input_edit_text_id")).getText().toString());
        assertEquals(List.of("星河之下", "星河乐队", "追光的人", "星河乐队"), s.rows(PAGE, LIST));
        // XHQQ finds nothing: the XH songs go, "no data" shows.
        s.click(PAGE, "input_q");
        s.click(PAGE, "input_q");
        s.host.until("no data", () -> s.in(PAGE, "no_data_view").getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) s.in(PAGE, "no_data_text")).getText().toString());
        assertEquals(View.INVISIBLE, s.in(PAGE, LIST).getVisibility());

        // Another key, then CLR: the keyword empties and the recommended songs come back.
        s.click(PAGE, "input_z");
        s.click(PAGE, "clear_all_layout");
        s.host.until("the recommended songs again", () -> s.rows(PAGE, LIST).contains("晚风"));
        assertTrue(s.rows(PAGE, LIST).contains("晚风"));

        // One key while an animation runs on the screen (as the loading spinner does): the search
        // still goes out once the key has rested 350 ms.
        s.in(PAGE, "input_q").performClick();
        s.in(PAGE, LIST).animate().alpha(0.9f).setDuration(1000).start();
        s.host.until("the songs for Q", () -> s.rows(PAGE, LIST).contains("Quiet Town"));
        s.click(PAGE, "clear_all_layout");
        s.host.until("the recommended songs again", () -> s.rows(PAGE, LIST).contains("晚风"));

        // The handwriting pad. The recogniser (a stand-in) recognises nothing: the candidate
        // row stays empty, nothing is typed, the list stays as it was; the mode is kept.
        s.click(PAGE, "input_handwrite2_layout");
        assertTrue(SPUtils.getInstance(s.host.current).getInputMode());
        View pad = s.in(PAGE, "finger_input");
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 90, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 80, 90, 0));
        s.host.run(1500);
        for (int i = 1; i <= 6; i++) assertEquals("", ((TextView) s.in(PAGE, "input_handwrite_zi" + i)).getText().toString());
        assertEquals("", ((TextView) s.in(PAGE, "input_edit_text_id")).getText().toString());
        assertTrue(s.rows(PAGE, LIST).contains("晚风"));

        // The general activity's song page searches with the activity's pad.
        s.host.start(GeneralMainActivity.class, null);
        s.host.step("click:hot_singing_more");
        s.host.step("click:input_x");
        s.host.step("click:input_h");
        s.host.until("the general page's songs with XH", () -> s.rows(PAGE, LIST).containsAll(List.of("星河之下", "追光的人")) && !s.rows(PAGE, LIST).contains("小城故事多"));
    }

    /** The user leaves the app before the server answers a search by initials, or while the song page rereads the cached songs. */
    @Test
    public void leftBeforeTheAnswer() throws Exception {
        Screens s = Screens.start();
        s.host.step("click:home_page_song");
        s.host.until("the recommended songs", () -> s.rows(PAGE, LIST).contains("晚风"));
        s.leaveBeforeTheAnswer(() -> s.click(PAGE, "input_x"), "doSearchSongkeyWord==", "执行5555");

        // Its cache tab: the user leaves while the page's thread rereads the downloaded songs for their badges.
        s.host.start(MainActivity.class, null);
        s.host.step("click:home_page_song");
        s.host.until("the recommended songs", () -> s.rows(PAGE, LIST).contains("晚风"));
        s.click(PAGE, "text_cache");
        s.host.leaveWhileHeldAt("更新缓存歌曲", () -> s.host.current.sendBroadcast(new Intent("com.altevia.karaoke.SONG_UPDATE_BG").setPackage(s.host.current.getPackageName())));

        // The general activity's song page.
        s.host.start(GeneralMainActivity.class, null);
        s.host.step("click:hot_singing_more");
        s.host.until("the songs", () -> s.rows(PAGE, LIST).contains("晚风"));
        s.leaveBeforeTheAnswer(() -> s.host.step("click:input_x"), "执行doSearchSongkeyWord==", "doSearchSong出错==");

        // The single-screen activity's song page, shown as the activity shows its pages.
        s.host.start(SingleScreenMainActivity.class, null);
        s.host.view(PAGE).setVisibility(View.VISIBLE);
        s.host.until("the songs", () -> s.rows(PAGE, LIST).contains("晚风"));
        s.leaveBeforeTheAnswer(() -> s.host.step("click:input_x"), "执行doSearchSongkeyWord==", "doSearchSong出错==");
    }

    @Test
    public void cachedSongsFilter() throws Exception {
        Screens s = Screens.start();
        // Two songs downloaded and one still downloading.
        PlayMedia.downSongList.add(new SongInfoEntry(song("S001", "晚风"), DownloadStatus.COMPLETED));
        PlayMedia.downSongList.add(new SongInfoEntry(song("S002", "小城故事多"), DownloadStatus.COMPLETED));
        PlayMedia.downSongList.add(new SongInfoEntry(song("S006", "夜行列车"), DownloadStatus.DOWNLOADING));
        s.host.step("click:home_page_song");
        s.host.until("the recommended songs", () -> s.rows(PAGE, LIST).contains("Golden Hour"));
        // The Cache tab shows the downloaded songs only.
        s.click(PAGE, "text_cache");
        s.host.until("the downloaded songs", () -> names(s.rows(PAGE, LIST)).equals(List.of("晚风", "小城故事多")));
        assertEquals(List.of("晚风", "小城故事多"), names(s.rows(PAGE, LIST)));
        // Initials filter them locally: X keeps 小城故事多 (XCGSD); XY matches none.
        s.click(PAGE, "input_x");
        s.host.until("the downloaded songs with X", () -> names(s.rows(PAGE, LIST)).equals(List.of("小城故事多")));
        assertEquals(List.of("小城故事多"), names(s.rows(PAGE, LIST)));
        s.click(PAGE, "input_y");
        s.host.until("no downloaded song with XY", () -> s.in(PAGE, "no_data_view").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, s.in(PAGE, "no_data_view").getVisibility());
        assertEquals("暂无数据", ((TextView) s.in(PAGE, "no_data_text")).getText().toString());
        // Cleared, all downloaded songs again.
        s.click(PAGE, "clear_all_layout");
        s.host.until("all downloaded songs again", () -> names(s.rows(PAGE, LIST)).equals(List.of("晚风", "小城故事多")));
        assertEquals(List.of("晚风", "小城故事多"), names(s.rows(PAGE, LIST)));

        // The single-screen cache page lists them all (the one downloading too) and filters them by the activity's pad.
        s.host.start(SingleScreenMainActivity.class, null);
        ((SingleScreenMainActivity) s.host.current).showCacheView();
        s.host.until("the listed songs", () -> names(s.rows("song_cache_list_layout", LIST)).size() == 3);
        // An ordered song joins them from PlayMedia's worker thread (the activity redraws its queue on the UI thread).
        PlayMedia.selectedSongList.add(new com.altevia.karaoke.mqtt.entity.SongInfo("S003", "星河之下", "歌手"));
        PlayMedia.startDownCacheList();
        s.host.until("the ordered song added", () -> PlayMedia.downSongList.size() == 4);
        s.host.step("click:input_x");
        s.host.until("the listed songs with X", () -> names(s.rows("song_cache_list_layout", LIST)).equals(List.of("小城故事多", "夜行列车", "星河之下")));
    }

    private static SongInfoObject song(String id, String name) {
        return ((SongInfoObject.Builder) new SongInfoObject.Builder().setMid(id).setSongName(name).setSingerName("歌手")).build();
    }

    /** The song names of the rows (the singer names dropped). */
    private static List<String> names(List<String> rows) {
        List<String> out = new java.util.ArrayList<>(rows);
        out.removeIf("歌手"::equals);
        return out;
    }
}
