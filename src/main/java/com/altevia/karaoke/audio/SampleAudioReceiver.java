/*
 * Captures microphone PCM with the platform AudioRecord and passes each chunk to the AudioReceiver
 * listeners with a latency-adjusted playback position, while also giving a 16 kHz mono copy to
 * NlpService when that service exists. prepare(), open() and close() only post actions, and
 * creating, reading and releasing the recorder all run on one static handler thread shared by
 * every instance, so they never overlap. The read loop holds that thread until isRunningRecord
 * turns false, which is why close() clears the flag before it posts the stop action. Read and
 * dispatch times are summed in blocks of 20 so that slow stretches are logged.
 */
package com.altevia.karaoke.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import com.altevia.karaoke.service.NlpService;
import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.lordaren.ktv.common.util.ByteBuffer;

import java.io.IOException;
import java.util.Arrays;

import privinix.support.audio.utils.AudioUtils;

public class SampleAudioReceiver extends AudioReceiver {
    private static final String TAG = "audio_receive";

    /**
     * One thread for the whole class, started when the class loads; every SafeAction posts to it,
     * so prepare, record and stop run one at a time in posting order.
     */
    private static final HandlerThread RECORDER_THREAD;
    private static Handler HANDLER = null;

    static {
        RECORDER_THREAD = new HandlerThread(TAG);
        RECORDER_THREAD.start();
        HANDLER = new Handler(RECORDER_THREAD.getLooper());
    }


    private AudioOutput audioOutput;
    private AudioParams audioParams;

    /**
     * Each action is a single Runnable reused for every post, which lets post() and cancel() find
     * and remove its queued copy.
     */
    private PrepareAction prepareAction = new PrepareAction();
    private RecordAction recordAction = new RecordAction();
    private StopAction stopAction = new StopAction();

    private AudioRecord audioRecord;

    private boolean isOutputToTrack = false;
    /**
     * Set by open() and cleared by close() on the caller's thread; the loop on the recorder thread
     * checks it before each read, so recording ends after the read in progress returns.
     */
    private boolean isRunningRecord = false;

    /**
     * Latency in milliseconds, set by the installer after construction; the default 0 leaves
     * playback positions unshifted.
     */
    int estimateRecordDataLatencyMS = 0;

    /**
     * True once startRecording() has run on the current recorder; stopInternal() clears it when it
     * releases that recorder.
     */
    private boolean isRecording = false;

    private int audioSource = MediaRecorder.AudioSource.DEFAULT;

    private int audioRecordBufferSize = 0;

    /**
     * Thresholds in milliseconds for the summed time of 20 reads (50) and 20 dispatches (10)
     * before printBlockTime logs.
     */
    private static final long READ_MAX_TIME = 50;
    private static final long CALLBACK_MAX_TIME = 10;
    private boolean isOpenDebugLog = false;
    int readBlockIndex = 0;
    int dispatchBlockIndex = 0;
    int blockCount = 20;
    /**
     * Per-call times in ms; readBlockIndex and dispatchBlockIndex count how many of the 20 slots
     * are filled.
     */
    int[] readBlocks = new int[blockCount];
    int[] dispatchBlocks = new int[blockCount];

    SampleAudioReceiver(AudioParams audioParams) {
        this.audioParams = audioParams;
    }

    @Override
    public void prepare() {
        log("prepare start ");
        // This removes only a record action that is still queued; a loop already running keeps the
        // thread until close() clears the flag, and the prepare action waits behind it.
        recordAction.cancel();
        prepareAction.post();
    }

    private void prepareInternal() throws Throwable {
        log("prepareInternal start ");

        if (audioRecord != null) {
            // stopInternal() also releases any output and resets isRecording, so the next
            // recordInternal() starts the new recorder instead of assuming it is running.
            stopInternal();
            audioRecord = null;
        }
        // createAudioRecord reads audioSource at this point, which is why setAudioSource() is
        // refused once a recorder exists.
        audioRecord = createAudioRecord();
        log("createAudioRecord getRecordingState " + audioRecord.getRecordingState());
    }


    private static void log(String info) {
        Log.i(TAG, info);
    }

    private void stopInternal() throws Throwable {
        log(" stopInternal -> stop -> release");
        recordAction.cancel();
        prepareAction.cancel();
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        audioRecord = null;
        isRecording = false;
        if (audioOutput != null) {
            audioOutput.stop();
            audioOutput.release();
        }
        audioOutput = null;
    }

    private void recordInternal() throws IOException {

        log("recordInternal start ");
        // If prepare() has not run, or a stop released the recorder, the action ends here and
        // leaves isRunningRecord as open() set it.
        if (audioRecord == null) {
            log("audioRecord stop now ");
            return;
        }
        // isRecording is reset when the AudioRecord is released, so a recorder recreated by
        // prepare() calls startRecording() again.
        if (!isRecording) {
            audioRecord.startRecording();
            log("audioRecord startRecording end ");
            isRecording = true;
            if (audioOutput != null) {
                log("audioOutput start start ");
                audioOutput.setVolume(1f);
                audioOutput.start();
                log("audioOutput start end ");
            }
        }
        // Timing blocks start fresh for each recording session.
        resetBlockArray();
        while (isRunningRecord) {
            // A 4096-byte buffer that is recycled at the end of every pass; the frame and the NLP
            // data are built from the copy in frameBytes, so neither refers to the buffer after
            // recycle().
            ByteBuffer buffer = ByteBuffer.obtain(2048 * 2);
            long taskStartTime = SystemClock.uptimeMillis();
            // AudioRecord.read blocks until data is available; a negative result is a platform
            // error code, skipped by the readCount > 0 test but logged below as a short read.
            int readCount = this.audioRecord.read(buffer.getBuffer(), 0, buffer.getTotalSize());
            printBlockTime(taskStartTime, true);

            buffer.setEffectiveSize(readCount);
            if (readCount > 0) {
                byte[] frameBytes = new byte[readCount];
                System.arraycopy(buffer.getBuffer(),0,frameBytes,0,readCount);
                if(NlpService.getInstance() != null) {
                    // The conversion treats the chunk as 16-bit stereo, so a full 4096-byte read
                    // becomes 742 bytes of mono.
                    NlpService.getInstance().acceptData(stereo44100ToMono16000(frameBytes));
                }
                AudioFrame frame = new AudioFrame(frameBytes, readCount);
                // Converts the latency to a sample count at the stream's sample rate; subtracting
                // it below stamps the frame with an earlier playback position.
                int latencyPos = AudioUtils.timeMsToSamplePosition(estimateRecordDataLatencyMS, (int) audioParams.sampleRate);
                if (isOpenDebugLog) {
                    log("latencyPos " + latencyPos);
                }
                taskStartTime = SystemClock.uptimeMillis();
                notifyReceiveAudioFrame(frame, getPlaybackPosition() - latencyPos, 0.0F);
                printBlockTime(taskStartTime, false);
                if (audioOutput != null) {
                    try {
                        audioOutput.write(frame);
                    } catch (IOException e) {
                        log("write track over" + Log.getStackTraceString(e));
                    }
                }
            }
            if (readCount < buffer.getTotalSize()) {
                log("write size " + readCount + ":" + buffer.getTotalSize());
            }
            buffer.recycle();
        }
    }
    //44100hz转换为16000hz的数据
    private byte[] stereo44100ToMono16000(byte[] audioData) {

        // Reads each 4-byte input frame as a little-endian 16-bit left sample followed by the
        // right one, and output sample i takes input frame floor(i × 2.75625) with no filtering.
        // Example: 4096 bytes hold 1024 frames, and 1024 / 2.75625 = 371.5, so 371 samples or 742
        // bytes come out; output sample 1 reads frame 2, bytes 8 to 11. Left and right are added
        // as int, so the sum cannot overflow, and the halving truncates toward zero.
        int bytesPerFrameInput = 4;
        int bytesPerFrameOutput = 2;

        double inputSampleRate = 44100;
        double outputSampleRate = 16000;
        // Compute the number of output samples
        int numOutputSamples = (int) ((audioData.length / bytesPerFrameInput) / (inputSampleRate / outputSampleRate));
        // Byte array to hold the output data
        byte[] outputData = new byte[numOutputSamples * bytesPerFrameOutput];
        //立体声转单声道
        for (int i = 0; i < numOutputSamples; i++) {
            // Compute the corresponding input sample index
            int inputIndex = (int) (i * (inputSampleRate / outputSampleRate));
            // Extract the left channel 16-bit sample
            short left_16 = (short) (audioData[inputIndex * bytesPerFrameInput] & 0xFF | (audioData[inputIndex * bytesPerFrameInput + 1] << 8));
            // Extract the right channel 16-bit sample
            short right_16 = (short) (audioData[inputIndex * bytesPerFrameInput + 2] & 0xFF | (audioData[inputIndex * bytesPerFrameInput + 3] << 8));
            // Average them
            short mono_16 = (short)((left_16 + right_16)/2);
            // Write as 16-bit little-endian
            outputData[i * bytesPerFrameOutput] = (byte) (mono_16 & 0xff);
            // High byte of the little-endian pair; the low byte is written first.
            outputData[i * bytesPerFrameOutput + 1] = (byte) ((mono_16 >> 8) & 0xff);
        }

        // Input shorter than 12 bytes holds fewer than 3 frames and yields an empty array.
        return outputData;
    }

    /**
     * Stores one elapsed time per call in the 20 slots; the 21st call resets the index and sums
     * the slots instead of storing, so that call's own time is not recorded. With 20 reads of 3 ms
     * the sum is 60, above 50, and a line is logged.
     */
    private void printBlockTime(long taskStartTime, boolean read) {
        if (read) {
            if (readBlockIndex < blockCount) {
                readBlocks[readBlockIndex++] = (int) (SystemClock.uptimeMillis() - taskStartTime);
            } else {
                readBlockIndex = 0;
                int sum = (int) AudioUtils.arraySum(readBlocks);
                if (sum > READ_MAX_TIME) {
                    log("read AudioInput block: " + sum);
                }
            }
        } else {
            if (dispatchBlockIndex < blockCount) {
                dispatchBlocks[dispatchBlockIndex++] = (int) (SystemClock.uptimeMillis() - taskStartTime);
            } else {
                dispatchBlockIndex = 0;
                int sum = (int) AudioUtils.arraySum(dispatchBlocks);
                if (sum > CALLBACK_MAX_TIME) {
                    log("dispatch AudioInput block: " + sum);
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

    protected AudioRecord createAudioRecord() {

        // A bitDepth of 1 selects 8-bit PCM and any other value 16-bit; a channelCount of 1
        // selects mono and any other value stereo.
        long sampleRate = audioParams.sampleRate;
        int channelCount = audioParams.channelCount;
        int bitDept = audioParams.bitDepth;

        log("sampleRate=" + sampleRate + "  channelCount=" + channelCount + "  bitDept=" + bitDept + ", audioSource=" + audioSource);

        int channelMode;
        if (channelCount == 1) {
            channelMode = AudioFormat.CHANNEL_IN_MONO;
        } else {
            channelMode = AudioFormat.CHANNEL_IN_STEREO;
        }
        int audioFormatCode;
        if (bitDept == 1) {
            audioFormatCode = AudioFormat.ENCODING_PCM_8BIT;
        } else {
            audioFormatCode = AudioFormat.ENCODING_PCM_16BIT;
        }


        // The recorder's buffer is sized to the platform minimum for this rate, channel mode and
        // encoding.
        audioRecordBufferSize = AudioRecord.getMinBufferSize((int) sampleRate, channelMode, audioFormatCode);
        log("getMinBufferSize=" + audioRecordBufferSize);
        return new AudioRecord(audioSource,(int) sampleRate, channelMode, audioFormatCode, audioRecordBufferSize);
    }

    @Override
    public void open(int inputType) throws IOException {
        // Repeat calls while running post nothing; inputType is not read.
        if (isRunningRecord) {
            return;
        }
        isRunningRecord = true;
        recordAction.post();
    }

    @Override
    public void close() throws IOException {
        if (!isRunningRecord) {
            return;
        }
        // The flag is cleared first so the running loop exits after its current read; then any
        // queued record or prepare action is dropped and the stop is queued, so it runs only after
        // the loop has returned.
        isRunningRecord = false;
        recordAction.cancel();
        prepareAction.cancel();
        stopAction.post();
    }

    @Override
    public void setReceiveAudioToOutput(boolean isOutputToTrack) {
        this.isOutputToTrack = isOutputToTrack;
    }

    @Override
    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        // audioSource only takes effect at the next createAudioRecord(), so a change is refused
        // while a recorder exists.
        if (audioRecord != null) {
            throw new IllegalStateException("setAudioSource must call before prepare()");
        }
        this.audioSource = audioSource;
    }

    @Override
    public int getConnectedDeviceTypes() {
        return 1;
    }

    /**
     * Wraps each action so any Throwable is logged instead of escaping into the handler thread's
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
                Log.e("AudioRecorderReceiver", "SafeAction.exception", tr);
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
