// Stand-in for the vendor's encrypted lyric decryptor (native). It decodes nothing: every input answers
// null, which callers treat as a failed decryption.
package com.tencent.qqmusic.business.lyricnew;

public class QRCDesDecrypt {
    private static final QRCDesDecrypt INSTANCE = new QRCDesDecrypt();

    public static QRCDesDecrypt getInstance() {
        return INSTANCE;
    }

    public String doDecryptionLyric(String encrypted) {
        return null;
    }
}
