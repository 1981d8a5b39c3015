/*
 * Feature switches and limits for the audio layer, read through the static getters of
 * AudioConfigs, with DefaultAudioGlobalConfig as the fallback. Methods named isClose return true
 * to switch a feature off, not on.
 */
package privinix.support.audio.configs;

public interface IAudioGlobalConfig {

    boolean isCloseScoreFunction();

    boolean isCloseMultiScore();

    boolean isCloseSaveAccWorksFunction();

    boolean isCloseLoudnessFunction();

    boolean isCloseSmartMixFunction();

    boolean isClosePitchShitFunctionInPriviNix();

    boolean isClosePitchShitFunctionInPriviNixListen();

    boolean isGlobalAudioNodeDevice();

    boolean forceUseSystemAudioChannel();

    /**
     * @return 单个m4a是否打开流模式.
     */
    boolean openM4aStreamDecoder();

    long getWriteMaxBufferSizeThreshold();

    boolean isKtvSdk();

    boolean supportAudioRecordInstaller();

    boolean supportCheckInputDeviceEnable();

    boolean isOpenLog();

    boolean isEncryptInputAudio();

    boolean useCompatAccompanySaveMode();
}
