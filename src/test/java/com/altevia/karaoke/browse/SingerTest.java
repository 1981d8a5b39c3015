package com.altevia.karaoke.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.altevia.karaoke.GeneralMainActivity;
import com.altevia.karaoke.Host;
import com.altevia.karaoke.SingleScreenMainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** Singers paged, by initials and by area, then the songs of one singer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SingerTest {
    private static final String PAGE = "sing_list_layout", LIST = "song_list_recycler_view";

    @Test
    public void singers() throws Exception {
        Screens s = Screens.start();
        s.host.step("click:home_page_singer");
        s.host.until("the first page of singers", () -> s.rows(PAGE, LIST).size() == 10);
        // The first page: 10 of the 12 singers (the prefetched list).
        List<String> rows = s.rows(PAGE, LIST);
        assertEquals(rows.toString(), 10, rows.size());
        assertTrue(rows.containsAll(List.of("林一舟", "苏晚晴", "陈港生", "The Paper Boats")));

        // Paged on: the 12 singers make 2 pages; asking for the next (page 2 of 30) adds none.
        RecyclerView list = (RecyclerView) s.in(PAGE, LIST);
        s.click(PAGE, "list_nxt_page");
        s.host.until("the second page", () -> list.getAdapter().getItemCount() == 2);
        s.click(PAGE, "list_nxt_page");
        s.host.run(1000);
        assertEquals(2, list.getAdapter().getItemCount());
        s.click(PAGE, "list_pre_page");
        s.host.run(1000);

        // Initials: C finds the two singers whose initials or name have a C; QQ finds none (empty list).
        s.click(PAGE, "input_c");
        s.host.until("the singers with C", () -> sorted(s.rows(PAGE, LIST), "陈港生").equals(List.of("陈港生", "Liam Fletcher")));
        assertEquals(List.of("陈港生", "Liam Fletcher"), sorted(s.rows(PAGE, LIST), "陈港生"));
        s.click(PAGE, "input_q");
        s.click(PAGE, "input_q");
        s.host.until("no singer with CQQ", () -> s.rows(PAGE, LIST).isEmpty());
        assertEquals(List.of(), s.rows(PAGE, LIST));
        s.click(PAGE, "clear_all_layout");
        s.host.until("all singers again", () -> s.rows(PAGE, LIST).size() == 10);

        // By area: the tab 日韩 shows the Japanese and Korean singers only.
        RecyclerView tabs = (RecyclerView) s.in(PAGE, "recycler_view_title");
        tabs.scrollToPosition(3);
        s.host.run(300);
        tab(tabs, "日韩").performClick();
        s.host.until("the singers of 日韩", () -> sorted(s.rows(PAGE, LIST), "木村遥").equals(List.of("木村遥", "金夏妍")));
        assertEquals(List.of("木村遥", "金夏妍"), sorted(s.rows(PAGE, LIST), "木村遥"));
        keywordClearedAll(s, PAGE, true);

        // The songs of one singer.
        tab(tabs, "日韩");
        tabs.scrollToPosition(0);
        s.host.run(300);
        tab(tabs, "全部").performClick();
        s.host.until("all singers", () -> s.rows(PAGE, LIST).size() == 10);
        ((RecyclerView) s.in(PAGE, LIST)).getChildAt(0).findViewById(com.altevia.karaoke.R.id.list_item_id1).performClick();
        s.host.until("the singer's songs", () -> s.rows("song_by_singer_layout", "song_list_rv_search").size() == 6);
        rows = s.rows("song_by_singer_layout", "song_list_rv_search");
        assertEquals(List.of("晚风", "林一舟", "夜行列车", "林一舟", "城市的灯", "林一舟"), rows);

        // The single-screen activity's singer list, shown as the activity shows its pages: a singer's songs.
        s.host.start(SingleScreenMainActivity.class, null);
        s.host.view("singer_list_layout").setVisibility(View.VISIBLE);
        s.host.until("the singers", () -> s.rows("singer_list_layout", LIST).contains("林一舟"));
        RecyclerView singleTabs = (RecyclerView) s.in("singer_list_layout", "recycler_view_title");
        singleTabs.scrollToPosition(3);
        s.host.run(300);
        tab(singleTabs, "日韩").performClick();
        s.host.until("the singers of 日韩", () -> sorted(s.rows("singer_list_layout", LIST), "木村遥").equals(List.of("木村遥", "金夏妍")));
        keywordClearedAll(s, "singer_list_layout", false);
        s.click("singer_list_layout", "list_item_id1");
        s.host.until("the singer's songs", () -> s.rows("song_by_sing_layout", LIST).containsAll(List.of("晚风", "夜行列车", "城市的灯")));
    }

    /** The user leaves the app before the server answers a singer search, then a singer's songs (twice). */
    @Test
    public void leftBeforeTheAnswer() throws Exception {
        Screens s = Screens.start();
        s.host.step("click:home_page_singer");
        s.host.until("the first page of singers", () -> s.rows(PAGE, LIST).size() == 10);
        s.leaveBeforeTheAnswer(() -> s.click(PAGE, "input_c"), "执行doSearchSingerkeyWord==", "doSearchSinger出错==");

        s.host.step("click:home_page_singer");
        s.host.until("the first page of singers", () -> s.rows(PAGE, LIST).size() == 10);
        s.leaveBeforeTheAnswer(() -> ((RecyclerView) s.in(PAGE, LIST)).getChildAt(0).findViewById(com.altevia.karaoke.R.id.list_item_id1).performClick(),
                "loadPage数据mKeyWord=", "loadPage()出错==");

        // The general activity: a song's menu opens the songs of its singer.
        s.host.start(GeneralMainActivity.class, null);
        s.host.step("click:hot_singing_more");
        s.host.until("the songs", () -> s.rows("song_list_layout", LIST).contains("晚风"));
        s.click("song_list_layout", "list_item_menu_button");
        s.leaveBeforeTheAnswer(() -> Host.windows().stream().map(w -> w.<View>findViewById(com.altevia.karaoke.R.id.menu_search_layout))
                .filter(v -> v != null).findFirst().get().performClick(), "loadPage数据mKeyWord=", "loadPage()出错==");
    }

    /** On the 日韩 tab, J, then CLR: the tabs show 全部 again, and the next search (C) finds the singers of every area. */
    private static void keywordClearedAll(Screens s, String page, boolean ownPad) throws Exception {
        press(s, page, ownPad, "input_j");
        s.host.until("the singers of 日韩 with J", () -> s.rows(page, LIST).equals(List.of("金夏妍")));
        press(s, page, ownPad, "clear_all_layout");
        s.host.until("all singers again", () -> s.rows(page, LIST).contains("林一舟"));
        press(s, page, ownPad, "input_c");
        s.host.until("the singers with C", () -> sorted(s.rows(page, LIST), "陈港生").equals(List.of("陈港生", "Liam Fletcher")));
        press(s, page, ownPad, "clear_all_layout");
        s.host.until("all singers again", () -> s.rows(page, LIST).contains("林一舟"));
    }

    /** A key of the page's own pad, or of the activity's. */
    private static void press(Screens s, String page, boolean ownPad, String key) throws Exception {
        if (ownPad) s.click(page, key);
        else s.host.step("click:" + key);
    }

    /** The rows, with the first given name first (the item slots are laid in id order). */
    private static List<String> sorted(List<String> rows, String first) {
        List<String> out = new ArrayList<>(rows);
        out.sort((a, b) -> a.equals(first) ? -1 : b.equals(first) ? 1 : 0);
        return out;
    }

    private static View tab(RecyclerView tabs, String name) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView t = tabs.getChildAt(i).findViewById(com.altevia.karaoke.R.id.title_tab);
            if (t != null && name.contentEquals(t.getText())) return t;
        }
        throw new AssertionError("no tab " + name);
    }
}
