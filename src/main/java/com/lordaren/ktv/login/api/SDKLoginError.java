/*
 * Integer error codes that the SDK login reports for auth code, cancel, anonymous and
 * hidden-account login, refresh token, token-before-login and network failures.
 */
package com.lordaren.ktv.login.api;

public interface SDKLoginError {
    int AUTH_CODE = 101;
    int CANCEL = 102;
    int UNKNOWN = 103;
    int ANONYMOUS_LOGIN_EXPIRED = 104;
    int ANONYMOUS_LOGIN_FAIL = 105;
    int REFRESH_TOKEN_NULL = 106;
    int REFRESH_TOKEN_EXPIRED = 107;
    int REFRESH_TOKEN_ERROR_UNKNOWN = 108;
    int HIDDEN_ACCOUNT_LOGIN_FAIL = 109;
    int GET_TOKEN_NOT_LOGIN = 110;
    int NETWORK_DEFAULT_ERROR = -1100;
    int NETWORK_LIB_ERROR = 1101;
}
