package com.altevia.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import com.altevia.karaoke.utils.SPUtils;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The user picks the USB disk for the songs; the choice is stored for the next start. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StorageChoiceTest {

    @Test
    public void usbDiskIsListedAndChosen() throws Exception {
        Host.prepare();
        // The box has one USB disk plugged in.
        File root = Files.createTempDirectory("usb").toFile();
        StorageManager sm = (StorageManager) RuntimeEnvironment.getApplication().getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("usb1", root, "USB", UserHandle.getUserHandleForUid(0),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).setFsUuid("1A2B-3C4D").build());

        Host host = new Host().start(MainActivity.class, null);
        host.step("click:tab_img_settings");
        host.step("click:storage_select2");
        assertEquals(1, SPUtils.getInstance(host.current).getStorageAddress());
        host.step("click:song_library_management");
        assertEquals(View.VISIBLE, host.view("hard_disk_list_pop").getVisibility());
        host.until("the USB disk listed", () -> host.texts().stream().anyMatch(t -> t.contains("1A2B-3C4D")));
        assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.contains("1A2B-3C4D")));
        host.step("click:disk_add");
        assertEquals("1A2B-3C4D", SPUtils.getInstance(host.current).getStorageAddressName());
        assertTrue(host.texts().contains("1A2B-3C4D"));
    }
}
