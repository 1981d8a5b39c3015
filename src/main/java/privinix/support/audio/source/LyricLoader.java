/*
 * Decrypts lyric data with QRCDesDecrypt once and caches the resulting bytes for later calls. In
 * the mode set by default, the byte array passed to the constructor is turned into a String and
 * decrypted; a null result is cached as an empty array. getLyricBytes and close are synchronized
 * on the loader, and after close every call returns the empty array.
 */
package privinix.support.audio.source;

import com.tencent.qqmusic.business.lyricnew.QRCDesDecrypt;

import quavolix.common.utils.ResourceUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class LyricLoader implements Closeable {

    private byte[] cache;

    private FileReader reader;

    private File file;
    private char[] buffer;

    private byte[] source;

    private byte[] emptyBytes = "".getBytes();

    private boolean closed = false;
    private boolean loaded = false;

    //模式1 源数据作为歌词
    //模式2 会从文件中读取歌词
    private int mode = 1;

    public LyricLoader(byte[] data) {
        this.source = data;
    }

    public synchronized byte[] getLyricBytes() throws IOException {
        if (closed) return emptyBytes;

        if (cache != null) return cache;

        if (mode == 1) {
            String result = null;
            // Holding the QRCDesDecrypt class lock lets only one decryption that uses this lock
            // run at a time, across all loaders.
            synchronized (QRCDesDecrypt.class) {
                // Both this String conversion and the later getBytes use the platform default
                // charset.
                result = QRCDesDecrypt.getInstance().doDecryptionLyric(new String(source));
            }
            if (result == null) {
                cache = emptyBytes;
            } else {
                cache = result.getBytes();
            }
            return cache;
        }

        if (loaded) return cache;
        loaded = true;

        // Sized for the file's characters plus the newline appended before decryption.
        StringBuilder sb = new StringBuilder((int) file.length() + 2);

        reader = new FileReader(file);
        int len = 0;

        buffer = new char[100];
        while ((len = reader.read(buffer)) > 0) {
            sb.append(buffer, 0, len);
        }

        ResourceUtils.closeQuietly(reader);
        reader = null;

        sb.append("\n");
        String result = null;
        synchronized (QRCDesDecrypt.class) {
            result = QRCDesDecrypt.getInstance().doDecryptionLyric(sb.toString());
        }
        if (result == null) {
            cache = emptyBytes;
        } else {
            cache = result.getBytes();
        }
        return cache;
    }

    @Override
    public synchronized void close() {
        // Repeated calls return at once.
        if (closed) return;
        closed = true;

        FileReader reader = this.reader;
        if (reader != null) {
            ResourceUtils.closeQuietly(reader);
        }
        this.reader = null;
        this.cache = null;
        this.buffer = null;
    }

}
