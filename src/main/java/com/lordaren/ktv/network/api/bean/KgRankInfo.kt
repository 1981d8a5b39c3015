/*
 * Holds one rank entry from JSON, and each field defaults to zero or an empty string.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class KgRankInfo (
    @SerializedName("position")
    var position: Int = 0,

    @SerializedName("title")
    var title: String = "",

    @SerializedName("id")
    var id: String = "",

    @SerializedName("num")
    var num: Int = 0
)
