package com.tencent.news.qnrouter.utils

/**
 * Router-wide service settings.
 */
object ServiceConfig {
    /** In debug builds automatic registration refuses duplicates. */
    @JvmStatic
    var isDebuggable = false

    @JvmStatic
    @Throws(ReflectiveOperationException::class)
    fun loadModule(moduleName: String) {
        // Loading errors are thrown to the caller, not caught here.
        LoadModuleUtils.initModule(moduleName)
    }
}
