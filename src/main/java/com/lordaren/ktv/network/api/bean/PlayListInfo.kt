/*
 * Holds a playlist's description, titles and image links from JSON; each field is nullable but
 * starts as an empty string.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class PlayListInfo (
    @SerializedName("desc")
    var desc: String? = "",

    @SerializedName("long_img")
    var long_img: String? = "",

    @SerializedName("square_img")
    var square_img: String? = "",

    @SerializedName("sub_title")
    var sub_title: String? = "",

    @SerializedName("title")
    var title: String? = "",
)
