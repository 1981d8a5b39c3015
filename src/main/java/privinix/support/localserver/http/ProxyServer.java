package privinix.support.localserver.http;

import android.util.Log;

import quavolix.common.utils.ResourceUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local HTTP server on the loopback address: each connection is answered from the source that
 * LocalHttpRequest registered under the request path.
 */
public final class ProxyServer {
    private static final String HOST = "127.0.0.1";
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ProxyServer() throws IOException {
        // Port 0 lets the system pick a free port. Binding to the loopback address means only this
        // device can connect.
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
        port = serverSocket.getLocalPort();
        // Installed only once the port is known, since the selector needs it.
        LocalProxySelector.install(HOST, port);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "KtvProxyServer");
        // A daemon thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptLoop() {
        // Runs until the server socket is closed; a failed accept is logged and the loop goes on.
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                Log.e("ProxyServer", "accept failed", e);
            }
        }
    }

    private void serve(Socket socket) {
        try {
            HttpRequest request = HttpRequest.read(socket.getInputStream());
            new RequestHandler(request.uri).process(request, socket);
        } catch (Exception e) {
            Log.e("ProxyServer", "request failed", e);
        } finally {
            // Closed after each request, so every connection carries exactly one request.
            ResourceUtils.closeQuietly(socket);
        }
    }

    public String toProxyUrl(String key) {
        return String.format(Locale.US, "http://%s:%d/%s", HOST, port, key);
    }

    public static class Builder {
        public ProxyServer build() throws IOException {
            return new ProxyServer();
        }
    }
}
