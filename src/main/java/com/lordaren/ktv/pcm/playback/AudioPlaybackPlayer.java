/*
 * Plays raw PCM from a PcmSource through a streaming AudioTrack fixed at 44100 Hz, stereo, 16-bit,
 * on its own HandlerThread. prepare must come first: it builds the track and sets the status to
 * READY. play posts the source with a fresh order id, and handleMessage then runs playAudioData.
 * That method reads chunks, writes them to the track and reports progress until the source ends,
 * stop or release changes the status, or a newer play replaces it. pause and resume gate the loop
 * through a one-permit semaphore, and seek leaves a byte offset that the loop applies after its
 * next write.
 */
package com.lordaren.ktv.pcm.playback;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.pcm.source.KaraokeSource;
import com.lordaren.ktv.pcm.source.PcmSource;
import com.lordaren.ktv.pcm.util.PcmUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioPlaybackPlayer implements Handler.Callback {

    private static final String TAG = "AudioPlaybackPlayer";

    private static final int MSG_PLAY = 1;

    private static final int CHANNEL = AudioFormat.CHANNEL_OUT_STEREO;

    /**
     * 目前支持44100采样率，16位pcm播放
     */
    private static final int SAMPLE_RATE = 44100;

    //采样格式(音频格式)每个采样点的bit数（16位2Byte）
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * The minimum buffer size AudioTrack reports for the fixed format. It sizes both the track's
     * buffer and each chunk read from the source.
     */
    private int mBufferSizeInBytes;

    /**
     * Volatile because the caller's thread changes it while the handler thread's loop reads it on
     * every pass.
     */
    private volatile Status mStatus = Status.STATUS_NO_READY;

    public enum Status {
        //未开始
        STATUS_NO_READY,
        //预备
        STATUS_READY,
        //播放
        STATUS_PLAYING,
        //停止
        STATUS_STOP
    }

    private AudioTrack mAudioTrack;
    private AudioPlaybackParams mPlaybackParams = new AudioPlaybackParams();
    /**
     * Bytes played since the current start, seek or loop restart; getCurrentTime converts this to
     * milliseconds. It is reset to 0 when a run ends.
     */
    private volatile int mLength = 0;
    private volatile float mVolume = 1;

    /**
     * Has one permit: while pause holds it, the loop blocks, and resume or stop gives it back.
     */
    private Semaphore mSemaphore = new Semaphore(1);

    private HandlerThread handlerThread = null;
    /**
     * Built on handlerThread's looper, so playAudioData runs there and handles one play request at
     * a time.
     */
    private final Handler mHandler;


    private AudioPlaybackListener mAudioPlayListener;


    private static final String TMP_PCM_FILE_NAME = ".tmp";

    private static final String ENCRYPTED_PCM_FILE_NAME = ".ecm";

    private String mMicPath;

    /**
     * Derived from mMicPath by swapping the .ecm suffix for .tmp, for example song.ecm → song.tmp.
     * clearCache deletes that file.
     */
    private String mTempMicPath;

    public AudioPlaybackPlayer() {
        handlerThread = new HandlerThread("PcmAudioPlayer");
        handlerThread.start();
        // release quits this thread.
        mHandler = new Handler(handlerThread.getLooper(), this);
    }

    /**
     * 预备播放引擎(必须在非UI线程{@link #play(PcmSource)}之前准备好)
     *
     * @param loop 是否循环
     */
    public void prepare(boolean loop) {
        // A fresh params object, so the stream type and attributes from an earlier prepare are not
        // carried over.
        AudioPlaybackParams playbackParams = new AudioPlaybackParams();
        playbackParams.setLoop(loop);
        prepare(playbackParams);
    }

    /**
     * 预备播放引擎(必须在非UI线程{@link #play(PcmSource)}之前准备好)
     *
     * @param playbackParams see {@link AudioPlaybackParams}
     */
    public void prepare(AudioPlaybackParams playbackParams) {
        if (playbackParams == null) {
            throw new IllegalStateException("playbackParams cannot be null");
        }
        this.mPlaybackParams = playbackParams;
        KtvLog.logInfo(TAG, "prepare " + playbackParams);
        // Releasing the old track also clears the listener, so setAudioPlayListener has to be
        // called after prepare.
        releaseAudioTrack();
        createAudioTrack();
    }

    private int seekPosition = -1;

    public void seek(int milliSecond) {
        KtvLog.logInfo(TAG, "seek " + milliSecond);
        // Stored as a byte offset and applied by the loop after its next write; -1 means no seek
        // is pending.
        seekPosition = PcmUtil.timeMillisToByteSize(milliSecond);
    }


    //******************************************** 播放控制 ********************************************

    /**
     * 暂停播放
     */
    public void pause() {
        // The permit check keeps a second pause from blocking the caller.
        if (mSemaphore.availablePermits() > 0) {
            mSemaphore.acquireUninterruptibly();
        }
    }

    /**
     * 继续播放
     */
    public void resume() {
        // Releasing only when no permit is left keeps the count at one at most, so repeated
        // resumes cannot let later pauses through.
        if (mSemaphore.availablePermits() <= 0) {
            mSemaphore.release();
        }
    }


    /**
     * 开始播放
     *
     * @param se PCM source
     */
    public void play(final PcmSource se) throws IllegalStateException {
        if (mStatus == Status.STATUS_NO_READY || mAudioTrack == null) {
            throw new IllegalStateException("播放器尚未初始化");
        }

        // A second play while playing is ignored; stop has to come first to switch sources.
        if (mStatus == Status.STATUS_PLAYING) {
            KtvLog.logError(TAG, "play: STATUS_START");
            return;
        }
        mStatus = Status.STATUS_PLAYING;

        KtvLog.logDebug(TAG, "start Thread to play");

        // Runs before saveMicPath, so it deletes the previous source's temporary file.
        clearCache();

        saveMicPath(se);

        // Dropping queued plays and taking a new order id makes any earlier loop that is still
        // running exit at its order-id check, instead of playing alongside the new one.
        mHandler.removeMessages(MSG_PLAY);
        playOrderId = orderIndex.getAndIncrement();
        Message.obtain(mHandler, MSG_PLAY, playOrderId, 0, se).sendToTarget();
    }

    private void saveMicPath(PcmSource source) {
        // Only a KaraokeSource carries a mic path; other sources leave both fields unchanged.
        if (source instanceof KaraokeSource) {
            mMicPath = ((KaraokeSource) source).getMicFilePath();
            if (mMicPath != null && mMicPath.endsWith(ENCRYPTED_PCM_FILE_NAME)) {
                mTempMicPath = mMicPath.replace(ENCRYPTED_PCM_FILE_NAME, TMP_PCM_FILE_NAME);
            }
        }
    }


    /**
     * 停止播放
     */
    public void stop() {
        mStatus = Status.STATUS_STOP;
        // Giving back the permit wakes a paused loop so it can see STATUS_STOP and exit.
        if (mSemaphore.availablePermits() <= 0) {
            mSemaphore.release();
        }
        if (mAudioTrack != null) {
            mAudioTrack.stop();
        }
        mLength = 0;
    }

    public void clearCache() {
        KtvLog.logInfo(TAG, "clearCache, micPath: " + mMicPath);
        try {
            if (!TextUtils.isEmpty(mTempMicPath)) {
                new File(mTempMicPath).delete();
            }

            KtvLog.logInfo(TAG, "clearCache done");
        } catch (Exception e) {
            KtvLog.logWarn(TAG, "clearCache error: " + e);
        }
    }

    public void release() throws IOException {
        // Unlike stop, release leaves the status at NO_READY, so play throws until prepare runs
        // again.
        mStatus = Status.STATUS_NO_READY;
        if (mSemaphore.availablePermits() <= 0) {
            mSemaphore.release();
        }
        mLength = 0;

        try {
            if (handlerThread != null) {
                handlerThread.quit();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        releaseAudioTrack();

        clearCache();
    }

    private void releaseAudioTrack() {
        if (mAudioTrack != null) {
            KtvLog.logInfo(TAG, "releaseAudioTrack " + mAudioTrack);
            mAudioTrack.release();
            mAudioTrack = null;
            // The listener is cleared together with the track, which is why it must be set after
            // prepare.
            mAudioPlayListener = null;
        }
    }

    /**
     * 设置播放回调
     *
     * @param listener AudioPlayListener
     */
    public void setAudioPlayListener(AudioPlaybackListener listener) {
        this.mAudioPlayListener = listener;
    }

    /**
     * 获取当前播放时间
     */
    public int getCurrentTime() {
        return (int) PcmUtil.byteSizeToTimeMillis(mLength);
    }

    //******************************************** 播放线程 ********************************************


    private int playOrderId;
    /**
     * Starts at 1 and increments on each play; playOrderId holds the id of the latest request.
     */
    private AtomicInteger orderIndex = new AtomicInteger(1);

    private void playAudioData(PcmSource se, int orderId) throws IOException {
        try {
            if (mAudioPlayListener != null) {
                mAudioPlayListener.onStart();
            }

            byte[] data;
            int curBufferLen = 0;

            KtvLog.logDebug(TAG, "ready to Play orderIndex=" + orderId);

            if (se instanceof KaraokeSource) {
                KaraokeSource karaokeSource = (KaraokeSource) se;
                KtvLog.logInfo(TAG, "accpath " + karaokeSource.getAccFilePath() + ", pitch: " + karaokeSource.getPitch() + ", mixConfig: " + karaokeSource.getMixConfig() + ", reverbId: " + karaokeSource.getReverbId());
            }

            {

                // The track is started here, either on the first play after prepare or after a
                // stop.
                if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                    mAudioTrack.play();
                }

                // The total duration in milliseconds, passed as the second argument of every
                // onProcess.
                long time = (long) PcmUtil.byteSizeToTimeMillis(se.length());
                data = new byte[mBufferSizeInBytes];

                while (mStatus == Status.STATUS_PLAYING && se != null) {
                    // When paused, acquire blocks until resume or stop returns the permit. The
                    // permit is then given straight back so the semaphore stays free for the next
                    // pause.
                    if (mSemaphore.availablePermits() <= 0) {
                        mSemaphore.acquireUninterruptibly();
                        mSemaphore.release();
                    }

                    // A newer play has replaced this run.
                    if (orderId != playOrderId) {
                        KtvLog.logDebug(TAG, "stop playOrderId=" + playOrderId);
                        break;
                    }

                    if (mLength == 0) {
                        KtvLog.logDebug(TAG, "First Frame : start");
                    }

                    // A return of -1 from read means the source is exhausted; any other count is
                    // written to the track.
                    curBufferLen = se.read(data);
                    if (curBufferLen != -1 && mStatus == Status.STATUS_PLAYING) {
                        // 写数据
                        mAudioTrack.write(data, 0, curBufferLen);
                        if (mLength == 0) {
                            KtvLog.logDebug(TAG, "First Frame : end");
                        }
                        mLength += curBufferLen;
                        // The seek is applied after the chunk already read has been written, so
                        // that chunk still plays. mLength then jumps to the target so the reported
                        // time follows the seek.
                        if (seekPosition != -1) {
                            se.seek(seekPosition);
                            mLength = seekPosition;
                            seekPosition = -1;
                        }
                        if (mAudioPlayListener != null) {
                            int cur = (int) PcmUtil.byteSizeToTimeMillis(mLength);
                            mAudioPlayListener.onProcess(cur, time);
                        }
                    } else {
                        // When looping, reports the full duration once, rewinds the source and
                        // carries on with the same track.
                        if (mStatus == Status.STATUS_PLAYING && mPlaybackParams.isLoop()) {
                            if (mAudioPlayListener != null) {
                                mAudioPlayListener.onProcess(time, time);
                            }
                            KtvLog.logDebug(TAG, "Loop playback");
                            se.seek(0);
                            mLength = 0;
                            continue;
                        }
                        if (mAudioPlayListener != null) {
                            mAudioPlayListener.onProcess(time, time);
                        }
                        break;
                    }
                }
            }

        } finally {
            KtvLog.logDebug(TAG, "End play Pcm");
            // Only the current run, if still playing, returns the status to READY. A stop's
            // STATUS_STOP, or the status set by a newer play, is left as is.
            if (orderId == playOrderId && mStatus == Status.STATUS_PLAYING) {
                mStatus = Status.STATUS_READY;
            }
            if (mAudioPlayListener != null) {
                mAudioPlayListener.onStop();
            }

            // The player closes the source that was handed to play when the run ends.
            if (se != null) {
                se.close();
            }

            mLength = 0;
        }
    }

    private void createAudioTrack() throws IllegalStateException {
        mBufferSizeInBytes = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL, AUDIO_FORMAT);
        // getMinBufferSize returns a negative error code on failure, which this turns into an
        // exception.
        if (mBufferSizeInBytes <= 0) {
            throw new IllegalStateException("AudioTrack is not available " + mBufferSizeInBytes);
        }
        AudioAttributes audioAttributes = mPlaybackParams.getAudioAttributes();
        // Attributes from the params take priority; otherwise the track uses media usage with the
        // params' content type.
        if (audioAttributes == null) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(mPlaybackParams.getAudioContentType())
                    .build();
        }
        mAudioTrack = new AudioTrack(audioAttributes
                , new AudioFormat.Builder().setEncoding(AUDIO_FORMAT)
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(CHANNEL)
                .build()
                , mBufferSizeInBytes
                , AudioTrack.MODE_STREAM,
                AudioManager.AUDIO_SESSION_ID_GENERATE
        );
        // A new track starts at full volume, so the cached value is reset to match.
        mVolume = 1.0f;
        mStatus = Status.STATUS_READY;
        KtvLog.logInfo(TAG, "createAudioTrack: " + mAudioTrack);
    }

    /**
     * 设置音量
     *
     * @param volume [0.0 ~ 1.0]
     */
    public int setVolume(float volume) {
        // mVolume changes only when the track accepts the value, so getVolume reports the last
        // volume actually applied.
        if (mAudioTrack != null && mAudioTrack.setStereoVolume(volume, volume) == AudioTrack.SUCCESS) {
            mVolume = volume;
        }
        return -1;
    }

    public float getVolume() {
        return mVolume;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Throwable is caught so a failed run cannot end the handler thread, and the message
            // is always marked handled.
            case MSG_PLAY: {
                try {
                    final PcmSource pcm = (PcmSource) msg.obj;
                    playAudioData(pcm, msg.arg1);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Callbacks arrive on the player's handler thread. onStart comes before the first read,
     * onProcess after each chunk with milliseconds played and the total, and onStop when the run
     * ends for any reason.
     */
    public interface AudioPlaybackListener {
        void onStart();

        void onProcess(long cur, long total);

        void onStop();

        void onError(String errorType);
    }

}
