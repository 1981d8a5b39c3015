/*
 * Fallback values AudioConfigs uses until setConfig installs another IAudioGlobalConfig. Most
 * switches return false, so features named by the isClose methods stay on and optional modes stay
 * off; the pitch-shift-in-listen switch and the two support flags return true.
 */
package privinix.support.audio.configs;

public class DefaultAudioGlobalConfig implements IAudioGlobalConfig {

    @Override
    public boolean isCloseScoreFunction() {
        return false;
    }

    @Override
    public boolean isCloseMultiScore() {
        return false;
    }

    @Override
    public boolean isCloseSaveAccWorksFunction() {
        return false;
    }

    @Override
    public boolean isCloseLoudnessFunction() {
        return false;
    }

    @Override
    public boolean isCloseSmartMixFunction() {
        return false;
    }

    @Override
    public boolean isClosePitchShitFunctionInPriviNix() {
        return false;
    }

    /**
     * Returning true here means AudioConfigs.isPitchShiftClosedInPriviNixListen reports pitch
     * shift as turned off by default, unlike the PriviNix variant above.
     */
    @Override
    public boolean isClosePitchShitFunctionInPriviNixListen() {
        return true;
    }

    @Override
    public boolean isGlobalAudioNodeDevice() {
        return false;
    }

    @Override
    public boolean forceUseSystemAudioChannel() {
        return false;
    }

    @Override
    public boolean openM4aStreamDecoder() {
        return false;
    }

    /**
     * Zero is what AudioConfigs.getWriteMaxBufferSize reports unless a custom config is installed.
     */
    @Override
    public long getWriteMaxBufferSizeThreshold() {
        return 0;
    }

    @Override
    public boolean isKtvSdk() {
        return false;
    }

    @Override
    public boolean supportAudioRecordInstaller() {
        return true;
    }

    @Override
    public boolean supportCheckInputDeviceEnable() {
        return true;
    }

    @Override
    public boolean isOpenLog() {
        return false;
    }

    @Override
    public boolean isEncryptInputAudio() {
        return false;
    }

    @Override
    public boolean useCompatAccompanySaveMode() {
        return false;
    }
}
