/*
 * Captures PCM audio with an Android AudioRecord and hands each block to listeners as an
 * AudioFrame through notifyReceiveAudioFrame. When mixing is enabled, it also writes each block to
 * an AudioTrackDevice. Device work runs as SafeAction runnables posted to the static
 * RECORDER_THREAD worker. prepare builds the recorder and output, open starts the read loop in
 * recordInternal, and close clears the run flag and releases everything. A "longPause" pause ends
 * the loop and releases only the recorder; resume rebuilds the recorder and re-enters the loop.
 * The loop needs a prepared, initialized recorder, so prepare must come before open.
 */
package privinix.support.audio.devices.input;

import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.karaoketv.audiochannel.AudioFrame;
import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.common.util.GlobalConfig;

import quavolix.common.utils.ThreadWorker;

import java.io.IOException;

import privinix.support.audio.AudioSettings;
import privinix.support.audio.devices.output.AudioTrackDevice;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

public class AudioRecorderReceiver extends AudioReceiver {


    /**
     * Setup error codes that handleErrorRead matches alongside AudioRecord's own error constants.
     */
    private static final int AUDIORECORD_ERROR_SETUP_ZEROFRAMECOUNT = -16;

    private static final int AUDIORECORD_ERROR_SETUP_INVALIDCHANNELMASK = -17;

    private static final int AUDIORECORD_ERROR_SETUP_INVALIDFORMAT = -18;

    private static final int AUDIORECORD_ERROR_SETUP_INVALIDSOURCE = -19;

    private static final int AUDIORECORD_ERROR_SETUP_NATIVEINITFAILED = -20;

    private static final String TAG = "AudioRecorderReceiver";
    private static final LogWriter LOG = new LogWriter(AudioRecorderReceiver.class.getSimpleName(), true);
    private static final ThreadWorker RECORDER_THREAD = new ThreadWorker(TAG);

    private static final long READ_MIN_COST_TIME = 10;
    /**
     * If a single listener dispatch takes longer than this many milliseconds, a warning is logged.
     */
    private static final long CALLBACK_MAX_TIME = 10;
    private AudioParams audioParams;
    /**
     * 是否输出到{@link AudioTrack}
     */
    private boolean isOutputToTrack = false;
    private AudioOutput audioOutput;
    private AudioRecord audioRecord;
    private int audioRecordBufferSize;
    private boolean isRecording = false;

    private PrepareAction prepareAction = new PrepareAction();
    private RecordAction recordAction = new RecordAction();
    private StopAction stopAction = new StopAction();

    private ResumePauseAction resumePauseAction = new ResumePauseAction();
    private boolean isRunningRecord = false;
    /**
     * Milliseconds subtracted, after conversion to samples, from the playback position of each
     * frame; with the default 0 the frame position equals getPlaybackPosition().
     */
    int estimateRecordDataLatencyMS = 0;
    private int audioSource = MediaRecorder.AudioSource.DEFAULT;

    private boolean isOpenDebugLog = false;
    /**
     * Flag, indicate is AudioRecord initialized or not
     */
    private boolean isInitialized = false;

    private AudioDeviceInfo mAudioDeviceInfo = null;
    private boolean isPrepared = false;

    AudioRecorderReceiver(AudioParams params) {
        this.audioParams = params;
        // Mix setting is read once here; it decides whether prepareInternal creates an output.
        isOutputToTrack = AudioSettings.isMixEnabled();
        isOpenDebugLog = (Boolean) GlobalConfig.INSTANCE.getScoreLogEnabled().get();
    }


    @Override
    public void prepare() {
        log("prepare start ");
        // Cancels a queued record run so it can't start on a recorder that is about to be rebuilt;
        // post drops any queued prepare first, so repeated calls leave one pending.
        recordAction.cancel();
        prepareAction.post();
    }

    private void prepareInternal() throws Throwable {
        log("prepareInternal start ");
        // A second prepare tears down the existing recorder and output before building new ones.
        if (audioRecord != null || audioOutput != null) {
            stopInternal();
            audioRecord = null;
        }
        // Without the session flag, priority follows heap headroom and core count: maxMemory 512
        // MB with totalMemory 450 MB gives remainMemory 62, so DEFAULT; 300 MB headroom with 4
        // cores gives AUDIO; with 2 or 3 cores, MORE_FAVORABLE.
        if (GlobalConfig.INSTANCE.isSessionFlagTwo()) {
            RECORDER_THREAD.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        } else {
            //中低端机器设置录音线程优先级为 DEFAULT.
            Runtime runtime = Runtime.getRuntime();
            long maxSize = runtime.maxMemory();
            long freeSize = runtime.totalMemory();
            long remainMemory = (maxSize - freeSize) / (1024 * 1024);
            int processors = runtime.availableProcessors();
            if (remainMemory <= 100) {
                RECORDER_THREAD.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            } else if (processors >= 4) {
                RECORDER_THREAD.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            } else if (processors >= 2) {
                RECORDER_THREAD.setThreadPriority(Process.THREAD_PRIORITY_MORE_FAVORABLE);
            } else {
                RECORDER_THREAD.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            }
            log("create audioRecord processors=" + processors + ",remainMemory=" + remainMemory);
        }
        log("create audioRecord start");
        // createAudioRecord may return null or an uninitialized recorder; isPrepared is still set,
        // and recordInternal later checks for null and isInitialized.
        audioRecord = createAudioRecord();
        isPrepared = true;
        // The output is created only if mixing is on at prepare time, so setReceiveAudioToOutput
        // affects only the next prepare.
        if (isOutputToTrack) {
            audioOutput = new AudioTrackDevice(this.audioParams);
        }
    }

    private static void log(String msg) {
        LOG.write(msg);
    }


    @Override
    public void pause(String reason) throws IOException {
        super.pause(reason);
        // Only the reason "longPause" stops the read loop; any other reason only reaches super. A
        // queued resume is cancelled first so it can't undo this pause.
        if (TextUtils.equals(reason, "longPause")) {
            resumePauseAction.cancel();
            resumePauseAction.setPaused(true);
        }
    }


    @Override
    public void resume(String reason) throws IOException {
        super.resume(reason);
        // Ignored until open has run and prepare has completed.
        if (!isRunningRecord) {
            return;
        }
        if (!isPrepared) {
            return;
        }
        resumePauseAction.cancel();
        resumePauseAction.post();
    }

    private void resumeInternal() throws IOException {
        // Acts only after a longPause. The flag is cleared before recordInternal so that the loop
        // condition passes.
        if (!resumePauseAction.paused) {
            return;
        }
        resumePauseAction.paused = false;
        // Rebuilds the recorder when it is gone, as after the loop released it on pause, or when
        // it is neither initialized nor recording.
        if (audioRecord == null || (audioRecord.getState() != AudioRecord.STATE_INITIALIZED && audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING)) {
            audioRecord = createAudioRecord();
            int recordingState = audioRecord.getRecordingState();
            log("resumeInternal createAudioRecord getRecordingState " + recordingState);
            // The resumed read loop runs inside this action, on the recorder worker.
            recordInternal();
        }

    }

    /**
     * Cancels queued record and prepare runs, then stops and releases the recorder followed by the
     * output; fields are copied to locals before use.
     */
    private void stopInternal() throws Throwable {
        log(" stopInternal -> stop -> release");
        recordAction.cancel();
        prepareAction.cancel();

        AudioRecord lRecord = audioRecord;
        if (lRecord != null) {
            lRecord.stop();
            lRecord.release();
        }
        audioRecord = null;
        isRecording = false;

        AudioOutput lOutput = audioOutput;
        if (lOutput != null) {
            lOutput.stop();
            lOutput.release();
        }
        audioOutput = null;
    }

    /**
     * Returns early when no recorder exists or the last createAudioRecord did not initialize it.
     */
    private void recordInternal() throws IOException {
        log("recordInternal start ");
        AudioRecord lRecord = audioRecord;
        if (lRecord == null) {
            log("audioRecord stop now ");
            return;
        }
        if (!isInitialized) {
            log("audioRecord is not initialized");
            return;
        }
        if (!isRecording) {
            lRecord.startRecording();
            // isRecording becomes true only if the recorder actually reports the recording state
            // after startRecording.
            isRecording = audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
        }
        if (!isRecording) {
            log("AudioRecord ERROR : startRecording is failed");
            return;
        }
        AudioOutput lOutput = audioOutput;
        if (lOutput != null) {
            log("audioOutput start start ");
            lOutput.setVolume(1.0f);
            lOutput.start();
            log("audioOutput start end ");
        }
        int bufMinSize = audioRecordBufferSize;
        // Reads use at least 4096 bytes: with a configured size of 2048 and a smaller platform
        // minimum, createAudioRecord yields 2048, which is raised to 4096 here.
        if (bufMinSize <= 4096) {
            log("recording byteSize = " + bufMinSize + ", but the minSize should be 4096 Bytes");
            bufMinSize = 4096;
        }
        // One pooled buffer is reused for every read and released after the loop.
        PooledSampleBuffer pooledSample = PooledSampleBuffer.obtainCleared(bufMinSize);
        // counts consecutive failed reads only
        int errorReadCnt = 0;
        // Ends when close clears isRunningRecord, when a longPause sets paused, or after 25
        // consecutive failed reads.
        while (isRunningRecord && !resumePauseAction.paused) {
            int byteCount = audioRecord.read(pooledSample.getData(), 0, pooledSample.getRequestedSize());
            if (byteCount > 0) {
                pooledSample.setEffectiveSize(byteCount);
                AudioFrame audioFrame = new AudioFrame(pooledSample.getData(), byteCount);
                // The latency in milliseconds is converted to a sample count at the stream's
                // sample rate, so the frame is stamped earlier than the playback position.
                int latencyPos = AudioUtils.timeMsToSamplePosition(estimateRecordDataLatencyMS, (int) audioParams.sampleRate);
                if (isOpenDebugLog) {
                    KtvLog.logDebug(TAG, "latencyPos " + latencyPos);
                }
                long currentTime = SystemClock.uptimeMillis();
                notifyReceiveAudioFrame(audioFrame, getPlaybackPosition() - latencyPos, 0);
                currentTime = SystemClock.uptimeMillis() - currentTime;
                if (currentTime > CALLBACK_MAX_TIME) {
                    KtvLog.logWarn(TAG, "dispatch AudioInput block: " + currentTime);
                }
                if (lOutput != null) {
                    try {
                        // A failed write to the output is only logged; capture continues.
                        lOutput.write(audioFrame);
                    } catch (IOException exception) {
                        log("write track over" + Log.getStackTraceString(exception));
                    }
                }
            }
            pooledSample.reset(byteCount < 0);
            if (byteCount < 0) {
                handleErrorRead(byteCount);
                ++errorReadCnt;
                if (byteCount == AudioRecord.ERROR_DEAD_OBJECT) {
                    isRunningRecord = true;
                }
                // Any read returning 0 or more bytes resets the counter, so 24 errors followed by
                // one empty read start the count again from 0.
                if (isRunningRecord && errorReadCnt >= 25) {
                    isRunningRecord = false;
                }
            } else {
                errorReadCnt = 0;
            }
        }//end while
        pooledSample.release();
        // The recorder is released here only when the loop ended because of a pause while still
        // open and recording; after close, stopInternal releases it instead.
        if (resumePauseAction.paused && isRunningRecord && isRecording) {
            log("isRunningRecord: " + isRunningRecord + ", resumePauseAction.isPause: " + resumePauseAction.paused);
            stopAudioRecorderInternal();
            log("pause -> release audio record");
        }
    }

    /**
     * stop recorder
     */
    private void stopAudioRecorderInternal() {
        // Unlike stopInternal, it leaves audioOutput running, so resume only needs a new recorder.
        recordAction.cancel();
        prepareAction.cancel();
        isRecording = false;
        AudioRecord lRecord = audioRecord;
        if (lRecord != null) {
            lRecord.stop();
            lRecord.release();
        }
        audioRecord = null;
    }


    /**
     * Maps a negative read result to a message and logs it; codes not listed are ignored. Nothing
     * beyond logging happens.
     */
    private void handleErrorRead(int errorCode) {
        switch (errorCode) {
            case AudioRecord.ERROR:
                handleError(errorCode, new Exception("unknown error"));
                break;
            case AudioRecord.ERROR_BAD_VALUE:
                handleError(errorCode, new Exception("the parameters don't resolve to valid data and indexes"));
                break;
            case AudioRecord.ERROR_INVALID_OPERATION:
                handleError(errorCode, new Exception("the object isn't properly initialized"));
                break;
            case AudioRecord.ERROR_DEAD_OBJECT:
                handleError(errorCode, new Exception("the object is not valid anymore and" +
                        "needs to be recreated. The dead object error code is not returned if some data was" +
                        "successfully transferred. In this case, the error is returned at the next read"));
                break;
            case AUDIORECORD_ERROR_SETUP_ZEROFRAMECOUNT:
            case AUDIORECORD_ERROR_SETUP_INVALIDCHANNELMASK:
            case AUDIORECORD_ERROR_SETUP_INVALIDFORMAT:
            case AUDIORECORD_ERROR_SETUP_INVALIDSOURCE:
            case AUDIORECORD_ERROR_SETUP_NATIVEINITFAILED:
                handleError(errorCode, new Exception("AudioRecord_ERROR :" + errorCode));
                break;
        }
    }

    private void handleError(int errCode, Exception exception) {
        log("AudioRecord Error: " + errCode + ", Exception=" + exception.toString());
    }

    /**
     * 创建AudioRecord
     **/
    protected AudioRecord createAudioRecord() {
        long sampleRate = audioParams.sampleRate;
        int channelCount = audioParams.channelCount;
        int bitDepth = audioParams.bitDepth;
        log("sampleRate=" + sampleRate + "  channelCount=" + channelCount + "  bitDept=" + bitDepth +
                ", audioSource=" + audioSource + ", preferredDevice=" + getPreferredDevice());
        // A channelCount of 1 selects mono and any other value stereo; a bitDepth of 1 selects
        // 8-bit PCM and any other value 16-bit.
        final int channel = (channelCount == 1) ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        final int audioFormat = (bitDepth == 1) ? AudioFormat.ENCODING_PCM_8BIT : AudioFormat.ENCODING_PCM_16BIT;

        //支持配置buffer大小
        Integer buffSize = (Integer) AudioSettings.getBufferSize().getValue();
        // A configured size of 0 or less falls back to 4096.
        if (buffSize <= 0) {
            buffSize = 4096;
        }

        int sr = (int) sampleRate;
        // The platform minimum is replaced by the configured size when it is smaller or equal,
        // which also replaces a negative error result.
        audioRecordBufferSize = AudioRecord.getMinBufferSize(sr, channel, audioFormat);
        if (audioRecordBufferSize <= buffSize) {
            audioRecordBufferSize = buffSize;
            log("recording audioRecordBufferSize = " + audioRecordBufferSize);
        }
        // Rounds up to a multiple of 4: 3841 becomes 3842 after the odd fix, then 3844.
        if (audioRecordBufferSize % 2 != 0) {
            audioRecordBufferSize += 1;
        }
        while (audioRecordBufferSize % 4 != 0) {
            audioRecordBufferSize += 2;
        }
        log("audioRecordBufferSize =" + audioRecordBufferSize);
        // The recorder's internal buffer is twice the size used for each read.
        AudioRecord reval = AudioRecordFactory.createAudioRecord(audioSource, sr, channel, audioFormat, audioRecordBufferSize << 1);

        //配置录音设备
        if (reval != null && getPreferredDevice() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            reval.setPreferredDevice(getPreferredDevice());
        }
        // isInitialized reflects only the most recently created recorder; recordInternal will not
        // start without it.
        if (reval != null && reval.getState() == AudioRecord.STATE_INITIALIZED) {
            isInitialized = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAudioDeviceInfo = reval.getRoutedDevice();
                log("createAudioRecord  mAudioDeviceInfo = " + getDeviceInfoInfo(mAudioDeviceInfo));
            } else {
                log("createAudioRecord  No Device info on Android " + Build.VERSION.SDK_INT);
            }
            log("createAudioRecord mAudioDeviceInfo  audioSource=" + reval.getAudioSource() + ",audioSessionId=" + reval.getAudioSessionId());
            log("createAudioRecord -> AudioRecord is STATE_INITIALIZED");
        } else {
            isInitialized = false;
            log("createAudioRecord -> AudioRecord is STATE_UNINITIALIZED");
        }
        return reval;
    }

    /**
     * Builds a log string for the device; null in gives null out.
     */
    private String getDeviceInfoInfo(AudioDeviceInfo audioDeviceInfo) {
        if (audioDeviceInfo == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return audioDeviceInfo.getProductName() + "," + audioDeviceInfo.getId() + "," + audioDeviceInfo.getType() + "," + audioDeviceInfo.isSource();
        } else {
            return audioDeviceInfo.toString();
        }
    }


    /**
     * 暂停和重新恢复事件
     */
    private class ResumePauseAction extends SafeAction {
        /**
         * Read by the record loop and by resumeInternal, and set by a longPause.
         */
        private boolean paused = false;

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        @Override
        protected void onExecute() throws Throwable {
            resumeInternal();
        }
    }

    private class RecordAction extends SafeAction {
        @Override
        protected void onExecute() throws Throwable {
            recordInternal();
        }
    }

    private class PrepareAction extends SafeAction {
        @Override
        protected void onExecute() throws Throwable {
            prepareInternal();
        }
    }

    private class StopAction extends SafeAction {
        @Override
        protected void onExecute() throws Throwable {
            stopInternal();
        }
    }

    /**
     * post removes a queued copy before posting, so each action is queued at most once. run
     * catches every Throwable and only logs it.
     */
    private static abstract class SafeAction implements Runnable {
        void post() {
            RECORDER_THREAD.removeCallbacks(this);
            RECORDER_THREAD.post(this);
        }

        void cancel() {
            RECORDER_THREAD.removeCallbacks(this);
        }

        @Override
        public final void run() {
            try {
                onExecute();
            } catch (Throwable error) {
                Log.e(TAG, "SafeAction.exception", error);
            }
        }

        protected abstract void onExecute() throws Throwable;

    }

    @Override
    public void open(int mode) throws IOException {
        // The mode is ignored. The flag is set before posting so that the loop condition holds
        // when the run starts.
        isRunningRecord = true;
        recordAction.post();
    }

    @Override
    public void close() throws IOException {
        // Clearing the flag first lets a running read loop exit at its next check; StopAction then
        // releases the recorder and output.
        isRunningRecord = false;
        recordAction.cancel();
        prepareAction.cancel();
        stopAction.post();
    }

    @Override
    public void setReceiveAudioToOutput(boolean isReceiver) {
        isOutputToTrack = isReceiver;
    }

    @Override
    public int getAudioSource() {
        return audioSource;
    }

    public void setAudioSource(int audioSource) {
        // Allowed only while no recorder exists, that is, before prepare or after a stop.
        if (audioRecord != null) {
            throw new IllegalStateException("setAudioSource must call before prepare()");
        }
        this.audioSource = audioSource;
    }

    @Override
    public AudioDeviceInfo getDeviceInfo() {
        return mAudioDeviceInfo;
    }

    @Override
    public int getConnectedDeviceTypes() {
        return 1;
    }

}
