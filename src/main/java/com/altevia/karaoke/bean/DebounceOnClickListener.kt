package com.altevia.karaoke.bean

/**
 * Runs a click action only if more than 500 ms have passed since the last run. One shared
 * timestamp covers every caller.
 */
object DebounceOnClickListener {
    private var mLastClickTime: Long = 0L

    private const val DEBOUNCE_INTERVAL = 500L

    fun onClick(block: () -> Unit) {
        if (System.currentTimeMillis() - mLastClickTime > DEBOUNCE_INTERVAL) {
            mLastClickTime = System.currentTimeMillis()
            block()
        }
    }
}
