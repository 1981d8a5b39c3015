/*
 * Builds AudioSpeaker instances for each playback scenario by setting a fixed mix of builder
 * switches, some of them taken from AudioSettings and AudioConfigs. A single shared instance holds
 * the registered SpeakerListeners. When the default, mix and practice speakers are built, each
 * listener may append AudioInterceptors to a fresh list that then goes into the builder.
 * notifyReady asks every listener to reset, in registration order. Configuration switches can only
 * turn features off: a caller's request to score or to keep separate files is cleared whenever the
 * matching AudioConfigs switch is closed.
 */
package privinix.support.audio;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import privinix.support.audio.configs.AudioConfigs;
import privinix.support.audio.utils.LogWriter;

/**
 * AudioSpeaker 构建器
 * 主要根据业务场景构建合适的 AudioSpeaker
 * */
public class AudioSpeakerFactory {
    private static final AudioSpeakerFactory INSTANCE = new AudioSpeakerFactory();
    private static final LogWriter LOGGER = new LogWriter("AudioSpeakerBuilder");

    /**
     * Called by this factory in two places: onReset comes from notifyReady, and
     * onAttachInterceptors runs while the default, mix and practice speakers are built. usePcm is
     * false for the default speaker and true for the practice speaker.
     */
    public interface SpeakerListener {

        void onReset();

        void onAttachInterceptors(List<AudioInterceptor> outList, boolean usePcm);

    }

    /**
     * A plain list in registration order; duplicates are kept, so a listener added twice is called
     * twice.
     */
    private List<SpeakerListener> listeners = new ArrayList<>();

    private AudioSpeakerFactory() {
    }

    public static AudioSpeakerFactory getInstance() {
        return INSTANCE;
    }

    public AudioSpeakerFactory addListener(SpeakerListener listener) {
        // A null listener is ignored and the factory is still returned, so chained calls keep
        // working.
        if (listener == null) {
            return this;
        }
        listeners.add(listener);
        return this;
    }

    public void notifyReady() {
        for (SpeakerListener item : listeners) {
            item.onReset();
        }
    }


    public AudioSpeaker createDefaultSpeaker(AudioPlayerCallback audioPlayerCallback, Looper runLooper) {
        // Loudness balance follows the sign of the mic gain: the default of -13 dB gives true,
        // while 0 or any positive gain gives false.
        boolean autoGain = AudioSettings.getMicGainDb().getValue() < 0;
        boolean kgie = AudioConfigs.isForceSystemAudioChannel();
        // Listeners append to this list in registration order, and it must be filled before
        // build() takes it.
        List<AudioInterceptor> list = new ArrayList<>();
        for (SpeakerListener listener : listeners) {
            listener.onAttachInterceptors(list, false);
        }

        AudioSpeaker audioSpeaker = new AudioSpeaker.Builder()
                .setUseOsAudioRecord(kgie)
                .setScoreEnabled(false)
                .setAdditionalVoice(false)
                .setKaraokeSing(false)
                .setPracticeScore(false)
                .setLoudnessBalance(autoGain)
                .setSmartMix(false)
                .setPersistenceSource(false, null)
                .addInterceptors(list)
                .addPostInterceptors(new ArrayList<>())
                .setCallback(audioPlayerCallback,runLooper)
                .build();
        return audioSpeaker;
    }

    public AudioSpeaker createMixSpeaker(MixFileRequest mixParams, AudioPlayerCallback audioPlayerCallback, Looper runLooper) {
        boolean autoGain = AudioSettings.getMicGainDb().getValue() < 0;
        // keepAcc is true unless saving accompaniment works is closed; it decides both the usePcm
        // flag passed to listeners and whether mixParams is persisted.
        boolean keepAcc = !AudioConfigs.isSaveAccWorksClosed();
        // A closed loudness switch overrides the mic gain rule, so autoGain becomes false even at
        // -13 dB.
        if (AudioConfigs.isLoudnessClosed()) {
            autoGain = false;
        }
        boolean soundEffect = !AudioConfigs.isSmartMixClosed();
        boolean kgie = AudioConfigs.isForceSystemAudioChannel();

        List<AudioInterceptor> list = new ArrayList<>();
        for (SpeakerListener listener : listeners) {
            listener.onAttachInterceptors(list, keepAcc);
        }

        AudioSpeaker audioSpeaker = new AudioSpeaker.Builder()
                .setUseOsAudioRecord(kgie)
                .setScoreEnabled(false)
                .setAdditionalVoice(false)
                .setKaraokeSing(false)
                .setPracticeScore(false)
                .setLoudnessBalance(autoGain)
                .setSmartMix(soundEffect)
                .setPersistenceSource(keepAcc, mixParams)
                .addInterceptors(list)
                .addPostInterceptors(new ArrayList<>())
                .setCallback(audioPlayerCallback, runLooper)
                .build();
        return audioSpeaker;
    }

    public AudioSpeaker createSystemSpeaker(AudioPlayerCallback audioPlayerCallback, Looper runLooper) {
        LOGGER.write("createSystemSpeaker");
        // The OS audio record is forced on and every processing feature is off, whatever
        // AudioConfigs says, and no interceptors are attached.
        AudioSpeaker audioSpeaker = new AudioSpeaker.Builder()
                .setUseOsAudioRecord(true)
                .setScoreEnabled(false)
                .setKaraokeSing(false)
                .setPitchShift(false)
                .setLoudnessBalance(false)
                .setSmartMix(false)
                .setPersistenceSource(false, null)
                .setCallback(audioPlayerCallback, runLooper)
                .build();
        return audioSpeaker;
    }

    /**
     * 创建K歌用的 AudioSpeaker，各项开关受 AudioConfigs 的策略约束。
     */
    public AudioSpeaker createKaraokeSpeaker(MixFileRequest mixRequest,
                                  AudioPlayerCallback callback,
                                  Looper callbackLooper,
                                  boolean enableScore,
                                  boolean enableSeparateWavWhenEnableScore,
                                  boolean separateVoiceForChorus) {

        // Each config check below can only clear a flag: with enableScore true and scoring closed,
        // score becomes false, but a closed switch never turns a false request on.
        boolean autoGain = AudioSettings.getMicGainDb().getValue() < 0;
        boolean score = enableScore;
        boolean separateWav = enableSeparateWavWhenEnableScore;
        if (AudioConfigs.isScoreClosed()) {
            score = false;
        }
        if (AudioConfigs.isSaveAccWorksClosed()) {
            separateWav = false;
        }
        if (AudioConfigs.isLoudnessClosed()) {
            autoGain = false;
        }
        boolean soundEffect = !AudioConfigs.isSmartMixClosed();
        boolean pitchShifting = !AudioConfigs.isPitchShiftClosedInPriviNix();
        boolean encrypt = AudioConfigs.isInputAudioEncrypted();
        boolean kgie = AudioConfigs.isForceSystemAudioChannel();
        // Unlike the default, mix and practice builders, no listener is asked here, so this
        // interceptor list stays empty.
        List<AudioInterceptor> list = new ArrayList<>();

        AudioSpeaker.Builder builder = new AudioSpeaker.Builder()
                .setUseOsAudioRecord(kgie)
                .setScoreEnabled(score)
                .setInputEncrypted(encrypt)
                .setAdditionalVoice(separateVoiceForChorus)
                .setKaraokeSing(true)
                .setPracticeScore(false)
                .setLoudnessBalance(autoGain)
                .setSmartMix(soundEffect)
                .setPersistenceSource(separateWav, mixRequest)
                .setPitchShift(pitchShifting)
                .addInterceptors(list)
                .addPostInterceptors(new ArrayList<>())
                .setCallback(callback, callbackLooper);
        // Logs the builder's description before build(), so the chosen switches are recorded for
        // this speaker.
        LOGGER.write("createKaraokeSpeaker " + builder.toString());
        AudioSpeaker audioSpeaker = builder
                .build();
        return audioSpeaker;
    }

    public AudioSpeaker createPracticeSpeaker(MixFileRequest mixRequest, AudioPlayerCallback callback, Looper callbackLooper) {
        LOGGER.write("createPracticeSpeaker");
        // Practice ignores the mic gain and the config switches: loudness balance and
        // accompaniment persistence are always on here.
        boolean autoGain = true;
        boolean keepAcc = true;
        boolean kgie = AudioConfigs.isForceSystemAudioChannel();

        List<AudioInterceptor> list = new ArrayList<>();
        for (SpeakerListener listener : listeners) {
            listener.onAttachInterceptors(list, keepAcc);
        }

        // Both setMicVolume and setVolume are given 0.0, and practice scoring is the only scoring
        // switched on.
        AudioSpeaker audioSpeaker = new AudioSpeaker.Builder()
                .setUseOsAudioRecord(kgie)
                .setScoreEnabled(false)
                .setAdditionalVoice(false)
                .setKaraokeSing(false)
                .setPracticeScore(true)
                .setLoudnessBalance(autoGain)
                .setSmartMix(false)
                .setPersistenceSource(keepAcc, mixRequest)
                .setMicVolume(0.0f)
                .setVolume(0.0f)
                .addInterceptors(list)
                .addInterceptors(new ArrayList<>())
                .setCallback(callback, callbackLooper)
                .build();
        // EOF checking is turned on after build(), on the built speaker rather than through the
        // builder.
        audioSpeaker.setCheckEofEnabled(true);
        return audioSpeaker;
    }


    public AudioSpeaker createPracticeListenSpeaker(AudioPlayerCallback callback, Looper callbackLooper) {
        LOGGER.write("createPracticeListenSpeaker");
        // Uses the same switches as createSystemSpeaker; only the log line differs.
        return createSystemSpeaker(callback, callbackLooper);
    }

    public AudioSpeaker createPriviNixAccompanimentSpeaker(AudioPlayerCallback callback, Looper callbackLooper) {
        LOGGER.write("createPriviNixAccompanimentSpeaker");
        // Accompaniment listening uses the system channel. Pitch shift stays on unless its
        // PriviNix-listen switch is closed.
        boolean shift = !AudioConfigs.isPitchShiftClosedInPriviNixListen();
        return new AudioSpeaker.Builder()
                .setUseOsAudioRecord(true)
                .setScoreEnabled(false)
                .setKaraokeSing(false)
                .setPitchShift(shift)
                .setLoudnessBalance(false)
                .setSmartMix(false)
                .setPersistenceSource(false,null)
                .setCallback(callback, callbackLooper)
                .build();
    }
}
