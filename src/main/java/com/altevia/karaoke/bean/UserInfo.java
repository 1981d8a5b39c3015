package com.altevia.karaoke.bean;

/**
 * The user's tokens that kg/getUserToken gives after a QR login.
 */
public class UserInfo {

    /**
     * The names match the JSON keys of kg/getUserToken, which map by field name.
     */
    private String accessToken;
    private String refreshToken;
    private String openid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenid() {
        return openid;
    }
}
