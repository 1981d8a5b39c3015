package com.lordaren.fireeye.lib.base.report

/**
 * 标识性能类型
 */
class PerfIdentity {

    /**
     * 性能类型
     */
    val perfType: String? = null

    /**
     * 性能名字
     */
    val perfName: String? = null
}
