/*
 * Called with the module name, pending request and load callback when a dynamic module must load.
 */
package com.tencent.news.qnrouter

import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.service.IModuleLoadCallback

interface DynamicModuleHandler {

    /**
     * 需要加载动态模块时回调
     */
    fun onNeedDynamicModule(moduleName: String, request: ComponentRequest, callback: IModuleLoadCallback)

}
