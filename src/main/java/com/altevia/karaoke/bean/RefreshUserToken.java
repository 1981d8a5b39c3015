package com.altevia.karaoke.bean;

/**
 * The user's new tokens from kg/refreshUserToken; times as "yyyy-MM-dd HH:mm:ss".
 */
public class RefreshUserToken {

    private String accessToken;
    private String refreshToken;
    private String openid;
    /**
     * Both times are fixed-width "yyyy-MM-dd HH:mm:ss" text, so sorting the strings also sorts
     * them by time.
     */
    private String createTime;
    private String updateTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenid() {
        return openid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
