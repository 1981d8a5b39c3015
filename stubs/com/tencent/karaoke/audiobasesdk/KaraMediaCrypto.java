// Stand-in for the vendor's native media cipher (.ecm files). It ciphers nothing: data is left as it
// is and every call answers the byte count.
package com.tencent.karaoke.audiobasesdk;

public class KaraMediaCrypto {
    public int java_init() {
        return 0;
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

    public void java_release() {
    }
}
