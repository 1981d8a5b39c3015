/*
 * Holds one record linking a plugin id to a process, a user, versions and a timestamp.
 */
package com.lordaren.fireeye.lib.base.plugin.safemode

public data class PluginSafeModeRecord(
    val pluginId: String,
    val process: String,
    val userId: String,
    val sdkVersion: String,
    val appVersion: String,
    val timeStamp: Long
)
