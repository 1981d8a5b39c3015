/*
 * Integer constants naming how a login was made; UNKNOWN is zero.
 */
package com.lordaren.ktv.network.core;

public interface LoginType {
    // 未知类型
    int UNKNOWN = 0;

    // 二维码
    int QRCODE_LOGIN = 1;

    // 隐身登录
    int HIDDEN_LOGIN = 2;

    // 匿名登录
    int ANONYMOUS_LOGIN = 3;
}
