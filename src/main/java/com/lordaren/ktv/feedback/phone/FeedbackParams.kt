/*
 * Carries the four identifiers read by FeedbackInfoHolder, with hand-written value equality. Two
 * instances are equal when all four nullable fields match, and hashCode combines the same fields
 * so that equal instances hash alike.
 */
package com.lordaren.ktv.feedback.phone

class FeedbackParams(val deviceId: String?, val openId: String?, val openApiAppId: String?, var qua: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FeedbackParams) return false

        if (deviceId != other.deviceId) return false
        if (openId != other.openId) return false
        if (openApiAppId != other.openApiAppId) return false
        if (qua != other.qua) return false

        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31 and counts null as 0, so an
     * instance with all fields null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = deviceId?.hashCode() ?: 0
        result = 31 * result + (openId?.hashCode() ?: 0)
        result = 31 * result + (openApiAppId?.hashCode() ?: 0)
        result = 31 * result + (qua?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FeedBackRequestInfo(deviceId=$deviceId, openId=$openId, openApiAppId=$openApiAppId, qua=$qua)"
    }

}
