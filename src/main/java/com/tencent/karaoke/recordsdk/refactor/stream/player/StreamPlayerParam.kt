package com.tencent.karaoke.recordsdk.refactor.stream.player

import com.tencent.karaoke.decodesdk.M4AInformation
import com.tencent.karaoke.recordsdk.refactor.stream.base.StreamDataSourceV2

/**
 * 流式播放参数：伴奏/原唱文件路径与数据源，解码信息就绪后回调 onInformation
 */
class StreamPlayerParam(
    val obbPath: String,
    val oriPath: String,
    val obbDataSource: StreamDataSourceV2?,
    val oriDataSource: StreamDataSourceV2?,
    val onInformation: (M4AInformation?) -> Unit
)
