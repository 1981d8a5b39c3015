/*
 * Pairs a Long playback position with an Int code for the change type.
 */
package com.lordaren.ktv.module.play.scene.console

data class ChangeQualityInfo(
    var currentPlayPosition: Long,
    var changeType: Int
)
