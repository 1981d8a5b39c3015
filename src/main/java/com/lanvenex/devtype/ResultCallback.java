/*
 * Receives either a DeviceResult or an error code string from a query.
 */
package com.lanvenex.devtype;

/**
 * 获取结果的回调
 */
public interface ResultCallback {
    void onResult(DeviceResult deviceResult);
    void onError(String errorCode);
}
