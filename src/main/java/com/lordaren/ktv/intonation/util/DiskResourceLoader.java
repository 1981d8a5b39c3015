/*
 * Opens a file on disk as a stream. It returns null instead of throwing for an empty path, a
 * missing file or any failure while opening; such failures are logged at debug level.
 */
package com.lordaren.ktv.intonation.util;

import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class DiskResourceLoader {
    public static InputStream openFileStream(String path) throws FileNotFoundException {
        try {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File file = new File(path);
            if (!file.exists()) {
                return null;
            }

            return new FileInputStream(path);
        } catch (Exception e) {
            KtvLog.logDebug("ResourceDiskLoader", e.getLocalizedMessage());
        }

        return null;
    }
}
