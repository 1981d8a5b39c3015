/*
 * Polls the active audio recording configurations on a background thread every 32 ms and hands
 * each list to a caller block, which returns true to keep polling. Starting again stops any
 * previous thread first.
 */
package com.tencent.karaoke.recordsdk.media.util

import android.media.AudioRecordingConfiguration
import android.os.Build
import com.tencent.base.log.Logger2
import com.tencent.karaoke.recordsdk.common.AudioEnvironment
import kotlin.concurrent.thread

class RecordingConfigChecker {

    companion object {
        private const val TAG = "RecordingConfigCheckHelper"
    }

    private var checkThread: Thread? = null

    fun startChecking(duration: Long, block: (List<AudioRecordingConfiguration>) -> Boolean) {
        stopChecking()


        checkThread = thread(name = "RecordingConfigCheckThread") {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return@thread
            }

            // Duration 100 leaves 68, 36, 4 and then -28 after each sleep, so the block runs four
            // times over about 128 ms.
            var remains = duration
            while (remains > 0 && !Thread.currentThread().isInterrupted) {
                try {
                    Thread.sleep(32)
                } catch (t: Throwable) {
                    Logger2.debug(TAG, "sleep has been interrupted")
                    return@thread
                }
                remains -= 32

                val configurations = AudioEnvironment.getRecordingManager()
                    .activeRecordingConfigurations
                val shouldContinue = block(configurations)
                if (shouldContinue) {
                    continue
                } else {
                    return@thread
                }
            }
        }
    }

    fun stopChecking() {
        // An interrupt during sleep ends the thread at once; otherwise it is seen at the next loop
        // check.
        checkThread?.interrupt()
        checkThread = null
    }

}
