/*
 * Fixed IKAppInfo implementation: returns a constant platform id, null for every other string and
 * for the extra-info map, and flags that mark a production, non-dev, non-debug environment.
 */
package com.lordaren.ktv.api;

import java.util.Map;

public class KAppInfoAdapter implements IKAppInfo {
    @Override
    public String getPlatformId() {
        return "52";
    }

    @Override
    public String getAppId() {
        return null;
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getQua() {
        return null;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public Map<String, String> getExtraInfo() {
        return null;
    }

    @Override
    public boolean isDevMode() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isProductEnv() {
        return true;
    }

    @Override
    public String getImei() {
        return null;
    }
}
