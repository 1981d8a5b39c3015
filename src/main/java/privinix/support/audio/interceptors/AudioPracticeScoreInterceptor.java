/*
 * Feeds captured PCM frames to the practice-mode competitor held by SingCompetitionCompatThread.
 * On device preparation it registers as a frame listener on the speaker's PcmReader. Each received
 * frame is scored first and then dispatched raw to the same competitor. Scoring tracks the next
 * expected byte position so that a gap between frames is scored as silence first, pushes the
 * pitch-shift setting when it changes, and throttles score notifications. Release unregisters the
 * listener and drops the competitor reference.
 */
package privinix.support.audio.interceptors;

import android.os.SystemClock;

import com.tencent.karaoketv.audiochannel.AudioOutput;

import quavolix.common.cache.ValueHolder;

import java.lang.ref.WeakReference;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSettings;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.PcmReader;
import privinix.support.audio.score.SingCompetitionCompatThread;
import privinix.support.audio.score.SingCompetitor2;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.utils.AudioUtils;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

/**
 * 体验模式音频打分组件计算打分数据
 */
public class AudioPracticeScoreInterceptor extends AudioInterceptor implements PcmReader.FrameListener {

    private static final String TAG = "AudioScoreInterceptor";
    /**
     * 1s最多回调20次
     */
    private static final int CALLBACK_TIME = 50;
    private static final LogWriter LOG = new LogWriter(AudioPracticeScoreInterceptor.class.getSimpleName());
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

    /**
     * Held weakly so this interceptor does not keep a competitor alive. It only serves to detect
     * when the singleton hands out a different competitor.
     */
    private WeakReference<SingCompetitor2> competitorRef = new WeakReference<>(null);

    private volatile boolean isRelease = false;

    //上次分数回调时间
    private long preNotifyTime;

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        pcmReader = speaker.getSpeakerInstance();
        pcmReader.addListener(this);
    }

    @Override
    public void onReceiveAudioFrame(PooledSampleBuffer buffer, int pos, int timeMs, boolean endOfStream) {
        // Dispatch still happens at end of stream, while scoring only logs that case.
        scoreAudioFrame(buffer, pos, timeMs, endOfStream);
        sendAudioFrame(buffer, timeMs);
    }

    private void sendAudioFrame(PooledSampleBuffer buffer, int timeMs) {
        SingCompetitor2 competitor = SingCompetitionCompatThread.getInstance().getCompetitor();
        if (competitor == null) {
            return;
        }
        // Any error from dispatchAudio is swallowed, so a failure there does not propagate out of
        // the frame listener.
        try {
            competitor.dispatchAudio(buffer.getData(), buffer.getEffectiveSize(), timeMs);
        } catch (Throwable t) {
        }
    }

    private void scoreAudioFrame(PooledSampleBuffer buffer, int pos, int timeMs, boolean endOfStream) {
        if (endOfStream) {
            LOG.write("isReadFinish-----");
        } else {
            SingCompetitor2 competitor = SingCompetitionCompatThread.getInstance().getCompetitor();
            if (competitor == null) {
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
                // Example: if the last frame ended at byte 4096 and the next starts at 8192, then
                // 4096 zeroed bytes, timed at byte 4096, are scored first. Gaps of 100000 bytes or
                // more are not filled, nor are negative ones after a backwards jump.
                if (dropSize > 0 && dropSize < 100000) {
                    int time = AudioUtils.byteSizeToTimeMillis(tmpPosition);
                    PooledSampleBuffer tmpBuffer = PooledSampleBuffer.obtainCleared(dropSize);
                    competitor.scoreAudio(tmpBuffer.getData(), dropSize, time);
                    tmpBuffer.release();
                }
                //计算有效数据
                try {
                    if (competitor != null) {
                        int score = competitor.scoreAudio(buffer.getData(), buffer.getEffectiveSize(), timeMs);
                        //实时回调频繁，限制回调
                        if (preNotifyTime <= 0 || Math.abs(SystemClock.uptimeMillis() - preNotifyTime) >= CALLBACK_TIME) {
                            competitor.notifyListeners(score, timeMs);
                            preNotifyTime = SystemClock.uptimeMillis();
                        }
                    } else {
                        LOG.write("competitor==null-------");
                    }
                } finally {
                    // The position is updated in finally so it advances even if scoring throws,
                    // and the same gap is not filled twice.
                    tmpPosition = pos + buffer.getEffectiveSize();
                }
            }
        }
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        isRelease = true;
        if (pcmReader != null) {
            pcmReader.removeListener(this);
        }
        if (competitorRef != null) {
            competitorRef.clear();
        }
    }
}
