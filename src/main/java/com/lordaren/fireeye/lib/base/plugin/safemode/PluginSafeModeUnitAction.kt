/*
 * Defines an internal no-argument function value that does nothing.
 */
package com.lordaren.fireeye.lib.base.plugin.safemode

internal val PluginSafeModeUnitAction = fun () {}
