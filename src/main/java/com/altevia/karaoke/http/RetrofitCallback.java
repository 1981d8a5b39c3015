/*
 * Unwraps BaseResponse envelopes from Retrofit calls, treating anything other than an HTTP success
 * with business code 200 as an error. handleResponse returns the data or throws a RuntimeException
 * carrying the HTTP status or the server message. enqueueRequest runs the call asynchronously and
 * sends that outcome, or a transport failure, to ResponseCallback's onSuccess or onError.
 */
package com.altevia.karaoke.http;

import android.util.Log;

import com.google.gson.Gson;
import com.altevia.karaoke.base.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitCallback {
    private static final String TAG = "RetrofitCallback";

    // 是否显示整个请求结果
    private static boolean isWholeLogEnabled = true;

    /**
     * Global switch shared by all callers; the body is logged only when both this and the per-call
     * flag are true.
     */
    public static void setIsWholeLogEnabled(boolean isEnabled) {
        isWholeLogEnabled = isEnabled;
    }

    // 处理Retrofit同步请求的响应
    public static <T> T handleResponse(Response<BaseResponse<T>> response, boolean isLogEnabled) {
        if (!response.isSuccessful()) {
            throw new RuntimeException("请求失败---->  code : " + response.code());
        }
        BaseResponse<T> baseResponse = response.body();

        // A null body is handled like a business error, so its message reads "null".
        if (baseResponse == null || baseResponse.getCode() != 200) {
            String msg = baseResponse == null ? null : baseResponse.getMsg();
            throw new RuntimeException("请求错误----> : " + msg);
        }
        if (isWholeLogEnabled && isLogEnabled) {
            Log.e(TAG, "handleResponse----> " + new Gson().toJson(response.body()));
        }
        return baseResponse.getData();
    }

    // 处理Retrofit异步请求的响应
    public static <T> void enqueueRequest(Call<BaseResponse<T>> call, final ResponseCallback<T> callback, boolean isLogEnabled) {
        call.enqueue(new Callback<BaseResponse<T>>() {
            @Override
            public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {//请求成功回调，这里并不保证服务器对该请求就一定成功，errorCode有可能服务器那边定义的错误码
                try {
                    T data = RetrofitCallback.handleResponse(response, isLogEnabled);
                    callback.onSuccess(data);
                } catch (RuntimeException e) {
                    // Exceptions from handleResponse become onError with their message, so
                    // onSuccess receives only the unwrapped data.
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
                // Transport failures such as timeouts or cancellation land here, not in
                // onResponse.
                t.printStackTrace();
                callback.onError(t.getMessage());
            }
        });
    }


    // 自定义回调接口
    public interface ResponseCallback<T> {
        void onSuccess(T data);

        void onError(String errorMessage);
    }
}
