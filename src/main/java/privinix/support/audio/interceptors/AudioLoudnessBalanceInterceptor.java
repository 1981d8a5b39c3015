/*
 * Balances playback loudness per source with the UgcAudioLoudness engine. Device preparation
 * initialises the engine with the output sample rate and channel count. Each frame configures the
 * engine on the first pass and again whenever the source config's loudness changes. The buffer is
 * processed in place only when both init and configure succeeded and that loudness is negative.
 * Release clears the engine's loudness state.
 */
package privinix.support.audio.interceptors;

import com.tencent.karaoke.audiobasesdk.UgcAudioLoudness;
import com.tencent.karaoketv.audiochannel.AudioOutput;

import privinix.support.audio.AudioInterceptor;
import privinix.support.audio.AudioSettings;
import privinix.support.audio.AudioSpeaker;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.AudioSource;
import privinix.support.audio.utils.LogWriter;
import privinix.support.buffer.PooledSampleBuffer;

/**
 * 音量均衡处理
 * 数据来自AudioSource#getConfig
 */
public class AudioLoudnessBalanceInterceptor extends AudioInterceptor {
    private static final LogWriter LOG = new LogWriter(AudioLoudnessBalanceInterceptor.class.getSimpleName());

    private UgcAudioLoudness mAudioLoudness = new UgcAudioLoudness();

    /**
     * Both values are read once when the interceptor is built, so later changes to these settings
     * do not reach an existing instance.
     */
    private float targetLoudnessProperty = AudioSettings.getMicGainDb().getValue();
    private float loudnessThresholdProperty = AudioSettings.getAccompGainDb().getValue();

    //是否初始化
    private volatile boolean isInitReady = false;

    //是否设置完成
    private volatile boolean isConfigureDone = false;

    //设置是否成功
    private volatile boolean isConfigureSuccess = false;

    //当前音量
    private volatile float lastLoudness = 0f;

    @Override
    protected void onInterceptAudioDevicesPrepared(AudioSpeaker speaker, AudioConfig config, AudioConfig otherConfig, AudioOutput output) throws Throwable {
        LOG.write("onInterceptAudioDevicesPrepared");
        isInitReady = mAudioLoudness.init(((int) config.sampleRate), config.channels);
    }

    @Override
    protected PooledSampleBuffer onIntercept(AudioSpeaker speaker, AudioSource source, PooledSampleBuffer buffer) throws Throwable {
        if (!isInitReady) {
            return buffer;
        }

        if (source.getConfig() == null) {
            return buffer;
        }

        //音量变化时reset设置状态
        if (lastLoudness != source.getConfig().loudness) {
            LOG.write("loudness changed " + source.getConfig().loudness);
            isConfigureDone = false;
            lastLoudness = source.getConfig().loudness;
        }

        if (!isConfigureDone) {
            // The flag is set before configure, so a failed configure is not retried every frame.
            // It is retried only when the loudness value changes again.
            isConfigureDone = true;
            isConfigureSuccess = mAudioLoudness.configure(source.getConfig().loudness, targetLoudnessProperty, loudnessThresholdProperty);
        }

        if (!isConfigureSuccess) {
            return buffer;
        }

        //音量为负才做处理
        if (Float.compare(source.getConfig().loudness, 0) < 0) {
            // A process failure is only logged, and the buffer is returned either way.
            if (!mAudioLoudness.process(buffer.getData(), buffer.getEffectiveSize())) {
                LOG.write("#####onIntercept: process failed!");
            }
        }
        return buffer;
    }

    @Override
    protected void onInterceptAudioSpeakerRelease(AudioSpeaker speaker, boolean isFinal, boolean isForced) throws Throwable {
        mAudioLoudness.clearLoudness();
        LOG.write("#####onInterceptAudioRelease");
    }
}
