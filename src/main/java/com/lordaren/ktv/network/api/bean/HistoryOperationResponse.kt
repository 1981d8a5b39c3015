/*
 * Holds only the ret code returned by a history operation.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class HistoryOperationResponse(
    @SerializedName("ret")
    val ret: Int
)
