/*
 * Holds a snapshot of dispatch records: past records, the running record and pending records, each
 * of which may be null. Equality, hashing and text output use only these three constructor values.
 */
package com.tencent.tmachine.trace.looper.model

/**
 * 调度记录
 */
class DispatchRecordTrace(
    val historyRecordList: List<HistoryRecord>?,
    val runningRecord: RunningRecord?,
    val pendingRecordList: List<PendingRecord>?
) {

    /**
     * Set after construction. Like the two lists below, it is left out of equals, hashCode and
     * toString.
     */
    var dispatchCount: Int = 0
    var syncBarrierMsgList: List<SyncBarrierMsg>? = null
    var keyPendingMsgList: List<KeyPendingMsg>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DispatchRecordTrace) return false

        if (historyRecordList != other.historyRecordList) return false
        if (runningRecord != other.runningRecord) return false
        if (pendingRecordList != other.pendingRecordList) return false

        return true
    }

    override fun hashCode(): Int {
        // A null part adds 0 at its step, so a trace with all three parts null hashes to 0.
        var result = historyRecordList?.hashCode() ?: 0
        result = 31 * result + (runningRecord?.hashCode() ?: 0)
        result = 31 * result + (pendingRecordList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DispatchRecordTrace(historyRecordList=$historyRecordList, runningRecord=$runningRecord, pendingRecordList=$pendingRecordList)"
    }

}
