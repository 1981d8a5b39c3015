/*
 * Encodes raw PCM from a PcmSource into AAC and writes it into an MP4 container file. init builds
 * either the hardware AudioEncoder or the software FdkAacEncoder plus an Mp4Wrapper, and links
 * them through a listener that writes each encoded frame into the wrapper. startEncode runs a
 * worker thread that reads one frame of PCM at a time, encodes it and reports progress. When the
 * data runs out, checkStop finalises the file, notifies completion, sends a usage report and
 * releases everything. stopEncode ends the thread early, and the file is then released without
 * being finalised. startHardEncodeAsync is a separate path for the hardware encoder that also ends
 * in checkStop. init must succeed before either start method does anything.
 */
package com.lordaren.ktv.pcm.encode;

import com.tencent.karaoke.audiobasesdk.MixConfig;
import com.tencent.karaoke.encodesdk.AacEncoder;
import com.tencent.karaoke.encodesdk.FdkAacEncoder;
import com.tencent.karaoke.encodesdk.Mp4Wrapper;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.pcm.source.KaraokeSource;
import com.lordaren.ktv.pcm.source.PcmSource;
import com.lordaren.ktv.reporter.superset.KgReportManager;
import com.lordaren.ktv.reporter.superset.ReportData;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class M4aSaver {
    private static final String TAG = "M4aSaver";
    /**
     * Samples per channel in one AAC frame; the same value is passed to both the encoder and the
     * container.
     */
    public static final int SAMPLE_PER_FRAME = 1024;
    protected static final int AUDIO_FRAME_LENGTH = SAMPLE_PER_FRAME;//frame：帧，AAC 的帧的大小为1024个点
    public static final int ERROR_NOT_INITIALIZED = -10;
    public static final int ERROR_SOURCE_FILE_NOT_EXIST = -11;
    public static final int ERROR_ENCODE_IO_EXCEPTION = -14;
    public static final int ERROR_AAC_ENCODE_FAILED = -15;
    public static final int ERROR_SOURCE_FILE_IO_EXCEPTION = -13;
    protected AacEncoder mAacEncoder;
    protected Mp4Wrapper mMp4Wrapper;
    protected String mDstFilePath;
    protected OnEncodingListener mOnEncodingListener;
    private PcmSource mPcmDataSource;
    private boolean hardCodec = false;

    private int mAudioNumChannels;
    private int mAudioSampleRate;
    private int mBitDepth; //采样深度(采样精度，每个采样点包含多少个字节，比如16位PCM，则每个采样点包含2个字节，也就是16位)
    private int mEncodeBitrate;
    private int mEncodeBufferSize;//编码buffer大小
    /**
     * Volatile because stopEncode writes it on the caller's thread while the encode thread reads
     * it in its loop.
     */
    private volatile boolean mRunning = false;
    private final AtomicBoolean mInitialized = new AtomicBoolean(false);//默认未初始化
    private AudioEncodeThread mEncodeThread;
    protected String mAccFilePath;
    private String mid;
    private String duration;
    //接收编码后的 AAC 数据并写入 Mp4Wrapper
    private AacEncoder.EncodeListener mOnAacDataRecvListener = new AacEncoder.EncodeListener() {
        @Override
        public int onEncoded(byte[] bytes, int size) {
            // The wrapper's return value goes back to the encoder; once release has nulled the
            // wrapper, every frame gets ERROR_ENCODE_IO_EXCEPTION.
            if (mMp4Wrapper != null) {
                int ret = mMp4Wrapper.writeAudio(bytes, size);
                if (ret < 0) {
                    KtvLog.logDebug(TAG, "onAacDataRecv -> size:" + size + ", ret : " + ret);
                }
                return ret;
            }
            return ERROR_ENCODE_IO_EXCEPTION;
        }
    };

    /**
     * 编码进度及结果监听
     */
    public interface OnEncodingListener {
        void onProgressUpdate(int curProgress, int totalProgress);

        void onComplete(String filePath);

        void onError(int what);
    }

    /**
     * Initializes straight away; check the outcome with the listener's error callback or a later
     * startEncode.
     */
    public M4aSaver(String dstFilePath, PcmSource srcData, AudioEncodeConfig encodeConfig, boolean hardCodec) {
        this(true, dstFilePath, srcData, encodeConfig, hardCodec);
    }

    /**
     * Passing init=false defers init() so the caller can read its return code. Only channels,
     * sample rate, bit depth and bit rate are copied from the config; bitMode is not read.
     */
    public M4aSaver(boolean init, String dstFilePath, PcmSource pcmDataSource, AudioEncodeConfig encodeConfig, boolean hardCodec) {
        mDstFilePath = dstFilePath;

        mPcmDataSource = pcmDataSource;

        mAudioNumChannels = encodeConfig.audioNumChannels;
        mAudioSampleRate = encodeConfig.audioSampleRate;
        mBitDepth = encodeConfig.bitDepth;
        mEncodeBitrate = encodeConfig.audioBitRate;
        this.hardCodec = hardCodec;
        if (init) {
            init();
        }
    }

    public int init() {
        // A second call returns 0 without building anything new.
        if (mInitialized.get()) {
            KtvLog.logError(TAG, "has initialized, ignore");
            return 0;
        }

        KtvLog.logDebug(TAG, "mDstFilePath " + mDstFilePath);
        int ret = 0;
        // For a KaraokeSource, the accompaniment path is kept; reportSaveWork later parses it for
        // mid and duration.
        if (mPcmDataSource instanceof KaraokeSource) {
            KaraokeSource source = (KaraokeSource) mPcmDataSource;
            mAccFilePath = source.getAccFilePath();
            KtvLog.logInfo(TAG, "accpath " + source.getAccFilePath() + ", pitch: " + source.getPitch() + ", " +
                    "mixConfig: " + source.getMixConfig() + ", reverbId: " + source.getReverbId());
        }
        // One frame of interleaved PCM: stereo 16-bit gives 2 * 1024 * 2 = 4096 bytes per read.
        mEncodeBufferSize = mAudioNumChannels * SAMPLE_PER_FRAME * mBitDepth;
        KtvLog.logDebug(TAG, "init -> mEncodeBufferSize:" + mEncodeBufferSize);
        if (this.hardCodec) {
            //硬编码
            mAacEncoder = new AudioEncoder(mPcmDataSource);
        } else {
            //软编码
            mAacEncoder = new FdkAacEncoder();
        }

        int encoderRet = mAacEncoder.init(mAudioNumChannels, mAudioSampleRate, mBitDepth, mEncodeBitrate, SAMPLE_PER_FRAME);
        // A negative encoder result aborts before the wrapper exists; mInitialized stays false, so
        // both start methods only report ERROR_NOT_INITIALIZED.
        if (encoderRet < 0) {
            KtvLog.logError(TAG, "init -> FdkAacEncoder init failed:" + encoderRet);
            ret = encoderRet;
            mInitialized.set(false);
            return ret;
        } else {
            // Connects the encoder's output to the container; without it, encoded frames would
            // never reach the file.
            mAacEncoder.setOnAacDataRecvListener(mOnAacDataRecvListener);
        }

        //初始化保存m4a的Mp4Wrapper
        mMp4Wrapper = new Mp4Wrapper();
        int wrapperRet = mMp4Wrapper.init(mDstFilePath, mAudioNumChannels, mAudioSampleRate, SAMPLE_PER_FRAME);
        // On container failure both native objects are released, but the fields still point at
        // them.
        if (wrapperRet < 0) {
            KtvLog.logError(TAG, "init -> Mp4Wrapper init failed:" + wrapperRet);
            mAacEncoder.release();
            mMp4Wrapper.release();
            ret = wrapperRet;
            mInitialized.set(false);
            return ret;
        } else {
            ret = wrapperRet;
        }
        // Created but not started; a Java Thread can start only once, so a second startEncode
        // throws IllegalThreadStateException.
        mEncodeThread = new AudioEncodeThread();
        mInitialized.set(true);
        return ret;
    }

    public void setOnEncodingListener(OnEncodingListener listener) {
        mOnEncodingListener = listener;

    }

    /**
     * With no listener set, the error is only logged.
     */
    protected void notifyEncodeError(int error) {
        if (mOnEncodingListener != null) {
            mOnEncodingListener.onError(error);
        } else {
            KtvLog.logError(TAG, "notifyEncodeError -> what:" + error);
        }
    }

    public void startEncode() {
        //开启编码线程
        if (!mInitialized.get()) {
            KtvLog.logError(TAG, "startEncode -> not initialized");
            notifyEncodeError(ERROR_NOT_INITIALIZED);
            return;
        }
        if (mEncodeThread == null) {
            KtvLog.logWarn(TAG, "startEncode -> has not create encode thread");
            notifyEncodeError(ERROR_NOT_INITIALIZED);
        } else {
            // The hardware encoder has to be started before the worker thread begins feeding it
            // PCM.
            if (mAacEncoder instanceof AudioEncoder) {
                ((AudioEncoder) mAacEncoder).start();
            }
            mEncodeThread.start();
        }
    }

    private void reportSaveWork() {
        ReportData data = new ReportData("all_page#all_module#null#tvkg_terminal_equipment_synthesis#0");
        // Fills mid and duration from the accompaniment file name; both stay null if the name does
        // not fit the pattern.
        getMidByFilePath();
        data.putField("mid", mid);
        data.putField("ugcid", mid);
        data.putField("int1", isUserEditPcm() ? "1" : "0");
        data.putField("prd_times", duration);
        data.putField("int7", com.lordaren.ktv.common.util.LoginFlags.flags.toString());
        KtvLog.logDebug(TAG, "reportSaveWork mid " + mid + "  " + duration);
        KgReportManager.get().report(data);
    }

    private void getMidByFilePath() {
        if (mAccFilePath == null) {
            return;
        }
        // Example: "/d/x-11-22-33.m4a" splits on dots into ["/d/x-11-22-33", "m4a"]; the first
        // part splits on dashes into four pieces, giving mid "11" and duration "22". Three or
        // fewer pieces leave both unset.
        String[] strs = mAccFilePath.split("\\.");

        if (strs.length > 1) {
            String mids = strs[strs.length - 2];
            strs = mids.split("-");
            if (strs.length > 3) {
                duration = strs[strs.length - 2];
                mid = strs[strs.length - 3];
            }
        }
    }

    //用户是否编辑了pcm数据。。伴奏的音量。伴奏的pitch调整。伴奏的reverb
    private boolean isUserEditPcm() {
        if (mPcmDataSource instanceof KaraokeSource) {
            MixConfig config = ((KaraokeSource) mPcmDataSource).getMixConfig();
            //如果用户没有更改伴奏的音量
            if (config.leftVolum == 0.7f && config.rightVolum == 1.0f && config.rightDelay == 0) {
                return ((KaraokeSource) mPcmDataSource).getPitch() != 0 || ((KaraokeSource) mPcmDataSource).getReverbId() != 0;
            } else {
                return true;
            }
        }
        // Sources other than KaraokeSource are always reported as unedited.
        return false;
    }

    /**
     * Casts to AudioEncoder, so this needs hardCodec=true; with the software encoder it throws
     * ClassCastException.
     */
    public void startHardEncodeAsync() {
        if (!mInitialized.get()) {
            KtvLog.logError(TAG, "startHardEncodeAsync -> not initialized");
            notifyEncodeError(ERROR_NOT_INITIALIZED);
            return;
        }
        ((AudioEncoder) mAacEncoder).startEncodeAsync(mDstFilePath, new OnEncodingListener() {
            @Override
            public void onProgressUpdate(int curProgress, int totalProgress) {
                if (mOnEncodingListener != null) {
                    mOnEncodingListener.onProgressUpdate(curProgress, totalProgress);
                }
            }

            @Override
            public void onComplete(String filePath) {
                // Completion on this path goes through the same finalise, report and release steps
                // as the thread path.
                checkStop();
            }

            @Override
            public void onError(int error) {
                if (mOnEncodingListener != null) {
                    mOnEncodingListener.onError(error);
                }
            }

        }, mOnAacDataRecvListener);
    }

    public void stopEncode() {
        KtvLog.logDebug(TAG, "stopEncode");
        if (!mInitialized.get()) {
            KtvLog.logError(TAG, "startEncode -> not initialized");
            notifyEncodeError(ERROR_NOT_INITIALIZED);
            return;
        }
        // Cleared before the interrupt so that, when the read fails, the thread sees mRunning
        // false and treats the IOException as a stop, not an error.
        mRunning = false;
        if (mEncodeThread != null && mEncodeThread.isAlive()) {
            KtvLog.logDebug(TAG, "mEncodeThread interrupt");
            mEncodeThread.interrupt(); // 中断可能在 read() 阻塞中的线程
        }
    }

    protected void checkStop() {
        KtvLog.logDebug(TAG, "checkStop begin.");
        int ret = 0;
        if (mMp4Wrapper != null) {
            // optimize finalises the MP4; if the wrapper is already null, ret stays 0 and
            // onComplete still fires.
            ret = mMp4Wrapper.optimize();
        }
        KtvLog.logDebug(TAG, "checkStop -> optimize : " + ret);
        if (ret < 0) {
            notifyEncodeError(ret);
        } else {
            if (mOnEncodingListener != null) {
                mOnEncodingListener.onComplete(mDstFilePath);
            }

            // The report is sent only after a successful finalise.
            reportSaveWork();
        }

        // Resources are released whether finalising succeeded or failed.
        release();
    }

    /**
     * Safe to call repeatedly: fields are nulled after release, and clearing the listener stops
     * any further callbacks.
     */
    public void release() {
        KtvLog.logDebug(TAG, "release begin.");
        if (mAacEncoder != null) {
            mAacEncoder.release();
            mAacEncoder = null;
        } else {
            KtvLog.logDebug(TAG, "release -> no FdkAacEncoder");
        }
        if (mMp4Wrapper != null) {
            mMp4Wrapper.release();
            mMp4Wrapper = null;
        } else {
            KtvLog.logDebug(TAG, "release -> no Mp4Wrapper");
        }
        mOnEncodingListener = null;
    }

    private class AudioEncodeThread extends Thread {
        public AudioEncodeThread() {
            super("M4aEncoder-AudioEncodeThread");
        }

        public void run() {
            KtvLog.logDebug(TAG, "AudioEncodeThread run begin.");
            if (mPcmDataSource == null) {
                KtvLog.logError(TAG, "run -> src file not exist");
                notifyEncodeError(ERROR_SOURCE_FILE_NOT_EXIST);
                return;
            }

            // FileNotFoundException is caught before its parent IOException so a missing source
            // gets its own error code.
            long totalLength;
            try {
                // 可能会抛IOException
                totalLength = mPcmDataSource.length();
            } catch (FileNotFoundException e) {
                KtvLog.logError(TAG, "run -> " + e.getMessage());
                notifyEncodeError(ERROR_SOURCE_FILE_NOT_EXIST);
                return;
            } catch (IOException e) {
                KtvLog.logError(TAG, "run -> " + e.getMessage());
                notifyEncodeError(ERROR_SOURCE_FILE_IO_EXCEPTION);
                return;
            }

            // Reads may return fewer bytes than the buffer holds; only rs bytes are passed to the
            // encoder.
            byte[] buffer = new byte[mEncodeBufferSize];
            int totalReadSize = 0;
            mRunning = true;
            try {
                while (mRunning) {
                    int rs;
                    try {
                        rs = mPcmDataSource.read(buffer);
                    } catch (IOException e) {
                        // 检查是否是 stopEncode() 导致的中断
                        if (!mRunning) {
                            KtvLog.logDebug(TAG, "run -> IO interrupted by stopEncode, exiting loop.");
                            return; // 正常退出
                        } else {
                            // 真正的 IO 错误
                            KtvLog.logError(TAG, "run -> " + e.getMessage());
                            notifyEncodeError(ERROR_ENCODE_IO_EXCEPTION);
                            mRunning = false;
                            return;
                        }
                    }

                    // End of data leaves mRunning true, so the finally block finalises the file.
                    if (rs == -1) {
                        KtvLog.logDebug(TAG, "run ->  read end:" + rs);
                        return;
                    }
                    // A null encoder means release already ran on another thread, so the loop
                    // stops.
                    if (mAacEncoder == null) {
                        KtvLog.logWarn(TAG, "run -> mAacEncoder is null, exiting loop.");
                        return;
                    }
                    int encRet = mAacEncoder.aacEncode(buffer, rs);
                    if (encRet < 0) {
                        KtvLog.logDebug(TAG, "run -> encode failed : " + encRet);
                        notifyEncodeError(ERROR_AAC_ENCODE_FAILED);
                        mRunning = false;
                        return;
                    }

                    // Progress is given in bytes; the total is cast to int, as the running count
                    // already is.
                    totalReadSize += rs;
                    if (mOnEncodingListener != null) {
                        mOnEncodingListener.onProgressUpdate(totalReadSize, (int) totalLength);
                    }
                }
            } finally {
                try {
                    // The source is closed on every exit from the loop, including the early
                    // returns.
                    mPcmDataSource.close(); // 关闭数据源
                } catch (IOException e) {
                    KtvLog.logError(TAG, "run -> failed to close PcmDataSource: " + e.getMessage());
                }

                // mRunning still true means the loop ended by itself (end of data), so
                // the file is finalised; a stop request or an error only releases resources,
                // leaving the file unfinalised.
                if (mRunning) {
                    // 循环自行结束（读取完毕）的情况
                    mRunning = false; // 确保处于停止状态
                    checkStop();
                } else {
                    // 外部调用 stopEncode() 或出错导致的结束
                    KtvLog.logDebug(TAG, "AudioEncodeThread stopped by request.");
                    // Stop or error: the encoder and container are released without optimize, so
                    // no completion callback or report is sent.
                    release();
                }
                KtvLog.logDebug(TAG, "AudioEncodeThread run end.");
            }
        }
    }

}
