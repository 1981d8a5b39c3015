package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.SPUtils;
import com.tools.JniLibs;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/**
 * The network (speed feed, Wi-Fi popup, the next-song decisions on a weak, missing or
 * signed-out network, the weak-network check) and the status (Bluetooth, battery, mute status and
 * the shown volume).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StatusTest {

    private static boolean shows(Drawable drawable, int resId) {
        return drawable != null && drawable.getConstantState()
                .equals(RuntimeEnvironment.getApplication().getDrawable(resId).getConstantState());
    }

    @Test
    public void networkSpeedWifiPopupAndNextSongDecisions() throws Exception {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance(app).setLaunched();
        Host host = new Host().start(HostActivity.class, null);

        // The 网络 icon shows the network's kind: the host's mobile network is "other".
        View net = host.view("network_img");
        host.until("the network's kind shown", () -> shows(net.getBackground(), R.drawable.arrows));

        // The board's speed feed shows in the top bar.
        JniLibs.queueCmd("netspeed:1.5M|200K");
        host.until("the net speed shown", () -> ((TextView) host.view("top_text_net_up_link")).getText().toString().equals("200K"));
        assertEquals("1.5M", ((TextView) host.view("top_text_net_down_link")).getText().toString());
        assertEquals("200K", ((TextView) host.view("top_text_net_up_link")).getText().toString());

        // The network icon opens the Wi-Fi list.
        int windows = ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews").size();
        host.step("click:tab_img_wifi");
        assertEquals(windows + 1, ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews").size());

        // "Next" (the knob) with an online song queued, not signed in.
        SongInfo song = new SongInfo();
        ReflectionHelpers.setField(song, "song_id", "s_online_1");
        ReflectionHelpers.setField(song, "song_name", "成都");
        PlayMedia.selectedSongList.add(song);
        PlayMedia.accessToken = null;
        try {
            PlayMedia.mWeakNetwork = "weak";
            JniLibs.queueCmd("tuning:下曲");
            host.until("the weak-network prompt", () -> host.texts().contains("当前网络较弱，是否播放本地歌曲？"));
            assertTrue(host.texts().contains("当前网络较弱，是否播放本地歌曲？"));

            PlayMedia.mWeakNetwork = "unknown";
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            JniLibs.queueCmd("tuning:下曲");
            host.until("the no-network prompt", () -> host.texts().contains("当前无网络，是否点播本地歌曲?"));
            assertTrue(host.texts().contains("当前无网络，是否点播本地歌曲?"));

            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            JniLibs.queueCmd("tuning:下曲");
            host.until("the sign-in prompt", () -> host.texts().contains("用户未登录，请登录后再点播歌曲!"));
            assertTrue(host.texts().contains("用户未登录，请登录后再点播歌曲!"));
        } finally {
            PlayMedia.mWeakNetwork = "unknown";
            PlayMedia.selectedSongList.clear();
        }

        // The network drops and comes back on Wi-Fi: the sign-in layer and the 网络 icon follow it.
        host.step("click:tab_img_user");
        host.until("the login QR", () -> host.view("login_qrcode_view").isShown());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.until("no network shown", () -> host.view("login_text_net_work_state").isShown() && shows(net.getBackground(), R.drawable.wuwangluo));
        assertFalse(host.view("login_qrcode_view").isShown());
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.until("the login QR again, on Wi-Fi", () -> host.view("login_qrcode_view").isShown() && shows(net.getBackground(), R.drawable.wifi));
    }

    @Test
    public void aPairedSpeakerThatDisconnectsIsNoLongerShownConnected() throws Exception {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice speaker = adapter.getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(speaker).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Set.of(speaker));
        Host host = new Host().start(HostActivity.class, null);

        ImageView bluetooth = (ImageView) host.view("top_bluetooth_img");
        shadowOf(speaker).setConnected(true);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        host.until("the speaker connected", () -> shows(bluetooth.getBackground(), R.drawable.gro6));
        // The speaker goes away but stays paired: the icon no longer shows a connection.
        shadowOf(speaker).setConnected(false);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, speaker));
        host.until("the speaker gone", () -> shows(bluetooth.getBackground(), R.drawable.gro7));
        assertTrue(shows(bluetooth.getBackground(), R.drawable.gro7));
    }

    @Test
    public void bluetoothBatteryAndMuteStatus() throws Exception {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        Host host = new Host().start(HostActivity.class, null);

        ImageView bluetooth = (ImageView) host.view("top_bluetooth_img");
        assertTrue(shows(bluetooth.getBackground(), R.drawable.gro7));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        host.until("Bluetooth on", () -> shows(bluetooth.getBackground(), R.drawable.gro6));
        assertTrue(shows(bluetooth.getBackground(), R.drawable.gro6));
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        host.until("Bluetooth off", () -> shows(bluetooth.getBackground(), R.drawable.gro7));
        assertTrue(shows(bluetooth.getBackground(), R.drawable.gro7));

        // The board's battery feed: 50 % on battery, then charging and full.
        JniLibs.queueCmd("battery:#50#1#1");
        host.until("the battery at 50 %", () -> shows(((ImageView) host.view("top_electricity_img")).getDrawable(), R.drawable.power4));
        assertEquals(View.VISIBLE, host.view("tab_img_electricity").getVisibility());
        assertTrue(shows(((ImageView) host.view("top_electricity_img")).getDrawable(), R.drawable.power4));
        JniLibs.queueCmd("battery:#50#0#0");
        host.until("the battery charging", () -> shows(((ImageView) host.view("top_electricity_img")).getDrawable(), R.drawable.power4_c));
        assertTrue(shows(((ImageView) host.view("top_electricity_img")).getDrawable(), R.drawable.power4_c));

        // A system volume change is told to the phone with the mute state.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_SYSTEM, audio.getStreamVolume(AudioManager.STREAM_SYSTEM) + 1, 0);
        JniLibs.SENT.clear();
        app.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        host.until("the mute state sent", () -> !JniLibs.SENT.isEmpty() && JniLibs.SENT.get(JniLibs.SENT.size() - 1)[1].contains("UNMUTE"));
        String last = JniLibs.SENT.get(JniLibs.SENT.size() - 1)[1];
        assertTrue(last, last.contains("UNMUTE"));

        // Volume + twice (the bottom bar), then − (the phone): the bar shows the music volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        TextView shown = (TextView) host.view("volume_text");
        host.step("click:tab_rl_vol_add");
        host.step("click:tab_rl_vol_add");
        host.until("volume 2 shown", () -> shown.getText().toString().equals("2"));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        JniLibs.queueCmd("{\"command\":\"MUSIC_VOLUME_MINUS\"}");
        host.until("volume 1 shown", () -> shown.getText().toString().equals("1"));
        // The remote's VOLUME_UP, which the app passes on to the system.
        host.step("key:VOLUME_UP");
        host.until("volume 2 shown after VOLUME_UP", () -> shown.getText().toString().equals("2"));
        // VOLUME_MUTE: the system mutes the music stream, and a second press unmutes it.
        ImageView mute = (ImageView) host.view("tab_img_mute");
        host.step("key:VOLUME_MUTE");
        host.until("the muted state shown", () -> shows(mute.getDrawable(), R.drawable.ic_new_btn_mute));
        assertEquals("2", shown.getText().toString());
        host.step("key:VOLUME_MUTE");
        host.until("the volume shown again", () -> shows(mute.getDrawable(), R.drawable.ic_new_btn_mute_s));
    }

    /** The start's network check: the stand-in's normal answers to the probes show no prompt; slow ones show the weak-network prompt. */
    @Test
    public void weakNetworkPromptWhenTheProbesAreSlow() throws Exception {
        Host.prepare();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).setLaunched();
        Host host = new Host().start(HostActivity.class, null);
        try {
            host.until("the network measured", () -> PlayMedia.mWeakNetwork.equals("normal"));
            assertFalse(host.texts().contains("当前网络较弱，是否播放本地歌曲？"));
            StubServer.probeDelayMs = 2500;
            host.until("the weak-network prompt", () -> host.texts().contains("当前网络较弱，是否播放本地歌曲？"));
            assertEquals("weak", PlayMedia.mWeakNetwork);
        } finally {
            StubServer.probeDelayMs = 0;
        }
    }
}
