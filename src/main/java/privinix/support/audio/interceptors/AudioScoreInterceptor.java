/*
 * Scores live PCM frames with the SingCompetitor from SingCompetitionManager and reports the
 * results through one reused callback. Device preparation stores the speaker, registers as a frame
 * listener on its PcmReader, and decides whether gap timestamps come from the speaker's playback
 * clock or from the byte position. A frame is ignored at end of stream, while a known speaker is
 * not playing, or when there is no competitor. Otherwise pitch shift is synchronised, a byte gap
 * since the previous frame may be scored as silence, and the frame is scored with a callback.
 * Release unregisters the listener.
 */
package privinix.support.audio.interceptors;

import android.os.SystemClock;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.lordaren.ktv.common.util.ChannelUtils;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;

import java.lang.ref.WeakReference;

import quavolix.common.cache.ValueHolder;
import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSettings;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.PcmReader;
import privinix.support.audio.score.SingCompetitionManager;
import privinix.support.audio.score.SingCompetitor;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

public class AudioScoreInterceptor extends AudioInterceptor implements PcmReader.PcmStateListener, PcmReader.FrameListener {

    private static final String TAG = "AudioScoreInterceptor";
    /**
     * 1s最多回调20次
     */
    private static final int CALLBACK_TIME = 50;
    private static final LogWriter LOG = new LogWriter(AudioScoreInterceptor.class.getSimpleName());
    private AudioSpeaker speaker;
    private PcmReader pcmReader;
    /**
     * 临时记录位置数据
     */
    private int tmpPosition = 0;
    /**
     * 当前设置的移调值
     */
    private int offset = 0;

    /**
     * 移调设置值
     */
    private final ValueHolder<Integer> property = AudioSettings.getReverbMode();

    private WeakReference<SingCompetitor> competitorRef = new WeakReference<>(null);

    private volatile boolean isRelease = false;

    private CompetitorScoreCallback mScoreCallback = null;

    /**
     * Debug logging and empty-gap scoring are read from GlobalConfig once per instance, not once
     * per frame.
     */
    private boolean openDebugLog = GlobalConfig.INSTANCE.getScoreLogEnabled().get();
    private boolean enableEmptyScore = GlobalConfig.INSTANCE.getEnableEmptyScore().get();

    /**
     * True only when the channel supports playback time and is either a special or a test channel.
     */
    private boolean mScoreUsePlaybackTime = false;

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        this.speaker = speaker;
        pcmReader = speaker.getSpeakerInstance();
        pcmReader.addListener(this);
        mScoreUsePlaybackTime =
                ChannelUtils.INSTANCE.isSupportPlaybackTime() && (ChannelUtils.INSTANCE.isSpecialChannel() ||
                        ChannelUtils.INSTANCE.isTestChannel());
        LOG.write("onInterceptAudioDevicesPrepared mScoreUsePlaybackTime " + mScoreUsePlaybackTime);
        LOG.write("skipScoreCallback: " + GlobalConfig.INSTANCE.getSkipScoreCallback().get());
        LOG.write("enableEmptyScore: " + GlobalConfig.INSTANCE.getEnableEmptyScore().get());
        LOG.write("scoreTestAll: " + GlobalConfig.INSTANCE.getScoreTestAll().get());
        LOG.write("scoreTest1: " + GlobalConfig.INSTANCE.getScoreTest1().get());
    }

    @Override
    public void onReceiveAudioFrame(PooledSampleBuffer buffer, int pos, int timeMs, boolean endOfStream) {
        if (openDebugLog) {
            LOG.write("onAudioDataReceived " + buffer.getRequestedSize() + ",pos = " + pos + " timeMs " + timeMs + "  speaker " + (speaker != null ? speaker.isPlaying() : null));
        }
        if (endOfStream) {
            KtvLog.logInfo(TAG, "isReadFinish-----");
            return;
        }
        // A null speaker does not block scoring; only a known speaker that is not playing does.
        if (this.speaker != null && !speaker.isPlaying()) {
            if (openDebugLog) {
                LOG.write("onAudioDataReceived state not playing");
            }
            return;
        }
        SingCompetitor competitor = SingCompetitionManager.getInstance().getCompetitor();
        if (competitor == null) {
            if (openDebugLog) {
                LOG.write("onAudioDataReceived state competitor == null");
            }
            return;
        }

        //切换组件
        if (!isRelease && competitor != competitorRef.get()) {
            competitorRef = new WeakReference<>(competitor);
            offset = 0;
        }

        //设置PitchShift
        Integer integer = property.getValue();
        if (integer != null && offset != integer) {
            offset = integer;
            competitor.setPitchShift(offset);
        }

        //开始打分
        {
            //先计算一次有效的空白数据
            int dropSize = pos - tmpPosition;

            // Gaps of 1 to 99999 bytes are candidates for silence. The timestamp comes from
            // getScoreTimestamp at the start of the gap.
            if (dropSize > 0 && dropSize < 100000) {
                int time = getScoreTimestamp(tmpPosition);
                PooledSampleBuffer tmpBuffer = PooledSampleBuffer.obtainCleared(dropSize);
                if (openDebugLog) {
                    LOG.write("time " + time + "  length " + dropSize);
                }
                if (enableEmptyScore) {
                    // The pooled silence buffer is released inside the score callback, so it has
                    // to stay valid until the competitor reports back.
                    competitor.score(tmpBuffer.getData(), dropSize, time, new SingCompetitor.ScoreCallback() {
                        @Override
                        public void onScore(long scoreTimeMs, int score) {
                            tmpBuffer.release();
                        }
                    });
                }
            }
            //计算有效数据
            try {
                // One callback instance is reused for every frame. Its competitor field is
                // overwritten each time, so a late result is reported to whichever competitor is
                // current at that moment.
                if (mScoreCallback == null) {
                    mScoreCallback = new CompetitorScoreCallback();
                }
                mScoreCallback.competitor = competitor;
                competitor.score(buffer.getData(), buffer.getEffectiveSize(), timeMs, mScoreCallback);
            } finally {
                // The position is updated in finally so it advances even if scoring throws.
                tmpPosition = pos + buffer.getEffectiveSize();
            }
        }
    }

    /**
     * Returns the speaker's playback time when that mode is on and a speaker is known. Otherwise
     * it converts the byte offset to milliseconds with AudioUtils.
     */
    private int getScoreTimestamp(int pos) {
        if (mScoreUsePlaybackTime) {
            AudioSpeaker audioSpeaker = this.speaker;
            if (audioSpeaker != null) {
                return audioSpeaker.getPlaybackTimeMs();
            }
        }
        return AudioUtils.byteSizeToTimeMillis(pos);
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        isRelease = true;
        // pcmReader is dereferenced without a check, so this relies on device preparation having
        // run first.
        pcmReader.removeListener(this);
        if (competitorRef != null) {
            competitorRef.clear();
        }
    }

    @Override
    public void onNotWorkPcmReader() {

    }

    @Override
    public void onSeekPcmReader(long msec) {

    }

    /**
     * Forwards each score, with the competitor's running total from getLastScore, to
     * notifyScoreAppear. It does nothing when the skip flag, read from GlobalConfig at creation,
     * is set.
     */
    static class CompetitorScoreCallback implements SingCompetitor.ScoreCallback {
        private long lastCallbackTime;
        SingCompetitor competitor;
        private final boolean skipScoreCallback = GlobalConfig.INSTANCE.getSkipScoreCallback().get();

        @Override
        public void onScore(long scoreTimeMs, int score) {
            if (skipScoreCallback) {
                return;
            }
            if (competitor == null) {
                return;
            }
            int totalScore = competitor.getLastScore();
            competitor.notifyScoreAppear(score, totalScore, (int) scoreTimeMs);
            lastCallbackTime = SystemClock.uptimeMillis();
        }
    }
}
