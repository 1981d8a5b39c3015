/*
 * Intercepts HTTP connections to local proxy URLs and serves them from a registered player's
 * MediaDataSource instead of the network. forUrl installs an instance by reflection into URL's
 * static per-protocol handler cache, wrapping whatever handler was cached there. It does so only
 * when an android.media HTTP connection class is present. Players are registered with the request
 * item they play, and openConnection matches the URL string against each item's play URL. On a
 * match it returns a MediaHttpUrlConnection over a duplicate of that item's data source; every
 * other URL is opened through the wrapped handler.
 */
package privinix.support.video.renders;

import android.media.MediaPlayer;
import android.webkit.URLUtil;

import java.net.*;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import privinix.support.datasource.MediaDataSource;
import privinix.support.video.request.VideoRequestItem;

public class MediaUrlStreamHandler extends URLStreamHandler {

    /**
     * Null until the first proxy URL reaches forUrl, then holds whether the platform class probe
     * succeeded; any exception during the probe fixes it at false.
     */
    private static AtomicBoolean hookEnabled;

    /**
     * Handler cached for the protocol before this one replaced it; non-proxy and unmatched URLs
     * are opened with it.
     */
    private URLStreamHandler originalHandler;
    /**
     * Weak keys let an entry disappear once its MediaPlayer is no longer referenced elsewhere;
     * every access synchronizes on the map itself.
     */
    private final WeakHashMap<MediaPlayer, VideoRequestItem> playerSources = new WeakHashMap<>();

    public MediaUrlStreamHandler(URLStreamHandler originalHandler) {
        this.originalHandler = originalHandler;
    }

    public static MediaUrlStreamHandler forUrl(String url) {
        // Returns null, leaving default handling in place, for non-network, unparsable or
        // non-proxy URLs, and when the probe failed.
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        URL parsedUrl = null;
        try {
            parsedUrl = new URL(url);
        } catch (MalformedURLException e) {
            //ignore
        }
        if (parsedUrl == null) {
            return null;
        }
        //只处理本地代理链接
        if (!isProxyUrl(parsedUrl)) {
            return null;
        }
        //检查高版本是否支持MediaHTTPConnection
        try {
            if (hookEnabled == null) {
                boolean available = isMediaHttpAvailable();
                hookEnabled = new AtomicBoolean(available);
            }
        } catch (Exception e) {
            hookEnabled = new AtomicBoolean(false);
            e.printStackTrace();
        }
        //不支持则直接走系统的逻辑
        if (!hookEnabled.get()) {
            return null;
        }

        // Each name is tried in order until URL declares a field with it.
        String[] fieldNames = {"handlers", "streamHandlers"};
        //反射获取URL中的缓存的URLStreamHandler来进行替换
        Map<String, URLStreamHandler> handlers = readHandlersField(URL.class, null, fieldNames);
        if (handlers == null) {
            return null;
        }
        URLStreamHandler streamHandler = handlers.get(parsedUrl.getProtocol());
        // Already installed: it is reused, so repeated calls do not wrap the wrapper.
        if (streamHandler instanceof MediaUrlStreamHandler) {
            return (MediaUrlStreamHandler) streamHandler;
        }
        // Once stored in URL's cache, this handler serves later URLs of the protocol, not only
        // proxy ones; openConnection sends the others to the previous handler.
        MediaUrlStreamHandler handler = new MediaUrlStreamHandler(streamHandler);
        handlers.put(parsedUrl.getProtocol(), handler);
        return handler;
    }

    private static boolean isMediaHttpAvailable() throws ClassNotFoundException {
        String[] classNames = {"MediaHTTPConnection", "Media2HTTPConnection"};
        for (String className : classNames) {
            //noinspection TryWithIdenticalCatches
            try {
                // initialize is false, so the class is only looked up and not initialized; finding
                // either name is enough.
                Class clazz = Class.forName("android.media." + className, false, Thread.currentThread().getContextClassLoader());
                if (clazz != null) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * For each name, declared fields are tried first and then public ones. The first field found
     * is read with url as the instance, which is null here, so the field is read as a static one.
     */
    private static Map<String, URLStreamHandler> readHandlersField(Class<URL> urlClass, URL url, String... fieldName) {
        if (fieldName == null || fieldName.length == 0) {
            return null;
        }
        Field field = null;
        for (String name : fieldName) {
            try {
                field = urlClass.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (field != null) {
                break;
            }
            try {
                field = urlClass.getField(name);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            if (field != null) {
                break;
            }
        }
        if (field == null) {
            return null;
        }
        // setAccessible lets get() read a non-public field; a failed read returns null.
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }
        try {
            return Map.class.cast(field.get(url));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isProxyUrl(URL url) {
        return "http".equals(url.getProtocol()) && "127.0.0.1".equals(url.getHost())
                && url.getPath().contains("/proxy_");
    }


    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!isProxyUrl(url)) {
            return openOriginal(url);
        }
        // A proxy URL with no registered player still goes to the original handler.
        VideoRequestItem requestItem = findPlayerSource(url);
        if (requestItem == null) {
            return openOriginal(url);
        }
        MediaDataSource dataSource = requestItem.getDataSource();
        // The connection owns the duplicate returned here and closes it in disconnect().
        return new MediaHttpUrlConnection(url, dataSource.duplicate());
    }

    private URLConnection openOriginal(URL url) throws IOException {
        // Rebuilds the URL with the original handler passed explicitly, so opening it does not
        // come back to this handler.
        return new URL(url, url.toExternalForm(), originalHandler).openConnection();
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        // A missing or direct proxy takes the interception path; any real proxy goes straight to
        // the original handler.
        if (proxy == null || proxy == Proxy.NO_PROXY) {
            return openConnection(url);
        }
        return new URL(url, url.toExternalForm(), originalHandler).openConnection(proxy);
    }

    private VideoRequestItem findPlayerSource(URL url) {
        if (url == null) {
            return null;
        }
        synchronized (playerSources) {
            Set<Map.Entry<MediaPlayer, VideoRequestItem>> entrySet = playerSources.entrySet();
            for (Map.Entry<MediaPlayer, VideoRequestItem> entry : entrySet) {
                // Exact string match against the play URL; when several players share a URL,
                // whichever entry the map iterates first wins.
                if (url.toString().equals(entry.getValue().getPlayUrl())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public void registerPlayer(MediaPlayer mediaPlayer, VideoRequestItem requestItem) throws IOException {
        synchronized (playerSources) {
            playerSources.put(mediaPlayer, requestItem);
        }
    }

    public void unregisterPlayer(MediaPlayer mediaPlayer) {
        synchronized (playerSources) {
            // Nothing is closed if the player was not registered. The item and its peeked data
            // source are closed in separate tries, so a failure closing the first does not skip
            // the second.
            VideoRequestItem item = playerSources.remove(mediaPlayer);
            if (item == null) {
                return;
            }
            try {
                item.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                MediaDataSource peekDataSource = item.peekDataSource();
                if (peekDataSource != null) {
                    peekDataSource.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
