/*
 * Negative integer codes that the audio channel interfaces return to report failure.
 */
package com.tencent.karaoketv.audiochannel;

/**
 * 接口返回的错误码定义
 *
 */
public interface ErrorCode {


    /**
     * Each code is negative and distinct.
     */
    int CODE_METHOD_INNER_ERROR = -1;
    int CODE_NOT_INIT = -2;
    int CODE_STATUS_ERROR = -3;
    int CODE_LENGTH_ERROR = -4;
    int CODE_NOT_SUPPORTED_DONGLE = -8;
    int CODE_NOT_SUPPORTED_INTERFACE = -9;
    int CODE_NOT_SUPPORT_AUDIORECORD = -252;
    int CODE_NETWORK_CHANGED = -253;//网络切换
    int CODE_UN_IMPLEMENT_INTERFACE = -254;
    int CODE_MIDDLEWARE_KILLED = -255;

}
