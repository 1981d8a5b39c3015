/*
 * Receives audio bytes from a local TCP socket instead of a microphone and passes each 4096-byte
 * chunk to the AudioReceiver listeners with a latency-adjusted playback position. As in the
 * AudioRecord-based receiver, public calls only post actions to one static handler thread: prepare
 * opens the socket, open starts the read loop, and close clears the running flag and queues the
 * teardown. The socket, its stream and an optional AudioTrack that echoes the received bytes are
 * static, so they are shared by every instance of the class. Slow reads and dispatches are summed
 * over blocks of 20 and logged.
 */
package com.altevia.karaoke.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.lordaren.ktv.common.util.ByteBuffer;
import com.tools.JniLibs;
import com.tools.LogTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import privinix.support.audio.utils.AudioUtils;

public class SampleAudioReceiverA527 extends AudioReceiver {
    private static final String TAG = "audio_receive_a527";

    private static final HandlerThread RECORDER_THREAD;
    private static Handler HANDLER = null;

    static {
        RECORDER_THREAD = new HandlerThread(TAG);
        RECORDER_THREAD.start();
        HANDLER = new Handler(RECORDER_THREAD.getLooper());
    }


    /**
     * Static, so a prepare or close on any instance acts on this same socket and track.
     */
    private static AudioTrack mAudioTrack = null;
    private static Socket mSocket = null;
    private static InputStream mInputStream = null;
    /**
     * Together with the system property checked in initTcp, decides whether received bytes are
     * also played on an AudioTrack.
     */
    private static boolean mOpenAudioTrack = false;

    private AudioOutput audioOutput;
    private AudioParams audioParams;

    private PrepareAction prepareAction = new PrepareAction();
    private RecordAction recordAction = new RecordAction();
    private StopAction stopAction = new StopAction();

    /**
     * Volatile because open() and close() write it on the caller's thread while the loop and
     * readTcp read it on the recorder thread; without it the loop might not see close().
     */
    private volatile boolean isRunningRecord = false;

    /**
     * Set by the installer after construction; the default 0 leaves positions unshifted.
     */
    int estimateRecordDataLatencyMS = 0;

    private int audioSource = MediaRecorder.AudioSource.DEFAULT;

    private static final long READ_MAX_TIME = 50;
    private static final long CALLBACK_MAX_TIME = 10;
    private boolean isOpenDebugLog = false;
    int readBlockIndex = 0;
    int dispatchBlockIndex = 0;
    int blockCount = 20;
    int[] readBlocks = new int[blockCount];
    int[] dispatchBlocks = new int[blockCount];

    SampleAudioReceiverA527(AudioParams audioParams) {
        this.audioParams = audioParams;
        LogTool.info("sampleRate = " + audioParams.sampleRate);
        LogTool.info("channelCount = " + audioParams.channelCount);
        LogTool.info("toString = " + audioParams.toString());
    }

    @Override
    public void prepare() {
        LogTool.info("prepare start ");
        // Drops a record action that is still queued; prepare runs on the same thread, so a loop
        // already running delays it until close().
        recordAction.cancel();
        prepareAction.post();
    }

    private void prepareInternal() throws Throwable {
        LogTool.info("prepareInternal start ");

        // Connection failures are caught and logged inside initTcp, so prepare finishes either
        // way, and reads then find a null stream.
        initTcp();
    }

    private void stopInternal() throws Throwable {
        LogTool.info(" stopInternal -> stop -> release");
        recordAction.cancel();
        prepareAction.cancel();

        // closeTcp also stops and releases the echo AudioTrack.
        closeTcp();

        if (audioOutput != null) {
            audioOutput.stop();
            audioOutput.release();
        }
        audioOutput = null;
    }

    private void recordInternal() throws IOException {

        LogTool.info("recordInternal start ");

        // Timing blocks start fresh for each open().
        resetBlockArray();
        while (isRunningRecord) {
            ByteBuffer buffer = ByteBuffer.obtain(2048 * 2);
            long taskStartTime = SystemClock.uptimeMillis();
            // readTcp fills the whole 4096-byte buffer unless the connection ends, fails, or times
            // out after close(); with no stream it returns 0 at once, and the loop repeats until
            // close() clears the flag.
            int readCount = readTcp(buffer.getBuffer());
            printBlockTime(taskStartTime, true);

            buffer.setEffectiveSize(readCount);
            if (readCount > 0) {
                byte[] frameBytes = new byte[readCount];
                // Copied because the pooled buffer is recycled at the end of the pass.
                System.arraycopy(buffer.getBuffer(), 0, frameBytes, 0, readCount);
                AudioFrame frame = new AudioFrame(frameBytes, readCount);
                // Converts the latency to a sample count at the stream's sample rate; subtracting
                // it below stamps the frame with an earlier playback position.
                int latencyPos = AudioUtils.timeMsToSamplePosition(estimateRecordDataLatencyMS, (int) audioParams.sampleRate);
                if (isOpenDebugLog) {
                    LogTool.info("latencyPos " + latencyPos);
                }
                taskStartTime = SystemClock.uptimeMillis();
                notifyReceiveAudioFrame(frame, getPlaybackPosition() - latencyPos, 0);
                printBlockTime(taskStartTime, false);
                if (audioOutput != null) {
                    try {
                        // Write failures are logged only when debug logging is on.
                        audioOutput.write(frame);
                    } catch (IOException e) {
                        if (isOpenDebugLog) {
                            LogTool.info("write track over" + Log.getStackTraceString(e));
                        }

                    }
                }
            }
            // A short read happens only when the connection ended or failed, or recording stopped
            // during the read.
            if (readCount < buffer.getTotalSize()) {
                if (isOpenDebugLog) {
                    LogTool.info("write size " + readCount + ":" + buffer.getTotalSize());
                }
            }
            buffer.recycle();
        }
    }

    /**
     * Stores one elapsed time per call in the 20 slots; the 21st call resets the index and sums
     * them instead of storing. Read sums over 50 ms are always logged, dispatch sums over 10 ms
     * only with debug logging on.
     */
    private void printBlockTime(long taskStartTime, boolean read) {
        if (read) {
            if (readBlockIndex < blockCount) {
                readBlocks[readBlockIndex++] = (int) (SystemClock.uptimeMillis() - taskStartTime);
            } else {
                readBlockIndex = 0;
                int sum = (int) AudioUtils.arraySum(readBlocks);
                if (sum > READ_MAX_TIME) {
                    LogTool.info("read AudioInput block: " + sum);
                }
            }
        } else {
            if (dispatchBlockIndex < blockCount) {
                dispatchBlocks[dispatchBlockIndex++] = (int) (SystemClock.uptimeMillis() - taskStartTime);
            } else {
                dispatchBlockIndex = 0;
                int sum = (int) AudioUtils.arraySum(dispatchBlocks);
                if (sum > CALLBACK_MAX_TIME) {
                    if (isOpenDebugLog) {
                        LogTool.info("dispatch AudioInput block: " + sum);
                    }
                }
            }
        }
    }

    private void resetBlockArray() {
        readBlockIndex = 0;
        dispatchBlockIndex = 0;
        Arrays.fill(readBlocks, 0);
        Arrays.fill(dispatchBlocks, 0);
    }

    public void open(int inputType) throws IOException {
        // inputType is not read; the flag is set before posting so the loop finds it true when it
        // starts.
        isRunningRecord = true;
        recordAction.post();
        LogTool.info("open!");
    }

    public void close() throws IOException {
        // A read blocked in the socket wakes within the 2 s timeout, sees the cleared flag and
        // returns; the stop action queued here then closes the socket.
        isRunningRecord = false;
        recordAction.cancel();
        prepareAction.cancel();
        stopAction.post();
        LogTool.info("close!");
    }

    public void setReceiveAudioToOutput(boolean isOutputToTrack) {
        // Only logged; whether received audio is also played is decided in initTcp.
        LogTool.info("setReceiveAudioToOutput = " + isOutputToTrack);
    }

    public int getAudioSource() {
        return audioSource;
    }

    private void initTcp() {
        // Connects to port 65004 on the loopback address with a 2000 ms connect timeout and sets a
        // 2000 ms read timeout, so a blocked read wakes at least every 2 s to check
        // isRunningRecord. UnknownHostException and ConnectException are IOException subclasses
        // caught first only to log them apart; a connect timeout falls to the last catch, and
        // mInputStream is not assigned by a failed call.
        try {
            mSocket = new Socket();
            InetSocketAddress isa = new InetSocketAddress("127.0.0.1", 65004);
            mSocket.connect(isa, 2000);
            mSocket.setSoTimeout(2000);
            mInputStream = mSocket.getInputStream();

            if (mOpenAudioTrack || JniLibs.SystemProperties_get("app.ktv.audio_track").equals("1")) {
                // A 44100 Hz stereo 16-bit track with a 4096-byte buffer in stream mode, started
                // here so readTcp can write to it at once.
                mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 4096, AudioTrack.MODE_STREAM);
                mAudioTrack.play();
            }
        } catch (UnknownHostException e) {
            LogTool.info("UnknownHostException:", e);
        } catch (ConnectException e) {
            LogTool.info("ConnectException:", e);
        } catch (IOException e) {
            LogTool.info("IOException:", e);
        }
    }

    private int readTcp(byte[] buffer) {
        // nRead is the buffer length, 4096 here. count is never 0, because the requested length
        // stays positive, so the else branch is reached only at end of stream (-1). Example: 3000
        // bytes arrive, then a 2 s timeout with recording still on, and reading resumes at offset
        // 3000; had close() cleared the flag, 3000 would be returned.
        int nRead = buffer.length;
        int bytesRead = 0;
        // Keeps reading until the buffer is full, or until end of stream or no connection. A read
        // timeout is logged and retried while recording is running; any other IOException ends
        // the read.
        while (bytesRead < nRead) {
            try {
                if (mInputStream == null) {
                    // No connection: nothing can arrive, so stop instead of spinning
                    break;
                }
                int count = mInputStream.read(buffer, bytesRead, nRead - bytesRead);
                if (count > 0) {
                    bytesRead += count;
                } else {
                    break;
                }
            } catch (SocketTimeoutException e) {
                LogTool.info("IOException:", e);
                if (!isRunningRecord) {
                    break;
                }
            } catch (IOException e) {
                LogTool.info("IOException:", e);
                break;
            }
        }
        // Everything received, partial buffers included, is written to the echo track before the
        // caller sees it; a stream-mode write blocks until the track accepts the bytes.
        if (bytesRead > 0 && null != mAudioTrack) {
            int n = mAudioTrack.write(buffer, 0, bytesRead);
            if (isOpenDebugLog) {
                LogTool.info("n = " + n + "bytesRead = " + bytesRead);
            }
        }
        return bytesRead;
    }

    private void closeTcp() {
        // Closes the stream, the socket and then the track, nulling each so a later prepare starts
        // afresh; all three share one try, so an IOException from an earlier close skips the later
        // steps.
        try {
            if (mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }

            if (mSocket != null) {
                mSocket.close();
                mSocket = null;
            }

            if (mAudioTrack != null) {
                mAudioTrack.stop();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        } catch (IOException e) {
            LogTool.info("IOException:", e);
        }
    }

    @Override
    public int getConnectedDeviceTypes() {
        return 1;
    }

    /**
     * Wraps each action so any Throwable is logged through LogTool instead of escaping into the
     * looper; post() removes an already queued copy first, so each action is queued at most once.
     */
    private abstract static class SafeAction implements Runnable {
        void post() {
            HANDLER.removeCallbacks(this);
            HANDLER.post(this);
        }

        void cancel() {
            HANDLER.removeCallbacks(this);
        }

        @Override
        public final void run() {
            try {
                onExecute();
            } catch (Throwable tr) {
                LogTool.info("SafeAction.exception", tr);
            }
        }

        protected abstract void onExecute() throws Throwable;
    }


    private class PrepareAction extends SafeAction {
        @Override
        protected void onExecute() throws Throwable {
            prepareInternal();
        }
    }

    private class RecordAction extends SafeAction {
        @Override
        protected void onExecute() throws IOException {
            recordInternal();
        }
    }

    private class StopAction extends SafeAction {
        @Override
        protected void onExecute() throws Throwable {
            stopInternal();
        }
    }
}
