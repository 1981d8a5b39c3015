/*
 * Declares hooks for strict mode, Cherry setup and showing its panel.
 */
package com.lordaren.ktv.perf

import android.app.Application

interface IKPerfMonitor {
    fun enableStrictMode()
    fun initCherry(application: Application)
    fun showCherryPanel()
}
