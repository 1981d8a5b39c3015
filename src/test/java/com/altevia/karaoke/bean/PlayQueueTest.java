package com.altevia.karaoke.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import com.altevia.karaoke.Host;
import com.altevia.karaoke.MainActivity;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.SPUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** Ordering songs, the queue, what plays when it advances, and public play. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PlayQueueTest {
    private Host host;

    @Before
    public void startApp() throws Exception {
        Host.prepare();
        // Not the first launch, so the main screen builds its play layer.
        PlayStart.fresh();
        host = new Host().start(MainActivity.class, null);
        host.until("the idle video and the public-play list", () -> PlayMedia.hasPlayLocalVideo && !PlayMedia.publicSongList.isEmpty());
    }

    private static SongInfo song(String id) {
        return new SongInfo(id, "song " + id, "singer " + id);
    }

    private static List<String> ids() {
        List<String> out = new ArrayList<>();
        for (SongInfo s : PlayMedia.selectedSongList) out.add(s.getSong_id());
        return out;
    }

    private boolean broadcast(String action) {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    /** Nothing ordered: the idle video; an ordered song is queued and counted, but the SDK is not initialised, so nothing plays. */
    @Test
    public void orderingASongWithoutTheSdk() throws Exception {
        assertTrue(PlayMedia.hasPublicPlay);
        assertTrue(PlayMedia.hasPlayLocalVideo);

        PlayMedia.addToSelectedSongList(new SongInfo("S001", "晚风", "G01"));
        host.until("the song queued and shown", () -> ((TextView) host.view("orderlist_count")).getText().toString().equals("1")
                && host.texts().contains("晚风-G01 下一首：已无点播歌曲"));
        assertEquals(List.of("S001"), ids());
        assertEquals("1", ((TextView) host.view("orderlist_count")).getText().toString());
        assertFalse(PlayMedia.hasPublicPlay);
        assertTrue(host.texts().contains("晚风-G01 下一首：已无点播歌曲"));
        // The title line is tall enough for that text (it kept the 12 px of its empty first text).
        TextView line = (TextView) host.view("song_information_view");
        assertTrue(line.getHeight() + " px", line.getHeight() >= line.getLineHeight());
        assertEquals("S001", PlayMedia.mPlayerControl.getMSongInfo().getMid());
        // The queue view (the SELECT button) takes the remote's focus on its list, from what it covers, and keeps it:
        // UP from the list stays in the box, and deleting the last row leaves the focus on the list.
        PlayMedia.addToSelectedSongList(new SongInfo("S002", "心跳信号", "G02"));
        host.until("the second song queued", () -> ids().size() == 2);
        assertTrue(host.view("tab_img_settings").requestFocus());
        ((MainActivity) host.current).popupViewChange("select", 0);
        assertEquals(com.altevia.karaoke.R.id.order_list_img_song_del2, host.current.getWindow().getDecorView().findFocus().getId());
        host.run(300);
        host.step("key:DPAD_UP");
        assertFocusInQueueView();
        host.step("key:DPAD_DOWN");
        host.step("key:DPAD_CENTER");
        assertEquals(List.of("S001"), ids());
        assertFocusInQueueView();
        assertEquals("1.晚风", ((TextView) host.view("order_list_text_song_name1")).getText().toString());
        // The preload fails (no SDK services): no player, and the idle video keeps playing.
        assertNull(PlayMedia.getKaraokePlayer());
        assertTrue(PlayMedia.hasPlayLocalVideo);
    }

    /** Clearing the queue from its second page: the view goes back to the first page, where the playing song stays. */
    @Test
    public void clearingFromTheSecondPageShowsThePlayingSong() throws Exception {
        for (int i = 0; i < 8; i++) PlayMedia.selectedSongList.add(song("P" + i));
        ((MainActivity) host.current).popupViewChange("select", 0);
        host.step("click:order_list_ll_next_page");
        host.until("the second page", () -> ((TextView) host.view("order_list_text_page_info")).getText().toString().equals("2 / 2"));
        host.step("click:order_list_ll_empty");
        host.until("the list cleared", () -> ids().size() == 1 && ((TextView) host.view("order_list_text_page_info")).getText().toString().equals("1 / 1"));
        assertEquals(List.of("P0"), ids());
        assertEquals(android.view.View.GONE, host.view("order_list_ll_data_empty").getVisibility());
        assertEquals("1.song P0", ((TextView) host.view("order_list_text_song_name1")).getText().toString());
    }

    private void assertFocusInQueueView() {
        android.view.View focused = host.current.getWindow().getDecorView().findFocus(), in = focused;
        while (in != null && in.getId() != com.altevia.karaoke.R.id.order_select_view) in = in.getParent() instanceof android.view.View ? (android.view.View) in.getParent() : null;
        assertNotNull(focused + " is outside the queue view", in);
    }

    /** The queue rules: cap 99 with its toast, top, delete by index, shuffle keeps the set, clear; next with an empty queue. */
    @Test
    public void queueRules() throws Exception {
        for (int i = 0; i < 99; i++) PlayMedia.selectedSongList.add(song("Q" + i));
        PlayMedia.addToSelectedSongList(song("EXTRA"));
        PlayMedia.addToSelectedSongListFirstItem(song("EXTRA2"));
        host.until("the limit's toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已点歌曲已达上限"));
        assertEquals(99, PlayMedia.selectedSongList.size());
        assertFalse(ids().contains("EXTRA") || ids().contains("EXTRA2"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("已点歌曲已达上限"));

        PlayMedia.selectedSongList.clear();
        for (String id : new String[] {"A", "B", "C", "D", "E"}) PlayMedia.selectedSongList.add(song(id));
        PlayMedia.hasPublicPlay = false;
        PlayMedia.setSelectedSongListTop(3);
        assertEquals(List.of("A", "D", "B", "C", "E"), ids());
        PlayMedia.delSelectedSongByIndex(2);
        assertEquals(List.of("A", "D", "C", "E"), ids());
        PlayMedia.shuffle();
        assertEquals("A", ids().get(0));
        assertEquals(new HashSet<>(List.of("A", "D", "C", "E")), new HashSet<>(ids()));
        assertEquals(4, ids().size());
        PlayMedia.clearAllSong();
        assertTrue(PlayMedia.selectedSongList.isEmpty());
        assertTrue(broadcast("com.altevia.karaoke.ORDER_CLEAR_SONG"));

        // Next while A plays and B waits: B loads and A leaves the queue.
        PlayMedia.selectedSongList.add(song("A"));
        PlayMedia.selectedSongList.add(song("B"));
        PlayMedia.mPlayerControl.next();
        host.until("B loaded", () -> PlayMedia.mPlayerControl.getMSongInfo() != null && "B".equals(PlayMedia.mPlayerControl.getMSongInfo().getMid()));
        assertEquals("B", PlayMedia.mPlayerControl.getMSongInfo().getMid());
        assertEquals(List.of("B"), ids());
        PlayMedia.selectedSongList.clear();

        // The queue is empty: next picks a song of the public-play list.
        PlayMedia.mPlayerControl.next();
        host.until("a public-play song", () -> PlayMedia.hasPublicPlay && PlayMedia.mPlayerControl.getMSongInfo() != null
                && PlayMedia.publicPlaySongMap.containsKey(PlayMedia.mPlayerControl.getMSongInfo().getMid()));
        String mid = PlayMedia.mPlayerControl.getMSongInfo().getMid();
        assertTrue(PlayMedia.hasPublicPlay);
        assertTrue(PlayMedia.publicPlaySongMap.containsKey(mid));
        SongInfo pub = PlayMedia.publicPlaySongMap.get(mid);
        assertEquals(pub.getSong_name() + " - " + pub.getSinger_name() + " 下一首：已无点播歌曲", PlayMedia.publicPlayStatusText);
    }
}
