/*
 * Supplies identity strings, an extra key-value map and environment flags for the app;
 * KAppInfoAdapter is one fixed implementation.
 */
package com.lordaren.ktv.api;

import java.util.Map;

public interface IKAppInfo {

    String getPlatformId();

    String getAppId();

    String getUid();

    String getQua();

    String getAppKey();

    String getChannelId();

    Map<String, String> getExtraInfo();

    boolean isDevMode();

    boolean isDebugMode();

    boolean isProductEnv();

    String getImei();
}
