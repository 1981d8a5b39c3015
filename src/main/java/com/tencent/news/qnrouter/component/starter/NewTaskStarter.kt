/*
 * Starts a request by handing it to an IVirtualPage derived from the component info. A missing
 * component info fails with 404 at once. Otherwise the held component instance is used, or one is
 * created reflectively, and the request and callback are passed on unchanged. Reflection errors
 * and non-IVirtualPage instances are also reported as 404.
 */
package com.tencent.news.qnrouter.component.starter

import android.content.Intent
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.RouterException
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.StatusMessages

/**
 * 虚拟页面模式：取得IVirtualPage实例并交给它启动
 */
class NewTaskStarter : ComponentStarter {
    override fun start5(request: ComponentRequest, componentInfo: ComponentInfo?, callback: Callback2<Intent?>) {
        if (componentInfo == null) {
            callback.onFailure(
                RouterException(
                    404,
                    StatusMessages.describeStatus(
                        404
                    )
                )
            )
            return
        }

        try {
            // 获取实例
            var page: Any? = componentInfo.component
            if (page == null) {
                // Calls the first constructor that Class.constructors returns, with no arguments;
                // if that constructor needs parameters, newInstance throws and the catch reports
                // 404.
                page = Class.forName(componentInfo.componentName).constructors[0].newInstance()
            }

            if (page is IVirtualPage) {
                page.start(request, callback)
            } else {
                callback.onFailure(
                    RouterException(
                        404,
                        "virtualPage not found"
                    )
                )
            }
        } catch (e: Exception) {
            callback.onFailure(RouterException(404, e.message, e))
        }
    }
}
