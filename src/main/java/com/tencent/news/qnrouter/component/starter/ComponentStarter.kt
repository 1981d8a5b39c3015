/*
 * Defines the one call every start mode implements: it takes a request and a possibly null
 * component and reports the outcome through the callback.
 */
package com.tencent.news.qnrouter.component.starter

import android.content.Intent
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.request.ComponentRequest

/**
 * ZH: 组件启动器，按不同模式启动路由到的组件
 */
interface ComponentStarter {
    fun start5(request: ComponentRequest, componentInfo: ComponentInfo?, callback: Callback2<Intent?>)
}
