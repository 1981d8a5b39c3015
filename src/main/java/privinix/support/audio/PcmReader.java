/*
 * Receives audio frames from an AudioReceiver callback, puts each frame's data into a pooled
 * buffer, and queues it. A consumer thread started in the constructor at audio priority takes
 * entries off that queue and hands each buffer to the registered FrameListeners, along with a
 * running byte count. Seek requests go through the same queue as marker entries, so they apply in
 * order with the frames already queued. The callback side and the consumer share the queue and the
 * closed, resumed and hasReceivedAudio flags. Frames arrive only after registerReceiver. close
 * shuts the queue, waits up to about two seconds for the consumer, then closes the receiver.
 */
package privinix.support.audio;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.tencent.karaoketv.audiochannel.AudioReceiverCallback;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import com.lordaren.ktv.common.util.GlobalConfig;
import privinix.support.audio.devices.AudioDeviceDriverManager;
import privinix.support.audio.io.AudioFrameBlockingQueue;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.GenericObjectPool;
import privinix.support.buffer.PooledSampleBuffer;

public final class PcmReader extends AudioReceiverCallback implements Closeable, Runnable {
    private final static LogWriter LOG = new LogWriter("PCMReader");
    private final List<FrameListener> listeners = new CopyOnWriteArrayList<>();
    private final AudioParams audioParams;
    private final int bytesPerSecond;
    private AudioSpeaker speaker;
    private float volume = 0f;
    private boolean resumed = true;
    /**
     * Byte count of audio already handed to listeners. -1 means not yet anchored: the first
     * processed frame sets it, and a seek marker re-anchors it to the seek time.
     */
    private int recordedBytes = -1;
    private long lastReadTimeMs;
    private Thread processThread = null;
    /**
     * Used only as the lock that serializes frame enqueues in handleAudioFrame with seek markers
     * in reset.
     */
    private final PendingFrame resetEntry = new PendingFrame();
    /**
     * Holds at most 128 entries. Producers wait up to 100 ms for room before dropping a frame,
     * while reset blocks until there is space.
     */
    private AudioFrameBlockingQueue<PendingFrame> frameQueue = new AudioFrameBlockingQueue<>(128);
    /**
     * Entries are acquired here per frame and returned in processEntry once the buffer has been
     * dispatched.
     */
    private GenericObjectPool<PendingFrame> entryPool = new GenericObjectPool<>(5, PendingFrame::new);
    private volatile boolean closed = false;
    private boolean callbackRegistered = false;
    private AudioReceiver audioReceiver;
    private boolean firstFrameSeen = false;
    /**
     * Written by both the callback and the consumer thread. It feeds the 10 second no-audio check
     * in consumeFrames.
     */
    boolean hasReceivedAudio = false;
    /**
     * Set last in run(), after the queue is drained. close() polls it to decide when to stop
     * waiting.
     */
    volatile boolean finished = false;
    /**
     * Caps the "large position" log in handleAudioFrame at ten lines for the reader's lifetime.
     */
    private int logBudget = 10;
    private final Object lock = new Object();
    /**
     * Expected spacing between frames, derived once from the first frame's size. readFastTimeMs is
     * three quarters of it, so 40 ms gives 30 ms.
     */
    private long normalReadTimeMs = -1L;
    private long readFastTimeMs = -1L;
    private long lastTooFastLogTime = -1L;

    private boolean enabled = true;
    /**
     * Listeners are stored as FrameListener, so an object receives these callbacks only if it
     * implements both interfaces and was added through addListener.
     */
    public interface PcmStateListener{
        void onSeekPcmReader(long timeMs);
        void onNotWorkPcmReader();
    }
    public interface FrameListener{
        /**
         * recordedBytes is the byte count before this buffer, duration is that count converted to
         * milliseconds, and endOfStream carries the reader's closed flag at dispatch time.
         */
        void onReceiveAudioFrame(final PooledSampleBuffer buffer, final int recordedBytes, final int duration, final boolean endOfStream);
    }

    public PcmReader(AudioSpeaker audioSpeaker, AudioReceiver audioReceiver, AudioParams audioParams) {
        this.speaker = audioSpeaker;
        this.audioParams = audioParams;
        // The consumer thread starts right away, so it is running even if registerReceiver is
        // never called.
        processThread = new Thread(this, "PCMReader:process");
        processThread.start();
        this.audioReceiver = audioReceiver;
        // Bytes per second of audio. If bitDepth is given in bytes, as PcmWriter's default of 2
        // suggests, then 2 × 2 channels × 44100 Hz gives 176400.
        this.bytesPerSecond = (int) (audioParams.bitDepth * audioParams.channelCount * audioParams.sampleRate);
    }

    public void pause() throws IOException {
        pause(null);
    }
    public void pause(String reason) throws IOException {
        // With resumed false, handleAudioFrame drops incoming frames instead of queueing them.
        // Entries already in the queue are still dispatched.
        this.resumed = false;
        if (audioReceiver != null) {
            audioReceiver.pause(reason);
        }
    }

    public void resume(String reason) throws IOException {
        this.resumed = true;
        if (audioReceiver != null) {
            audioReceiver.resume(reason);
        }
    }

    public void registerReceiver(){
        if(audioReceiver == null){
            return;
        }
        // The flag is checked and set under the lock so concurrent callers register the callback
        // once. The registerCallback call itself runs outside the lock.
        synchronized (this){
            if(this.callbackRegistered){
                return;
            }
            callbackRegistered = true;
        }
        audioReceiver.registerCallback(this);
    }

    public AudioReceiver getAudioReceiver() {
        return audioReceiver;
    }

    @Override
    public final void onAudioDataReceived(AudioFrame frame, int simplePosition, float volume) {
        handleAudioFrame(frame, simplePosition);
    }

    /**
     * 处理音频数据
     * @param frame 音频数据
     * @param simplePosition 播放进度
     */
    private void handleAudioFrame(AudioFrame frame, int simplePosition) {
        // Null or empty frames are ignored entirely and do not count as received audio.
        if (frame == null || frame.size <= 0) {
            return;
        }
        if(simplePosition > 5000){
            if(logBudget > 0){
                LOG.write("onAudioDataReceived simplePosition=" + simplePosition + ", frame.size=" + frame.size);
                logBudget--;
            }
        }
        // The timing baseline is taken from the first non-empty frame only, so later frames of a
        // different size do not change it.
        if (normalReadTimeMs <= 0) {
            normalReadTimeMs = AudioUtils.byteSizeToTimeMillis(frame.size);
            readFastTimeMs = normalReadTimeMs * 3 / 4;
            LOG.write("normalReadTime=" + normalReadTimeMs + ", readFastTime=" + readFastTimeMs + ", frame.size=" + frame.size);
        }
        if(!hasReceivedAudio){
            hasReceivedAudio = frame.size > 0;
        }
        // Frames with positions below -50 are dropped as data from before a seek. A frame at
        // exactly -50 is queued only once the speaker's source time reaches 500. For example, -80
        // is dropped, -50 with source time 300 is dropped, and -50 with source time 600 is queued.
        // Positions above -50 pass straight through.
        if (simplePosition <= -50) {
            if (simplePosition < -50) {
                //丢弃位移之前的帧数据
                LOG.write("skip simplePosition=" + simplePosition);
                return;
            }
            long gapTime = speaker.getSourceTime();
            if (gapTime < 500) {
                LOG.write("skip simplePosition = 0, gapTime = " + gapTime);
                return;
            }
        }
        // Holding the same lock as reset keeps frames and seek markers in request order. The
        // closed check inside it stops new frames from being queued after close.
        synchronized (resetEntry) {
            if (!closed && resumed) {
                // The buffer is sized to frame.size and filled from either the byte or the short
                // data of the frame, depending on its type.
                PooledSampleBuffer buffer = PooledSampleBuffer.obtain(frame.size, false);
                if (frame.isByteData()) {
                    buffer.putBytes(frame.byteBuffer, frame.size);
                } else {
                    buffer.putShorts(frame.buffer, frame.size);
                }
                PendingFrame entry = entryPool.acquire();
                entry.buffer = buffer;
                entry.position = simplePosition;
                try {
                    // When the queue stays full for 100 ms, the frame is lost and its buffer is
                    // released straight away.
                    boolean ok = frameQueue.offer(entry, 100, TimeUnit.MILLISECONDS);
                    if (!ok) {
                        LOG.write("Drop Audio Frame Record : simplePosition=" + simplePosition);
                        buffer.release();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    buffer.release();
                }
            }
        }
    }

    /**
     * Negative seek times are clamped to 0. The marker is a fresh PendingFrame rather than a
     * pooled one, and it carries no buffer.
     */
    void reset(long timeMs) {
        LOG.write("reset timeMs=" + timeMs);
        if (timeMs < 0) {
            timeMs = 0;
        }
        synchronized (resetEntry) {
            try {
                PendingFrame marker = new PendingFrame();
                marker.resetTimeMs = timeMs;
                // Each reset enqueues its own marker, so every seek time is applied in the order
                // it was requested.
                frameQueue.put(marker);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the seek time to a byte position. If that equals the current count, nothing changes
     * and listeners are not told. Otherwise the count is re-anchored, so the next dispatched frame
     * reports the seek position as its recordedBytes.
     */
    private void notifyReset(long timeMs) {
        int timeToBytePosition = AudioUtils.timeMsToBytePosition(timeMs);
        LOG.write("notifyReset timeToBytePosition=" + timeToBytePosition + ",timeMs=" + timeMs + ",allRecordingBytes=" + recordedBytes);
        if (timeToBytePosition == recordedBytes) {
            return;
        }
        recordedBytes = timeToBytePosition;
        for (FrameListener listener : listeners) {
            if(!(listener instanceof PcmStateListener)){
                continue;
            }
            ((PcmStateListener)listener).onSeekPcmReader(timeMs);
        }
    }

    /**
     * Each listener's exception is logged and swallowed, so one failing listener does not stop
     * delivery to the rest.
     */
    private void dispatchFrame(PooledSampleBuffer buffer, int allRecordedBytes, boolean shutdown) {
        long durationMs = AudioUtils.byteSizeToTimeMillis(allRecordedBytes);
        for (FrameListener listener : listeners) {
            try {
                listener.onReceiveAudioFrame(buffer, allRecordedBytes,(int) durationMs, shutdown);
            } catch (Throwable t) {
                LOG.write(Log.getStackTraceString(t));
            }
        }
    }

    @Override
    public void close() throws IOException {
        // Repeated calls return at once, because the closed flag is set before any teardown.
        if (closed) {
            return;
        }
        closed = true;
        frameQueue.shutdown();
        entryPool.clear();
        if (audioReceiver != null) {
            audioReceiver.unRegisterCallback(this);
        }
        try {
            Thread monitorThread = processThread;
            int times = 0;
            // Waits in 100 ms slices, at most 20 times (about 2 s), for run() to set finished.
            // Nothing in this code notifies the lock, so each wait runs to its timeout. The thread
            // is then interrupted whether or not it finished.
            while (times < 20 && !finished) {
                synchronized (lock){
                    lock.wait(100);
                    times ++;
                }
            }
            if(monitorThread != null){
                monitorThread.interrupt();
            }
        } catch (Throwable e) {

        }
        AudioDeviceDriverManager.getInstance().closeReceiver(audioReceiver);
        listeners.clear();
        // With speaker cleared, any later processEntry or notifyNotWork call logs and returns
        // without dispatching.
        speaker = null;
        LOG.write("close() "+ finished);
    }

    public void addListener(FrameListener listener) {
        if (listener == null) {
            return;
        }
        // Duplicate listeners are ignored. The copy-on-write list lets dispatch loops iterate
        // while listeners are added or removed.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(FrameListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        consumeFrames();
        LOG.write("pcm process consumeFrameRecord finish!");
        // Releases the buffers of entries still queued when the loop ends. finished is set only
        // after this, so close sees it after the drain.
        drainQueue();
        LOG.write("pcm process clear frame record");
        LOG.write("pcm process finish!");
        finished = true;
    }

    private void consumeFrames() {
        long monitorTime = SystemClock.uptimeMillis();
        // Read throttling applies only when this session flag is set. positionBaseLine is the byte
        // position of 3000 ms, so throttling never touches the first three seconds of audio.
        boolean isKtvStartFromLive = GlobalConfig.INSTANCE.isSessionFlagOne();
        long positionBaseLine = AudioUtils.timeMsToBytePosition(3000);
        PendingFrame frameRecord = null;
        while (true) {
            try {
                // An empty poll loops straight back to polling. The closed check and the branches
                // below run only after an entry is taken or poll throws.
                frameRecord = frameQueue.poll(1000, TimeUnit.MILLISECONDS);
                if (frameRecord == null) {
                    continue;
                }

                long uptimeMillis = SystemClock.uptimeMillis();
                if (isKtvStartFromLive) {
                    long pollIntervalTime = uptimeMillis - lastReadTimeMs;
                    // Throttle trace with normalReadTimeMs 40 and readFastTimeMs 30: an entry
                    // taken 20 ms after the previous one, past the baseline, sleeps 20 ms.
                    // lastReadTimeMs is then set to when that sleep ends, restoring roughly 40 ms
                    // spacing.
                    if (pollIntervalTime < readFastTimeMs &&
                            pollIntervalTime > 0 && frameRecord.position > positionBaseLine) {
                        long sleepTime = normalReadTimeMs - pollIntervalTime;
                        Thread.sleep(sleepTime);
                        // The "too fast" log is rate-limited to about once every 5 seconds.
                        if ((uptimeMillis - lastTooFastLogTime) > 5000) {
                            LOG.write("read too fast, sleepTime: " + sleepTime + ", pollIntervalTime: " + pollIntervalTime);
                            lastTooFastLogTime = uptimeMillis + sleepTime;
                        }
                        lastReadTimeMs = uptimeMillis + sleepTime;
                    } else {
                        lastReadTimeMs = uptimeMillis;
                    }
                } else {
                    lastReadTimeMs = uptimeMillis;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (closed) {
                LOG.write("pcm process isClose");
                break;
            }
            //队列为空时，检测是否10s内是否收到音频数据
            if (frameRecord == null) {
                // If no audio has arrived within 10 s of the loop starting, the state listeners
                // are told once. Setting hasReceivedAudio to true stops a repeat notice.
                if (!hasReceivedAudio) {
                    if (SystemClock.uptimeMillis() - monitorTime > 10 * 1000) {
                        hasReceivedAudio = true;
                        notifyNotWork();
                    }
                }
            } else if (frameRecord.resetTimeMs >= 0) {
                long t = frameRecord.resetTimeMs;
                // Clearing the time to -1 marks this reset marker as consumed before the
                // seek is applied.
                frameRecord.resetTimeMs = -1;
                if (t >= 0) {
                    notifyReset(t);
                }
            } else {
                //收到音频数据
                if(!hasReceivedAudio){
                    hasReceivedAudio = true;
                }
                processEntry(frameRecord);
            }
        }
    }

    /**
     * Stops as soon as the queue reports empty. Seek markers have no buffer, so they are skipped
     * without a release.
     */
    private void drainQueue() {
        while (true) {
            if (frameQueue == null || frameQueue.isEmpty()) {
                break;
            }
            PendingFrame entry = frameQueue.poll();
            if (entry == null) continue;
            entry.position = 0;
            PooledSampleBuffer buffer = entry.buffer;
            if (buffer == null) {
                continue;
            }
            buffer.release();
        }
    }

    private void processEntry(PendingFrame entry) {
        if (entry == null || entry.buffer == null || entry.buffer.getEffectiveSize() <= 0) {
            LOG.write("processInternal record.frameByteBuffer size is invalid");
            return;
        }
        AudioSpeaker currentSpeaker = speaker;

        if (currentSpeaker == null) {
            LOG.write("processInternal audioSpeaker is null");
            entry.buffer = null;
            return;
        }

        try {
            // Anchors the byte count if it is still unset. The very first frame ever starts it at
            // 4. A later negative count is re-derived from the speaker's buffered position
            // instead.
            if (recordedBytes < 0) {
                if (firstFrameSeen) {
                    recordedBytes = AudioUtils.timeMsToBytePosition(currentSpeaker.getBufferedPosition());
                } else {
                    recordedBytes = 4;
                    firstFrameSeen = true;
                    LOG.write("PcmReader receiver first frame audio data " + entry.position + ", " + entry);
                }
            }

            PooledSampleBuffer buffer = entry.buffer;
            // Listeners see the count before this buffer is added. With a count of 4 and a
            // 3840-byte buffer, this frame reports 4 and the next one reports 3844.
            dispatchFrame(buffer, recordedBytes, closed);
            recordedBytes += buffer.getEffectiveSize();
        } catch (Throwable e) {
            LOG.write("processInternal exception: " + e.getMessage());
        } finally {
            if (entry.buffer != null) {
                entry.buffer.release();
                entry.buffer = null;
            }
            entryPool.release(entry);
        }
    }

    private void notifyNotWork() {
        if (speaker == null) {
            LOG.write("notifyAudioReceiverNotWork audioSpeaker is null");
            return;
        }
        for (FrameListener listener : listeners) {
            if(!(listener instanceof PcmStateListener)){
                continue;
            }
            ((PcmStateListener)listener).onNotWorkPcmReader();
        }
    }

    /**
     * A queue entry serves one of two roles. It is either a frame, with a buffer and position, or
     * a seek marker, with resetTimeMs of 0 or more and no buffer.
     */
    private static class PendingFrame {
        PooledSampleBuffer buffer;
        int position;
        long resetTimeMs = -1;
    }
}
