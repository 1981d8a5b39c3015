/*
 * Lets a custom container handle a routed request itself and report the result through the
 * callback.
 */
package com.tencent.news.qnrouter.component.starter

import android.content.Intent
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.component.request.ComponentRequest

/**
 * 启动自定义的容器时实现该接口
 */
interface IVirtualPage {
    fun start(request: ComponentRequest, callback: Callback2<Intent?>)
}
