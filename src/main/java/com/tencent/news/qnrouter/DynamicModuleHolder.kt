/*
 * Keeps one global DynamicModuleHandler behind a soft reference; the getter yields null before any
 * set or after collection.
 */
package com.tencent.news.qnrouter

import java.lang.ref.SoftReference

object DynamicModuleHolder {

    private var handlerRef: SoftReference<DynamicModuleHandler?>? = null

    /**
     * 动态模块处理器，以软引用持有
     */
    var handler: DynamicModuleHandler?
        get() = handlerRef?.get()
        set(value) {
            handlerRef = SoftReference<DynamicModuleHandler?>(value)
        }

}
