/*
 * Builds OkHttpClient builders whose DNS delegates to the system resolver but reports every lookup
 * failure as UnknownHostException, so callers see one failure type for name resolution.
 */
package quavolix.common.safely.okhttp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * 创建使用安全 DNS 解析的 OkHttp Builder
 */
public class SafelyOkhttpBuilder {

    /**
     * Returns a fresh builder on each call; callers may add further settings before building.
     */
    public static OkHttpClient.Builder createSafelyBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        safelyHook(builder);
        return builder;
    }

    /**
     * 为 okhttp 配置安全的 DNS 解析
     *
     * @param builder 构造 builder 来配置 okhttp
     */
    private static void safelyHook(OkHttpClient.Builder builder) {

        builder.dns(new SafelyDns());

    }

    /**
     * 防止抛出其它异常，统一转换为 UnknownHostException
     */
    private static final class SafelyDns implements Dns {

        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            try {
                return Dns.SYSTEM.lookup(hostname);
            } catch (Throwable t) {
                // An UnknownHostException passes through with its message; any other throwable,
                // checked or not, is replaced by one with no message and no cause.
                if (t instanceof UnknownHostException) {
                    throw t;
                }
                throw new UnknownHostException();
            }
        }
    }
}
