/*
 * Records singing through an Oboe native input stream and turns it into 44100 Hz stereo PCM,
 * handed to the recorder pipeline in chunks of 4096 bytes. The native layer calls onBufferReady.
 * It copies each buffer out, discards input until the player delay plus 100 ms has passed, and
 * posts the rest to the buffer thread. That thread appends the bytes to mOriginalBuffer under its
 * lock and notifies. The record thread waits while the state is 2 or 8, then drains
 * mOriginalBuffer, resamples, converts to stereo, applies sync and seek requests, and calls
 * onRecordData until mIsRecord is false. init must succeed before start, pause, resume or stop do
 * anything; stop joins the record thread and releases the stream, the resampler and the listeners.
 */
package com.tencent.karaoke.recordsdk.media.audio;

import com.tencent.base.log.Logger2;
import com.tencent.karaoke.audiobasesdk.KaraResampler;
import com.tencent.karaoke.recordsdk.common.AudioEnvironment;
import com.tencent.karaoke.recordsdk.common.EarbackAndHeadsetStore;
import com.tencent.karaoke.recordsdk.media.BaseNativeKaraRecorder;
import com.tencent.karaoke.recordsdk.media.ErrorListener;
import com.tencent.karaoke.recordsdk.media.OnDelayListener;
import com.tencent.karaoke.recordsdk.media.RecordAdapter;
import com.tencent.karaoke.recordsdk.media.util.PcmTimeUtils;
import com.tencent.karaoke.recordsdk.oboe.recorder.OboeAudioRecorder;
import com.tencent.karaoke.recordsdk.oboe.recorder.RecorderCallback;
import com.tencent.karaoke.recordsdk.oboe.stream.StreamConfig;
import com.lordaren.karaoke.lib_earback.opensl.NativeEarbackImplType;
import com.lordaren.karaoke.lib_earback.opensl.NativeFeedback;

import java.nio.ByteBuffer;
import java.util.HashMap;

/**
 * 基于c++底层oboe模式的唱歌录音实现类。
 */
public class OboeNativeKaraRecorder extends BaseNativeKaraRecorder implements RecorderCallback {

    private static final String TAG = "OboeNativeKaraRecorder";

    /**
     * API selector from the constructor, passed unchanged to RecordStreamFactory each time the
     * stream config is built.
     */
    private int nativeApi = 0;

    /**
     * True only between a successful init and stop. start, pause, resume and stop return early
     * while it is false. It is volatile because native callbacks and caller threads read it as
     * well.
     */
    private volatile boolean mIsValid;

    /**
     * Consumer thread: moves bytes from mOriginalBuffer through resampling and mono-to-stereo
     * conversion into onRecordData, and runs until mIsRecord becomes false or resampling fails.
     */
    private class RecordThread extends AbstractKaraRecorder.BaseRecordThread {

        // 从原始缓冲读取的数据
        private final byte[] readBuffer;

        public RecordThread(String threadName) {
            super(threadName);
            // Twice the capacity of mOriginalBuffer, because monoToStereo doubles the bytes in
            // place. A full drain of capacity bytes becomes twice as many after conversion.
            readBuffer = new byte[mOriginalBuffer.capacity() * 2];
        }

        /**
         * 应用Seek请求
         */
        private void applySeekRequest() {
            // Runs under the same lock as the state changes. Only the newest seek request is
            // applied and older ones are discarded; mSyncPosition is reset to 0 before seekTo.
            synchronized (mCurrentState) {
                if (!mSeekRequests.isEmpty()) {
                    AbstractKaraRecorder.SeekRequest request = mSeekRequests.removeLast();
                    mSeekRequests.clear();
                    mSyncPosition = 0;
                    seekTo(request);
                }
            }
        }

        @Override
        public void run() {
            // 设置线程优先级
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            // 启动等待，在暂停状态下等待
            byte[] buffer = new byte[4096];
            // Blocks while the state is 2 or 8 and applies pending seeks on each wake. The loop is
            // left only when the state becomes something else. This wait happens once per thread:
            // a later pause does not block the loop, it only stops new data from arriving.
            synchronized (mCurrentState) {
                while (mCurrentState.isOneOf(2, 8)) {
                    applySeekRequest();
                    if (mCurrentState.isOneOf(2, 8)) {
                        try {
                            mCurrentState.wait();
                        } catch (InterruptedException e) {
                            Logger2.error("NativeKaraRecorder_RecordThread", "pause state is interrupted", e);
                        }
                    }
                }
            }
            // 开始录制
            Logger2.info("NativeKaraRecorder_RecordThread", "start record begin");
            while (mIsRecord) {
                int recordLen = 0;
                // 1. 读取原始Buffer
                synchronized (mOriginalBuffer) {
                    // flip sets the limit to the bytes the buffer thread has written, so
                    // remaining() is exactly the unread amount.
                    mOriginalBuffer.flip();
                    recordLen = mOriginalBuffer.remaining();
                    if (recordLen != 0) {
                        mOriginalBuffer.get(readBuffer, 0, recordLen);

                        // 1.1 重采样
                        onRawData(readBuffer, recordLen);
                        // Read into a local because releaseResample can null the field from
                        // another thread.
                        KaraResampler resampler = mKaraResampler;
                        int orginalRate = mRecordParam.sampleRate;
                        // Example: at 48000 Hz, 1920 bytes (20 ms of 16-bit mono) become about
                        // 1764 bytes at 44100 Hz. When the rate is already 44100 the bytes pass
                        // through unchanged.
                        if (resampler != null && orginalRate != 44100) {
                            // 对记录的原始音频进行重采样
                            recordLen = resampler.resample(readBuffer, recordLen, mResampleBuffer, mResampleBuffer.length);
                            // A negative result leaves the loop at once, so onRecordEnd is called
                            // with the length recorded so far.
                            if (recordLen < 0) {
                                Logger2.error("NativeKaraRecorder_RecordThread", "resample failed: " + recordLen);
                                break;
                            } else {
                                System.arraycopy(mResampleBuffer, 0, readBuffer, 0, recordLen);
                            }
                        }

                        // Cleared inside the same lock as the flip, so the buffer thread next
                        // writes from position 0 with the full capacity available.
                        mOriginalBuffer.clear();
                        // 1.2 更新音频对齐信息
                        if (mSyncTimeMillis > 0) {
                            int position = (int) (System.currentTimeMillis() - mSyncTimeMillis) / 10;
                            mSyncPosition = PcmTimeUtils.msToBytes(position * 10);
                            mSyncTimeMillis = 0;
                            Logger2.info("NativeKaraRecorder_RecordThread", "Sync Position: " + mSyncPosition);
                        }
                    } else {
                        // With no data, waits at most 10 ms. The buffer thread's notifyAll ends
                        // the wait early, and the timeout makes sure mIsRecord is re-checked.
                        try {
                            mOriginalBuffer.wait(10L);
                        } catch (InterruptedException e) {
                            Logger2.error("NativeKaraRecorder_RecordThread", e);
                        }
                    }
                }
                // Conversion and delivery happen outside the lock, so the buffer thread can keep
                // filling mOriginalBuffer meanwhile.
                if (recordLen > 0) {
                    // 2. 立体声处理
                    int length = AudioConverter.monoToStereo(readBuffer, recordLen);
                    // 3. 切分后送入编码器
                    int curLength = mHasRecordLength;
                    updateHasRecordLength(length);
                    // Example: 10000 bytes give groupSize 2 and remainSize 1808. Chunks go out at
                    // offsets curLength, curLength+4096 and curLength+8192, the last one 1808
                    // bytes long.
                    final int remainSize = length % 4096;
                    final int groupSize = length / 4096;
                    if (groupSize > 0) {
                        int gap = 0;
                        for (gap = 0; gap < groupSize; gap++) {
                            System.arraycopy(readBuffer, gap * 4096, buffer, 0, 4096);
                            onRecordData(buffer, 4096, gap * 4096 + curLength);
                        }
                    }
                    if (remainSize != 0) {
                        int gap = groupSize * 4096;
                        // length now holds only the tail bytes after the whole 4096-byte groups.
                        length -= gap;
                        System.arraycopy(readBuffer, gap, buffer, 0, length);
                        onRecordData(buffer, length, gap + curLength);
                    }
                }
                // 处理期间收到的seek请求
                applySeekRequest();
            }
            // Reached after mIsRecord turns false or after a resample failure.
            onRecordEnd(mHasRecordLength);
        }
    }

    /**
     * Serializes copying of native buffers into mOriginalBuffer on its own thread, away from the
     * native callback.
     */
    private class BufferThread extends BaseNativeKaraRecorder.BufferHandlerThread {

        public BufferThread(String threadName) {
            super(threadName);
        }

        public void enqueueBuffer(byte[] buf, int bufSize, int bufSizeForPcmFloat, byte[] pcmFloat) {
            post(() ->
                {
                    // Data that arrives in any state other than 4 is dropped, for example before
                    // start or while paused.
                    if (!mCurrentState.is(4)) {
                        return;
                    }
                    if (pcmFloat != null) {
                        // Float-format path: the count returned by convertToPcm16 is used as the
                        // number of pcmFloat bytes to append.
                        int targetPCM16BufSize = oboeAudioRecorder.convertToPcm16(buf, bufSizeForPcmFloat, pcmFloat);

                        synchronized (mOriginalBuffer) {
                            // With the limit at capacity, remaining() is the free space after the
                            // bytes not yet drained. A buffer that does not fit is dropped whole,
                            // never split.
                            mOriginalBuffer.limit(mOriginalBuffer.capacity());
                            // 剩余空间装不下本次数据时丢弃
                            if (mOriginalBuffer.remaining() >= targetPCM16BufSize) {
                                mOriginalBuffer.put(pcmFloat, 0, targetPCM16BufSize);
                            } else {
                                Logger2.info(TAG, "mOriginalBuffer remaining (" + mOriginalBuffer.remaining() + ") is less than data's length (" + targetPCM16BufSize + "), must drop it");
                            }
                            // Wakes the record thread from its 10 ms wait, even when the data was
                            // dropped.
                            mOriginalBuffer.notifyAll();
                        }
                    } else {
                        synchronized (mOriginalBuffer) {
                            mOriginalBuffer.limit(mOriginalBuffer.capacity());
                            // 剩余空间装不下本次数据时丢弃
                            if (mOriginalBuffer.remaining() >= bufSize) {
                                mOriginalBuffer.put(buf, 0, bufSize);
                            } else {
                                Logger2.info(TAG, "mOriginalBuffer remaining (" + mOriginalBuffer.remaining() + ") is less than data's length (" + bufSize + "), must drop it");
                            }
                            mOriginalBuffer.notifyAll();
                        }
                    }

                }
            );
        }
    }

    /**
     * Replaced in internalInitThreadSafe and nulled in internalReleaseThreadSafe; callers check it
     * for null.
     */
    private OboeAudioRecorder oboeAudioRecorder;

    private RecordThread mRecordThread;
    // 录音需忽略的时长
    private int mRecordTotalDelayDuration;
    private int mRecordIgnoreDuration;

    // 录音回调间隔统计
    long startRecordTime = 0;
    /**
     * Sum, in milliseconds, of the intervals between onBufferReady calls, collected over the first
     * ANALYSE_NOTIFY_NUM_TOTAL intervals.
     */
    int notifyRecordTimeSegSum = 0;
    int nowAnalyseRecordNum = 0;
    int ANALYSE_NOTIFY_NUM_TOTAL = 100;

    //Latency分析值
    int nowAnalyseLatencyNum = 0;
    /**
     * Number of onBufferReady calls to count before the input latency average is reported once.
     */
    int LATENCY_ANALYSE_NUM_TOTAL = 100;


    /**
     * 底层c++录音创建接口
     */
    public OboeNativeKaraRecorder(RecordAdapter recAdapter, int audioSource, boolean isHuaweiAPIAbove26SystemEarback, int nativeApi, int earbackType) {
        // Registers this instance with the NativeFeedback singleton and sets a 48000 Hz mono
        // request. init replaces the rate with the one the stream actually opens at.
        super(recAdapter, audioSource, earbackType);
        Logger2.info(TAG, "startPosition:" + audioSource + "nativeApi:" + nativeApi +"isForHuaWei:" + isHuaweiAPIAbove26SystemEarback);
        this.nativeApi = nativeApi;
        this.isHuaweiAPIAbove26SystemEarback = isHuaweiAPIAbove26SystemEarback;
        NativeFeedback.getInstance().setKaraRecorder(this);
        mRecordParam.sampleRate = 48000;
        mRecordParam.channelNum = 1;
    }

    /**
     * Returns -1 before init or after release.
     */
    @SuppressWarnings("unused")
    public int getOboeApi() {
        if (oboeAudioRecorder != null) {
            return oboeAudioRecorder.getActualConfig().getNativeApi();
        }
        return -1;
    }

    /**
     * 创建并打开Oboe录音流
     */
    private boolean internalInitThreadSafe() {
        // Releases any earlier recorder first, so that only one stream is open. The stream is
        // always requested with 1 channel, and the result of open() is returned.
        if (oboeAudioRecorder != null){
            oboeAudioRecorder.release();
            oboeAudioRecorder = null;
        }

        // 创建Oboe Stream音频流配置
        StreamConfig config =
                RecordStreamFactory.createStream(mRecordParam.sampleRate, 1, nativeApi, mAudioSource);

        oboeAudioRecorder = new OboeAudioRecorder(config);

        // 设置录音回调
        oboeAudioRecorder.setCallback(this);
        // 打开流
        return  oboeAudioRecorder.open();
    }

    /**
     * The stream is released before its callback is detached; the field is then nulled, so later
     * calls see no recorder.
     */
    private void internalReleaseThreadSafe() {
        if (oboeAudioRecorder != null){
            oboeAudioRecorder.release();
            oboeAudioRecorder.setCallback(null);
            oboeAudioRecorder = null;
        }

    }

    @Override
    public int init(final ErrorListener errListener) {
        Logger2.info(TAG, "init begin.");
        super.init(errListener);
        // State 2 is set before the stream opens. Every failure path below resets it to 0, clears
        // the listeners, detaches NativeFeedback and returns an error code.
        mCurrentState.set(2);
        if (isHuaweiAPIAbove26SystemEarback) {
            mMode = 1;
        }

        if (!internalInitThreadSafe()) {
            Logger2.error(TAG, "nativeInit failed");
            mIsValid = false;
            clearListener();
            // 把递送给底层耳返、录音回调的KaraRecord设置为null
            NativeFeedback.getInstance().setKaraRecorder(null);
            mCurrentState.set(0);
            return -3002;
        } else {
            // 设置采样率
            final int outputSampleRate = oboeAudioRecorder.getSampleRate();
            mRecordParam.sampleRate = outputSampleRate;

            // 初始化Buffer
            final int bytesPerFrame = oboeAudioRecorder.getBytesPerFrame();
            final int bufferSizeInFrames = oboeAudioRecorder.getActualConfig().getBufferSizeInFrames();
            // Size of one ring slot. Example: 960 frames × 2 bytes = 1920. A value of 0 or less
            // falls back to 4096. The ring holds 20 slots.
            int bufferSize = bufferSizeInFrames * bytesPerFrame;
            if (bufferSize <= 0) {
                Logger2.warn(TAG, "use default buf size = 4096");
                bufferSize = 4096;
            }
            mBufferRing = new BaseNativeKaraRecorder.BufferRing(bufferSize, 20);
            // 原生缓冲
            int tmp = bufferSizeInFrames * 20;
            tmp *= bytesPerFrame;
            mOriginalBuffer = ByteBuffer.allocateDirect(tmp);
            // 如果采样率不是44100, 对录音的内容进行重采样
            if (outputSampleRate != 44100) {
                mKaraResampler = new KaraResampler();
                int ret = mKaraResampler.init(outputSampleRate, 1, 44100, 1, 1);
                if (ret != 0) {
                    Logger2.error(TAG, "init -> resampler init failed:" + ret);
                    mIsValid = false;
                    releaseResample();
                    internalReleaseThreadSafe();
                    clearListener();
                    // 把递送给底层耳返、录音回调的KaraRecord设置为null
                    NativeFeedback.getInstance().setKaraRecorder(null);
                    mCurrentState.set(0);
                    return -3002;
                }
                // Same size as mOriginalBuffer. At 44100 Hz it is never allocated and the
                // resampler stays null, so the record thread skips resampling.
                mResampleBuffer = new byte[tmp];
            }
        }
        mSilenceCfgDetector.startProbeSessionId(mAudioSource);

        // If the start fails, the stream and resampler are released and the silence detector is
        // stopped. The code is -3020 when extended error codes are enabled, otherwise -3002.
        if (!oboeAudioRecorder.startRecord()) {
            Logger2.error(TAG, "native_startRecord failed");
            mIsValid = false;
            releaseResample();
            internalReleaseThreadSafe();
            clearListener();
            // 把递送给底层耳返、录音回调的KaraRecord设置为null
            NativeFeedback.getInstance().setKaraRecorder(null);
            mSilenceCfgDetector.stop();
            mCurrentState.set(0);
            if (AudioEnvironment.useExtendedErrorCode()) {
                return -3020;
            }
            //默认错误码
            return -3002;
        }

        // 启动录音线程
        mRecordThread = new RecordThread("Oboe-Record");
        mRecordThread.start();
        mBufferThread = new BufferThread("Oboe-Buffer");
        EarbackAndHeadsetStore.refresh();
        turnFeedback(true);
        mSilenceCfgDetector.start();
        mIsValid = true;
        Logger2.info(TAG, "init end.");
        return 0;
    }



    /**
     * 开启、与关闭 耳返 feedback
     * @param turnOn
     */
    public void turnFeedback(final boolean turnOn) {
        Logger2.info(TAG, "turn feedback " + (turnOn ? "on" : "off"));
        // Ignored in state 0, the state a failed init leaves behind.
        if (mCurrentState.isOneOf(0)) {
            Logger2.info(TAG, "turnFeedback: stateNotValid");
            return;
        }
        if(oboeAudioRecorder != null) {
            if (turnOn) {
                oboeAudioRecorder.openFeedback();
            } else {
                oboeAudioRecorder.closeFeedback();
            }
        }
    }

    // 耳返状态
    public boolean isEarbackWorking() {
        if (oboeAudioRecorder != null){
            return oboeAudioRecorder.getFeedbackActive();
        }
        return false;
    }

    /**
     * Returns -1 when no recorder exists.
     */
    public float getVolumePercent() {
        if (oboeAudioRecorder != null) {
            return oboeAudioRecorder.getFeedbackVolume();
        }
        return -1;
    }

    @Override
    public void start(final OnDelayListener onDelayListener) {
        Logger2.info(TAG, "start");
        if (!mIsValid) {
            Logger2.warn(TAG, "invalid");
            return;
        }
        super.start(onDelayListener);
        // Calling start again in state 4 is ignored; any state other than 2 throws. mIsRecord is
        // set under the lock before state 4, so the record thread sees it when its wait ends.
        synchronized (mCurrentState) {
            if (mCurrentState.is(4)) {
                Logger2.warn(TAG, "current state has been 4");
                return;
            }
            if (!mCurrentState.is(2)) {
                throw new IllegalStateException("current status is: " + mCurrentState);
            }
            mIsRecord = true;
            mCurrentState.set(4);
        }
    }

    @Override
    public int getDelay() {
        // 录音端不处理延迟
        return 0;
    }

    @Override
    public void pause() {
        Logger2.info(TAG, "pause");
        if (!mIsValid) {
            Logger2.warn(TAG, "invalid");
            return;
        }
        super.pause();
        // Feedback is closed before the state check, and the native pause runs after the lock is
        // released.
        turnFeedback(false);
        synchronized (mCurrentState) {
            if (mCurrentState.is(8)) {
                Logger2.info(TAG, "current state has been 8");
                return;
            }
            // Pause is allowed from state 4 or from state 2, the state before start.
            if (!mCurrentState.isOneOf(4, 2)) {
                throw new IllegalStateException("current status is: " + mCurrentState);
            }
            mCurrentState.set(8);
        }
        // 调用native逻辑
        if(oboeAudioRecorder != null)
            oboeAudioRecorder.pauseRecord();
    }

    @Override
    public void resume() {
        Logger2.info(TAG, "resume");
        if (!mIsValid) {
            Logger2.warn(TAG, "invalid");
            return;
        }
        super.resume();
        // 恢复底层录音，失败时回调错误并停止
        if (oboeAudioRecorder != null && !oboeAudioRecorder.resumeRecord()) {
            if (mErrListener != null) {
                mErrListener.onError(-3004);
            }
            stop();
            return;
        }
        turnFeedback(true);
        synchronized (mCurrentState) {
            if (mCurrentState.is(4)) {
                Logger2.warn(TAG, "current state has been 4");
                return;
            }
            // State 16 means stop has already run, for example after a stream error, so this
            // returns quietly.
            if (mCurrentState.is(16)) {
                Logger2.info(TAG, "current state has been 16");
                return;
            }
            if (!mCurrentState.is(8)) {
                throw new IllegalStateException("current status is: " + mCurrentState);
            }
            mIsRecord = true;
            mCurrentState.set(4);
        }
    }

    @Override
    public void stop() {
        Logger2.info(TAG, "stop");
        // 只有init成功，才需要调用native的stop和release方法
        if (!mIsValid) {
            Logger2.warn(TAG, "invalid");
            return;
        }
        super.stop();
        // Repeated stop calls end at this check. Clearing mIsRecord lets the record thread leave
        // its loop.
        synchronized (mCurrentState) {
            if (mCurrentState.is(16)) {
                Logger2.info(TAG, "current state has been 16");
                return;
            }
            mIsRecord = false;
            mCurrentState.set(16);
        }
        // 等待录音线程退出
        if (mRecordThread != null && !Thread.currentThread().equals(mRecordThread)) {
            try {
                mRecordThread.join(3000);
            } catch (InterruptedException e) {
                Logger2.error(TAG, e);
            }
        }

        // Teardown order: stop the native stream, quit the buffer thread, detach NativeFeedback,
        // clear listeners, release the stream, release the resampler, then mark the instance
        // invalid.
        stopRecord();
        mBufferThread.quit();
        // 把递送给底层耳返、录音回调的KaraRecord设置为null
        NativeFeedback.getInstance().setKaraRecorder(null);
        //释放底层创建的对象
        clearListener();
        internalReleaseThreadSafe();
        //释放重采样对象
        releaseResample();
        mIsValid = false;
    }

    private void clearListener() {
        // 移除外部传入的监听
        mErrListener = null;
        mOnDelayListener = null;
        mRecListeners.clear();
    }

    /**
     * The field is cleared before release, so later readers of the field see null rather than a
     * released resampler.
     */
    private void releaseResample() {
        KaraResampler resampler = mKaraResampler;
        mKaraResampler = null;
        if (resampler != null) {
            resampler.release();
        }

    }

    // 播放器准备完毕回调
    @Override
    public void onPlayStart(boolean isBegin, int pos) {
        Logger2.info(TAG, "onPlayStart begin.");
        super.onPlayStart(isBegin, pos);
        if (isBegin) {
            // Example: mPlayDelay 120 gives 220 ms of input to discard. The discard counter
            // restarts from 0.
            mRecordTotalDelayDuration = mPlayDelay + 100;
            Logger2.info(TAG, "onPlayStart -> mPlayStartTime:" + mPlayStartTime + ", totalDelay:" + mPlayDelay + ", mRecordTotalDelayDuration:" + mRecordTotalDelayDuration);
            mRecordIgnoreDuration = 0;
        }
    }

    // 播放器卡顿回调
    @Override
    public void onPlayBlock(long blockTime) {
        Logger2.info(TAG, "onPlayBlock -> blockTime:" + blockTime);
        if (mIsWaitingForPlayStart) {
            return;
        }
        // 卡顿长于46ms时，录音的忽略时长相应减少
        if (blockTime > 46) {
            mRecordIgnoreDuration -= 46;
        }
        return;
    }

    /**
     * Treats the bytes as 16-bit mono at the current rate: 1920 bytes at 48000 Hz give 20 ms.
     */
    private double getByteSizeToTimeMillis(int readSize) {
        return PcmTimeUtils.bytesToMs(readSize, mRecordParam.sampleRate, 1, 2);
    }





    // 调用录音子模块实现
    public void stopRecord() {
        // No-op when no recorder exists.
        if(oboeAudioRecorder != null) {
            oboeAudioRecorder.stopRecord();
        }
    }


    public NativeEarbackImplType getNativeEarbackImplType() {
        if (oboeAudioRecorder != null){
            // API value 1 maps to OboeOpenSL and any other value to OboeAAudio. Without a recorder
            // the result is OboeOpenSL.
            int currentAPI = oboeAudioRecorder.getActualConfig().getNativeApi();
            if (currentAPI == 1) {
                Logger2.info(TAG, "getNativeEarbackImplType: OpenSL");
                return NativeEarbackImplType.OboeOpenSL;
            } else {
                Logger2.info(TAG, "getNativeEarbackImplType: AAudio");
                return NativeEarbackImplType.OboeAAudio;
            }
        }
        Logger2.info(TAG, "Default return-getNativeEarbackImplType: AAudio");
        return NativeEarbackImplType.OboeOpenSL;
    }

    /**底层把AAudio/OpenSl 录到的数据回调给上层
     * */
    @Override
    public void onBufferReady(ByteBuffer buffer, int bufSize, int bufSizeForPcmFloat, int bufFormat) {
        // Buffers arriving before init has created mBufferRing are dropped.
        if (buffer == null || mBufferRing == null) {
            return;
        }

        reportAAudioRecordNotifyEvent();

        // A second slot is taken only for format 2, where it receives the converted 16-bit output.
        byte[] data = mBufferRing.obtain();
        byte[] pcmFloat = null;
        if (bufFormat == 2) {
            pcmFloat = mBufferRing.obtain();
        }
        // Copies bufSize bytes from the buffer's current position. clear() then resets the native
        // buffer so it can be reused.
        buffer.get(data, 0, bufSize);
        buffer.clear();
        // Nothing is forwarded while waiting for play start. Example: a 220 ms total with 20 ms
        // buffers discards the first 11 buffers. The 11th brings the counter to 220 and resets the
        // statistics, and the 12th is enqueued.
        if (mBufferThread != null && !mIsWaitingForPlayStart) {
            if (this.mRecordIgnoreDuration
                    >= mRecordTotalDelayDuration) {
                // 放于BufferThread线程，与其他任务排队处理
                ((OboeNativeKaraRecorder.BufferThread) mBufferThread).enqueueBuffer(data, bufSize, bufSizeForPcmFloat, pcmFloat);
            } else {
                this.mRecordIgnoreDuration = (int) ((double) this.mRecordIgnoreDuration + this.getByteSizeToTimeMillis(bufSize));
                if (this.mRecordIgnoreDuration >= mRecordTotalDelayDuration) {
                    Logger2.info(TAG, "tryResetRecordStaticsParams");
                    this.mRecordStatistic.reset();
                }
                Logger2.info(TAG, "onRecordBufferFull -> ignore record : " + this.mRecordIgnoreDuration);
            }
        }
        reportAAudioLatency();
    }

    /**底层流错误通知
     * @param fail
     */
    @Override
    public void onStreamError(int fail) {
        // Reports -3004 to the listener, if one is set, and then runs the full stop teardown.
        Logger2.error(TAG, "onStreamError:" + fail);
        if (mErrListener != null) {
            mErrListener.onError(-3004);
        }
        stop();
    }

    /**
     * The first call only records a timestamp. The next 100 calls add their intervals, and the
     * 100th reports the average. Integer division is used, so a 2050 ms sum reports 20.0. After
     * that no more intervals are measured.
     */
    private void reportAAudioRecordNotifyEvent(){
        if (startRecordTime == 0){
            startRecordTime = System.currentTimeMillis();
        }else{
            if (nowAnalyseRecordNum < ANALYSE_NOTIFY_NUM_TOTAL){
                long stopRecordTime = System.currentTimeMillis();
                long seg = stopRecordTime - startRecordTime;
                notifyRecordTimeSegSum += seg;
                nowAnalyseRecordNum++;
                //更新开始时间
                startRecordTime = stopRecordTime;
                if (nowAnalyseRecordNum == ANALYSE_NOTIFY_NUM_TOTAL){
                    double segAvb = notifyRecordTimeSegSum / ANALYSE_NOTIFY_NUM_TOTAL;
                    if (mReportImpl != null){
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put("record_seg_ms", String.valueOf(segAvb));
                        mReportImpl.report("oboe_aaudio_record_seg_event", paramsMap);
                        Logger2.info(TAG, "reportAAudioRecordNotifyEvent = " + segAvb);
                    }
                }
            }
        }
    }


    /**
     * Counts callbacks and, on the 100th, reports the recorder's average input latency once; later
     * calls do nothing.
     */
    private void reportAAudioLatency(){
        if (nowAnalyseLatencyNum < LATENCY_ANALYSE_NUM_TOTAL){
            nowAnalyseLatencyNum++;
            if (nowAnalyseLatencyNum == LATENCY_ANALYSE_NUM_TOTAL){
                // 只上报输入流的Latency
                double inLatency = oboeAudioRecorder.getLatencyStats().getAverage();
                if (mReportImpl != null){
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("latency_ms", String.valueOf(inLatency));
                    mReportImpl.report("oboe_aaudio_latency_event", paramsMap);
                    Logger2.info(TAG, "reportAAudioLatency(), inputStream Latency = " + inLatency);

                }

            }

        }
    }

    public void setVolume(final float volume) {
        Logger2.info(TAG, "setVolume: volumePercent=" + volume);
        // Skipped when the base class reports an invalid state; otherwise the volume goes to the
        // recorder's feedback path, if a recorder exists.
        if (stateNoValid()) {
            Logger2.info(TAG, "turnFeedback: stateNotValid");
            return;
        }
        if(oboeAudioRecorder != null) {
            oboeAudioRecorder.setFeedbackVolume(volume);
        }
    }
}
