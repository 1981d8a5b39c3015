/*
 * Defines an internal no-argument function value that always returns zero.
 */
package com.lordaren.fireeye.lib.base.plugin.safemode

internal val PluginSafeModeZeroLongAction = fun (): Long = 0L
