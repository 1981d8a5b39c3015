/*
 * Supplies an empty version string and an empty channel string to AppInfo.
 */
package privinix.support.player;

import quavolix.common.app.AppInfo;

public class EmptyAppInfo implements AppInfo.AppInfoProvider {
  @Override
  public String getVersion() {
    return "";
  }

  @Override
  public String getChannel() {
    return "";
  }
}
