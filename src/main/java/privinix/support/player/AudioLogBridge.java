/*
 * Routes the audio channel library's log calls to KtvLog at the matching debug, info or error
 * level, and flush does no work.
 */
package privinix.support.player;

import com.tencent.karaoketv.audiochannel.AudioLogProxy;
import com.lordaren.ktv.log.KtvLog;

class AudioLogBridge implements AudioLogProxy {

  @Override
  public void d(String tag, String s) {
    KtvLog.logDebug(tag, s);
  }

  @Override
  public void d(String tag, String s, Throwable throwable) {
    KtvLog.logDebug(tag, s);
  }

  @Override
  public void i(String tag, String s) {
    KtvLog.logInfo(tag, s);
  }

  @Override
  public void i(String tag, String s, Throwable throwable) {
    KtvLog.logInfo(tag, s);
  }

  @Override
  public void e(String tag, String s) {
    KtvLog.logError(tag, s);
  }

  @Override
  public void e(String tag, String s, Throwable throwable) {
    // The throwable is joined through its string form, so only its class and message reach the
    // log, not its stack trace.
    KtvLog.logError(tag, s + ", error: " + throwable);
  }

  @Override
  public void flush() {
  }
}
