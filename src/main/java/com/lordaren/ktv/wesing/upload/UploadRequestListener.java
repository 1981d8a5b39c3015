/*
 * Upload callbacks, each keyed by an int id: failure, progress and success.
 */
package com.lordaren.ktv.wesing.upload;

public interface UploadRequestListener {
    void onFailed(int id, int errorCode, String errorMsg, Object ext);

    void onProgress(int id, long progress, long total);

    void onSucceed(int id, SongUploadResult result);
}
