package com.lordaren.ktv.module.play.scene.console

/**
 * isDrag 表示当前是拖动的数据，而不是直接传递的数据
 */
data class VolumeInfo(var volume: Int,var isDrag: Boolean)
