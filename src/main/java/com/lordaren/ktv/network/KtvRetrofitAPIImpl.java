/*
 * Turns annotated service interfaces into HTTP calls against the open API gateways, using OkHttp
 * for transport and Gson for parsing. Each interface method gets one OpenApiCaller, built from its
 * annotations: gateway, path, GET or default method, parameter and header names, and response
 * type. Each invocation of the method yields a new HttpTmeCall. Calls to gateways that need a
 * token first run through a TokenEngine chain; when that chain finishes, the call builds a JSON
 * body or GET suffix, executes on the GatewayEngine registered for its gateway, and unwraps the
 * OpenApiResponse envelope for its callback. Sends, cancels and client resets run on the looper of
 * the SDKToken refresh handler, and token-expiry codes, timeouts and unknown hosts lead to bounded
 * retries.
 */
package com.lordaren.ktv.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordaren.ktv.ResponseException;
import com.lordaren.ktv.common.chain.Chain;
import com.lordaren.ktv.common.chain.ChainCallback;
import com.lordaren.ktv.common.chain.ChainInterceptor;
import com.lordaren.ktv.common.os.info.NetworkMonitor;
import com.lordaren.ktv.common.os.info.NetworkState;
import com.lordaren.ktv.common.os.info.NetworkStateListener;
import com.lordaren.ktv.common.util.KServiceManager;
import com.google.gson.reflect.TypeToken;
import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.common.util.ServerPinger;
import com.lordaren.ktv.config2.SdkConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.network.anno.Attributes;
import com.lordaren.ktv.network.anno.Gateway;
import com.lordaren.ktv.network.anno.Get;
import com.lordaren.ktv.network.anno.Header;
import com.lordaren.ktv.network.anno.JceFormat;
import com.lordaren.ktv.network.anno.Param;
import com.lordaren.ktv.network.anno.Path;
import com.lordaren.ktv.network.anno.SecondPath;
import com.lordaren.ktv.network.api.bean.OpenApiResponse;
import com.lordaren.ktv.network.core.KtvLoginParams;
import com.lordaren.ktv.network.core.LoginType;
import com.lordaren.ktv.network.core.SDKToken;
import com.lordaren.ktv.network.core.TmeCall;
import com.lordaren.ktv.network.core.TmeCallStatus;
import com.lordaren.ktv.network.core.TmeCallback;
import com.lordaren.ktv.network.core.TmeServiceRetrofit;
import com.lordaren.ktv.network.util.DnsPool;
import com.lordaren.ktv.network.util.Utils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KtvRetrofitAPIImpl extends TmeServiceRetrofit implements TmeCall.OnCallInterceptor {

    /**
     * Minimum gap in milliseconds between two diagnostic pings from pingIfNeeded, one minute,
     * compared against SystemClock.uptimeMillis.
     */
    static final int PING_INTERVAL = 1000 * 60;

    private static final String TAG = "KTVRetrofit";
    /**
     * Set on a call when the transport fails or a body claiming success cannot be mapped; it is
     * also the sub-code of HTTP-status errors in dispatchNetworkErrorResult.
     */
    private static final int CODE_NETWORK_DEFAULT_ERROR = -1100;
    private static final int CODE_SUCCESS = 0;
    /**
     * Both token-expiry codes are handled in dispatchResult: 40002 clears only the access token,
     * 40004 calls SDKToken.clear(); either one then re-enqueues the call while its retry count
     * allows.
     */
    private static final int CODE_TOKEN_EXPIRED_BY_MULTI_DEVICE = 40004;
    private static final int CODE_TOKEN_EXPIRED = 40002;
    /**
     * The value of this request header is cut to its first six characters in the request log,
     * except on the "dev" host id.
     */
    private static final String HEADER_TOKEN = "X-Open-Access-Token";
    /**
     * Static, so every KtvRetrofitAPIImpl instance shares it; a new instance registers the five
     * gateways again and replaces the engines that earlier instances put there. Lookups and
     * registrations also lock on the map itself.
     */
    private static final Map<GatewayAPI, GatewayEngine> engineMap = new ConcurrentHashMap<>(2);
    /**
     * Static and on by default; debug(false) on any instance silences println and the request log
     * for every call.
     */
    private static boolean enableDebugLog = true;
    /**
     * Registered once in the static block below, at class load, so every network state change
     * resets the HTTP client.
     */
    private static HttpNetworkObserver networkObserver = new HttpNetworkObserver();
    /**
     * Used to parse every response as well as to serialize; pretty printing only affects output.
     */
    private static Gson sGson = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Fetched from KServiceManager in the constructor and replaceable through setTokenEngine;
     * while it is null, onEnqueue skips the token chain.
     */
    private TokenEngine tokenEngine;
    /**
     * One listener shared by every chain this instance starts.
     */
    private TokenChainListenerImpl chainListener = new TokenChainListenerImpl();

    static {
        //use callback to check when network change
        KtvLog.logDebug(TAG, "register network change observer");
        NetworkMonitor.addListener(networkObserver);
    }

    /**
     * Non-null while a diagnostic ping is outstanding, which makes pingIfNeeded return early; a
     * delayed task clears it three seconds later. Both fields are shared by all calls made through
     * this instance.
     */
    WeakReference<ServerPinger> mPingerRef;
    long mLastPingTime = 0;

    /**
     * Codes written into a call by TokenChainListenerImpl when the token chain fails: the first
     * for throwables that are not ResponseException, the second when the chain reports "get token
     * not login".
     */
    int ERROR_LOGIN_DEFAULT_ERROR = -1200;
    int ERROR_LOGIN_INTERCEPT = 40010;

    /**
     * Auth and token gateways get their engines through the one-argument overload, the other three
     * through the two-argument one. Either way each engine is a HttpGatewayEngine holding the
     * current tokenEngine, and since every key is distinct, registration order does not matter.
     */
    public KtvRetrofitAPIImpl() {
        this.tokenEngine = KServiceManager.INSTANCE.getService(TokenEngine.class);
        registerGatewayEngine(GatewayAPI.OPEN_API_AUTH);
        registerGatewayEngine(GatewayAPI.OPEN_API_TOKEN);
        registerGatewayEngine(GatewayAPI.OPEN_API_BUSINESS, new HttpGatewayEngine(tokenEngine));
        registerGatewayEngine(GatewayAPI.GET_FEED_BACK_ID_BUSINESS, new HttpGatewayEngine(tokenEngine));
        registerGatewayEngine(GatewayAPI.OPEN_API_UPLOAD, new HttpGatewayEngine(tokenEngine));
        println("tokenEngine = " + tokenEngine);
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * The work is posted to the refresh-token looper, the thread that also sends and cancels
     * HttpTmeCalls, so a reset is ordered with those steps instead of running beside them. The DNS
     * cache is cleared only when FeatureFlags reports no restriction. The loop stops after the
     * first HttpGatewayEngine met in map iteration order.
     */
    public static void resetHttpClient() {
        new Handler(SDKToken.INSTANCE.getRefreshTokenHandler().getLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (FeatureFlags.INSTANCE.isNotRestricted()) {
                    DnsPool.get().clearCache();
                }
                for (GatewayEngine engine : engineMap.values()) {
                    if (engine instanceof HttpGatewayEngine) {
                        ((HttpGatewayEngine) engine).resetClient();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Writes the static flag, so the setting applies to all instances, not just this one.
     */
    public KtvRetrofitAPIImpl debug(boolean enable) {
        enableDebugLog = enable;
        return this;
    }

    /**
     * setGateway is called before the engine becomes visible in the map, and getGatewayEngine
     * takes the same lock, so a lookup never sees an engine without its gateway.
     */
    public KtvRetrofitAPIImpl registerGatewayEngine(GatewayAPI gatewayAPI,
            HttpGatewayEngine engine) {
        synchronized (engineMap) {
            engine.setGateway(gatewayAPI);
            engineMap.put(gatewayAPI, engine);
        }
        return this;
    }

    /**
     * Builds a fresh HttpGatewayEngine around whatever tokenEngine holds at this moment.
     */
    public KtvRetrofitAPIImpl registerGatewayEngine(GatewayAPI gatewayAPI) {
        synchronized (engineMap) {
            engineMap.put(gatewayAPI,
                    new HttpGatewayEngine(tokenEngine).setGateway(gatewayAPI));
        }
        return this;
    }

    /**
     * Returns null for a gateway with no registered engine; sendReqInternal calls execute on the
     * result directly, so every gateway a service uses needs an engine here.
     */
    public GatewayEngine getGatewayEngine(GatewayAPI gatewayAPI) {
        synchronized (engineMap) {
            return engineMap.get(gatewayAPI);
        }
    }

    @Override
    protected MethodCaller onCreateMethodCaller(Class serviceClazz, Method method) {

        Annotation annotation = serviceClazz.getAnnotation(Gateway.class);
        GatewayAPI gatewayAPI = null;
        if (annotation != null && annotation.annotationType() == Gateway.class) {
            Gateway g = (Gateway) annotation;
            gatewayAPI = g.value();
        } else {
            println("onCreateMethodCaller error gatewayAPI is null");
        }
        return new OpenApiCaller(serviceClazz, gatewayAPI, method);
    }

    /**
     * This instance is set as interceptor only on calls whose gateway needs a token (see
     * OpenApiCaller.call). Returns false without building a chain when there is no TokenEngine.
     * Otherwise it attaches the chain to the call and starts it only if the chain carries that
     * call, returning true either way. When the chain finishes, TokenChainListenerImpl sends the
     * call.
     */
    @Override
    public boolean onEnqueue(TmeCall call) {
        if (tokenEngine == null) {
            return false;
        }
        KtvLoginParams loginParams = generateLoginParams();

        Chain chain = tokenEngine.createChain(call, loginParams);
        call.setChain(chain);
        if (chain.getData(TmeCall.class) != null) {
            chain.start(chainListener);
        } else {
            println("tme call not found");
        }
        return true;
    }

    /**
     * Picks the login type in priority order: hidden account, then anonymous login, then stored
     * login params. In WeSing mode the stored KtvLoginParams object itself is returned, so the
     * activelyLogin=false set above does not apply to it; outside that mode a fresh object with
     * type UNKNOWN is returned. With none of the three, the fresh params keep their default login
     * type.
     */
    private KtvLoginParams generateLoginParams() {
        KtvLoginParams input = new KtvLoginParams();
        input.activelyLogin = false;
        if (SDKToken.INSTANCE.isHiddenAccount().get()) {
            input.loginType = LoginType.HIDDEN_LOGIN;
        } else if (SDKToken.INSTANCE.isAnonymouslyLogin().get()) {
            input.loginType = LoginType.ANONYMOUS_LOGIN;
        } else if (SDKToken.INSTANCE.getLoginParams() != null) {
            KtvLoginParams loginParams = SDKToken.INSTANCE.getLoginParams();
            if (SdkConfig.getInstance().isWeSingMode()) {
                if (loginParams == null) {
                    input = new KtvLoginParams();
                    input.scanType = 1;
                } else {
                    input = loginParams;
                }
            } else {
                input.loginType = LoginType.UNKNOWN;
            }
        }
        return input;
    }

    public KtvRetrofitAPIImpl setTokenEngine(TokenEngine engine) {
        tokenEngine = engine;
        return this;
    }

    /**
     * Fallback for a body that neither the typed envelope nor the plain response type could parse;
     * reads it as OpenApiResponse<String> to recover code and message.
     */
    private static void dispatchErrorResult(HttpTmeCall<?> call, String response) {
        final TypeToken<?> typeToken = TypeToken
                .getParameterized(OpenApiResponse.class, String.class);
        final OpenApiResponse rspObj = sGson.fromJson(response, typeToken.getType());
        call.setRetCode(rspObj.getErrorCode(), rspObj.getSubCode(), rspObj.getErrorMsg(),
                rspObj.error_data);

        // A body claiming code 0 is rewritten to CODE_NETWORK_DEFAULT_ERROR with the body in the
        // message, so the callback never gets a failure carrying a success code. If the body
        // parses to null, the exception leaves this method and reaches the catch in onResponse,
        // which reports through dispatchNetworkErrorResult.
        if (call.getCode() == CODE_SUCCESS) {
            call.setRetCode(CODE_NETWORK_DEFAULT_ERROR, -1,
                    "response error: " + response, null);
        }
        final ResponseException failException = new ResponseException(call.getCode(), call.getSubCode(), call.getMsg());
        KtvLog.logWarn(TAG, "url: " + call.getUrl() + ", sendId: " + call.sendId + ", " + call
                .getMsg());
        call.getCallback().dispatchFail(call, failException);
    }

    /**
     * Unwraps the envelope typed with the method's response type. Code 0 delivers the envelope's
     * data; if data is null, it delivers the whole body parsed as the response type instead. Any
     * other code fails the call, except the two token-expiry codes. Example with a maximum of 1
     * token retry: the first 40002 finds tokenExpiredRetryTime 0 < 1, clears the access token and
     * enqueues again; a second 40002 finds 1, which is not below 1, and fails the callback.
     */
    private static void dispatchResult(HttpTmeCall<?> call, String response) {
        final TmeCallback<?> callback = call.getCallback();
        try {
            final TypeToken<?> typeToken = TypeToken
                    .getParameterized(OpenApiResponse.class, call.caller.responseClazz);
            final OpenApiResponse rspObj = sGson.fromJson(response, typeToken.getType());
            call.setRetCode(rspObj.getErrorCode(), rspObj.getSubCode(), rspObj.getErrorMsg(),
                    rspObj.error_data);

            if (rspObj.getErrorCode() == CODE_SUCCESS) {
                if (rspObj.getData() == null) {
                    call.getCallback().dispatchSuccess(call, sGson.fromJson(response,
                            call.caller.responseClazz));
                } else {
                    ((TmeCallback) callback).dispatchSuccess(call, rspObj.getData());
                }
            } else {
                // Only the two token codes fall through to the retry check below; every other
                // error code fails the callback and returns here.
                if (rspObj.getErrorCode() == CODE_TOKEN_EXPIRED) {
                    SDKToken.INSTANCE.clearAccessToken();
                } else if (rspObj.getErrorCode() == CODE_TOKEN_EXPIRED_BY_MULTI_DEVICE) {
                    SDKToken.INSTANCE.clear();
                } else {
                    KtvLog.logWarn(TAG,
                            "url: " + call.getUrl() + ", sendId: " + call.sendId + ", "
                                    + response);
                    callback.dispatchFail(call, new ResponseException(rspObj.getErrorCode(),
                            rspObj.getSubCode(), rspObj.getErrorMsg()));
                    return;
                }
                if (call.tokenExpiredRetryTime < call.getTokenExpiredMaxRetryTime()) {
                    KtvLog.logDebug(TAG, "retry for 40002/40004, token expired, retryTime "
                            + call.tokenExpiredRetryTime + ", tokenExpiredRetryTime: "
                            + call.getTokenExpiredMaxRetryTime());
                    // Status goes back to IDLE before the same call is enqueued again with its
                    // original callback.
                    call.setStatus(TmeCallStatus.IDLE);
                    call.enqueue((TmeCallback) call.getCallback());
                    call.tokenExpiredRetryTime++;
                } else {
                    KtvLog.logWarn(TAG,
                            "url: " + call.getUrl() + ", sendId: " + call.sendId + ", "
                                    + response);
                    callback.dispatchFail(call, new ResponseException(rspObj.getErrorCode(),
                            rspObj.getSubCode(), rspObj.getErrorMsg()));
                }
            }
        } catch (Exception e) {
            // Reached when the envelope cannot be parsed or comes back null, for instance on an
            // empty body. The body is then tried directly as the response type, and
            // dispatchErrorResult builds a failure only if that also throws.
            try {
                KtvLog.logInfo(TAG,
                        "parse 'code' field failed, try deserialize directly, sendId: "
                                + call.sendId);
                e.printStackTrace();
                call.getCallback()
                        .dispatchSuccess(call, sGson.fromJson(response, call.caller.responseClazz));
            } catch (Exception ex) {
                dispatchErrorResult(call, response);
            }
        }
    }

    /**
     * Debug-only log through TmeLog, gated by the static enableDebugLog flag.
     */
    public static final void println(final String msg) {
        if (enableDebugLog) {
            TmeLog.println(TAG, msg);
        }
    }

    /**
     * Built once per service method and reused for every invocation. It holds what the annotations
     * say, so each HttpTmeCall only has to combine it with its arguments.
     */
    class OpenApiCaller extends MethodCaller<HttpTmeCall> {

        /**
         * One entry per Param or Header annotation, in parameter order, pairing the annotation
         * class with its name; parseParams reads the argument at the same index. paramCount counts
         * only Params and is used to reject GET methods that have more than one.
         */
        private List<Pair<Class<?>, String>> paramList = new ArrayList<>(4);
        private int paramCount = 0;
        private boolean isJceFormat = false;
        private GatewayAPI gateway;
        /**
         * The single type argument of the method's TmeCall return type, used as the Gson target
         * both for envelope data and for whole bodies.
         */
        private Type responseClazz;

        public OpenApiCaller(Class<?> serviceClazz, GatewayAPI gateway, Method method) {
            super(serviceClazz, method);
            this.gateway = gateway;
            // NOTE: here we must satisfy the type of 'TmeCall<?>'
            Type[] types = ((ParameterizedType) method.getGenericReturnType())
                    .getActualTypeArguments();
            // The return type must carry exactly one type argument, e.g. TmeCall<String>; a return
            // type with no type arguments fails the cast above with ClassCastException before
            // reaching this check.
            if (types == null || types.length != 1) {
                println("error " + method);
                throw new IllegalArgumentException(
                        "Method " + method + " must assign TmeCall<?>");
            }
            Type responseType = types[0];
            // Type variables and wildcards, such as TmeCall<T> or TmeCall<?>, are rejected because
            // Gson would have no concrete type to build.
            if (Utils.hasUnresolvableType(responseType)) {
                throw new IllegalArgumentException(
                        "Method return type must not include a type variable or wildcard: "
                                + responseType + " in " + method);
            }
            responseClazz = responseType;

            // Responses marked JceFormat skip the envelope handling in onResponse.
            isJceFormat = method.getAnnotation(JceFormat.class) != null;

            String pathValue;
            // In WeSing mode a non-empty @SecondPath wins, falling back to @Path, and the path
            // stays null when neither is present. Outside that mode @Path is required; without it
            // a NullPointerException is thrown.
            if (SdkConfig.getInstance().isWeSingMode()) {
                SecondPath secondPath = method.getAnnotation(SecondPath.class);
                String secondPathValue = null;
                if (secondPath != null) {
                    secondPathValue = secondPath.value();
                }
                if (TextUtils.isEmpty(secondPathValue)) {
                    final Path path = method.getAnnotation(Path.class);
                    secondPathValue = path != null ? path.value() : null;
                }
                pathValue = secondPathValue;
            } else {
                pathValue = method.getAnnotation(Path.class).value();
            }

            this.path = pathValue;

            if (responseClazz == null) {
                println("error responseClazz not found " + method);
                throw new IllegalArgumentException(
                        "Method " + method + " response type not found!");
            }

            // Only @Get changes the method; everything else is marked "DEFAULT", and
            // sendReqInternal treats any value other than "GET" as a body request.
            final Get getRequest = method.getAnnotation(Get.class);
            if (getRequest != null) {
                requestMethod = "GET";
            } else {
                requestMethod = "DEFAULT";
            }

            parseCallAttributes(method);

            // param
            final Type[] paramTypes = method.getGenericParameterTypes();
            final Annotation[][] paramAnnotations = method.getParameterAnnotations();

            // Parameters with neither Param nor Header add nothing, so paramList can be shorter
            // than the argument list.
            if (paramTypes != null && paramAnnotations != null) {
                for (int p = 0; p < paramTypes.length; p++) {
                    Type paramType = paramTypes[p];
                    Annotation[] annotations = paramAnnotations[p];
                    if (annotations != null && annotations.length > 0) {
                        for (Annotation annotation : annotations) {
                            if (annotation instanceof Param) {
                                final Param param = (Param) annotation;
                                paramList.add(new Pair<>(Param.class, param.value()));
                                paramCount++;
                            } else if (annotation instanceof Header) {
                                final Header header = (Header) annotation;
                                paramList.add(new Pair<>(Header.class, header.value()));
                            }
                        }
                    }
                }
            }
        }

        private void parseCallAttributes(Method method) {
            Attributes attributes = method.getAnnotation(Attributes.class);
            if (attributes == null) {
                return;
            }
            String json = attributes.value();
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.optBoolean("attr_no_openid", false)) {
                    skipOpenId = true;
                }
                if (obj.optBoolean("attr_do_not_print_request", false)) {
                    doNotPrintRequest = true;
                }
            } catch (Exception e) {
                println("'Attributes' value is not json: " + method);
                throw new IllegalArgumentException(e);
            }
        }

        /**
         * Creates a new HttpTmeCall per invocation. Calls to gateways with needToken get this
         * instance as interceptor, so onEnqueue runs the token chain before anything is sent.
         */
        @Override
        public HttpTmeCall call(final Object[] args) {
            final HttpTmeCall httpTmeCall = new HttpTmeCall(KtvRetrofitAPIImpl.this, this, args);
            if (gateway.needToken) {
                httpTmeCall.setOnCallInterceptor(KtvRetrofitAPIImpl.this);
            }
            return httpTmeCall;
        }
    }

    /**
     * Every network state change resets the HTTP client, whatever prev and cur are.
     */
    static class HttpNetworkObserver implements NetworkStateListener {

        @Override
        public void onNetworkStateChanged(NetworkState prev, NetworkState cur) {
            KtvLog.logInfo(TAG, "onNetworkStateChanged " + cur);
            resetHttpClient();
        }
    }

    /**
     * One request/response exchange and its retries. The Handler built on the refresh-token looper
     * serializes sendReqInternal and cancelInternal. OkHttp delivers onResponse and onFailure on
     * its own threads, so a retry started there goes back through onSendReq and is posted to the
     * looper.
     */
    static class HttpTmeCall<Rsp> extends TmeCall<Rsp> implements Handler.Callback, Callback {

        /**
         * Handler message codes for sending and cancelling; handleMessage dispatches on them.
         */
        private static final int MSG_SEND_REQ = 1;
        private static final int MSG_CNACEL = MSG_SEND_REQ + 1;
        /**
         * Upper bound for sendId; once it is passed, the generator starts over from 10000.
         */
        private static final int sMaxSendId = 536870911;
        public final OpenApiCaller caller;
        private final KtvRetrofitAPIImpl httpRetrofit;
        private final Handler callHandler;
        /**
         * uptimeMillis at the latest send, so after a retry the use time measures only the last
         * attempt.
         */
        private long beginTimeMs;
        private Call httpCall;
        private long sendId;
        /**
         * Starts as the shared immutable empty map; obtainMap swaps in a writable map on first
         * use, and a filled map is logged in place of bodyString.
         */
        private Map<String, Object> param = Collections.emptyMap();
        /**
         * Retries already used: token-expiry retries from dispatchResult, and timeout or
         * unknown-host retries from onFailure. Each count is checked against its own maximum.
         */
        private int tokenExpiredRetryTime = 0;
        private int socketTimeoutRetryTime = 0;
        /**
         * Shared by all calls; the first id handed out is 10001.
         */
        private static final AtomicInteger sSendIdGenerator = new AtomicInteger(10000);

        public HttpTmeCall(KtvRetrofitAPIImpl httpRetrofit, OpenApiCaller caller, final Object[] args) {
            setArgs(args);
            this.httpRetrofit = httpRetrofit;
            this.caller = caller;
            // Each call gets its own Handler, but all of them run on the same looper.
            this.callHandler = new Handler(SDKToken.INSTANCE.getRefreshTokenHandler().getLooper(), this);
        }

        /**
         * The identity comparison works because Collections.emptyMap returns one shared instance.
         * The first call therefore allocates the LinkedHashMap, and later calls return that same
         * map.
         */
        public Map<String, Object> obtainMap() {
            if (param == Collections.<String, Object>emptyMap()) {
                param = new LinkedHashMap<>();
            }
            return param;
        }

        /**
         * Fills bodyString and headerMap from the arguments, or getUrlParams for GET. Example: a
         * POST method with parameters annotated Param("ids") and Header("X-Trace"), called with
         * ([1, 2], "t1"), gives bodyString {"ids":[1,2]} and header X-Trace = t1. With no
         * arguments or no annotated parameters the body stays "{}". A parse error is only logged
         * and also leaves bodyString at "{}".
         */
        private void parseParams(boolean isGet) {
            bodyString = "{}";
            if (isArgsEmpty() || caller.paramList.isEmpty()) {
                return;
            }

            // A GET request may have at most one Param; this is checked before any argument is
            // read, and the exception propagates out of sendReqInternal.
            if (isGet && caller.paramCount > 1) {
                throw new IllegalArgumentException(
                        "'GET' Request must only have one 'Param'");
            }

            JSONObject obj = new JSONObject();

            try {
                Object[] params = getArgs();
                final List<Pair<Class<?>, String>> paramList = caller.paramList;
                for (int p = 0; p < paramList.size(); p++) {
                    // Null arguments are skipped, so their names never appear in the body.
                    Object value = params[p];
                    Class type = paramList.get(p).first;
                    String name = paramList.get(p).second;
                    if (value == null) {
                        continue;
                    }

                    if (type == Param.class) {

                        // A Collection becomes a JSON array under the Param name; a plain Gson is
                        // built for each collection to convert its items.
                        if (value instanceof Collection) {
                            final JSONArray array = new JSONArray();
                            Gson gson = new Gson();
                            for (Object item : (Collection) value) {
                                // Strings and boxed numbers go into the array as they are;
                                // anything else goes through Gson and is read back as the JSON
                                // value it serializes to, whether an object, array or bare value.
                                if (!(item instanceof String) && !(item instanceof Integer)
                                        && !(item instanceof Long) && !(item instanceof Double) && !(item instanceof Float)) {
                                    // normal object
                                    String data = gson.toJson(item);
                                    array.put(new JSONTokener(data).nextValue());
                                } else {
                                    array.put(item);
                                }
                            }
                            obj.put(name, array);
                        } else if (value instanceof Map) {
                            // A Map becomes a nested JSON object keyed by the map's keys.
                            final Map requestItem = (Map) value;
                            obj.put(name, new JSONObject(requestItem));
                        } else if (value instanceof String && isGet) {
                            getUrlParams = (String) value;
                            break;
                        } else {
                            // Any other value, including strings in body requests, is put into the
                            // body as it is.
                            obj.put(name, value);
                        }
                    } else if (type == Header.class) {
                        // headerMap is created on the first header and keeps parameter order.
                        if (headerMap == null) {
                            headerMap = new LinkedHashMap<>(2);
                        }
                        headerMap.put(name, value.toString());
                    }
                }
                bodyString = obj.toString();
            } catch (Exception e) {
                println("Request error: " + e);
            }
        }

        /**
         * Runs inline when already on the call's looper; otherwise it posts MSG_SEND_REQ, so every
         * send happens on that one thread.
         */
        @Override
        protected void onSendReq() {
            if (Looper.myLooper() == callHandler.getLooper()) {
                sendReqInternal();
            } else {
                callHandler.sendEmptyMessage(MSG_SEND_REQ);
            }
        }

        /**
         * A cancelled call never reaches the engine. Each attempt gets a fresh sendId and start
         * time and rebuilds body and headers from the arguments. The path is rewritten from the
         * caller's path, so a retry does not append the GET suffix twice.
         */
        protected void sendReqInternal() {
            if (isCancel()) {
                return;
            }

            sendId = generateSendId();
            beginTimeMs = SystemClock.uptimeMillis();

            final GatewayEngine engine = httpRetrofit.getGatewayEngine(caller.gateway);
            boolean isGETRequest = "GET".equals(caller.requestMethod);
            parseParams(isGETRequest);

            if (isGETRequest) {
                this.path = caller.path + getUrlParams;
            } else {
                this.path = caller.path;
            }
            // The engine builds the OkHttp request for this call, and its result is cast to
            // okhttp3.Call. A null result leaves both URLs empty and enqueues nothing.
            httpCall = (Call) engine.execute(this);
            setUrl(getShortUrl(httpCall));
            setFullUrl(getRawUrl(httpCall));
            if (enableDebugLog) {
                List<String> extra = new ArrayList<>();
                extra.add("Uri(" + sendId + "): " + getShortUrl(httpCall));

                Headers headers = null;
                if (httpCall != null) {
                    headers = httpCall.request().headers();
                }
                if (headers != null && headers.size() > 0) {
                    int index;
                    String name;
                    String value;
                    for (index = 0; index < headers.size(); index++) {
                        name = headers.name(index);
                        value = headers.value(index);
                        // Token header values are cut to six characters, e.g. "abcdef123456" is
                        // logged as "abcdef". Values of six characters or fewer, and any value on
                        // the "dev" host id, are logged whole.
                        final boolean isToken = !Objects.equals(SdkConfig.getInstance().getHostId(), "dev")
                                && HEADER_TOKEN.equals(name);
                        String printValue = (value.length() > 6 && isToken) ? value
                                .substring(0, 6) : value;
                        extra.add(name + " = " + printValue);
                    }
                }

                final String[] extraInfos = new String[extra.size()];
                extra.toArray(extraInfos);
                // Logs the map from obtainMap when it is filled, else the JSON body, and nothing
                // when the method set attr_do_not_print_request.
                Object requestContent = (!caller.doNotPrintRequest) ? (param != null && !param
                        .isEmpty() ? param : bodyString) : null;
                TmeLog.formatPrintln(TAG, requestContent, extraInfos);
            }
            if (httpCall != null) {
                // This object is the OkHttp Callback, so the result arrives in onResponse or
                // onFailure.
                httpCall.enqueue(this);
            }
        }

        /**
         * When an increment passes sMaxSendId, the counter is set back to 10000. The id that
         * passed the bound is still returned, and the next call gets 10001.
         */
        private long generateSendId() {
            int id = sSendIdGenerator.incrementAndGet();
            if (id > sMaxSendId) {
                sSendIdGenerator.set(10000);
            }
            return id;
        }

        /**
         * Same looper rule as onSendReq: a cancel posted from another thread runs after any
         * MSG_SEND_REQ already queued.
         */
        @Override
        protected synchronized void onCancel() {
            println("cancel " + sendId);
            if (Looper.myLooper() == callHandler.getLooper()) {
                cancelInternal();
            } else {
                callHandler.sendEmptyMessage(MSG_CNACEL);
            }
        }

        /**
         * OkHttp reports a cancelled enqueued call through onFailure with an IOException. httpCall
         * is cleared, so a second cancel does nothing.
         */
        private void cancelInternal() {
            println("cancelInternal " + sendId);
            try {
                if (httpCall != null) {
                    httpCall.cancel();
                    httpCall = null;
                }
            } catch (Exception e) {
                println("cancel error: " + e);
            }
        }

        /**
         * Transport failure path. Timeouts and unknown hosts reset the HTTP client; while
         * socketTimeoutRetryTime is below its maximum they resend and start a diagnostic ping
         * instead of failing. Any other IOException, or an exhausted budget, fails the callback
         * with CODE_NETWORK_DEFAULT_ERROR and the rewritten exception as cause.
         */
        @Override
        public void onFailure(Call call, IOException e) {
            setStatus(TmeCallStatus.FINISH);
            setUseTimeMs(SystemClock.uptimeMillis() - beginTimeMs);
            println("url: " + getShortUrl(call) + ", sendId: " + sendId + ", response fail: " + e);

            final Exception formatException = formatException(e);
            setRetCode(CODE_NETWORK_DEFAULT_ERROR, -1, "response fail: " + formatException, null);
            final ResponseException re = new ResponseException(getCode(), getSubCode(), getMsg(), formatException);
            if (formatException instanceof SocketTimeoutException
                    || formatException instanceof UnknownHostException) {
                KtvRetrofitAPIImpl.resetHttpClient();

                // Example with a maximum of 2: the first two timeouts resend and the third fails
                // the callback. onSendReq posts to the looper here, because OkHttp's callback
                // thread is not the call's looper thread.
                if (socketTimeoutRetryTime < getSocketTimeoutMaxRetryTime()) {
                    KtvLog.logDebug(TAG, "retryTime: " + socketTimeoutRetryTime
                            + ", tokenExpiredRetryTime: " + getSocketTimeoutMaxRetryTime()
                            + ", reason: " + formatException);
                    socketTimeoutRetryTime++;
                    setStatus(TmeCallStatus.IDLE);
                    onSendReq();
                    final HttpUrl url = call.request().url();
                    pingIfNeeded(url.host(), url.port());
                    return;
                } else {
                    KtvLog.logDebug(TAG, "retryTime exceed");
                }
            }
            TmeCallback<Rsp> callback = getCallback();
            if (callback != null) {
                try {
                    callback.dispatchFail(this, re);
                } catch (Throwable ignored) {
                    // NOTE: avoid crash
                }
            }
        }

        /**
         * Replaces variable parts of the message with IGNORE, e.g. "DnsPool@a1b2 batch get [x9]"
         * becomes "DnsPool@IGNORE batch get [IGNORE]", so messages that differ only there read the
         * same. The exception is rebuilt through reflection as the same class: it keeps the cause
         * when a (String, Throwable) constructor exists and drops it when only (String) does.
         * Without either constructor, on any reflection error, or for a null exception or message,
         * the original is returned.
         */
        private static Exception formatException(IOException e) {
            if (e == null || e.getMessage() == null) {
                return e;
            }
            try {
                final String oldMsg = e.getMessage();
                String msg = oldMsg
                        .replaceFirst("DnsPool@\\w+", "DnsPool@IGNORE")
                        .replaceFirst("batch get \\[\\w+\\]", "batch get [IGNORE]")
                        .replaceFirst("SSLException: Read error: ssl%\\w+", "SSLException: Read error: ssl%IGNORE")
                        .replaceFirst("(port \\d{4,8})", "(port IGNORE)");
                //noinspection ThrowableNotThrown
                try {
                    e = (IOException) e.getClass()
                            .getDeclaredConstructor(String.class, Throwable.class)
                            .newInstance(msg, e.getCause());
                } catch (NoSuchMethodException e2) {
                    try {
                        e = (IOException) e.getClass()
                                .getDeclaredConstructor(String.class)
                                .newInstance(msg);
                    } catch (NoSuchMethodException e3) {
                        KtvLog.logWarn(TAG, "find constructor error: " + e3);
                    }
                }
            } catch (Exception me) {
                KtvLog.logWarn(TAG, "formatException error: " + me);
            }
            return e;
        }

        /**
         * Throttled diagnostic. It does nothing while a ping from this instance is outstanding,
         * when the last one started within PING_INTERVAL, or when NetworkMonitor.refreshThrottled
         * returns false. Example: last ping at uptime 100000 ms and now 150000 ms gives 50000 ≤
         * 60000, so nothing is sent. Otherwise it pings the failing host and a second fixed public
         * host once each, with a 3000 ms timeout, and clears mPingerRef after the same delay.
         */
        private void pingIfNeeded(String host, int port) {
            try {
                if (httpRetrofit.mPingerRef != null) {
                    return;
                }
                long second = SystemClock.uptimeMillis();
                if (second - httpRetrofit.mLastPingTime <= PING_INTERVAL) {
                    println("mLastPingTime " + httpRetrofit.mLastPingTime);
                    return;
                }
                if (!NetworkMonitor.refreshThrottled()) {
                    println("no network, ignore");
                    return;
                }

                // The time is recorded before pinging, so a ping that throws after this point
                // still counts against the interval.
                httpRetrofit.mLastPingTime = second;
                final ServerPinger pinger = new ServerPinger(host, port);
                httpRetrofit.mPingerRef = new WeakReference<>(pinger);
                int maxTimeout = 3000;
                pinger.pingAsync(1, maxTimeout);
                new ServerPinger("www.baidu.com", 443).pingAsync(1, maxTimeout);
                callHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //検査完毕后释放
                        httpRetrofit.mPingerRef = null;
                    }
                }, maxTimeout);
            } catch (Exception t) {
                println("pingIfNeeded error: " + t);
            }
        }

        /**
         * Reads client IP and server date from the headers, then routes the body. Envelope
         * responses go to dispatchResult when HTTP succeeds. A non-2xx response also goes there
         * when its body carries either token-expiry code and login is not anonymous, so those
         * codes can clear tokens and retry; the anonymous check applies only to that non-2xx case.
         * Everything else, and any throwable while reading or dispatching, goes to
         * dispatchNetworkErrorResult.
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            setStatus(TmeCallStatus.FINISH);
            setUseTimeMs(SystemClock.uptimeMillis() - beginTimeMs);
            TmeCallback<Rsp> callback = getCallback();
            if (response != null && response.headers() != null) {
                Headers headers = response.headers();
                for (int i = 0; i < headers.size(); i++) {
                    String name = headers.name(i);
                    if (TextUtils.isEmpty(name)) {
                        continue;
                    }
                    name = name.trim();

                    // Only the first client-ip or x-forwarded-for header is read, and only for the
                    // debug log.
                    if (name.equalsIgnoreCase("client-ip") || name
                            .equalsIgnoreCase("x-forwarded-for")) {
                        String internetIP = headers.value(i);
                        println("internetIP = " + internetIP);
                        break;
                    }
                }
                try {
                    // The Date header feeds setServerTimeMs; a malformed date is only logged.
                    Date date = headers.getDate("date");
                    if (date != null) {
                        println("TimeManager setServerDate: " + date);
                        setServerTimeMs(date.getTime());
                    }
                } catch (Exception e) {
                    println("parseDate error: " + e);
                }
            }
            // Without a callback the body is never read.
            if (callback == null) {
                return;
            }

            String content = "";
            try {
                // The body is read once here as a string, and the same content serves logging and
                // all parsing below.
                content = response.body() != null ? response.body().string() : "";
                if (!caller.isJceFormat) {
                    int contentLen = content != null ? content.length() : 0;
                    // Whole bodies are logged only in dev mode or on the "dev" host id; otherwise
                    // only their length is logged.
                    boolean isDev = SdkConfig.getInstance().isDevMode() || Objects
                            .equals(SdkConfig.getInstance().getHostId(), "dev");
                    if (isDev) {
                        println("url: " + getShortUrl(call) + ", sendId: " + sendId
                                + ", response string: " + content);
                    } else {
                        println(
                                "url: " + getShortUrl(call) + ", sendId: " + sendId
                                        + ", response content size: " + contentLen);
                    }
                    OpenApiResponse errorObject = null;
                    // Non-2xx bodies are parsed as the envelope only to look for token codes; a
                    // parse error here falls to the catch below.
                    if (!response.isSuccessful()) {
                        // Not 200 - 299.
                        final TypeToken<?> typeToken = TypeToken
                                .getParameterized(OpenApiResponse.class, caller.responseClazz);
                        errorObject = sGson.fromJson(content, typeToken.getType());
                    }
                    // Example: HTTP 401 whose body carries 40002, under a non-anonymous login,
                    // goes to dispatchResult. The same response under anonymous login is reported
                    // with code 401 by dispatchNetworkErrorResult.
                    if (response.isSuccessful() || (errorObject != null && (
                            errorObject.getErrorCode() == CODE_TOKEN_EXPIRED
                                    || errorObject.getErrorCode() == CODE_TOKEN_EXPIRED_BY_MULTI_DEVICE))
                            && !(boolean) SDKToken.INSTANCE.isAnonymouslyLogin().get()) {
                        dispatchResult(this, content);
                    } else {
                        dispatchNetworkErrorResult(call, response, callback, content, null);
                    }
                } else {
                    // JceFormat responses have no envelope and no status check: String gets the
                    // raw body, JsonObject the parsed tree, any other type goes through Gson.
                    if (caller.responseClazz == String.class) {
                        callback.dispatchSuccess(this, (Rsp) content);
                    } else if (caller.responseClazz == JsonObject.class) {
                        callback.dispatchSuccess(this, (Rsp) new JsonParser().parse(content)
                                .getAsJsonObject());
                    } else {
                        callback.dispatchSuccess(this,
                                sGson.fromJson(content, caller.responseClazz));
                    }
                }
            } catch (Throwable e) {
                dispatchNetworkErrorResult(call, response, callback, content, e);
            }
        }

        /**
         * The HTTP status becomes the code, CODE_NETWORK_DEFAULT_ERROR the sub-code and the body
         * the message. For example, status 502 with body "bad gateway" gives code 502, sub-code
         * -1100 and message "response error2: bad gateway". A 2xx response can also end here when
         * parsing or dispatch threw, and then e is the cause.
         */
        private void dispatchNetworkErrorResult(Call call, Response response,
                TmeCallback callback, String content, Throwable e) {
            int errorCode = response.code();
            setRetCode(errorCode, CODE_NETWORK_DEFAULT_ERROR, "response error2: " + content, null);
            final ResponseException failException = new ResponseException(getCode(), getSubCode(), getMsg(), e);
            KtvLog.logWarn(TAG,
                    "url: " + getShortUrl(call) + ", sendId: " + sendId + ", " + getMsg()
                            + ", errorCode: " + errorCode);
            callback.dispatchFail(this, failException);
        }

        private static String getRawUrl(Call call) {
            if (call == null) {
                return "";
            }
            return call.request().url().toString();
        }

        /**
         * Strips the base URIs of the auth, token and upload gateways from the full URL for
         * logging; a null call gives "".
         */
        private static String getShortUrl(Call call) {
            if (call == null) {
                return "";
            }
            return call.request().url().toString()
                    .replace(GatewayAPI.OPEN_API_AUTH.serviceUri, "")
                    .replace(GatewayAPI.OPEN_API_AUTH.weSingServiceUri, "")
                    .replace(GatewayAPI.OPEN_API_TOKEN.serviceUri, "")
                    .replace(GatewayAPI.OPEN_API_TOKEN.weSingServiceUri, "")
                    .replace(GatewayAPI.OPEN_API_UPLOAD.serviceUri, "");
        }

        /**
         * Both messages come from this call's own Handler. Returning false lets
         * Handler.handleMessage run as well, and the base Handler does nothing there.
         */
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_REQ:
                    sendReqInternal();
                    break;
                case MSG_CNACEL:
                    cancelInternal();
                    break;
                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Acts when a token chain ends; only failure and finish do anything, and the chain carries its
     * TmeCall as data.
     */
    private class TokenChainListenerImpl implements ChainCallback {

        @Override
        public void onExecuteStart(Chain chain, ChainInterceptor current) {
        }

        @Override
        public void onExecuteProgress(Chain chain, ChainInterceptor current, int progress) {
        }

        @Override
        public void onExecuteEnd(Chain chain, ChainInterceptor current, long useMs) {

        }

        /**
         * A ResponseException keeps its code and sub-code, except that the message "get token not
         * login" maps to ERROR_LOGIN_INTERCEPT. Other throwables are wrapped with
         * ERROR_LOGIN_DEFAULT_ERROR and sub-code -1, and a null error is passed on as null. In
         * every case the call fails and is not sent from here.
         */
        @Override
        public void onExecuteFail(Chain chain, ChainInterceptor current,
                Throwable err, long useMs) {
            TmeCall call = chain.getData(TmeCall.class);
            if (err instanceof ResponseException) {
                ResponseException re = (ResponseException) err;
                int errorCode = re.code;

                if (TextUtils.equals("get token not login", err.getMessage())) {
                    errorCode = ERROR_LOGIN_INTERCEPT;
                }
                call.setRetCode(errorCode, re.subCode, re.msg, null);
                call.dispatchFail(err);
            } else {
                call.dispatchFail(err != null ? new ResponseException(ERROR_LOGIN_DEFAULT_ERROR, -1, err.getMessage(), err) : null);
            }
        }

        @Override
        public void onExecuteCancel(Chain chain) {
        }

        /**
         * A finished token chain is the point where the request is actually sent; executeSend runs
         * only if the chain still carries its call.
         */
        @Override
        public void onExecuteFinish(Chain chain, long useMs) {
            TmeCall call = chain.getData(TmeCall.class);
            if (call != null) {
                call.executeSend();
            }
        }

        public void onExecutePoll(Chain chain, ChainInterceptor current) {

        }
    }
}
