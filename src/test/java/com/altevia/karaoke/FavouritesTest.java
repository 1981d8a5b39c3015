package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import stubserver.StubServer;

/** Favourites are added, listed on the favourites page, removed, and kept across a restart. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class FavouritesTest {

    @Test
    public void addListRemoveAndKeep() throws Exception {
        Host.prepare();
        Host host = new Host().start(MainActivity.class, null);
        SPUtils.addSongCollect(host.current, song("001", "Sea Wind", "Lan"));
        SPUtils.addSongCollect(host.current, song("002", "Night Road", "Mo"));
        SPUtils.addSongCollect(host.current, song("001", "Sea Wind", "Lan"));   // already there: kept once
        assertEquals(2, PlayMedia.favoriteList.size());
        assertTrue(SPUtils.isSongCollected(host.current, "002"));

        host.step("click:tab_img_collect");
        host.until("the favourites page", () -> host.texts().contains("Sea Wind") && host.texts().contains("Night Road"));
        assertTrue(host.texts().toString(), host.texts().contains("Sea Wind"));
        assertTrue(host.texts().contains("Night Road"));

        SPUtils.removeSongCollect(host.current, "002");
        assertFalse(SPUtils.isSongCollected(host.current, "002"));
        host.run(500);

        // A restart reads the favourites back from the app's files.
        host.current.finish();
        PlayMedia.favoriteList.clear();
        PlayMedia.favoriteSet.clear();
        Host again = new Host().start(MainActivity.class, null);
        again.until("the stored favourites", () -> PlayMedia.favoriteList.size() == 1);
        assertEquals(1, PlayMedia.favoriteList.size());
        assertTrue(SPUtils.isSongCollected(again.current, "001"));
        assertFalse(SPUtils.isSongCollected(again.current, "002"));
    }

    /** GeneralMainActivity: the signed-in user view's 我的收藏 opens the favourites page; the user leaves the app as the page reads them again. */
    @Test
    public void generalUserViewOpensFavourites() throws Exception {
        Host.prepare();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("key_first_launch", true);   // a new box: the user view shows
        Host host = new Host().start(GeneralMainActivity.class, null);
        SPUtils.addSongCollect(host.current, song("001", "Sea Wind", "Lan"));
        host.until("the person confirms the QR", () -> StubServer.confirmLogin(null, "fav_user"));
        host.until("the user's 我的收藏", () -> host.view("login_user_layout_collect").isShown());
        host.step("click:login_user_layout_collect");
        host.until("the favourites page", () -> host.texts().contains("Sea Wind"));
        host.leaveWhileHeldAt("集合数量==", () -> host.step("key:BACK"));
    }

    /** The user leaves the app while a favourites page is still reading the favourites: on leaving the page, and on opening the single-screen one. */
    @Test
    public void leftWhileLoading() throws Exception {
        Host.prepare();
        Host host = new Host().start(MainActivity.class, null);
        SPUtils.addSongCollect(host.current, song("001", "Sea Wind", "Lan"));
        host.step("click:tab_img_collect");
        host.until("the favourites page", () -> host.texts().contains("Sea Wind"));
        host.leaveWhileHeldAt("集合数量==", () -> host.step("key:BACK"));

        host.start(SingleScreenMainActivity.class, null);
        host.leaveWhileHeldAt("集合数量==", () -> host.step("click:tab_img_collect"));
    }

    private static SongCollect song(String id, String name, String singer) {
        SongCollect s = new SongCollect();
        s.songId = id;
        s.songName = name;
        s.singerName = singer;
        return s;
    }
}
