/*
 * Holds the settings both provider kinds share: host, HTTP client, logging environment, storage,
 * reporter and request keys. The fields are protected so subclass builders can fill them, and the
 * getters are final so subclasses cannot change what DevTypeManager and the request classes read.
 */
package com.lanvenex.devtype.core;

import com.lanvenex.devtype.api.Logger2;
import com.lanvenex.devtype.api.Reporter;
import com.lanvenex.devtype.api.RequestProxy;
import com.lanvenex.devtype.api.Storage;

import java.util.List;

public class ServerConfig {

    protected Logger2 env;

    protected String host;

    protected RequestProxy httpClient;

    protected Storage reporter;

    protected Reporter cache;

    protected List<String> requestKeys;

    public final Logger2 getEnv() {
        return env;
    }

    public final String getHost() {
        return host;
    }

    public final RequestProxy getHttpClient() {
        return httpClient;
    }

    public final Storage getReporter() {
        return reporter;
    }

    public final Reporter getCache() {
        return cache;
    }

    public final List<String> getRequestKeys() {
        return requestKeys;
    }
}
