package com.lordaren.ktv.network.util;

import com.lordaren.ktv.common.util.FeatureFlags;
import com.lordaren.ktv.common.util.GlobalConfig;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Holds the SDK's OkHttp clients: the gateway client and the report client (both built by
 * HttpGatewayEngine through createClientBuilder) and the download client with its speed limit.
 */
public class HttpExecutor {
    private static final HttpExecutor INSTANCE = new HttpExecutor();

    /**
     * These are volatile because one thread sets the clients and others read them.
     */
    private volatile OkHttpClient httpClient;
    private volatile OkHttpClient reportHttpClient;
    private volatile OkHttpClient downloadHttpClient;
    private final SpeedLimitInterceptor speedLimitInterceptor = new SpeedLimitInterceptor();

    public static HttpExecutor get() {
        return INSTANCE;
    }

    /**
     * This returns null until setHttpClient has run.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public void setHttpClient(OkHttpClient client) {
        httpClient = client;
    }

    public OkHttpClient getReportHttpClient() {
        return reportHttpClient;
    }

    public void setReportHttpClient(OkHttpClient client) {
        reportHttpClient = client;
    }

    /**
     * Unrestricted channels resolve through DnsPool; trustAll accepts every server certificate
     * (the server's "key_is_trust_all" setting).
     */
    public OkHttpClient.Builder createClientBuilder(boolean trustAll, int connectTimeoutMs, int readTimeoutMs) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS);
        // Restricted channels keep the system DNS.
        if (FeatureFlags.INSTANCE.isNotRestricted()) {
            builder.dns(DnsPool.get());
        }
        if (trustAll) {
            try {
                X509TrustManager trustManager = new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                    }

                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[0];
                    }
                };
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                builder.sslSocketFactory(context.getSocketFactory(), trustManager)
                        .hostnameVerifier((hostname, session) -> true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /** A new download client, used for retries. */
    public OkHttpClient createDownloadHttpClient() {
        // The same value bounds both connecting and each read. GlobalConfig is read on every call,
        // so a new client picks up current settings.
        int timeout = (int) GlobalConfig.INSTANCE.getLocalDownloadConnectTimeout();
        return createClientBuilder(GlobalConfig.INSTANCE.isKeyTrustAll(), timeout, timeout)
                .addInterceptor(speedLimitInterceptor)
                .build();
    }

    /**
     * Once the client is built, the volatile read skips the lock. Under the lock, only the first
     * caller builds it.
     */
    public OkHttpClient getDownloadHttpClient() {
        OkHttpClient client = downloadHttpClient;
        if (client == null) {
            synchronized (this) {
                if (downloadHttpClient == null) {
                    downloadHttpClient = createDownloadHttpClient();
                }
                client = downloadHttpClient;
            }
        }
        return client;
    }

    /**
     * The next get builds a new client. Callers already holding the old client keep using it.
     */
    public void resetDownloadHttpClient() {
        downloadHttpClient = null;
    }

    public SpeedLimitInterceptor getSpeedLimitInterceptor() {
        return speedLimitInterceptor;
    }
}
