/*
 * Throttles how fast OkHttp response bodies are read, for requests whose full URL ends with a
 * suffix registered in the limit map. intercept lets the request proceed, looks up the limit and,
 * when the switch is on and the limit is positive, swaps the body for SpeedLimitResponseBody,
 * whose source is a SpeedLimitSource. That source looks up the limit and the switch again on every
 * read, so changing or removing a limit, or calling disable(), takes effect during a download
 * already in progress. The volatile switch and the concurrent map are shared by the caller's
 * threads and every reading thread.
 */
package com.lordaren.ktv.network.util;

import android.util.Log;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * 限速拦截器
 * <p>
 * 功能说明：
 * 1. 用于控制 OkHttp 网络请求的下载速度
 * 2. 通过包装响应体来限制数据读取速度，而非请求处理速度
 * 3. 支持按请求 URL 后缀设置不同的限制速度
 */
public class SpeedLimitInterceptor implements Interceptor {
    private static final String TAG = "SpeedLimitInterceptor";
    //控制总开关
    private volatile boolean enabled = true; // 控制开关：true=启用，false=禁用
    
    // 按请求路径存储限制速度配置（URL 后缀 -> 限制速度KB/s）
    private final ConcurrentHashMap<String, Long> speedLimitRequests = new ConcurrentHashMap<>();
    
    /**
     * 启用速度限制
     * 调用后，后续的网络请求将被限制下载速度
     */
    public void enable() {
        this.enabled = true;
    }
    
    /**
     * 禁用速度限制
     * 调用后，后续的网络请求将不受速度限制
     */
    public void disable() {
        this.enabled = false;
    }
    
    /**
     * 检查速度限制是否启用
     * @return true=启用，false=禁用
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * 为指定的请求路径设置限制速度配置（可覆盖已有配置）
     * @param url 请求路径
     * @param maxSpeed 最大速度（KB/s），如 800 表示 800 KB/s
     */
    public void updateSpeedLimitRequest(String url, long maxSpeed) {
        // A null key is ignored and an existing suffix is overwritten; a stored value of zero or
        // less makes intercept skip wrapping, because it needs a limit above zero.
        if (url != null) {
            speedLimitRequests.put(url, maxSpeed);
        }
    }
    
    /**
     * 移除指定请求路径的限制速度配置
     * @param url 请求路径
     */
    public void removeSpeedLimitRequest(String url) {
        if (url != null) {
            Long removedSpeed = speedLimitRequests.remove(url);
        }
    }
    
    /**
     * 清除所有请求路径的限制速度配置
     */
    public void clearSpeedLimitRequests() {
        int oldSize = speedLimitRequests.size();
        speedLimitRequests.clear();
        Log.i(TAG, "clearSpeedLimitRequests: cleared " + oldSize);
    }
    
    /**
     * 根据请求路径获取限制速度
     * @param url 请求路径
     * @return 限制速度，如果未设置则返回 -1
     */
    public long getSpeedLimitForRequest(String url) {
        if (url == null) {
            return -1;
        }
        
        // 按 URL 后缀匹配配置
        for (java.util.Map.Entry<String, Long> entry : speedLimitRequests.entrySet()) {
            // Plain suffix match on the whole URL string, query included: key ".m4a" matches a URL
            // ending in "/song.m4a" but not "/song.m4a?t=1". When several keys match, the first
            // one the map's iteration yields is used, and ConcurrentHashMap sets no order.
            if (url.endsWith(entry.getKey())) {
                return entry.getValue();
            }
        }

        // Callers treat -1, like any value of zero or less, as "no limit".
        return -1;
    }
    
    @Override
    public Response intercept(Chain chain) throws IOException {
        String currentUrl = chain.request().url().toString();
        // The request is sent before the limit is looked up, so connecting and headers are never
        // delayed; only reading the body is.
        Response originalResponse = chain.proceed(chain.request());
        long speedToUse = getSpeedLimitForRequest(currentUrl);
        if (enabled && speedToUse > 0) {
            //包装响应体以限制读取速度
            Log.i(TAG, "intercept: applySpeedLimitTo " + currentUrl + ", limit: " + speedToUse + "KB/s");
            // Only the body is replaced; content type and length pass straight through from the
            // original.
            return originalResponse.newBuilder()
                    .body(new SpeedLimitResponseBody(originalResponse.body(), currentUrl))
                    .build();
        }
        
        // 如果不启用速度限制或没有设置限制速度，直接返回原响应
        return originalResponse;
    }
    
    /**
     * 自定义速度限制响应体
     */
    private class SpeedLimitResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final String requestUrl; // 当前请求的URL
        /**
         * Created once and reused, so repeated source() calls share one buffer and no bytes are
         * read twice.
         */
        private BufferedSource bufferedSource;
        
        SpeedLimitResponseBody(ResponseBody delegate, String requestUrl) {
            this.delegate = delegate;
            this.requestUrl = requestUrl;
        }
        
        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }
        
        @Override
        public long contentLength() {
            return delegate.contentLength();
        }
        
        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                // 包装原始 source，实现速度限制
                bufferedSource = Okio.buffer(new SpeedLimitSource(delegate.source(), requestUrl));
            }
            return bufferedSource;
        }
    }
    
    /**
     * 速度限制 Source
     * 在读取数据时控制速度
     */
    private class SpeedLimitSource extends ForwardingSource {
        private long startTime;
        private long bytesRead;
        private final String requestUrl; // 当前请求的URL
        
        SpeedLimitSource(Source delegate, String requestUrl) {
            super(delegate);
            // The first one-second window starts when the response is wrapped, not at the first
            // read.
            this.startTime = System.currentTimeMillis();
            this.bytesRead = 0;
            this.requestUrl = requestUrl;
        }
        
        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            // 获取当前请求的限制速度
            long speedToUse = getSpeedLimitForRequest(requestUrl);
            // Converts KB/s to bytes/s using 1000; an unset limit of -1 becomes -1000 and takes
            // the unthrottled branch.
            long speedLimitBytes = speedToUse * 1000;
            
            // 只有在启用且有限制速度时才进行速度控制
            if (enabled && speedLimitBytes > 0) {
                // The wait is worked out before this read, from bytes already consumed by earlier
                // reads in the current window.
                throttle(speedLimitBytes);
                long bytesReadThisTime = super.read(sink, byteCount);
                // End of stream returns -1, which must not be added to the count.
                if (bytesReadThisTime > 0) {
                    bytesRead += bytesReadThisTime;
                }
                return bytesReadThisTime;
            } else {
                // 不启用或无限制速度时，直接读取，不进行限速
                return super.read(sink, byteCount);
            }
        }
        
        private void throttle(long maxBytesPerSecond) {
            // 检查是否仍然启用，如果不启用则直接返回不限制速度
            if (!enabled || maxBytesPerSecond <= 0) {
                return;
            }
            
            long currentTime = System.currentTimeMillis();
            long elapsedTime = currentTime - startTime;
            
            // 每秒重置一次计数
            if (elapsedTime >= 1000) {
                // A new window starts once a second has passed; this read is let through without
                // any wait.
                startTime = currentTime;
                bytesRead = 0;
                return;
            }
            
            // 计算到目前为止允许读取的字节数
            long maxBytes = (elapsedTime * maxBytesPerSecond) / 1000;
            
            // Example at 800 KB/s (800000 bytes/s): after 250 ms the allowance is 200000 bytes;
            // with 300000 already read, the sleep is 100000 * 1000 / 800000 = 125 ms.
            if (bytesRead > maxBytes) {
                // 需要等待的时间（毫秒）
                long sleepTime = ((bytesRead - maxBytes) * 1000) / maxBytesPerSecond;
                if (sleepTime > 0) {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag for the caller; the read then goes ahead
                        // without the rest of the wait.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }
    
}
