package com.altevia.karaoke.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.altevia.karaoke.Host;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.R;
import com.altevia.karaoke.SingleScreenMainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Categories and their theme lists, the rankings and one chart paged to its end. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ChartsTest {
    private static final String JUKEBOX = "song_jukebox_list_layout";

    @Test
    public void charts() throws Exception {
        Screens s = Screens.start();
        // The ranking page, then 总榜 (every song, by plays); the first page holds 8 songs.
        s.host.step("click:home_page_type2");
        s.click("song_ranking_list_layout", "song_ranking_list_text_overall_l");
        s.host.until("the overall chart", () -> s.rows(JUKEBOX, "recycler_view").contains("星河之下"));
        assertEquals("总榜", ((TextView) s.in(JUKEBOX, "nav_select_song2")).getText().toString());
        // The chart opens over the ranking page, which the home tile showed outside the page stack.
        assertEquals(android.view.View.GONE, s.host.view("song_ranking_list_layout").getVisibility());
        List<String> rows = s.rows(JUKEBOX, "recycler_view");
        assertTrue(rows.toString(), rows.contains("星河之下"));
        // Paged to the last page: the 30 songs make 4 pages, the last one of 6 songs; asking the
        // server for more (index 30) gives none, and the list stays at 4 pages.
        RecyclerView list = (RecyclerView) s.in(JUKEBOX, "recycler_view");
        for (int i = 0; i < 3; i++) {
            String next = String.valueOf(i + 2);
            s.host.until("page " + next + " loaded", () -> list.getAdapter().getItemCount() >= Integer.parseInt(next));
            s.click(JUKEBOX, "list_nxt_page");
            s.host.until("page " + next + " shown", () -> ((TextView) s.in(JUKEBOX, "list_page_text")).getText().toString().equals(next));
        }
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("4", ((TextView) s.in(JUKEBOX, "list_page_text")).getText().toString());

        // A home tile's chart (潮流新歌, list 4) opens with its songs (its list id had no storage key: the app crashed).
        s.host.step("key:BACK");
        s.host.step("key:BACK");
        s.host.step("click:home_page_pop2");
        s.host.until("the 潮流新歌 chart", () -> s.rows(JUKEBOX, "recycler_view").contains("星河之下"));
    }

    @Test
    public void categories() throws Exception {
        Screens s = Screens.start();
        // On a first start the page, built before the start fetched the categories, shows
        // the bundled ones.
        s.host.step("click:home_page_type1");
        s.host.until("the bundled categories", () -> s.rows("song_category_layout", "recycler_view_title").containsAll(List.of("心情", "年代")));
        // The page shows what the last start fetched, so the app starts again.
        s.host.start(MainActivity.class, null);
        s.host.step("click:home_page_type1");
        s.host.until("the categories and their themes", () -> s.rows("song_category_layout", "recycler_view_title").contains("心情")
                && s.rows("song_category_layout", "recycler_view").containsAll(List.of("夏日清凉", "深夜独白")));
        List<String> titles = s.rows("song_category_layout", "recycler_view_title");
        assertTrue(titles.toString(), titles.contains("心情"));
        RecyclerView themes = (RecyclerView) s.in("song_category_layout", "recycler_view");
        assertTrue(s.rows("song_category_layout", "recycler_view").containsAll(List.of("夏日清凉", "深夜独白")));
        themes.getChildAt(0).findViewById(R.id.item_category_content_ll_content).performClick();
        s.host.until("the theme's songs", () -> s.rows("theme_song_layout", "recycler_view").contains("花开半夏"));
        assertEquals("夏日清凉", ((TextView) s.in("theme_song_layout", "nav_select_song2")).getText().toString());
        assertTrue(s.rows("theme_song_layout", "recycler_view").containsAll(List.of("晚风", "雨后彩虹", "海边的信", "樱花季", "Summer Lights", "远方的云", "花开半夏")));
    }

    /** The single-screen home on a first start: the 心情 tab opens its (bundled) themes, a theme its songs. */
    @Test
    public void singleScreenCategories() throws Exception {
        Host.prepare();
        Host host = new Host().start(SingleScreenMainActivity.class, null);
        host.step("click:category_title_1");
        host.until("the themes of 心情", () -> host.view("category_content_layout").isShown() && host.texts().containsAll(List.of("夏日清凉", "深夜独白")));
        assertBeside(host, "category_content_layout");
        host.step("click:category_content_layout_1");
        host.until("the theme's songs", () -> host.view("theme_song_layout").isShown() && host.texts().contains("花开半夏"));
        // The code gives the focus back to the tab, which stays in sight beside the page.
        assertEquals(R.id.category_title_1, host.current.getWindow().getDecorView().findFocus().getId());
        assertBeside(host, "theme_song_layout");
    }

    /** The user leaves the app before the server answers a theme's songs: on the main screen, then on the single-screen one. */
    @Test
    public void leftBeforeTheAnswer() throws Exception {
        Screens s = Screens.start();
        // The page shows the themes that the last start fetched, so the app starts again.
        s.host.start(MainActivity.class, null);
        s.host.step("click:home_page_type1");
        s.host.until("the themes", () -> s.rows("song_category_layout", "recycler_view").contains("夏日清凉"));
        s.leaveBeforeTheAnswer(() -> ((RecyclerView) s.in("song_category_layout", "recycler_view")).getChildAt(0)
                .findViewById(R.id.item_category_content_ll_content).performClick(), "执行loadThemeSong==mThemeId==", "翻页总数==");

        s.host.start(SingleScreenMainActivity.class, null);
        s.host.step("click:category_title_1");
        s.host.until("the themes of 心情", () -> s.host.view("category_content_layout").isShown());
        s.leaveBeforeTheAnswer(() -> s.host.step("click:category_content_layout_1"), "执行loadThemeSong==mThemeId==", "翻页总数==");
    }

    /** The page a tab opened lies beside the tabs, not over them. */
    private static void assertBeside(Host host, String page) {
        Rect tab = new Rect(), over = new Rect();
        host.view("category_title_1").getGlobalVisibleRect(tab);
        host.view(page).getGlobalVisibleRect(over);
        assertFalse(tab + " under " + over, Rect.intersects(tab, over));
    }
}
