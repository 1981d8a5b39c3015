package com.altevia.karaoke.manager

import androidx.viewbinding.ViewBinding

/**
 * 遥控器焦点管理：登记的页面（设置、已点、缓存、收藏、用户、首页）每次显示出来时，
 * 若焦点不在页面内，就把焦点交给页面里第一个可获得焦点的控件，让方向键能直接操作该页。
 */
object RemoteControlManagement {
    fun setSettingView(binding: ViewBinding) = register(binding)

    fun setSelectView(binding: ViewBinding) = register(binding)

    fun setGeneralSelectView(binding: ViewBinding) = register(binding)

    fun setCacheView(binding: ViewBinding) = register(binding)

    fun setCollectionView(binding: ViewBinding) = register(binding)

    fun setUserView(binding: ViewBinding) = register(binding)

    fun setHomeView(binding: ViewBinding) = register(binding)

    private fun register(binding: ViewBinding) {
        val root = binding.root
        var shown = false
        // The listener runs on every layout pass, so focus is moved only when the root goes from
        // hidden to shown.
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val nowShown = root.isShown
            // Leaves focus alone if it already sits inside the page.
            if (nowShown && !shown && !root.hasFocus()) {
                root.requestFocus()
            }
            shown = nowShown
        }
    }
}
