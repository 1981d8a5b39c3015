/*
 * Integer constants for login scan types and for server codes about refresh tokens and sign
 * checks.
 */
package com.lordaren.ktv.login.api;

public interface LoginConst {
    int SCAN_TYPE_NONE = -1;
    int SCAN_TYPE_THIRD_PARTY_LOGIN = 0;
    int SCAN_TYPE_WE_SING_SCAN_LOGIN = 1;

    int CODE_REFRESH_TOKEN_EXPIRED = 3005;
    int CODE_REFRESH_TOKEN_NOT_EXIST = 3017;
    int CODE_SIGN_CHECK_FAILED = 3003;
}
