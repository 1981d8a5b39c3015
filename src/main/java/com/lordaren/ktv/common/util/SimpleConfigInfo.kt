package com.lordaren.ktv.common.util

/** One entry of a server "simple config" list: [{"name": …, "key": …}]. */
data class SimpleConfigInfo(val name: String? = null, val key: String? = null)
