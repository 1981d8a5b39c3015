/*
 * Opens a debug page through a deep link, only in dev mode, on a long press of a bound view or
 * after repeated Up presses while it has focus. Being an object, its press count and reset time
 * are shared by every bound view. Attaching the view resets that state and installs the key
 * listener.
 */
package com.lordaren.ktv.plugin.module.util

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import com.lordaren.ktv.config2.SdkConfig

object DebugLauncher {

    /**
     * Uptime of the last reset; the 60000 ms press window is measured from it.
     */
    private var lastResetTime: Long = 0
    private var pressCount = 0

    fun bindTo(view: View) {
        if (!isDebugEnabled()) return

        // Returning false leaves the long click unconsumed.
        view.setOnLongClickListener {
            openDebugPage(view)
            false
        }

        // register Up key event after view attached to window
        view.addOnAttachStateChangeListener(AttachKeyListener(view))
    }

    private fun isDebugEnabled(): Boolean {
        return SdkConfig.getInstance().isDevMode
    }

    private fun resetState() {
        pressCount = 0
        lastResetTime = SystemClock.uptimeMillis()
    }

    private fun openDebugPage(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("demoktv://ktv.example/ktv/debug")
        view.context.startActivity(intent)
    }

    private class AttachKeyListener(private val view: View) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            resetState()
            view.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && view.hasFocus()) {
                    // Only key-down counts, so each physical press adds one.
                    if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false

                    val currentTime = SystemClock.uptimeMillis()
                    val timeOut = currentTime - lastResetTime > 60000
                    // The count before incrementing is checked. After a reset at t=0, the sixth Up
                    // press (count 5) opens the page if it comes before t=60000 ms. Later presses
                    // keep counting but do not open it until another key resets the state.
                    val count = pressCount
                    pressCount += 1
                    if (count >= 5 && !timeOut) {
                        openDebugPage(view)
                        resetState()
                    }
                } else {
                    // reset on any other key or when the view has no focus
                    resetState()
                }
                // Key events are never consumed, so normal focus navigation still runs.
                false
            }
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Removes itself on the first detach, so a later re-attach neither resets state nor
            // reinstalls the key listener.
            view.removeOnAttachStateChangeListener(this)
        }

    }

}
