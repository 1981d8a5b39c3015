/*
 * Mutable image loading settings; the defaults mean no placeholder, zero radius and a non-round
 * image.
 */
package com.lordaren.ktv.api

import android.graphics.drawable.Drawable

data class ImageLoaderOption(
    var placeHolderResId: Int = 0,
    var placeHolder : Drawable? = null,
    var radius : Int = 0,
    var isRoundImage : Boolean = false
)
