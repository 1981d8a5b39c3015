/*
 * Mutable data holder pairing one control item's visibility flag with its selection flag.
 */
package com.lordaren.ktv.module.play.scene.console

data class ButtonInfo(
    /**
     * 是否显示该控制项
     * **/
    var isShow: Boolean,
    /**
     * 是否选中该控制项
     */
    var isSelected: Boolean,
)
