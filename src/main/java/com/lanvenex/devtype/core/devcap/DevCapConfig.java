/*
 * Configures the capability-service provider and is created only through its Builder, which
 * validates the app id and key and fills in defaults. build copies the builder's values into a new
 * config, so later builder changes leave configs already built untouched. The builder has no
 * setters for the environment, cache or request keys, so those stay null unless code in this
 * package assigns the protected fields directly.
 */
package com.lanvenex.devtype.core.devcap;

import android.text.TextUtils;

import com.lanvenex.devtype.api.DefaultRequestProxy;
import com.lanvenex.devtype.api.Logger2;
import com.lanvenex.devtype.api.PrefsStorage;
import com.lanvenex.devtype.api.Reporter;
import com.lanvenex.devtype.api.RequestProxy;
import com.lanvenex.devtype.api.Storage;
import com.lanvenex.devtype.core.ServerConfig;
import com.lanvenex.devtype.util.DeviceInfo2;

import java.util.List;

public class DevCapConfig extends ServerConfig {

    private String appId;

    private String appKey;

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public static final class Builder {

        private String appId;

        private String appKey;

        protected Logger2 environment;

        protected String host;

        protected RequestProxy httpClient;

        protected Storage reporter;

        protected Reporter cache;

        protected List<String> requestKeys;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setHttpClient(RequestProxy httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public DevCapConfig build() throws IllegalArgumentException {
            // build fails fast: a null or empty appId or appKey throws IllegalArgumentException
            // before any config object is created.
            if (TextUtils.isEmpty(appId)) {
                throw new IllegalArgumentException("appid can not be empty, see also Builder.setAppId");
            }
            if (TextUtils.isEmpty(appKey)) {
                throw new IllegalArgumentException("appkey can not be empty, see also Builder.setAppKey");
            }
            // A null or empty host falls back to a fixed default, so DevCapRequest never reads an
            // empty host from a built config.
            if (TextUtils.isEmpty(host)) {
                host = "devtype.example";
            }
            DevCapConfig config = new DevCapConfig();
            config.env = environment;
            config.appId = appId;
            config.appKey = appKey;
            config.host = host;
            // A missing HTTP client or storage is replaced by a default implementation; cache and
            // request keys are passed through as is and may be null.
            config.httpClient = DeviceInfo2.firstNonNull(httpClient, new DefaultRequestProxy());
            config.reporter = DeviceInfo2.firstNonNull(reporter, new PrefsStorage());
            config.cache = cache;
            config.requestKeys = requestKeys;
            return config;
        }
    }
}
