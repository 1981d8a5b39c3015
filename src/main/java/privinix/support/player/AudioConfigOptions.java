/*
 * Adapts the app's player, device and media settings into the global options the audio engine
 * reads through its DefaultAudioGlobalConfig overrides. Each "close" switch is the negation of a
 * KtvPlayerConfig enable flag, so an enabled feature reports as not closed. Other overrides
 * forward values from GlobalConfig, FeatureFlags, AudioSettings and MediaProperties, and a few
 * return fixed constants. Each value is read when the method is called, so later setting changes
 * are seen by the next query.
 */
package privinix.support.player;

import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.common.util.GlobalConfig;

import privinix.support.audio.configs.DefaultAudioGlobalConfig;
import privinix.support.audio.AudioSettings;
import privinix.support.video.MediaProperties;

public class AudioConfigOptions extends DefaultAudioGlobalConfig {

  @Override
  public boolean isCloseScoreFunction() {
    //配置对应的score出分开关
    return !KtvPlayerConfig.getInstance().isEnableScore();
  }

  @Override
  public boolean isCloseMultiScore() {
    //配置对应的multi score出分开关
    return !KtvPlayerConfig.getInstance().isEnableMultiScore();
  }

  @Override
  public boolean isCloseSaveAccWorksFunction() {
    //配置对应的pcm 保存开关
    return !KtvPlayerConfig.getInstance().getEnableSavePcm();

  }

  @Override
  public boolean isCloseSmartMixFunction() {
    // Smart mix is switched off only on devices that FeatureFlags marks as special.
    return FeatureFlags.INSTANCE.isSpecialDevice();
  }

  @Override
  public boolean forceUseSystemAudioChannel() {
    // The system audio channel is forced whenever echo is enabled in AudioSettings.
    return AudioSettings.isEchoEnabled();
  }

  @Override
  public boolean isClosePitchShitFunctionInPriviNixListen() {
    return KtvPlayerConfig.getInstance().isSupportPitchShiftWhenNormalMode();
  }

  @Override
  public boolean isCloseLoudnessFunction() {
    //配置对应的多轨跟唱均衡开关
    return !KtvPlayerConfig.getInstance().isEnableLoudnessBalance();
  }

  @Override
  public boolean isGlobalAudioNodeDevice() {
    return GlobalConfig.INSTANCE.isGlobalAudioNodeDevice();
  }

  @Override
  public long getWriteMaxBufferSizeThreshold() {
    // The threshold is passed through unchanged from GlobalConfig, with no clamping here.
    return GlobalConfig.INSTANCE.getWriteMaxBufferSizeThreshold();
  }

  @Override
  public boolean isEncryptInputAudio() {
    // Reads the live value of the shared inputEncrypted flag on every call, so a change in
    // MediaProperties takes effect on the next query.
    return MediaProperties.getInstance().inputEncrypted.get();
  }

  @Override
  public boolean useCompatAccompanySaveMode() {
    return GlobalConfig.INSTANCE.isUseCompatAccompanySaveMode();
  }

  @Override
  public boolean isClosePitchShitFunctionInPriviNix() {
    // These last overrides return constants, so pitch shift in this mode, SDK mode, logging and
    // the M4A stream decoder do not depend on any configuration.
    return false;
  }

  @Override
  public boolean isKtvSdk() {
    return true;
  }

  @Override
  public boolean isOpenLog() {
    return true;
  }

  @Override
  public boolean openM4aStreamDecoder() {
    return false;
  }
}
