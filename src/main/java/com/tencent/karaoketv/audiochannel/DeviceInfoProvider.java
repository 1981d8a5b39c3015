/*
 * Supplies device identity strings and an extra string map, so callers can substitute their own
 * values.
 */
package com.tencent.karaoketv.audiochannel;

import java.util.Map;

/**
 * 设备信息提供者接口，可以被用来设置代理改变默认值
 *
 */

public interface DeviceInfoProvider {
    Map<String, String> getExtraMap();

    String getHardwareChip();

    String getModel();

    String getAppId();

    String getImei();


}
