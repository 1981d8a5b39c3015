package com.tencent.karaoke.recordsdk.media;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.karaoke.audiobasesdk.KaraResampler;
import com.tencent.karaoke.recordsdk.media.audio.AbstractKaraRecorder;
import com.tencent.karaoke.recordsdk.media.util.RecordSilenceConfigDetector;
import com.tencent.karaoke.recordsdk.oboe.stream.LatencyStatistics;

import java.nio.ByteBuffer;

/**
 * 底层（native）录音器的基类：原始数据缓冲、缓冲池、处理线程与重采样
 */
public abstract class BaseNativeKaraRecorder extends AbstractKaraRecorder {

    /** 固定数量的缓冲循环复用 */
    public static class BufferRing {
        private final byte[][] buffers;
        private int next;

        public BufferRing(int bufferSize, int count) {
            // count must be at least 1; with 0, obtain fails on the empty array.
            buffers = new byte[count][bufferSize];
        }

        /**
         * Round-robin with no check that a buffer was given back: with 3 buffers the fourth call
         * returns the first one again.
         */
        public synchronized byte[] obtain() {
            byte[] buffer = buffers[next];
            next = (next + 1) % buffers.length;
            return buffer;
        }
    }

    /** 已启动的处理线程，post 的任务依次执行 */
    public static class BufferHandlerThread extends HandlerThread {
        private final Handler handler;

        public BufferHandlerThread(String name) {
            super(name);
            // Started before getLooper, so the handler is built on a running looper.
            start();
            handler = new Handler(getLooper());
        }

        public boolean post(Runnable task) {
            return handler.post(task);
        }
    }

    protected final int mAudioSource;
    protected int mMode;
    protected boolean isHuaweiAPIAbove26SystemEarback;
    protected BufferRing mBufferRing;
    protected ByteBuffer mOriginalBuffer;
    protected byte[] mResampleBuffer;
    protected volatile KaraResampler mKaraResampler;
    protected BufferHandlerThread mBufferThread;
    protected final RecordSilenceConfigDetector mSilenceCfgDetector = new RecordSilenceConfigDetector();
    protected final LatencyStatistics mRecordStatistic = new LatencyStatistics(0.0, 0, Double.MAX_VALUE, 0.0);

    public BaseNativeKaraRecorder(RecordAdapter recAdapter, int audioSource, int earbackType) {
        // Only the audio source is kept by this constructor.
        mAudioSource = audioSource;
    }
}
