package com.tencent.news.qnrouter.component

import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.service.IAbTester

/**
 * 可自定义路由列表选取
 */
interface ComponentSelector : IAbTester<ComponentInfo?, List<ComponentInfo?>?, ComponentRequest?>
