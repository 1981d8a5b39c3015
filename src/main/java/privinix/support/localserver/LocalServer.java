package privinix.support.localserver;

import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.localserver.http.ProxyServer;

/**
 * Singleton that builds the proxy server on its own daemon thread as soon as the class is first
 * used.
 */
public class LocalServer implements Runnable {
    private static final LocalServer instance = new LocalServer();
    private ProxyServer server = null;
    private AtomicBoolean ready = new AtomicBoolean(false);
    private volatile Throwable startupError = null;

    private LocalServer() {
        Thread thread = new Thread(this, "KtvLocalServer");
        thread.setDaemon(true);
        thread.start();
    }

    public static LocalServer getInstance() {
        return instance;
    }

    @Override
    public void run() {
        try {
            server = new ProxyServer.Builder().build();
            this.ready.set(true);
        }catch (Throwable throwable){
            // startup failure is kept and reported to callers of toProxyUrl
            this.startupError = throwable;
        }
    }

    public String toProxyUrl(String url) {
        // Spins until startup sets ready; if the server build threw, the failure is thrown here.
        while (!ready.get()) {
            if (startupError != null) {
                throw new IllegalStateException("Proxy server failed to start", startupError);
            }
        }
        return server.toProxyUrl(url);
    }
}
