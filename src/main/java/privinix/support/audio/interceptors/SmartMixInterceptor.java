/*
 * Mixes the microphone and accompaniment buffers into the output while the speaker's smart-mix
 * mode is open. A frame listener on the speaker's reader measures the vocal loudness of each
 * buffer as a 0–100 level. The controller averages that level over ten frames, maps it to a target
 * accompaniment ratio and starts a timed linear ramp toward it. onIntercept asks the controller
 * for the current ratio and blends the two 16-bit sample streams in place into the received
 * buffer. A one-second hold keeps a full ratio of 1 from being lowered right after loud vocals.
 */
package privinix.support.audio.interceptors;

import android.os.SystemClock;

import com.tencent.karaoketv.audiochannel.AudioOutput;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.PcmReader;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

public class SmartMixInterceptor extends AudioInterceptor implements PcmReader.FrameListener {

    private static final LogWriter LOG = new LogWriter("SmartMixInterceptor");
    /**
     * The number of frame levels averaged before the target ratio can change.
     */
    private static final int DEFAULT_VOCAL_CHECK_FRAME_COUNT = 10;
    private static boolean debug = false;
    /**
     * The hold, in milliseconds, that keeps a target of 1 in place after it is reached.
     */
    private static final long KTV_RETAIN_TIME = 1000L;
    private PcmReader pcmReader;

    /**
     * The uptime at which the current hold ends. Zero means no hold is running.
     */
    private long ktvEndTimeMs = 0;
    private AccRatioController mixProcessor = new AccRatioController();

    private AudioSpeaker speaker = null;


    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig inputConfig, AudioConfig outputConfig, AudioOutput output) throws Throwable {
        super.onInterceptAudioDevicesPrepared(speaker, inputConfig, outputConfig, output);
        this.speaker = speaker;
        pcmReader = speaker.getSpeakerInstance();
        pcmReader.addListener(this);
        LOG.write("onInterceptAudioDevicesPrepared");
    }

    @Override
    protected PooledSampleBuffer onIntercept(AudioSpeaker speaker, AudioSource source, PooledSampleBuffer receivedBuffer) throws Throwable {
        // The state is reported on every call, so the controller can time how long the mode has
        // been open.
        boolean isUseHardwareAec = speaker.isSmartMixOpen();
        mixProcessor.updateVocalState(isUseHardwareAec);

        if (isUseHardwareAec) {
            PooledSampleBuffer micBuffer = speaker.getMicDataCallback();
            PooledSampleBuffer accBuffer = speaker.getVolumeCallback();

            // If either source buffer is missing or empty, the frame passes through unmixed.
            if (micBuffer == null || micBuffer.getEffectiveSize() <= 0
                    || accBuffer == null || accBuffer.getEffectiveSize() <= 0) {
                return super.onIntercept(speaker, source, receivedBuffer);
            }
            return mixInternal(micBuffer, accBuffer, receivedBuffer);
        } else {
            return super.onIntercept(speaker, source, receivedBuffer);
        }
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker audioSpeaker, boolean currentTask, boolean success) throws Throwable {
        super.onInterceptAudioSpeakerRelease(audioSpeaker, currentTask, success);
        speaker = null;
    }

    /**
     * The ratio weights the microphone sample and (1 - ratio) weights the accompaniment sample. At
     * 1 or above, the microphone buffer itself is returned.
     */
    private PooledSampleBuffer mixInternal(PooledSampleBuffer micBuffer, PooledSampleBuffer accBuffer, PooledSampleBuffer receivedBuffer) {
        float accRatio = mixProcessor.nextRatio();
        log("mixInternal accRatio = " + accRatio);
        if (accRatio >= 1) {
            return micBuffer;
        }
        // 0.2-0.5 区间的比例下调 0.1
        if (accRatio >= 0.2f && accRatio < 0.5f) {
            // For example, 0.2 becomes about 0.1. A ratio of exactly 0.5 is left unchanged.
            accRatio -= 0.1f;
        }

        byte[] srcData1 = micBuffer.getData();
        byte[] srcData2 = accBuffer.getData();
        byte[] outData = receivedBuffer.getData();
        // Converts a byte count into a count of 16-bit samples: 4096 bytes give 2048 samples. An
        // odd count is then raised by one.
        int outSize = Math.min(micBuffer.getEffectiveSize(), accBuffer.getEffectiveSize()) >> 1;

        if (outSize % 2 != 0) {
            outSize += 1;
        }

        for (int index = 0; index < outSize; ++index) {
            final int pointOffset = index << 1;
            short mergeData = 0;
            mixShortBuffer.clear();
            // The samples are little-endian. Putting the high byte first into the big-endian
            // scratch buffer yields the signed short.
            mixShortBuffer.put(srcData1[pointOffset + 1]);
            mixShortBuffer.put(srcData1[pointOffset]);
            mixShortBuffer.flip();

            short mic = mixShortBuffer.getShort();
            mixShortBuffer.clear();
            mixShortBuffer.put(srcData2[pointOffset + 1]);
            mixShortBuffer.put(srcData2[pointOffset]);
            mixShortBuffer.flip();
            // For example, mic 1000 and accompaniment -2000 at ratio 0.25 give 250 - 1500 = -1250.
            float dataF = mic * accRatio + mixShortBuffer.getShort() * (1 - accRatio);

            // Clamps the result to the 16-bit range, so loud sums saturate instead of wrapping
            // around.
            if (dataF >= 32767) {
                mergeData = 32767;
            } else if (dataF <= -32768) {
                mergeData = -32768;
            } else {
                mergeData = (short) dataF;
            }

            // Writes the result back little-endian into the received buffer's own array, which
            // becomes the output.
            outData[pointOffset + 1] = (byte) ((mergeData & 0xFF00) >> 8);
            outData[pointOffset] = (byte) (mergeData & 0x00FF);
        }
        return receivedBuffer;
    }

    private void log(String log) {
        if (!debug) {
            return;
        }
        LOG.write("" + log);
    }


    /**
     * 接收到每个音频缓存块的回调，并计算平均音量,更新AccRatio
     */
    @Override
    public void onReceiveAudioFrame(PooledSampleBuffer bufferOwner, int offset, int readCapacity, boolean reachEnd) {
        // Skipped before prepare, after release, and while smart mix is off, so the level
        // statistics only cover active periods.
        boolean isUseHardwareAec = speaker != null ? speaker.isSmartMixOpen() : false;
        if (bufferOwner.getEffectiveSize() <= 0 || !isUseHardwareAec) {
            return;
        }
        int size = bufferOwner.getEffectiveSize();
        byte[] data = bufferOwner.getData();
        long sumLeftRight = 0L;
        int sumCount = 0;

        boolean isLeft = true;
        short left = 0;
        // Reads the samples as alternating left/right pairs and sums the louder absolute value of
        // each pair.
        for (int index = 0; index < size - 2; index = index + 2) {
            micShortBuffer.clear();
            micShortBuffer.put(data[index + 1]);
            micShortBuffer.put(data[index]);
            micShortBuffer.flip();
            short mic = micShortBuffer.getShort();
            if (isLeft) {
                left = mic;
                isLeft = false;
            } else {
                sumLeftRight += Math.max(Math.abs(mic), Math.abs(left));
                ++sumCount;
                isLeft = true;
            }
        }

        if (sumCount > 0) {
            // Scales the mean amplitude to 0–100 with integer division. A mean of 1638 gives
            // 163800 / 32767 = 4.
            long vocalLevel = ((sumLeftRight / sumCount) * 100L) / 32767L;
            boolean isUpdateSuccess = mixProcessor.addVocalSample(vocalLevel);
            if (isUpdateSuccess) {
                int vocalLevelInternal = mixProcessor.getVocalLevel();
                float radio = getAccTargetRatio(vocalLevelInternal);
                log("onReceiveAudioFrame getAccTargetRadio = " + radio);
                // A target of 1 starts a hold, or extends it to now + 1000 ms while its end lies
                // within one second of now.
                if (radio == 1) {
                    if (ktvEndTimeMs == 0) {
                        ktvEndTimeMs = SystemClock.uptimeMillis();
                    }
                    // 延长冻结时间
                    if (Math.abs(ktvEndTimeMs - SystemClock.uptimeMillis()) < KTV_RETAIN_TIME) {
                        ktvEndTimeMs = SystemClock.uptimeMillis() + KTV_RETAIN_TIME;
                    }
                } else if (SystemClock.uptimeMillis() < ktvEndTimeMs) { // 阈值冻结时间内，不改变AccRadio
                    return;
                } else {
                    ktvEndTimeMs = 0;
                }

                mixProcessor.startRamp(radio);
            }
        }
    }

    /**
     * Maps the averaged 0–100 level to an accompaniment ratio. Level 5 and above gives 1, which
     * means microphone only. Level 3 gives 0.5, and level 0 gives pure accompaniment.
     */
    float getAccTargetRatio(long volume) {
        if (volume >= 5) {
            return 1f;
        } else if (volume >= 4) {
            return 0.95f;
        } else if (volume >= 3) {
            return 0.5f;
        } else if (volume >= 2) {
            return 0.2f;
        } else if (volume >= 1) {
            return 0.1f;
        } else {
            return 0;
        }
    }

    /**
     * Two-byte scratch buffers with the default big-endian order, reused for every sample. One
     * serves the level measurement and the other serves the mix.
     */
    ByteBuffer micShortBuffer = ByteBuffer.allocate(2);
    ByteBuffer mixShortBuffer = ByteBuffer.allocate(2);


    /**
     * 根据人声音量控制混音比例
     */
    private class AccRatioController {

        private boolean ratioLocked = false;
        private boolean vocalActive = false;

        private long vocalStateSinceMs = 0;
        /**
         * Starts at 100 until the first ten-frame average replaces it.
         */
        int vocalLevel = 100;     // 最近一段时间人声平均音量(0-100)

        AtomicInteger sampleCount = new AtomicInteger();

        /**
         * 比例上升时的渐变时长（毫秒）
         */
        public long rampUpDurationMs = 1000;
        /**
         * 比例下降时的渐变时长（毫秒）
         */
        public long rampDownDurationMs = 800;

        // 当前混音比例(0-1)
        private float currentRatio = 1f;
        // 目标混音比例(0-1)
        private float targetRatio = 1f;

        private float startRatio = 1f;

        /**
         * The ratio change per millisecond of the running ramp.
         */
        private float rampStep;
        // 渐变起始时间
        private long rampStartMs;
        // 渐变结束时间
        private long rampEndMs = 0;

        private boolean isDescending;  // 当前是否正在下降

        /**
         * True when no ramp is running. startRamp ignores new targets while this is false.
         */
        private boolean isEnd = true;


        int vocalLevelSum;
        int sampleThreshold = DEFAULT_VOCAL_CHECK_FRAME_COUNT;

        public AccRatioController() {

        }

        /**
         * 开始渐变到目标比例
         */
        public void startRamp(float targetRatio) {
            if (!isEnd) {
                log("ignore jump by not isEnd targetRatio = " + targetRatio);
                return;
            }
            // Targets within 0.01 of the current target are ignored.
            if (Math.abs(this.targetRatio - targetRatio) <= 0.01f) {
                log("ignore jump by same target " + targetRatio);
                return;
            }
            rampStartMs = SystemClock.uptimeMillis();

            if (targetRatio > currentRatio) {
                // For example, going from 1 down to 0.2 over 800 ms gives a step of -0.8 / 800 =
                // -0.001 per millisecond.
                rampStep = (targetRatio - currentRatio) / rampUpDurationMs;
                rampEndMs = rampStartMs + rampUpDurationMs;
                isDescending = false;
            } else {
                rampStep = (targetRatio - currentRatio) / rampDownDurationMs;
                rampEndMs = rampStartMs + rampDownDurationMs;
                isDescending = true;
            }

            startRatio = currentRatio;
            this.targetRatio = targetRatio;
            isEnd = false;

            log("change acc ratio from currentRatio " + currentRatio + " to targetRatio = " + targetRatio);
        }


        /**
         * 获取下一帧的混音比例（处理帧回调中调用）
         */
        public float nextRatio() {

            // Until the first ramp sets rampEndMs, a fixed ratio is chosen by the time since the
            // last vocal-state change. For example, 2500 ms gives 0.55. Under 1000 ms, the code
            // falls through to the target, which starts at 1.
            if (!ratioLocked && rampEndMs <= 0) {
                long duration = SystemClock.uptimeMillis() - vocalStateSinceMs;
                if (duration >= 5000) {
                    return 0.10f;
                } else if (duration >= 3000) {
                    return 0.35f;
                } else if (duration >= 2000) {
                    return 0.55f;
                } else if (duration >= 1000) {
                    return 0.9f;
                }
            }

            // A finished ramp, or one whose end time has passed, snaps to the target. This keeps
            // the ratio from overshooting when frames arrive late.
            if (isEnd || (rampEndMs <= SystemClock.uptimeMillis() && rampEndMs > 0)) {
                currentRatio = targetRatio;
                if (!isEnd) {
                    log("finish ratio use " + (SystemClock.uptimeMillis() - rampStartMs) + "ms");
                    isEnd = true;
                }
                return targetRatio;
            }
            float preRatio = currentRatio;
            // Linear interpolation from the start ratio by the elapsed milliseconds. It is clamped
            // to the target below, depending on the direction.
            currentRatio = startRatio + rampStep * (SystemClock.uptimeMillis() - rampStartMs);
            long useTimec = rampEndMs - rampStartMs;
            log("preRatio = " + preRatio + ",currentRatio = " + currentRatio + "，isDesc= " + isDescending + ",useTimeMs=" + useTimec);
            if (isDescending) {
                if (currentRatio <= targetRatio) {
                    isEnd = true;
                    currentRatio = targetRatio;
                }
            } else {
                if (currentRatio >= targetRatio) {
                    isEnd = true;
                    currentRatio = targetRatio;
                }
            }

            return currentRatio;
        }

        /**
         * 人声状态变化时解除锁定并记录变化时间
         */
        public void updateVocalState(boolean isActive) {
            // The time is reset only when the state actually changes, so repeated reports of the
            // same state keep the original start time.
            if (vocalActive != isActive) {
                this.vocalActive = isActive;
                ratioLocked = false;
                vocalStateSinceMs = SystemClock.uptimeMillis();
            }
        }

        /**
         * 获取当前人声等级，等级为0时没有人声输入
         */
        public int getVocalLevel() {
            return vocalLevel;
        }

        /**
         * Accumulates the levels and returns true on every tenth sample. At that point the integer
         * average replaces vocalLevel and the sum and count restart: a sum of 37 over 10 samples
         * gives 3.
         */
        boolean addVocalSample(long vocalLevel) {
            log("input vocalLevel " + vocalLevel);
            vocalLevelSum += vocalLevel;
            int totalSampleCount = sampleCount.incrementAndGet();
            if (totalSampleCount >= sampleThreshold) {
                this.vocalLevel = vocalLevelSum / totalSampleCount;
                vocalLevelSum = 0;
                sampleCount.set(0);
                log("update vocalLevel success vocalLevel = " + vocalLevel);
                return true;
            }
            log("update vocalLevel false vocalLevel = " + vocalLevel);
            return false;
        }

    }

}
