/*
 * Builds LyricParser instances. Byte arrays are wrapped in an EncryptedContentSource and given a
 * null title. The one-argument byte overload and the ContentSource overload create an
 * XmlLyricParser, and the byte-and-boolean overload creates an LrcParser. The boolean only selects
 * that overload; its value is never read.
 */
package com.lordaren.ktv.lyric;

import com.lordaren.ktv.common.content.ContentSource;
import com.lordaren.ktv.common.content.EncryptedContentSource;
import com.lordaren.ktv.lyric.lrc.LrcParser;
import com.lordaren.ktv.lyric.qrc.XmlLyricParser;

public class LyricFactory {
    public static LyricParser createParser(byte[] bytes) {
        return new XmlLyricParser(new EncryptedContentSource(bytes), null);
    }

    public static LyricParser createParser(byte[] bytes, boolean isLyricSuccessByRetry) {
        return new LrcParser(new EncryptedContentSource(bytes), null);
    }

    public static LyricParser createParser(ContentSource contentSource, String source) {
        return new XmlLyricParser(contentSource, source);
    }
}
