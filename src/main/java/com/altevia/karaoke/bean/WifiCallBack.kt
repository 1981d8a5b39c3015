package com.altevia.karaoke.bean

/**
 * Wifi操作回调
 */
interface WifiCallBack {
    /**
     * 扫描开始
     */
    fun scanStart()

    /**
     * 扫描完毕
     */
    fun scanEnd(wifiList: List<SettingWifi.HandlerWifiInfo?>?)
}
