/*
 * Immutable record of one routable component: its name, optional virtual page, fallback flag and
 * launch type. Instances can only be made through the create factory because the constructor is
 * private.
 */
package com.tencent.news.qnrouter.component

import com.tencent.news.qnrouter.component.starter.IVirtualPage
import kotlin.jvm.JvmStatic

// 组件信息
class ComponentInfo private constructor(val componentName: String, val component: IVirtualPage?, val isFallback: Boolean, /** 路由类型，决定使用哪种启动方式  */
val type: Int) {
    companion object Factory {
        @JvmStatic
        fun create(candidate: String, page: IVirtualPage?, fallback: Boolean, type: Int): ComponentInfo {
            return ComponentInfo(candidate, page, fallback, type)
        }
    }

    override fun toString(): String {
        return "component:$componentName type:$type"
    }
}
