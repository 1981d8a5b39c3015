/*
 * Immutable data class holding two nullable Gson JsonObject values, with generated equals and
 * copy.
 */
package com.lordaren.ktv.common.util

import com.google.gson.JsonObject

data class ReplaceUrlMatch(
    val hostMath: JsonObject?,
    val urlContainMatch: JsonObject?
)
