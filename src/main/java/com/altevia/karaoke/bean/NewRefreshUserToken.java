package com.altevia.karaoke.bean;

/**
 * Answer of the KG gateway's oauth/v2/refresh_token.
 */
public class NewRefreshUserToken {

    /**
     * The snake_case names match the gateway's JSON keys; renaming one breaks the mapping.
     */
    private String access_token;
    private String refresh_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getOpenid() {
        return openid;
    }

}
