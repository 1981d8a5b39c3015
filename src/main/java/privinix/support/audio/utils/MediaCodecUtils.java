/*
 * Keeps a static flag that is true only when isConfigDisabled holds and the SDK is below M. The
 * flag is computed at class load and again by each updateForceDisable call, which logs and returns
 * it. isForceDisable only reads the last computed value, so config changes show up after an
 * update. isConfigDisabled is true when AudioConstants.ENABLE_FLAG is set or GlobalConfig reports
 * MediaCodec use.
 */
package privinix.support.audio.utils;

import android.os.Build;

import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;
import privinix.support.audio.AudioConstants;

public class MediaCodecUtils {

  private static boolean forceDisableQuickStart =
      isConfigDisabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;

  static {
    KtvLog.logInfo("MediaCodecUtils", "config=" + AudioConstants.ENABLE_FLAG);
  }

  public static boolean updateForceDisable() {
    forceDisableQuickStart =
        isConfigDisabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    KtvLog.logInfo(
        "MediaCodecUtils", "forceDisableQuicklyStartPlay: " + forceDisableQuickStart);
    return forceDisableQuickStart;
  }

  public static boolean isForceDisable() {
    return forceDisableQuickStart;
  }

  public static boolean isConfigDisabled() {
    return AudioConstants.ENABLE_FLAG || isDeviceFlagged();
  }

  public static boolean isDeviceFlagged() {
    return GlobalConfig.INSTANCE.isAudioUseMediacodec();
  }
}
