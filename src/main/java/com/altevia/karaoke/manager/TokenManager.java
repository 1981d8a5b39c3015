/*
 * Keeps one process-wide cache of an app access token, requested over Retrofit with the device MAC
 * from KService, and reports when it has expired. fetchNewToken drops pending retries and starts a
 * fetch. Overlapping calls are turned away with a null result by an in-flight flag, and no network
 * also yields null. A failed or empty response is retried once, five seconds later on the main
 * thread, before null is reported. On success the token and its creation time are stored, then the
 * caller's callback runs, then every registered refresh listener. isTokenExpired treats the token
 * as valid for one hour from the stored creation time.
 */
package com.altevia.karaoke.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.bean.AppAccessToken;
import com.altevia.karaoke.http.RetrofitCallback;
import com.altevia.karaoke.service.KService;
import com.altevia.karaoke.utils.NetworkUtils;
import com.altevia.karaoke.utils.RetrofitManager;
import com.tools.LogTool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

/**
 * Token管理器，用于管理应用token的获取和生命周期
 * 采用单例模式，确保全局只有一个实例
 * 集成了token的缓存、失败重试和过期检测功能
 */
public class TokenManager {

    // ========== 常量定义 ==========
    /** token过期时间1小时（毫秒） */
    private static final long EXPIRES_IN = 3600000L;
    /** 最大重试次数 */
    private static final int MAX_RETRY_COUNT = 1;
    /** 重试延迟时间5秒（毫秒） */
    private static final long RETRY_DELAY_MS = 5000;

    // ========== 单例模式 ==========
    /** TokenManager的唯一实例 */
    private static TokenManager mInstance;

    // ========== 成员变量 ==========
    /** 监听器列表，用于通知token刷新事件 */
    private final List<OnTokenRefreshListener> mListener = new ArrayList<>();
    /** 刷新定时器 */
    private Timer mRefreshTokenTimer;
    /** 应用上下文 */
    private final Context mContext;
    /** 当前缓存的访问令牌 */
    private String mAccessToken;
    /** token创建时间 */
    private String mCreateTime;
    /** 主线程Handler，用于在UI线程执行任务 */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /** 请求计数器，用于统计token请求次数 */
    private static int requestCount = 0;
    /** 原子布尔值，标记是否正在获取token，防止并发请求 */
    private final AtomicBoolean isFetching = new AtomicBoolean(false);
    /**
     * Token刷新监听器接口
     * 用于通知外部组件token刷新成功
     */
    public interface OnTokenRefreshListener {
        void onTokenRefreshed(String newToken);
    }

    /**
     * Token获取回调接口
     * 用于异步获取token的结果通知
     */
    public interface OnTokenFetchCallback {
        void onTokenFetched(String accessToken);
    }

    /**
     * 私有构造函数，确保单例模式
     * @param context 应用上下文，用于初始化
     */
    private TokenManager(Context context) {
        // 使用应用级别的Context
        mContext = context.getApplicationContext();
    }

    /**
     * 获取TokenManager的单例实例
     * 线程安全的单例模式实现
     * @param context 应用上下文
     * @return TokenManager实例
     */
    public static synchronized TokenManager getInstance(Context context) {
        // Lazy creation under the class lock; only the first caller's Context is kept, and
        // contexts passed later are ignored.
        if (mInstance == null) {
            mInstance = new TokenManager(context);
        }
        return mInstance;
    }

    /**
     * 判断当前缓存的token是否已过期
     * 通过比较当前时间与创建时间+过期时长来判断
     * @return true表示token已过期或不存在，false表示token有效
     */
    public boolean isTokenExpired() {
        // Starts as expired, so a missing token or creation time counts as expired. Example:
        // created at 10:00:00 gives expiry 11:00:00; at 10:59:59 the token is valid, at 11:00:00
        // it is expired. An unparsable time yields 0, putting expiry one hour after the epoch, so
        // the token reads as expired.
        boolean isExpired = true;
        // 检查token和创建时间是否存在
        if (mAccessToken != null && mCreateTime != null) {
            // 计算token过期时间戳：创建时间 + 1小时
            long tokenExpiryTime = parseTimeToMillis(mCreateTime) + EXPIRES_IN;
            // 判断当前时间是否小于过期时间
            isExpired = System.currentTimeMillis() < tokenExpiryTime ? false : true;
        }
        return isExpired;
    }

    /**
     * 检查token是否过期，不会回调也不会重新获取token
     * @param callback 获取token结果的回调（未使用）
     */
    public void getValidToken(OnTokenFetchCallback callback) {
        isTokenExpired();
    }

    /**
     * 获取新的token
     * @param callback 获取token结果的回调
     */
    public synchronized void fetchNewToken(OnTokenFetchCallback callback) {
        // 清除所有待执行的Handler回调
        mHandler.removeCallbacksAndMessages(null);
        // 开始获取新token，重试计数器初始为0
        fetchNewTokenInternal(callback, 0);
    }

    /**
     * 内部方法：执行实际的token获取逻辑，支持重试机制
     * 使用原子操作防止并发请求，支持网络检查和错误重试
     * @param callback Token获取回调
     * @param retryCount 当前重试次数
     */
    private void fetchNewTokenInternal(OnTokenFetchCallback callback, int retryCount) {
        // 使用AtomicBoolean防止并发请求
        if (isFetching.get()) {
            // 已有请求在进行中，回调null
            if (callback != null) {
                // Another fetch is in flight, so this caller gets null at once rather than that
                // fetch's result; the running fetch keeps its own callback.
                callback.onTokenFetched(null);
            }
            return;
        }

        // 设置正在请求标志
        isFetching.set(true);

        // The flag is already set here, so every exit path below must clear it again, or each
        // later fetch would be refused as in flight.
        try {
            // 检查网络连接状态
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                isFetching.set(false);
                if (callback != null) {
                    callback.onTokenFetched(null);
                }
                return;
            }
            // Counts attempts, retries included, since the last success. Example: a failed first
            // try and its retry log 1 then 2. The count is reset only on success.
            requestCount++;
            // 记录请求次数统计
            LogTool.info("Token请求次数统计: 第 " + requestCount + "次请求");
            // 创建API服务并调用获取token接口
            Call call = RetrofitManager.createService(ApiService.class).getAppToken(KService.Companion.getMac());
            LogTool.info("应用token参数: " + KService.Companion.getMac());
            // The anonymous callback captures call, callback and retryCount, so a retry started
            // from it carries the incremented count forward.
            RetrofitCallback.enqueueRequest(call, new RetrofitCallback.ResponseCallback<AppAccessToken>() {
                @Override
                public void onSuccess(AppAccessToken data) {
                    LogTool.info("应用token请求的url和params----> " + call.request().url());
                    // 重置请求标志
                    isFetching.set(false);
                    // The flag was cleared just above, so a retry scheduled from this block can
                    // pass the in-flight check when it runs.
                    try {
                        // 验证返回的token数据
                        if (data == null || data.getAccessToken() == null || data.getAccessToken().isEmpty()) {
                            // A missing or empty token counts as a failure and takes the same
                            // retry path as a network error; the callback hears nothing until that
                            // retry settles.
                            retryFetch(callback, retryCount);
                            return;
                        }
                        // token获取成功，更新缓存
                        mAccessToken = data.getAccessToken();
                        // The creation time is kept as the server's string and parsed only when
                        // expiry is checked, so an unexpected format makes the token read as
                        // expired.
                        mCreateTime = data.getCreateTime();
                        // 重置请求计数器
                        requestCount = 0;
                        // 通知调用者token获取成功
                        if (callback != null) {
                            // The requester's callback runs before the listeners, so it sees the
                            // new token first.
                            callback.onTokenFetched(mAccessToken);
                        }
                        // 通知所有监听器token已刷新
                        notifyTokenRefreshed();
                    } catch (Exception e) {
                        // An exception thrown by the callback or by a listener also lands here and
                        // starts a retry, even though the token is already cached.
                        e.printStackTrace();
                        retryFetch(callback, retryCount);
                    }
                }

                @Override
                public void onError(String message) {
                    // 重置请求标志
                    isFetching.set(false);
                    LogTool.info("fetchNewToken失败----> "+message);
                    // Error responses go through the same single retry as empty data.
                    retryFetch(callback, retryCount);
                }
            },false);
        } catch (Exception e) {
            // 重置请求标志
            isFetching.set(false);
            // Catches failures while building or enqueuing the request, such as an exception from
            // the service factory or from the MAC lookup.
            e.printStackTrace();
            LogTool.info("fetchNewToken获取token外层----> " + e.getMessage());
            // 发生异常时重试
            retryFetch(callback, retryCount);
        }
    }

    /**
     * 重试获取token的辅助方法
     * @param callback Token获取回调
     * @param retryCount 当前重试次数
     */
    private void retryFetch(OnTokenFetchCallback callback, int retryCount) {
        // 检查是否还可以重试
        if (retryCount < MAX_RETRY_COUNT) {
            // Example: the first attempt fails with retryCount 0, so attempt 1 is posted 5000 ms
            // later. If that also fails, 1 is not below MAX_RETRY_COUNT, and the callback gets
            // null.
            final int nextRetryCount = retryCount + 1;
            // The retry is posted on the main-thread Handler. A later fetchNewToken call clears
            // that Handler, which cancels the pending retry, and the callback waiting on it is
            // then not called.
            LogTool.info("fetchNewToken重试第 " + nextRetryCount + " 次，5秒后重试");
            // 延迟执行重试
            mHandler.postDelayed(() -> fetchNewTokenInternal(callback, nextRetryCount), RETRY_DELAY_MS);
        } else {
            // 达到最大重试次数，停止重试并通知失败
            LogTool.info("fetchNewToken重试达到最大次数，停止");
            // Every path that reaches here has already cleared the flag, so clearing it again
            // changes nothing.
            isFetching.set(false);
            if (callback != null) {
                callback.onTokenFetched(null);
            }
        }
    }
    /**
     * 通知所有监听器token已刷新
     */
    private void notifyTokenRefreshed() {
        // 遍历所有注册的监听器，通知token刷新事件
        for (OnTokenRefreshListener listener : mListener) {
            // Listeners run in the order they were added, and each receives the same cached token.
            listener.onTokenRefreshed(mAccessToken);
        }
    }

    /**
     * 定时刷新任务，当前不执行任何操作
     */
    private void scheduleTokenRefresh() {
    }

    /**
     * 添加token刷新监听器
     * @param listener 要添加的监听器
     */
    public void addOnTokenRefreshListener(TokenManager.OnTokenRefreshListener listener) {
        // 检查监听器是否已存在，避免重复添加
        if (!mListener.contains(listener)) {
            // contains uses equals, so a listener equal to one already added is not added again
            // and is notified only once per refresh.
            mListener.add(listener);
        }
    }

    /**
     * 移除token刷新监听器
     * @param listener 要移除的监听器
     */
    public void removeOnTokenRefreshListener(TokenManager.OnTokenRefreshListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        mListener.remove(listener);
    }

    /**
     * 清除定时刷新任务
     */
    public void clearRefreshTimer() {
        // 如果定时器存在，取消并清空
        if (mRefreshTokenTimer != null) {
            // Cancelling stops the Timer's scheduled tasks; setting it to null lets this method be
            // called again safely.
            mRefreshTokenTimer.cancel();
            mRefreshTokenTimer = null;
        }
    }

    /**
     * 将时间字符串转换为毫秒时间戳
     * @param timeStr 时间字符串，格式为"yyyy-MM-dd HH:mm:ss"
     * @return 毫秒时间戳，解析失败返回0
     */
    private long parseTimeToMillis(String timeStr) {
        // 定义时间格式化器
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Each call builds its own SimpleDateFormat, because that class is not thread-safe to
        // share; the string is parsed with the device's default locale.
        try {
            // 解析时间字符串
            Date date = sdf.parse(timeStr);
            // 转换为毫秒时间戳
            return date != null ? date.getTime() : 0;
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is the epoch, so isTokenExpired sees a creation time long past and reports the
            // token as expired.
            return 0;
        }
    }
}
