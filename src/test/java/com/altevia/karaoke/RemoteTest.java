package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.ProcTopTool;
import com.altevia.karaoke.bean.TaskThread;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.service.NlpService;
import com.altevia.karaoke.utils.FileHelper;
import com.altevia.karaoke.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.tools.JniLibs;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/** The phone / mini-program channel, the board's knob/battery/net-speed feed, the app update and the voice service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class RemoteTest {
    private static final String SONG1 = "{\"song_id\":\"S001\",\"song_name\":\"晚风\",\"singer_name\":\"G01\"}";
    private static final String SONG2 = "{\"song_id\":\"S002\",\"song_name\":\"小城故事多\",\"singer_name\":\"G02\"}";
    private static final String SONG3 = "{\"song_id\":\"S003\",\"song_name\":\"星河之下\",\"singer_name\":\"G03\"}";
    private Host host;

    /** Starts the app with a fresh command loop and an empty queue. */
    private void start(String androidId) throws Exception {
        Host.prepare();
        stopLoop();
        if (androidId != null) Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, androidId);
        JniLibs.initMac = null;
        host = new Host().start(MainActivity.class, null);
        host.run(700);
        PlayMedia.selectedSongList.clear();
        JniLibs.SENT.clear();
    }

    private void send(String... cmds) throws Exception {
        for (String cmd : cmds) JniLibs.queueCmd(cmd);
        host.run(400);
    }

    private static List<String> queue() {
        List<String> names = new ArrayList<>();
        for (SongInfo s : PlayMedia.getSelectedSongList()) names.add(s.getSong_name());
        return names;
    }

    private static String lastSent() {
        return JniLibs.SENT.isEmpty() ? "" : JniLibs.SENT.get(JniLibs.SENT.size() - 1)[1];
    }

    private static String popupText() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) return "";
        StringBuilder sb = new StringBuilder();
        texts(p.getContentView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Ends the command loop a test (this or another) left running, so the next start begins a new one. */
    /** The user cancels the update dialog (it stays the app's one dialog until then). */
    private void closeUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ib_left_cancel).performClick();
        host.run(300);
    }

    @After
    public void stopLoop() throws Exception {
        PlayMedia.selectedSongList.clear();
        Field tag = TaskThread.class.getDeclaredField("mThreadRecvTag");
        tag.setAccessible(true);
        if (!tag.getBoolean(null)) return;
        try {
            TaskThread.stopRcevMessage();
        } catch (RuntimeException ignored) {
            // no context yet: the flag alone stops the loop
        }
        for (int i = 0; i < 100 && tag.getBoolean(null); i++) Thread.sleep(20);
    }

    @Test
    public void phoneAndBoardCommands() throws Exception {
        start(null);
        host.until("the board's channel open", () -> JniLibs.initMac != null);
        assertEquals("02FC00000001", JniLibs.initMac.replace(":", "").toUpperCase());
        send("{\"command\":\"APPEND_SELECTED_SONG\",\"param\":" + SONG1 + "}",
                "{\"command\":\"APPEND_SELECTED_SONG\",\"param\":" + SONG2 + "}",
                "{\"command\":\"APPEND_SELECTED_SONG\",\"param\":" + SONG3 + "}");
        host.until("three songs queued and counted", () -> queue().size() == 3
                && ((TextView) host.view("orderlist_count")).getText().toString().equals("3"));
        assertEquals(List.of("晚风", "小城故事多", "星河之下"), queue());
        assertEquals("3", ((TextView) host.view("orderlist_count")).getText().toString());
        // index 0 is the song playing: "to the top" puts the song next after it
        send("{\"command\":\"TO_TOP\",\"param\":{\"index\":2}}");
        host.until("the third song on top", () -> queue().equals(List.of("晚风", "星河之下", "小城故事多")));
        assertEquals(List.of("晚风", "星河之下", "小城故事多"), queue());
        JniLibs.SENT.clear();
        send("{\"command\":\"GET_SELECTED_SONGS\"}");
        host.until("the queue sent to the phone", () -> !JniLibs.SENT.isEmpty());
        assertEquals("/altevia/client/02FC00000001", JniLibs.SENT.get(0)[0]);
        assertTrue(lastSent(), lastSent().matches(".*UPDATE_SELECTED_SONGS.*晚风.*星河之下.*小城故事多.*"));
        AudioManager audio = (AudioManager) host.current.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0); // the box is playing at some volume
        send("{\"command\":\"MUTE\"}");
        host.until("muted", () -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0 && lastSent().contains("\"MUTE\""));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(lastSent(), lastSent().contains("UPDATE_KG_STATUS") && lastSent().contains("\"MUTE\""));
        send("{\"command\":\"SONG_NEXT\"}");
        host.until("the sign-in prompt", () -> popupText().startsWith("用户未登录，请登录后再点播歌曲!"));
        // nobody is signed in: the next song is not played, the user is asked to sign in
        assertTrue(popupText(), popupText().startsWith("用户未登录，请登录后再点播歌曲!"));
        assertEquals(List.of("晚风", "星河之下", "小城故事多"), queue());
        send("{\"command\":\"CLEAR_SELECTED_SONGS\"}");
        host.until("the queue cleared", () -> queue().size() == 1);
        assertEquals(List.of("晚风"), queue()); // the song playing stays
        // the board's feed on the same channel: net speed, battery, the knob's "ordered songs"
        send("netspeed:1.5M|320K");
        host.until("the net speed shown", () -> ((TextView) host.view("top_text_net_up_link")).getText().toString().equals("320K"));
        assertEquals("1.5M", ((TextView) host.view("top_text_net_down_link")).getText().toString());
        assertEquals("320K", ((TextView) host.view("top_text_net_up_link")).getText().toString());
        send("battery:0#80#1#1");
        host.until("the battery shown", () -> host.view("tab_img_electricity").getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.view("tab_img_electricity").getVisibility());
        // the knob's 菜单 on a focused row of the list page shown opens that row's menu
        host.step("click:home_page_song");
        host.until("the song list's rows", () -> host.view("song_list_layout").findViewById(R.id.list_songname_id7) != null);
        View row = host.view("song_list_layout").findViewById(R.id.list_item_id7);
        row.requestFocus();
        send("tuning:菜单");
        String name = ((TextView) row.findViewById(R.id.list_songname_id7)).getText().toString();
        host.until("the row's menu", () -> popupText().startsWith(name + "|"));
        assertFalse(host.view("order_select_view").isShown());
        send("tuning:已点");
        host.until("the queue view", () -> host.view("order_select_view").isShown());
        assertTrue(host.view("order_select_view").isShown());
    }

    /** Bad JSON and unknown commands change nothing; the param may come as an object, as a JSON string, or be missing. */
    @Test
    public void phoneCommandParsing() throws Exception {
        start(null);
        send("{\"command\":\"APPEND_SELECTED_SONG\",\"param\":\"" + SONG1.replace("\"", "\\\"") + "\"}",
                "{\"command\":\"APPEND_SELECTED_SONG\",\"param\":" + SONG2 + "}",
                "{\"command\":\"APPEND_SELECTED_SONG\",\"param\":" + SONG3 + "}");
        send("{\"command\":\"TO_TOP\",\"param\":\"{\\\"index\\\":2}\"}");
        host.until("the third song on top", () -> queue().equals(List.of("晚风", "星河之下", "小城故事多")));
        assertEquals(List.of("晚风", "星河之下", "小城故事多"), queue());
        JniLibs.SENT.clear();
        send("{\"command\":\"TO_TOP\"}",
                "{\"command\":\"TO_TOP\",\"param\":{\"index\":0}}",
                "{\"command\":\"DELETE\",\"param\":{\"idx\":1}}",
                "{\"command\":\"NO_SUCH_COMMAND\",\"param\":{\"index\":2}}",
                "{\"param\":{\"index\":2}}",
                "{\"command\":\"TO_TOP\",\"param\":{\"index\":2}",
                "[\"TO_TOP\"]",
                "TO_TOP");
        assertEquals(List.of("晚风", "星河之下", "小城故事多"), queue());
        assertTrue(JniLibs.SENT.isEmpty());
        send("{\"command\":\"DELETE\",\"param\":{\"index\":1}}");
        host.until("the second song deleted", () -> queue().size() == 2);
        assertEquals(List.of("晚风", "小城故事多"), queue());
        // a phone that still lists three songs puts the third on top: it is gone, nothing changes
        send("{\"command\":\"TO_TOP\",\"param\":{\"index\":2}}");
        assertEquals(List.of("晚风", "小城故事多"), queue());
    }

    /** The device id must be 16 characters: otherwise the error popup shows and the native layer is not initialised. */
    @Test
    public void shortDeviceIdIsRefused() throws Exception {
        start("12345");
        host.until("the device-id error", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertNull(JniLibs.initMac);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertNotNull(p.getContentView().findViewById(R.id.android_id_error));
    }

    /**
     * Settings → version shows the update dialog for a newer build; only a version code above this build's (1191) is
     * offered, and "disable" offers nothing. Taking the update downloads the published package to the box, with its
     * progress, and hands it to the installer.
     */
    @Test
    public void updateOffersANewerVersionOnly() throws Exception {
        String base = Host.prepare();
        start(null);
        StubServer.publishUpdate("1192");
        try {
            send("tuning:设置");
            host.step("click:version_layout");
            host.until("the update dialog", () -> popupText().contains("新版本：1.1.91(1192)"));
            assertTrue(popupText(), popupText().contains("新版本：1.1.91(1192)"));
            closeUpdate();
            for (String[] c : new String[][] {{"1191", "false"}, {"1100", "auto"}, {"1192", "disable"}, {"1192", "false"}}) {
                StubServer.updateVercode = c[0];
                StubServer.updateForce = c[1];
                Thread t = new Thread(() -> ProcTopTool.checkUpdate(host.current));
                t.start();
                t.join();
                host.run(300);
                assertEquals(c[0] + c[1], c[0].equals("1192") && c[1].equals("false"), popupText().contains("新版本：1.1.91(1192)"));
            }
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ib_right_confirm).performClick();
            View download = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            host.until("the download's end", () -> ((TextView) download.findViewById(R.id.tv_progress)).getText().toString().equals("100%"));
            File apk = new File(FileHelper.Companion.getApkFilePath(base + "/firmware.update-server.example/app/AlteVia/JH/H200/karaoke_1192.apk", "1192"));
            assertTrue(apk.length() > 256 * 1024);
            download.findViewById(R.id.ib_right_confirm).performClick();
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .filter(i -> "android.intent.action.SILENT_INSTALL_PACKAGE".equals(i.getAction())).findFirst().orElseThrow();
            assertEquals(apk.getPath(), install.getStringExtra("apkFilePath"));
        } finally {
            StubServer.updateVercode = "1191";
            StubServer.updateForce = "disable";
        }
    }

    /**
     * The phone's AUTO_UPGRADE while the package's server is briefly unavailable: the failed download is
     * retried once, and the package then downloaded is installed (no second, parallel retry).
     */
    @Test
    public void autoUpgradeRetriesAFailedDownloadOnce() throws Exception {
        start(null);
        ReflectionHelpers.setStaticField(ProcTopTool.class, "mDownLoadDialogView", null);
        AtomicInteger gets = new AtomicInteger();
        byte[] pkg = new byte[64 * 1024];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            boolean up = gets.incrementAndGet() > 1;
            x.sendResponseHeaders(up ? 200 : 503, up ? pkg.length : -1);
            if (up) x.getResponseBody().write(pkg);
            x.close();
        });
        server.start();
        try {
            send("{\"command\":\"AUTO_UPGRADE\",\"param\":{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/karaoke.apk\"}}");
            host.until("the package installed", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "android.intent.action.SILENT_INSTALL_PACKAGE".equals(i.getAction())));
            host.run(1500);
            assertEquals(2, gets.get());
        } finally {
            server.stop(0);
            ReflectionHelpers.setStaticField(ProcTopTool.class, "mDownLoadDialogView", null);
        }
    }

    /** An update file that marks a newer build "disable" offers nothing in Settings: no dialog, no new-version mark. */
    @Test
    public void settingsOffersNoDisabledUpdate() throws Exception {
        Host.prepare();
        StubServer.updateVercode = "1192";
        StubServer.updateForce = "disable";
        try {
            start(null);
            send("tuning:设置");
            host.step("click:version_layout");
            host.run(1000);
            assertFalse(popupText(), popupText().contains("新版本"));
            assertEquals(View.INVISIBLE, host.view("software_version_update_t").getVisibility());
        } finally {
            StubServer.updateVercode = "1191";
            StubServer.updateForce = "disable";
        }
    }

    /** At the start, a second launch checks for an update and offers the published one; the first launch does not. */
    @Test
    public void secondLaunchOffersTheUpdate() throws Exception {
        Host.prepare();
        // A new box: never launched, and no download dialog left open by the update test before.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).putBoolean("key_first_launch", true);
        ReflectionHelpers.setStaticField(ProcTopTool.class, "mDownLoadDialogView", null);
        StubServer.publishUpdate("1192");
        try {
            start(null);
            host.run(3000);
            assertFalse(popupText(), popupText().contains("新版本：1.1.91(1192)"));
            host.step("launch:com.altevia.karaoke.MainActivity");
            host.until("the update dialog", () -> popupText().contains("新版本：1.1.91(1192)"));
        } finally {
            StubServer.updateVercode = "1191";
            StubServer.updateForce = "disable";
        }
    }

    /** The voice service starts with the app and takes its SN from the server; a recognised command shows in the voice overlay. */
    @Test
    public void voiceServiceStartsAndShowsSpeech() throws Exception {
        Host.prepare();
        // a box set to one screen: the play layer, with the voice overlay, is on the main screen
        SPUtils sp = SPUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.saveShowSwitch(false);
        try {
            start(null);
            host.until("the voice service", () -> NlpService.getInstance() != null);
            assertNotNull(NlpService.getInstance());
            assertEquals("SN02FC00000001", NlpService.getInstance().getSn());
            // the user closes the first-launch sign-in view: the play layer comes up
            if (host.view("user_img_back").isShown()) host.step("click:user_img_back");
            send("speech:播放晚风");
            host.until("the voice overlay", () -> host.view("asr_man11").isShown());
            assertTrue(host.view("asr_man11").isShown());
            assertEquals("播放晚风", ((TextView) host.view("asr_text")).getText().toString());
            // in its box, over the page shown (the play layer lies under the pages)
            assertTrue(host.view("asr_context_main").getHeight() > 0);
            ViewGroup root = (ViewGroup) host.view("base_layout_bg1");
            assertTrue(root.indexOfChild(host.view("asr_man11")) > root.indexOfChild(host.view("content_container")));
        } finally {
            sp.saveShowSwitch(true);
            PlayMedia.isShowScreen = false;
        }
    }
}
