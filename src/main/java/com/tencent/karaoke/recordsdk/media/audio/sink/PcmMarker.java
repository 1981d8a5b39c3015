/*
 * Declares an empty marker interface with no methods.
 */
package com.tencent.karaoke.recordsdk.media.audio.sink;

public interface PcmMarker {
}
