/*
 * Describes a pending entry by its block time and optional text and message descriptions, plus a
 * mutable message count.
 */
package com.tencent.tmachine.trace.looper.model

class PendingRecord(val blockTime: Long, val desc: String?, val msgDesc: MsgDesc?) {

    /**
     * Starts at 1 and is left out of equals and hashCode, so records that differ only in count
     * compare equal. toString still shows it.
     */
    var msgCount = 1

    override fun toString(): String {
        return "PendingRecord(blockTime=$blockTime, msgCount=$msgCount, desc=$desc, msgDesc=$msgDesc)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingRecord) return false

        if (blockTime != other.blockTime) return false
        if (desc != other.desc) return false
        if (msgDesc != other.msgDesc) return false

        return true
    }

    override fun hashCode(): Int {
        var result = blockTime.hashCode()
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (msgDesc?.hashCode() ?: 0)
        return result
    }


}
