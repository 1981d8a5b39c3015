/*
 * Describes one recorded event, identified by when it occurred and its type. Timing, message count
 * and descriptions are filled in later through mutable fields.
 */
package com.tencent.tmachine.trace.looper.model

class HistoryRecord(
    val occurTime: Long,
    val recType: Int
) {

    var wallTime = 0L

    var cpuTime = 0L

    var msgCount = 0

    var desc: String? = null

    var msgDesc: MsgDesc? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryRecord) return false

        if (occurTime != other.occurTime) return false
        if (recType != other.recType) return false

        return true
    }

    /**
     * Uses only the two vals, so changing the vars leaves the hash unchanged. For example,
     * occurTime 5 and recType 2 give 31*5+2 = 157.
     */
    override fun hashCode(): Int {
        var result = occurTime.hashCode()
        result = 31 * result + recType
        return result
    }

    override fun toString(): String {
        return "HistoryRecord(occurTime=$occurTime, recType=$recType, wallTime=$wallTime, cpuTime=$cpuTime, msgCount=$msgCount, desc=$desc, msgDesc=$msgDesc)"
    }


}
