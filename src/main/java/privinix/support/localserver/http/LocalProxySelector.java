/*
 * Replaces the process-wide default ProxySelector with one that sends connections to the given
 * host and port directly, so requests to the local server skip any configured proxy. Every other
 * URI, and every connection failure report, is forwarded to the selector that was the default
 * before.
 */
package privinix.support.localserver.http;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

class LocalProxySelector extends ProxySelector {

    private static final List<Proxy> noProxyList = Arrays.asList(new Proxy[]{Proxy.NO_PROXY});

    private final ProxySelector delegate;
    private final String host;
    private final int port;

    LocalProxySelector(ProxySelector delegate, String host, int port) {
        this.delegate = Preconditions.requireNonNull(delegate);
        this.host = Preconditions.requireNonNull(host);
        this.port = port;
    }


    /**
     * Wraps whatever default is current, so calling this twice chains two selectors.
     */
    static void install(String host, int port) {
        ProxySelector delegate = ProxySelector.getDefault();
        ProxySelector.setDefault(new LocalProxySelector(delegate, host, port));
    }

    @Override
    public List<Proxy> select(URI uri) {
        // Host string and port must both match exactly; a URI without an explicit port has
        // getPort() of -1 and so never matches.
        if (host.equals(uri.getHost()) && port == uri.getPort()) {
            return noProxyList;
        } else {
            return delegate.select(uri);
        }
    }

    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
        delegate.connectFailed(uri, socketAddress, e);
    }
}
