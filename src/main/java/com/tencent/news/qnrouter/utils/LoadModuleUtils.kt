package com.tencent.news.qnrouter.utils

/**
 * Initialises a module by loading its entry class, whose static initialiser registers the
 * module's routes and services.
 */
internal object LoadModuleUtils {
    @JvmStatic
    @Throws(ReflectiveOperationException::class)
    fun initModule(name: String?) {
        // A null or empty name loads nothing.
        if (name.isNullOrEmpty()) return
        // initialize=true runs the static initialiser now. Load errors reach the caller.
        Class.forName(name, true, LoadModuleUtils::class.java.classLoader)
    }
}
