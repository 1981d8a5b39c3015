/*
 * Collects header pairs fluently and silently skips null or empty values; build returns the live
 * internal map, not a copy.
 */
package com.altevia.karaoke.http;

import java.util.HashMap;
import java.util.Map;

public class HeaderBuilder {
    private Map<String, String> mHeaders = new HashMap<>();

    public HeaderBuilder add(String key, String value) {
        if (value != null && !value.isEmpty()) {
            mHeaders.put(key, value);
        }
        return this;
    }

    public Map<String, String> build() {
        return mHeaders;
    }
}
