/*
 * Polls the audio manager's mode on a background thread every 500 ms and passes each value to the
 * callback set by setModeCallback, which returns whether polling goes on. start launches polling
 * only when a callback is set, while startMonitor launches it regardless. stop interrupts the
 * thread and drops the reference.
 */
package com.tencent.karaoke.recordsdk.media.util

import com.tencent.common.log.Logger2
import com.tencent.karaoke.recordsdk.common.AudioEnvironment
import kotlin.concurrent.thread

/**
 * 定时检测音频模式，每0.5秒检测一次，由回调决定是否继续检测。
 */
class AudioModeHelper {

    companion object {
        private const val TAG = "AudioModeHelper"
    }

    private var checkThread: Thread? = null

    private var modeCallback: ((Int) -> Boolean)? = null

    fun start() {
        if (modeCallback != null) {
            startMonitor()
        }
    }

    fun stop() {
        checkThread?.interrupt()
        checkThread = null
    }

    /***
     * 设置音频模式检测回调。
     * @param cb 回调，接受参数：当前的AudioMode。 返回是否继续检测。
     */
    fun setModeCallback(cb: ((Int) -> Boolean)?) {
        modeCallback = cb
    }

    fun startMonitor() {
        // A new poller starts only when none exists or the last one has ended, so repeated calls
        // do not start a second loop while one is alive.
        if (checkThread == null || checkThread?.isAlive != true) {
            checkThread =
                thread(name = "AudioModeCheckThread") {
                    while (!Thread.currentThread().isInterrupted) {
                        try {
                            Thread.sleep(500)
                            val mode = AudioEnvironment.getAudioManager().mode
                            // A null callback yields null rather than true, so the loop also stops
                            // once the callback is cleared.
                            if (modeCallback?.invoke(mode) != true) {
                                break
                            }
                        } catch (ie: InterruptedException) {
                            Logger2.error(TAG, "check mode stop")
                            break
                        } catch (e: Throwable) {
                            Logger2.error(TAG, "check mode stop", e)
                            break
                        }
                    }
                }
        }
    }
}
