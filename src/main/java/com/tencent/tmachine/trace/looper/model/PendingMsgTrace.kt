/*
 * Groups pending records with a pending-message count and with lists of sync-barrier and key
 * pending messages. Each list may be null.
 */
package com.tencent.tmachine.trace.looper.model

class PendingMsgTrace(
    val pendingRecordList: List<PendingRecord>?,
    val pendingMsgCnt: Int,
    val syncBarrierMsgList: List<SyncBarrierMsg>?,
    val keyPendingMsgList: List<KeyPendingMsg>?
) {
    /**
     * Two traces are equal only when the counts match and each pair of lists is either both null
     * or equal element by element under the List equals contract.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PendingMsgTrace) return false

        if (pendingRecordList != other.pendingRecordList) return false
        if (pendingMsgCnt != other.pendingMsgCnt) return false
        if (syncBarrierMsgList != other.syncBarrierMsgList) return false
        if (keyPendingMsgList != other.keyPendingMsgList) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list adds 0 at its step. The count is added as is, so an all-null trace hashes to
        // 31*31*pendingMsgCnt.
        var result = pendingRecordList?.hashCode() ?: 0
        result = 31 * result + pendingMsgCnt
        result = 31 * result + (syncBarrierMsgList?.hashCode() ?: 0)
        result = 31 * result + (keyPendingMsgList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PendingMsgTrace(pendingRecordList=$pendingRecordList, pendingMsgCnt=$pendingMsgCnt, syncBarrierMsgList=$syncBarrierMsgList, keyPendingMsgList=$keyPendingMsgList)"
    }


}
