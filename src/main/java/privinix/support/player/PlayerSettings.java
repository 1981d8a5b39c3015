/*
 * Answers the audio engine's device questions. The device type is resolved from the current
 * application, two capability answers come from GlobalConfig flags, and the form factor is fixed
 * so that only desktop reports true.
 */
package privinix.support.player;

import com.lordaren.ktv.common.util.GlobalConfig;

import quavolix.common.app.AppInfo;
import privinix.support.audio.configs.DeviceInfo2;
import privinix.support.audio.configs.DeviceProvider;

public class PlayerSettings implements DeviceProvider {

  @Override
  public String getDeviceType() {
    return DeviceInfo2.resolveDeviceType(AppInfo.getCurrentApplication());
  }

  @Override
  public boolean isVrHeadset() {
    // The VR-headset answer is taken from the global check-audio-input flag, not from any hardware
    // probe.
    return GlobalConfig.INSTANCE.isCheckAudioInputDevice();
  }

  @Override
  public boolean isDeviceSupported() {
    // Whether the device is supported follows the global audio-record-installer flag.
    return GlobalConfig.INSTANCE.isSupportAudioRecordInstaller();
  }

  @Override
  public boolean isTablet() {
    return false;
  }

  @Override
  public boolean isTv() {
    return false;
  }

  @Override
  public boolean isCar() {
    return false;
  }

  @Override
  public boolean isWatch() {
    return false;
  }

  @Override
  public boolean isDesktop() {
    return true;
  }
}
