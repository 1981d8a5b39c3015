/*
 * Declares the callbacks a general layout uses to report taps on its hot, collect, category and
 * singer entries, and VIP status.
 */
package com.altevia.karaoke.bean.interfaces

interface GeneralLayoutClickInterface {

    abstract fun onHotClick()
    abstract fun onCollectClick()
    abstract fun onCategoryClick(themeId: Int, themeName: String)
    abstract fun onSingerClick(singerId: String, singerName: String)

    fun onVipStatus(status: Int)
}
