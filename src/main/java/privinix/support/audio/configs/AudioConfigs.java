/*
 * Keeps one process-wide IAudioGlobalConfig, starting with DefaultAudioGlobalConfig, and exposes
 * its flags as static getters so audio code can read settings without holding a config object.
 * Each getter reads the field at call time, so a config passed to setConfig affects all later
 * reads.
 */
package privinix.support.audio.configs;

public class AudioConfigs {

    /**
     * Shared by all callers in the process; it holds the default until setConfig replaces it.
     */
    private static IAudioGlobalConfig config = new DefaultAudioGlobalConfig();

    public static void setConfig(IAudioGlobalConfig config){
        // A null argument is ignored, which keeps config non-null so the getters can call it
        // without checking.
        if(config == null) return;
        AudioConfigs.config = config;
    }

    public static boolean isScoreClosed(){
        return config.isCloseScoreFunction();
    }

    public static boolean isMultiScoreClosed(){
        return config.isCloseMultiScore();
    }

    public static boolean isSaveAccWorksClosed(){
        return config.isCloseSaveAccWorksFunction();
    }

    public static boolean isLoudnessClosed(){
        return config.isCloseLoudnessFunction();
    }

    public static boolean isSmartMixClosed(){
        return config.isCloseSmartMixFunction();
    }

    public static boolean isGlobalAudioNode(){
        return config.isGlobalAudioNodeDevice();
    }

    public static boolean isForceSystemAudioChannel(){
        return config.forceUseSystemAudioChannel();
    }

    public static boolean isPitchShiftClosedInPriviNix(){
        return config.isClosePitchShitFunctionInPriviNix();
    }

    public static boolean isPitchShiftClosedInPriviNixListen() {
        return config.isClosePitchShitFunctionInPriviNixListen();
    }

    public static boolean isM4aStreamDecoderOpened(){
        return config.openM4aStreamDecoder();
    }

    /**
     * Passed through unchanged; with the default config this is 0.
     */
    public static long getWriteMaxBufferSize(){
        return config.getWriteMaxBufferSizeThreshold();
    }

    public static boolean isKtvSdkMode(){
        return config.isKtvSdk();
    }

    public static boolean isInputAudioEncrypted(){
        return config.isEncryptInputAudio();
    }

    public static boolean useCompatAccompanySaveMode() {
        return config.useCompatAccompanySaveMode();
    }
}
