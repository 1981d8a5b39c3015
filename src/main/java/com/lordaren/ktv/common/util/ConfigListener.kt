/*
 * Callback interface that receives configuration as a string-to-string map.
 */
package com.lordaren.ktv.common.util

interface ConfigListener {
    fun onConfigChanged(configMap: Map<String, String>)
}
