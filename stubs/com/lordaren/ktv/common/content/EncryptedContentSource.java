// Stand-in for the SDK's decryptor of encrypted lyric/score content (a native decoder absent on
// the JVM): it decodes nothing, so getContent() answers null and the parsers stay empty.
package com.lordaren.ktv.common.content;

public class EncryptedContentSource implements ContentSource {
    public EncryptedContentSource(byte[] bytes) {
    }

    @Override
    public String getContent() {
        return null;
    }
}
