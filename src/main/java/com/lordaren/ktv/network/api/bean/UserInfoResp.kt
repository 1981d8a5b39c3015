/*
 * Holds user profile fields that Gson maps from snake_case JSON keys; every field is nullable.
 */
package com.lordaren.ktv.network.api.bean

import com.google.gson.annotations.SerializedName

data class UserInfoResp(
    @SerializedName("kid") val kid: String? = null,
    @SerializedName("user_avatar") val userAvatar: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("user_nick") val userNick: String? = null
)
