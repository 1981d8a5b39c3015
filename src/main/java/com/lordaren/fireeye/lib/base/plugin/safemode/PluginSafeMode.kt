/*
 * Declares an empty singleton object with no members of its own.
 */
package com.lordaren.fireeye.lib.base.plugin.safemode

object PluginSafeMode
