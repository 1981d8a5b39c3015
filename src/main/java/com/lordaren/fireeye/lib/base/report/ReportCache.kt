package com.lordaren.fireeye.lib.base.report

/**
 * 上报数据缓存模块，上报失败时使用
 *
 */
interface ReportCache {
    /**
     * 保存上报失败的数据
     * @param reportData  需要保存的数据
     */
    fun saveReport(reportData: ReportData)

    /**
     * 删除指定ID的数据
     *
     * @param id      数据库表id
     */
    fun deleteById(id: Int)
}
