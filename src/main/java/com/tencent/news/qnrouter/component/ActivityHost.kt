/*
 * Gives business code an Activity container for a virtual page opened by the router, and a
 * finish() operation for it.
 */
package com.tencent.news.qnrouter.component

import android.app.Activity

/**
 * qnRouter打开虚拟页面时，允许返回给业务层一个Activity容器
 */
interface ActivityHost {
    fun getActivity(): Activity
    fun finish()
}
