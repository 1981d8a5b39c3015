package com.altevia.karaoke.bean

/**
 * The four theme wallpapers of the settings; value is the theme index kept in SPUtils.
 */
enum class ThemeType(val value: Int) {
    /**
     * value is what gets stored, so keep each constant's number when adding or reordering
     * constants.
     */
    THEME_1(0), THEME_2(1), THEME_3(2), THEME_4(3)
}
