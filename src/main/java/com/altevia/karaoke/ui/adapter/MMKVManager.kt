/*
 * Wraps MMKV setup and access: init must run with the Application before getInstance or instance
 * can return stores, and it logs the root directory.
 */
package com.altevia.karaoke.ui.adapter

import android.app.Application
import com.tencent.mmkv.MMKV
import com.tools.LogTool

/**
 * mmkv工具类
 */
object MMKVManager {
    /**
     * mmkv初始化
     * 在自定义application里初始化下
     */
    fun init(application: Application) {
        val rootDir = MMKV.initialize(application)
        LogTool.info("MMKVManager",rootDir)
    }

    fun getInstance(): MMKV {
        return  MMKV.defaultMMKV()
    }

    /**
     * 获取一个自定义MMKV实例
     */
    fun instance(mmMapId:String, moed:Int = MMKV.SINGLE_PROCESS_MODE): MMKV {
        return  MMKV.mmkvWithID(mmMapId,moed);
    }
}
