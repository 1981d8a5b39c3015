/*
 * Holds four nullable device fields and compares them by value, with equals and hashCode built
 * from the same fields.
 */
package quavolix.common.download.protocol

class DeviceInfo2(val appId: Int?,
                  val uid: String?,
                  val udid: String?,
                  val qua: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeviceInfo2) return false
        if (appId != other.appId) return false
        if (uid != other.uid) return false
        if (udid != other.udid) return false
        if (qua != other.qua) return false
        return true
    }

    /**
     * Null fields count as 0 and each step multiplies by 31; appId 1 with the other fields null
     * gives 29791.
     */
    override fun hashCode(): Int {
        var result = appId?.hashCode() ?: 0
        result = 31 * result + (uid?.hashCode() ?: 0)
        result = 31 * result + (udid?.hashCode() ?: 0)
        result = 31 * result + (qua?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DeviceInfo(appId=$appId, uid=$uid, udid=$udid, qua=$qua)"
    }
}
