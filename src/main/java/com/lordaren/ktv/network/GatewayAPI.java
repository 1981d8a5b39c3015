package com.lordaren.ktv.network;

/**
 * The SDK's server gateways. Each carries its production and test base addresses; the WeSing
 * addresses are empty, so WeSing mode falls back to the plain ones. When the system property
 * "karaoke.server" is set, every address is redirected to it (see {@link #redirect(String)}).
 */
public enum GatewayAPI {
    OPEN_API_AUTH("https://api.karaoke.example", "https://test.api.karaoke.example", false),
    OPEN_API_TOKEN("https://api.karaoke.example", "https://test.api.karaoke.example", true),
    OPEN_API_BUSINESS("https://api.karaoke.example", "https://test.api.karaoke.example", true),
    GET_FEED_BACK_ID_BUSINESS("https://api.karaoke.example", "https://test.api.karaoke.example", true),
    OPEN_API_UPLOAD("https://upload.karaoke.example", "https://upload.karaoke.example", true);

    public final String serviceUri;
    public final String testServiceUri;
    public final String weSingServiceUri = "";
    public final String weSingTestServiceUri = "";
    public final boolean needToken;

    GatewayAPI(String serviceUri, String testServiceUri, boolean needToken) {
        // This runs once, when the enum is first loaded. The property must be set before that;
        // later changes do not reach these fields.
        this.serviceUri = redirect(serviceUri);
        this.testServiceUri = redirect(testServiceUri);
        this.needToken = needToken;
    }

    /** http(s)://HOST/PATH becomes ${karaoke.server}/HOST/PATH while karaoke.server is set. */
    public static String redirect(String url) {
        String server = System.getProperty("karaoke.server");
        if (server == null || server.isEmpty() || url == null) return url;
        return server + "/" + url.substring(url.indexOf("://") + 3);
    }
}
