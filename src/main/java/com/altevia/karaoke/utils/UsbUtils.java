package com.altevia.karaoke.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;

/**
 * USB disks (removable volumes) that can hold the song cache. A disk is named by its volume id.
 */
public class UsbUtils {

    /** Names of the mounted removable volumes. */
    public static ArrayList<String> getFileList(Context context) {
        ArrayList<String> names = new ArrayList<>();
        for (StorageVolume volume : volumes(context)) {
            // Each name is the volume's non-null uuid, the same key getFile looks up.
            names.add(volume.getUuid());
        }
        return names;
    }

    /** Root folder of the mounted removable volume with this name, or null. */
    public static File getFile(Context context, String name) {
        if (name == null || name.isEmpty()) return null;
        for (StorageVolume volume : volumes(context)) {
            if (name.equals(volume.getUuid())) {
                // getDirectory exists only from Android R; on older versions the mount is taken to
                // be /storage/NAME.
                File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? volume.getDirectory() : null;
                return dir != null ? dir : new File("/storage/" + name);
            }
        }
        return null;
    }

    /** An ext4 disk is written through its raw mount /mnt/media_rw/NAME when the app may write there. */
    public static File changeExt4Path(File file) {
        // Only the folder's own name is used, so pass a volume root such as /storage/NAME.
        File raw = new File("/mnt/media_rw/" + file.getName());
        return raw.isDirectory() && raw.canWrite() ? raw : file;
    }

    private static ArrayList<StorageVolume> volumes(Context context) {
        ArrayList<StorageVolume> list = new ArrayList<>();
        StorageManager sm = context == null ? null : (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // getStorageVolumes needs Android N, so older devices and a null context report no disks.
        if (sm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return list;
        for (StorageVolume volume : sm.getStorageVolumes()) {
            // A volume without a uuid can't be named, so it is left out, as are volumes that are
            // not mounted.
            if (volume.isRemovable() && volume.getUuid() != null
                    && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                list.add(volume);
            }
        }
        return list;
    }
}
