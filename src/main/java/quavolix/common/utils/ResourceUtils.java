/*
 * Best-effort cleanup helpers: each one swallows errors, so callers can release files, streams and
 * audio objects without their own try blocks.
 */
package quavolix.common.utils;

import android.media.AudioRecord;
import android.media.AudioTrack;
import android.view.Surface;

import java.io.Closeable;
import java.io.File;

public final class ResourceUtils {
    public static void deleteQuietly(File f) {
        if (f == null) {
            return;
        }
        try {
            f.delete();
        } catch (Throwable e) {

        }
    }

    public static void closeQuietly(Closeable c) {
        // A null argument throws a NullPointerException inside the try, so it is swallowed too.
        try {
            c.close();
        } catch (Exception e) {

        }
    }

    public static void stopAndReleaseRecord(AudioRecord record) {
        // stop and release are guarded separately, so release still runs when stop throws.
        try {
            record.stop();
        } catch (Throwable e) {

        }

        try {
            record.release();
        } catch (Throwable e) {

        }
    }

    public static void stopAndReleaseTrack(AudioTrack track) {
        try {
            track.stop();
        } catch (Throwable e) {

        }

        try {
            track.release();
        } catch (Throwable e) {

        }
    }

    /**
     * A null surface counts as invalid instead of throwing.
     */
    public static boolean isSurfaceValid(Surface s) {
        if (s == null) {
            return false;
        }
        return s.isValid();
    }
}
