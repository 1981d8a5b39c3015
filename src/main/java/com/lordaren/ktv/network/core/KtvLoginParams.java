/*
 * Holds the options for a single login request as plain public fields set by the caller, with a
 * toString that prints them for logging.
 */
package com.lordaren.ktv.network.core;

public class KtvLoginParams {

    // 登录方式
    public int loginType = LoginType.UNKNOWN;

    // 登录token
    public transient String loginToken = "";

    // 渠道
    public String channel = "";

    public boolean activelyLogin = true;

    // 默认-1
    public int scanType = -1;

    // 不通知用户登录事件
    public boolean ignoreNotifyLoginEvent = false;

    // 是否是微唱环境
    public boolean isWeSingLogin;

    /**
     * extra and loginToken are transient, so Java serialization leaves them out, but toString
     * still includes both.
     */
    public transient Object extra;

    @Override
    public String toString() {
        // Concatenates the fields into one line for logs; extra is printed through its own
        // toString, or as "null".
        return "KtvLoginParams{" +
                "loginType=" + loginType +
                ", loginToken='" + loginToken + '\'' +
                ", channel='" + channel + '\'' +
                ", activelyLogin=" + activelyLogin +
                ", scanType=" + scanType +
                ", isWeSingLogin=" + isWeSingLogin +
                ", extra=" + extra +
                '}';
    }
}
