/*
 * Single-method callback that passes one string through setHandWriteString.
 */
package com.altevia.karaoke.bean.interfaces;

public interface HandwriteResultListener {
    void setHandWriteString(String handWriteString);
}
