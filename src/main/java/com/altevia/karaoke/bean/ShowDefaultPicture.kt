/*
 * Shows the default image view, which prepare may hide.
 */
package com.altevia.karaoke.bean

fun showDefaultPicture() {
    PlayMedia.isShowOrHiddenDefaultImageView(true)

}
