/*
 * Base for selectors that pick one route name from a string candidate list. Subclasses may also
 * supply extra interceptors after a match, which by default is none (null).
 */
package com.tencent.news.qnrouter.component

import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.BaseInterceptor
import com.tencent.news.qnrouter.service.IAbTester

internal abstract class CandidateSelector : IAbTester<String?, List<String>?, ComponentRequest?> {
    /**
     * 在匹配成功后，获取需要添加的拦截器
     */
    open fun getInterceptors(candidates: List<String>, request: ComponentRequest?, type: Int): MutableList<BaseInterceptor<*>>? {
        return null
    }
}
