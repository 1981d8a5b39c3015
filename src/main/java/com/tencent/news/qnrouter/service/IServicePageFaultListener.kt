/*
 * Asked by Services to load the module registered for a service that has no implementations yet.
 */
package com.tencent.news.qnrouter.service

interface IServicePageFaultListener {

    /**
     * 调用方需要动态加载模块
     */
    fun onNeedDynamicModule(moduleName: String, serviceName: String, implName: String, callback: IModuleLoadCallback)

}
