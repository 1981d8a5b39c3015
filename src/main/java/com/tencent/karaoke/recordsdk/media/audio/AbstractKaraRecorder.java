package com.tencent.karaoke.recordsdk.media.audio;

import android.os.Handler;
import android.os.Looper;

import com.tencent.karaoke.recordsdk.media.AudioDataListener;
import com.tencent.karaoke.recordsdk.media.ErrorListener;
import com.tencent.karaoke.recordsdk.media.OnDelayListener;
import com.tencent.karaoke.recordsdk.media.RecordInitParam;
import com.tencent.karaoke.recordsdk.media.RecordStartParam;
import com.tencent.karaoke.recordsdk.media.RecorderConfig;
import com.tencent.karaoke.recordsdk.media.callback.ReportListener;
import com.tencent.karaoke.recordsdk.media.util.PcmTimeUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 录音器基类：状态、seek 请求与录音数据的分发
 */
public abstract class AbstractKaraRecorder {

    /** 录音音源 */
    public static final class AudioSource {
        public static final int MIC = 0;
        public static final int VOICE_COMMUNICATION = 1;
    }

    public enum RecordMode { DEFAULT }

    /** 录音状态：0 无效，2 已初始化，4 录音中，8 暂停，16 已停止 */
    public static final class State {
        /**
         * Starts at 0, the invalid state.
         */
        private int state;

        public synchronized void set(int state) {
            this.state = state;
            // Wakes every thread waiting on this object; seek notifies under the same monitor.
            notifyAll();
        }

        public synchronized boolean is(int state) {
            return this.state == state;
        }

        public synchronized boolean isOneOf(int... states) {
            for (int s : states) {
                if (state == s) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public synchronized String toString() {
            return String.valueOf(state);
        }
    }

    /** seek 到录音的某个时间（毫秒） */
    public static final class SeekRequest {
        public final int positionMs;
        public final SeekListener listener;

        public SeekRequest(int positionMs, SeekListener listener) {
            this.positionMs = positionMs;
            this.listener = listener;
        }
    }

    public static class BaseRecordThread extends Thread {
        public BaseRecordThread(String name) {
            super(name);
        }
    }

    protected final State mCurrentState = new State();
    protected final LinkedList<SeekRequest> mSeekRequests = new LinkedList<>();
    protected final RecordParam mRecordParam = new RecordParam();
    /**
     * Copy-on-write lets listeners be added or removed while data is being dispatched, with no
     * lock.
     */
    protected final List<AudioDataListener> mRecListeners = new CopyOnWriteArrayList<>();
    protected volatile boolean mIsRecord;
    protected volatile int mHasRecordLength;
    protected volatile int mSyncPosition;
    protected volatile long mSyncTimeMillis;
    /**
     * Cleared by onPlayStart; nothing in this class sets it back to true.
     */
    protected volatile boolean mIsWaitingForPlayStart = true;
    protected long mPlayStartTime;
    protected int mPlayDelay;
    protected ErrorListener mErrListener;
    protected OnDelayListener mOnDelayListener;
    protected ReportListener mReportImpl;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public AbstractKaraRecorder() {
    }

    public AbstractKaraRecorder(RecorderConfig config, int channelNum, RecordMode mode) {
        mRecordParam.sampleRate = config.sampleRate;
        mRecordParam.channelNum = channelNum;
    }

    public int init(RecordInitParam param) {
        return init(param.errorListener);
    }

    public void start(RecordStartParam param) {
        start(param.delayListener);
    }

    public int init(ErrorListener errListener) {
        mErrListener = errListener;
        return 0;
    }

    public void start(OnDelayListener onDelayListener) {
        mOnDelayListener = onDelayListener;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public abstract int getDelay();

    /**
     * 请求 seek，录音线程在处理数据的间隙执行
     */
    public void seek(int positionMs, SeekListener listener) {
        // The queue add and the wake-up happen under the state's monitor, pairing with threads
        // that wait on it.
        synchronized (mCurrentState) {
            mSeekRequests.add(new SeekRequest(positionMs, listener));
            mCurrentState.notifyAll();
        }
    }

    public void onPlayStart(boolean isBegin, int position) {
        // Wall-clock time, not elapsed realtime.
        mPlayStartTime = System.currentTimeMillis();
        mIsWaitingForPlayStart = false;
    }

    public void onPlayBlock(long blockTime) {
    }

    protected boolean stateNoValid() {
        // Invalid (0) or stopped (16) both count as not valid.
        return mCurrentState.isOneOf(0, 16);
    }

    protected void updateHasRecordLength(int length) {
        // += on a volatile is not atomic, so this expects a single writing thread.
        mHasRecordLength += length;
    }

    /** 重采样前的原始数据 */
    protected void onRawData(byte[] buffer, int length) {
    }

    protected void onRecordData(byte[] buffer, int length, int position) {
        for (AudioDataListener listener : mRecListeners) {
            // 16-bit samples counted across all channels, e.g. 4096 bytes give 2048.
            listener.onBufferRecorded(buffer, length, length / 2);
        }
    }

    protected void onRecordEnd(int length) {
        for (AudioDataListener listener : mRecListeners) {
            listener.onStop(length);
        }
    }

    protected void seekTo(SeekRequest request) {
        // Recorded length restarts at the seek position in bytes, so later lengths add from there.
        mHasRecordLength = PcmTimeUtils.msToBytes(request.positionMs);
        // The listener is optional.
        if (request.listener != null) {
            request.listener.onSeekEvent();
        }
    }
}
