package com.altevia.karaoke.view

import java.util.Date

/** 日期计算 */
object DateHelper {
    /** 两个日期相差的天数（start - end），不足一天的部分舍去 */
    @JvmStatic
    fun getDistinctDay(start: Date, end: Date): Int = ((start.time - end.time) / (1000L * 60 * 60 * 24)).toInt()
}
