/*
 * Gson maps the JSON short_url field to shortUrl, which stays null when that field is absent.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class ShortLinkEntity(
    @SerializedName("short_url")
    var shortUrl: String? = null
)
