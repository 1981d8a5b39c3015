package com.lordaren.qqmusic.ktv.report_trace

/**
 * Log output of the report trace: lines go to the configured LogConfig while enabled.
 */
object Logger2 {
    fun interface LogConfig {
        fun log(tag: String, msg: String)
    }

    @Volatile
    private var logConfig: LogConfig? = null

    @Volatile
    private var enabled = true

    @JvmStatic
    fun setLogConfig(config: LogConfig?) {
        logConfig = config
    }

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        // Lines are dropped while disabled or with no config set; volatile fields make changes
        // from any thread visible.
        if (enabled) logConfig?.log(tag, msg)
    }
}
