/*
 * Java serialization to and from files. readObject returns the deserialized object or null, and
 * deletes a file it fails to read. writeObject serializes to a sibling temp file and renames it
 * over the target, swallowing any failure. closeStream and closeQuietly close without throwing.
 */
package quavolix.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Description: Serialization and deserialization
 */

public final class SerializeUtils {

    /**
     * Read object from cache file; the file is deleted if it cannot be read
     *
     * @param dir   cache file
     * @param clazz expected type
     * @return object
     */
    @SuppressWarnings("unchecked")
    public static <T> T readObject(File dir, Class<T> clazz) {
        File file = dir;
        if (file == null || !FileUtils2.exists(file)) {
            return null;
        }

        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The cast is unchecked and clazz is not consulted, so a different stored type
            // surfaces as ClassCastException where the caller uses the result.
            T result = (T) in.readObject();
            closeQuietly(in);
            return result;
        } catch (Throwable ex) {
            try {
                file.delete();
            } finally {
                closeQuietly(in);
            }
            return null;
        }
    }

    /**
     * 序列化对象
     *
     * @param object
     * @param dir
     */
    public static void writeObject(Serializable object, File dir) {
        if (object == null) {
            dir.delete();
        }
        File file = dir;
        File tempFile = FileUtils2.prepareTempFile(file);
        tempFile.delete();

        ObjectOutputStream out = null;
        try {
            // Writing to the temp file and renaming only after a full write and flush leaves the
            // existing target untouched when serialization fails midway.
            out = new ObjectOutputStream(new FileOutputStream(tempFile));
            out.writeObject(object);
            out.flush();
            tempFile.renameTo(file);
        } catch (Throwable e) {
        } finally {
            closeStream(out);
        }
    }

    /**
     * 安全关闭Stream
     *
     * @param stream
     */
    public static void closeStream(OutputStream stream) {
        // Flush and close sit in separate tries so a failed flush still closes the stream; a null
        // stream makes both throw NullPointerException, which is swallowed.
        try {
            stream.flush();
        } catch (Throwable ignored) {
        }
        try {
            stream.close();
        } catch (Throwable ignored) {
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

}
