/*
 * Mutable data holder for two on/off audio switches and an audio count.
 */
package com.lordaren.ktv.module.play.scene.console

data class AudioInfo(
    /**
     * 是否原唱
     * **/
    var openOrigin: Boolean,
    var openSmartMix: Boolean,
    var audioCount: Int,
)
