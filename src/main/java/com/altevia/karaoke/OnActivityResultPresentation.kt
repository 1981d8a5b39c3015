/*
 * Opens the presentation, plays local video, then resets the home view.
 */
package com.altevia.karaoke

import com.altevia.karaoke.bean.PlayMedia

suspend fun MainActivity.onActivityResultPresentation() {
    PlayMedia.openPresentation()
    PlayMedia.playLocalVideo()
    homeAnimation(0)
    mSettingLayout?.resetFullScree()
}
