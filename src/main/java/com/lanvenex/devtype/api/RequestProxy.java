package com.lanvenex.devtype.api;

import java.util.List;

public interface RequestProxy {

    /**
     * 发送请求
     * @param url 路由地址
     */
    void send(String url, List<String> headers, RequestCallback callback);

    /**
     * Lets callers skip a proxy that cannot currently send.
     */
    boolean isAvailable();

    /**
     * Exactly one of these methods is expected per request.
     */
    interface RequestCallback {
        /**
         * 请求成功
         * @param data 数据
         */
        void onSuccess(String data);

        /**
         * 请求失败
         * @param errorInfo 错误信息描述
         */
        void onFailure(String errorInfo);
    }

}
