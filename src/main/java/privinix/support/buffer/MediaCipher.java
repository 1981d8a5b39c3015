/*
 * Wraps a native media crypto object that encrypts and decrypts byte arrays at a stream offset.
 * Every call takes the instance lock and returns -1 once the object is closed, so release cannot
 * free the native side during a call. Both close and finalization go through release, which runs
 * the native release only once.
 */
package privinix.support.buffer;

import com.tencent.karaoke.audiobasesdk.KaraMediaCrypto;

import java.io.Closeable;

public class MediaCipher implements Closeable {
    private final KaraMediaCrypto crypto;

    public MediaCipher() {
        crypto = new KaraMediaCrypto();
        crypto.java_init();
    }

    public final int decrypt(long offset, byte[] data, int size) {
        synchronized (this) {
            if (closed) return -1;
            // The long offset is narrowed to int before the native call.
            return crypto.decrypt((int) offset, data, size);
        }
    }

    public final int decryptWithOffset(long offset, byte[] data,int index ,int size) {
        synchronized (this) {
            if (closed) return -1;
            return crypto.decrypt((int) offset, data,index, size);
        }
    }

    public final int encrypt(int offset, byte[] data, int size) {
        synchronized (this) {
            if (closed) return -1;
            return crypto.encrypt(offset, data, size);
        }
    }

    private boolean closed = false;

    synchronized void release() {
        if(closed) return;
        crypto.java_release();
        closed = true;
    }

    @Override
    protected void finalize() throws Throwable {
        // Finalization releases the native side for instances that were never closed.
        super.finalize();

        release();
    }

    @Override
    public void close() {
        release();
    }
}
