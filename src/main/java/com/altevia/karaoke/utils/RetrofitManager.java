/*
 * Builds and caches Retrofit clients for the app's HTTP endpoints and hands out service proxies
 * made from them. Lazily created singletons hold one Retrofit per backend: a main and a code
 * instance whose OkHttp clients add SignInterceptor, a KG instance without it, three time-source
 * instances with 5-second timeouts, and a map of per-base-URL instances for network checks. Every
 * OkHttpClient built here shares one Dispatcher, so queued requests from all of them count against
 * the same limits. Callers get proxies through the create* methods, and createServiceKGAsync runs
 * a prepared Call on a background pool.
 */
package com.altevia.karaoke.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;
import com.altevia.karaoke.bean.ResponseWrapper;
import com.altevia.karaoke.http.InnerDataDs;
import com.altevia.karaoke.http.SignInterceptor;
import com.tools.LogTool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit网络请求管理器
 */
public class RetrofitManager {
    private static final String TAG = "RetrofitManager";
    
    // 超时时间（毫秒）
    private static final int TIMEOUT_SECONDS = 15000;
    // 超时时间（毫秒）
    private static final int TIME_TIMEOUT_SECONDS = 5000;
    
    // 线程池，用于异步执行同步请求
    private static final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    // Retrofit单例实例
    private static volatile Retrofit mRetrofit;

    // Retrofit单例实例
    private static volatile Retrofit mRetrofitKG;

    // Retrofit单例实例
    private static volatile Retrofit mRetrofitCode;
    /**
     * Each lazily built instance has its own lock: LOCK for KG, LOCK2 for main and LOCK3 for code.
     * Building one of them never waits on another's initialization.
     */
    private static final Object LOCK = new Object();
    private static final Object LOCK2 = new Object();
    private static final Object LOCK3 = new Object();
    
    // 自定义Dispatcher
    private static final Dispatcher CUSTOM_DISPATCHER = new Dispatcher();
    
    static {
        // These caps cover every client built here together: at most 32 running requests overall
        // and 3 per host. In OkHttp they apply only to calls queued with enqueue. A synchronous
        // execute, as used by createServiceKGAsync, is not held back by them.
        CUSTOM_DISPATCHER.setMaxRequests(32);
        CUSTOM_DISPATCHER.setMaxRequestsPerHost(3);
    }


    // Retrofit单例实例
    private static Retrofit mSystemTimeRetrofit;
    private static Retrofit mBaiduSystemTimeRetrofit;
    private static Retrofit mTaobaoSystemTimeRetrofit;

    /**
     * 获取Retrofit实例
     * 
     * @return Retrofit实例
     */
    public static Retrofit getBaiduSystemTimeRetrofit() {
        // Double-checked lazy init on the class monitor. No converter factory is added, so service
        // methods on this instance can only use Retrofit's built-in body types such as
        // ResponseBody.
        if (mBaiduSystemTimeRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (mBaiduSystemTimeRetrofit == null) {
                    mBaiduSystemTimeRetrofit = new Retrofit.Builder()
                            .baseUrl(Constants.redirect("https://www.baidu.com/"))
                            .client(getTimeOkhttpClient())
                            .build();
                }
            }
        }

        return mBaiduSystemTimeRetrofit;
    }

    /**
     * 获取Retrofit实例
     *
     * @return Retrofit实例
     */
    public static Retrofit getTaobaoSystemTimeRetrofit() {
        if (mTaobaoSystemTimeRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (mTaobaoSystemTimeRetrofit == null) {
                    // Built the same way as the Baidu instance, with 5-second timeouts and no
                    // converter factory.
                    mTaobaoSystemTimeRetrofit = new Retrofit.Builder()
                            .baseUrl(Constants.redirect("https://www.taobao.com/"))
                            .client(getTimeOkhttpClient())
                            .build();
                }
            }
        }

        return mTaobaoSystemTimeRetrofit;
    }

    /**
     * 获取Retrofit实例
     * 
     * @return Retrofit实例
     */
    public static Retrofit getSystemTimeRetrofit() {
        if (mSystemTimeRetrofit == null) {
            synchronized (RetrofitManager.class) {
                if (mSystemTimeRetrofit == null) {
                    // Unlike createRetrofitWithClient, this uses a default Gson converter, which
                    // has no lenient parsing and no InnerDataDs adapter.
                    mSystemTimeRetrofit = new Retrofit.Builder()
                            .baseUrl(Constants.redirect("https://admin.app-server.example/wesing/system/"))
                            .client(getTimeOkhttpClient())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }

        return mSystemTimeRetrofit;
    }

    private static final Map<String, Retrofit> mRetrofitMap = new ConcurrentHashMap<>();
    
    /**
     * 获取Retrofit实例
     * 
     * @param baseUrl
     * @return Retrofit实例
     */
    public static Retrofit getCheckNetworkRetrofit(String baseUrl) {
        // containsKey is checked again under the lock so two threads cannot both build an instance
        // for the same URL. No code here removes entries, so the final get returns the stored
        // instance.
        if (!mRetrofitMap.containsKey(baseUrl)) {
            synchronized (RetrofitManager.class) {
                if (!mRetrofitMap.containsKey(baseUrl)) {
                    mRetrofitMap.put(baseUrl, new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(getOkhttpClient())
                            .build());
                }
            }
        }

        return mRetrofitMap.get(baseUrl);
    }
    /**
     * 获取Retrofit实例
     * 
     * @return Retrofit实例
     */
    public static Retrofit getInstance() {
        if (mRetrofit == null) {
            synchronized (LOCK2) {
                if (mRetrofit == null) {
                    // The main backend is built with the signing interceptor and the lenient Gson
                    // converter.
                    mRetrofit = createRetrofitWithClient(Constants.BASE_APP_URL, true);
                }
            }
        }
        return mRetrofit;
    }

    /**
     * 获取Retrofit实例
     *
     * @return Retrofit实例
     */
    public static Retrofit getKGInstance() {
        if (mRetrofitKG == null) {
            synchronized (LOCK) {
                if (mRetrofitKG == null) {
                    // The KG instance gets the plain client, with no SignInterceptor.
                    mRetrofitKG = createRetrofitWithClient(Constants.KG_URL_TEST, false);
                }
            }
        }
        return mRetrofitKG;
    }

    /**
     * 获取Retrofit实例
     *
     * @return Retrofit实例
     */
    public static Retrofit getCodeInstance() {
        if (mRetrofitCode == null) {
            synchronized (LOCK3) {
                if (mRetrofitCode == null) {
                    // Same base URL as getKGInstance but with signing, so the two instances differ
                    // only in whether SignInterceptor runs.
                    mRetrofitCode = createRetrofitWithClient(Constants.KG_URL_TEST, true);
                }
            }
        }
        return mRetrofitCode;
    }

    public static <T> T createServiceWithSign(Class<T> serviceClass) {
        // Returns a proxy from the same signed main instance as createService.
        return getInstance().create(serviceClass);
    }

    public static <T> T createServiceWithSignKG(Class<T> serviceClass) {
        // The signed counterpart of createServiceKG, backed by getCodeInstance.
        return getCodeInstance().create(serviceClass);
    }
    /**
     * 使用指定的基础地址创建Retrofit实例
     * 
     * @param url
     *            基础地址
     * @param isSign
     *            是否添加签名拦截器
     * @return Retrofit实例
     */
    private static Retrofit createRetrofitWithClient(String url, boolean isSign) {
        // isSign picks the client. true adds SignInterceptor; false gives the plain client with
        // the same 15000 ms timeouts.
        OkHttpClient okHttpClient = isSign ? getOkHttpClientSignInterceptor() : getOkHttpClient();
        
        // Lenient strictness lets Gson accept loosely formed JSON such as single-quoted strings or
        // unquoted names. InnerDataDs deserializes ResponseWrapper.InnerData wherever it appears
        // in a response type.
        Gson gson = new GsonBuilder()
                .setStrictness(Strictness.LENIENT)  // 关键：启用宽松模式
                .registerTypeAdapter(ResponseWrapper.InnerData.class, new InnerDataDs())  // 关键：自定义反序列化
                .create();

        return new Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * 创建OkHttpClient实例
     * 
     * @return OkHttpClient实例
     */
    private static OkHttpClient getOkHttpClient() {
        // Each call builds a new client. It shares the dispatcher with the others but gets its own
        // connection pool from the builder. The timeouts are 15000 ms, which is 15 seconds.
        return new OkHttpClient.Builder()
                // 使用自定义Dispatcher
                .dispatcher(CUSTOM_DISPATCHER)
                // 禁用OkHttp缓存
                .cache(null)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 创建OkHttpClient实例
     *
     * @return OkHttpClient实例
     */
    private static OkHttpClient getOkHttpClientSignInterceptor() {
        // addInterceptor makes SignInterceptor an application interceptor. It runs once per call,
        // before OkHttp's retry and redirect handling.
        return new OkHttpClient.Builder()
                // 使用自定义Dispatcher
                .dispatcher(CUSTOM_DISPATCHER)
                .cache(null)
                .addInterceptor(new SignInterceptor())
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                .build();
    }
    
    /**
     * 创建OkHttpClient实例
     *
     * @return OkHttpClient实例
     */
    public static OkHttpClient getTimeOkhttpClient() {
        // Used by the three time-source instances. Its 5000 ms timeouts let a slow time source
        // fail after 5 seconds instead of 15. Any builder exception is rethrown unchecked.
        try {
            return new OkHttpClient.Builder()
                    // 使用自定义Dispatcher
                    .dispatcher(CUSTOM_DISPATCHER)
                    // 禁用OkHttp缓存
                    .cache(null)
                    .connectTimeout(TIME_TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIME_TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * 创建OkHttpClient实例
     *
     * @return OkHttpClient实例
     */
    public static OkHttpClient getOkhttpClient() {
        try {
            // Same settings as getOkHttpClient, but public, with builder exceptions wrapped in
            // RuntimeException. getCheckNetworkRetrofit uses this one.
            return new OkHttpClient.Builder()
                    // 使用自定义Dispatcher
                    .dispatcher(CUSTOM_DISPATCHER)
                    // 禁用OkHttp缓存
                    .cache(null)
                    .connectTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_SECONDS, TimeUnit.MILLISECONDS)
                    .build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
 
    /**
     * 获取不安全的SSLSocketFactory
     *
     * @return 不安全的SSLSocketFactory
     */
    private static javax.net.ssl.SSLSocketFactory getUnsafeSslSocketFactory() {
        try {
            // 创建信任所有证书的TrustManager
            final javax.net.ssl.TrustManager[] trustAllCerts = new javax.net.ssl.TrustManager[] {
                getTrustManager()
            };

            // 创建SSLContext
            javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new java.security.SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取不安全的TrustManager
     *
     * @return 不安全的TrustManager
     */
    private static javax.net.ssl.X509TrustManager getTrustManager() {
        return new javax.net.ssl.X509TrustManager() {
            @Override
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                // 不检查客户端证书
            }

            @Override
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                // 不检查服务器证书
            }

            @Override
            public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                return new java.security.cert.X509Certificate[]{};
            }
        };
    }
    
    /**
     * 创建日志拦截器
     * 
     * @return 日志拦截器
     */
    private static Interceptor getLoggingInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                LogTool.info("OkHttp请求URL:" + request.url());
                LogTool.info("OkHttp请求方法:" + request.method());
                
                Response response = chain.proceed(request);
                ResponseBody responseBody = response.body();

                String responseString = "无返回内容";
                if (responseBody != null) {
                    // 获取原始响应体内容
                    responseString = responseBody.string();
                }

                LogTool.info("接口 服务器原始返回内容 ===> " + responseString);
                // 关键：重新创建响应体，因为原始body只能读取一次
                ResponseBody newBody = null;
                if (responseBody != null) {
                    newBody = ResponseBody.create(
                            responseBody.contentType(),
                            responseString);
                }
                
                // 返回新的响应对象
                return response.newBuilder()
                        .body(newBody)
                        .build();
            }
        };
    }
    
    /**
     * 创建API服务
     * 
     * @param serviceClass
     *            API接口类
     * @param <T>
     *            泛型类型
     * @return API服务实例
     */
    public static <T> T createService(Class<T> serviceClass) {
        // Shares the signed main instance, so its requests pass through SignInterceptor.
        return getInstance().create(serviceClass);
    }

    /**
     * 创建API服务
     *
     * @param serviceClass
     *            API接口类
     * @param <T>
     *            泛型类型
     * @return API服务实例
     */
    public static <T> T createServiceKG(Class<T> serviceClass) {
        // Backed by the unsigned KG instance.
        return getKGInstance().create(serviceClass);
    }

    /**
     * 异步执行同步请求，避免阻塞UI线程
     * 
     * @param call
     *            请求Call对象
     * @param callback
     *            回调接口
     * @param <T>
     *            返回数据类型
     */
    public static <T> void createServiceKGAsync(Call<T> call, Callback<T> callback) {
        // The cached pool makes threads as needed and reuses idle ones. Both callbacks run on that
        // pool thread, not on the caller's thread.
        mExecutorService.execute(() -> {
            try {
                // A Retrofit Call runs only once. Passing one that was already executed or
                // enqueued makes execute throw, and that is reported through onFailure.
                retrofit2.Response<T> response = call.execute();
                // isSuccessful means an HTTP code from 200 to 299. A 404, for example, goes to
                // onFailure as an IOException carrying the reason phrase, and the error body is
                // not handed on.
                if (response.isSuccessful()) {
                    // 成功回调
                    if (callback != null) {
                        callback.onResponse(call, response);
                    }
                } else {
                    // 失败回调
                    if (callback != null) {
                        callback.onFailure(call, new IOException("响应失败-----> " + response.message()));
                    }
                }
            } catch (Exception e) {
                // 异常回调
                if (callback != null) {
                    // This also catches exceptions thrown inside onResponse, so onFailure can then
                    // run for a call that already reached onResponse. With a null callback,
                    // results and errors are dropped.
                    callback.onFailure(call, e);
                }
            }
        });
    }
}
