/*
 * Holds the user-info provider's settings: app id, key, channel id, platform and an optional
 * preset user-agent string, exposed through getters only.
 */
package com.lanvenex.devtype.core.userinfo;

import com.lanvenex.devtype.core.ServerConfig;

public class UserInfoConfig extends ServerConfig {

    private String appId;

    private String appKey;

    private int channelId;

    private String platform;

    private String devTypeOverride;

    String getAppId() {
        return this.appId;
    }

    String getAppKey() {
        return this.appKey;
    }

    int getChannelId() {
        return this.channelId;
    }

    String getPlatform() {
        return this.platform;
    }

    public String getDevTypeOverride() {
        return devTypeOverride;
    }
}
