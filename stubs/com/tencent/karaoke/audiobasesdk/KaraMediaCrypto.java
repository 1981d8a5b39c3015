package com.tencent.karaoke.audiobasesdk;

/**
 * Stand-in for the audio SDK's native media crypto (not available on this host): it keeps bytes as
 * they are, so media written through it is plain and reads back unchanged. Each call answers the
 * number of bytes handled.
 */
public class KaraMediaCrypto {
    public void java_init() {
    }

    public void java_release() {
    }

    public int decrypt(int offset, byte[] data, int size) {
        return size;
    }

    public int decrypt(int offset, byte[] data, int index, int size) {
        return size;
    }

    public int encrypt(int offset, byte[] data, int size) {
        return size;
    }
}
