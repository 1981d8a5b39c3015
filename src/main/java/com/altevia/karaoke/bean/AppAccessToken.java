package com.altevia.karaoke.bean;

/**
 * The app token of kg/getAppToken; createTime as "yyyy-MM-dd HH:mm:ss".
 */
public class AppAccessToken {

    private String accessToken;
    /**
     * Only text; a caller must parse it before comparing times.
     */
    private String createTime;

    public String getAccessToken() {
        return accessToken;
    }

    public String getCreateTime() {
        return createTime;
    }
}
