/*
 * Declares what an implementation must provide: setup with a Context, and the class of a test
 * page.
 */
package com.lordaren.ktv.crash.report

import android.content.Context

interface IKFireEye {
    /**
     * 初始化
     */
    fun init(context: Context)

    /**
     * 获取测试类
     */
    fun getTestFireEyePageClass(): Class<*>
}
