/*
 * Returns the native engine's verdict on AAudio, queried again on every read.
 */
package com.tencent.karaoke.recordsdk.oboe.aaudio

import com.tencent.karaoke.recordsdk.oboe.stream.NativeEngine

/**
 * 由Native层判断是否推荐使用AAudio
 */
object AAudioRecommend {
    val isAAudioRecommended: Boolean
        get() = NativeEngine.isAAudioRecommend()
}
