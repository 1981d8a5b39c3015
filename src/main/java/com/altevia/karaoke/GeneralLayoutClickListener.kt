/*
 * Passes layout click events on to the main screen. Each category, hot, singer and collect
 * callback hands its arguments and the shared view binding to a top-level setup function, and the
 * VIP status callback updates the activity's status image.
 */
package com.altevia.karaoke

import com.altevia.karaoke.bean.interfaces.GeneralLayoutClickInterface
import com.altevia.karaoke.databinding.ActivityBase3Binding

class GeneralLayoutClickListener(
    private val binding: ActivityBase3Binding,
    private val activity: GeneralMainActivity
): GeneralLayoutClickInterface {
    override fun onCategoryClick(themeId: Int, themeName: String) {
        initOtherListLayoutChildrenSSongList2(binding, themeId, themeName)
    }

    override fun onHotClick() {
        initOtherListLayoutHotClick(activity, binding)
    }

    override fun onSingerClick(singerId: String, singerName: String) {
        initOtherListLayoutSingerOnclick(binding, activity, singerId, singerName)
    }

    override fun onCollectClick() {
        initOtherListLayoutCollectClick(activity, binding)
    }

    override fun onVipStatus(status: Int) {
        activity.initVipStatusImg(status)
    }
}
