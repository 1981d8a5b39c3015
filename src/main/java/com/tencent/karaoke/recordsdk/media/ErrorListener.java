package com.tencent.karaoke.recordsdk.media;

/**
 * Receives recorder errors as int codes, set through init.
 */
public interface ErrorListener {
    void onError(int errorCode);
}
