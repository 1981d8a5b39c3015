/*
 * Callback contract letting a caller request app actions such as WiFi scans, resets, updates,
 * theme switches and activation.
 */
package com.altevia.karaoke.bean

interface OnCallBack {
    fun scanWifi()

    fun resetApp()

    fun openAlarmClock()

    fun checkUpdateApp()

    fun launcherUpdateApp()

    fun openThemeSetting()

    fun message(message:String)

    fun switchTheme(themeType:ThemeType)

    fun switchChildTheme(@CallType handoffMode: ContentChange)

    fun activeOk(isSkip: Boolean)
}
