/*
 * Holds fixed authorization request values and builds MD5 request signatures from the SDK channel
 * id, a timestamp and the app key.
 */
package com.lordaren.ktv.network.api.constant

import com.lordaren.ktv.common.util.Md5Util
import com.lordaren.ktv.config2.SdkConfig

class TokenConst {
    companion object {
        val GRANT_TYPE: String = "authorization_code"
        val SCOPE: String = "snsapi_login"
        val RESPONSE_TYPE: String = "code"

        /**
         * Both signers hash prefix_channelId_ts_appKey and differ only in the prefix; with ts
         * 1000, the hashed string has 1000 between the channel id and the app key.
         */
        fun sign(ts: Long): String = Md5Util.md5("KG_${SdkConfig.getInstance().getSdkChannelId()}_${ts}_${SdkConfig.getInstance().getAppKey()}")
        fun weSingSign(ts: Long): String = Md5Util.md5("WS_${SdkConfig.getInstance().getSdkChannelId()}_${ts}_${SdkConfig.getInstance().getAppKey()}")
    }
}
