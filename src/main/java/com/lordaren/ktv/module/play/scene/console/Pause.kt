/*
 * Mutable pause flag with its source; as a data class it compares by value.
 */
package com.lordaren.ktv.module.play.scene.console

data class Pause(
    var isPause: Boolean,
    var isFromPlayer: Boolean //是否来自player回调
)
