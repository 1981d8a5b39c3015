/*
 * Declares one read method taking a byte array and byte offset.
 */
package com.tencent.karaoke.recordsdk.media.audio;

/**
 * 给各层利用的伴奏数据接口，如果你不想要监听伴奏，完全可以不需要构造其中的内容
 */
public interface AudioDataSource {

    int read(byte[] data, int offsetInBytes);
}
