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
            // startup failure is ignored
        }
    }

    public String toProxyUrl(String url) {
        // Spins until startup sets ready; if the server build threw, ready stays false and this
        // never returns.
        while (!ready.get()) {
        }
        return server.toProxyUrl(url);
    }
}
