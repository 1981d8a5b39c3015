package com.lordaren.ktv.common.content;

/**
 * Text content a lyric parser reads: plain text as it is, or bytes an implementation turns into
 * text.
 */
public interface ContentSource {
    /**
     * Returns the whole text in one call.
     */
    String getContent();
}
