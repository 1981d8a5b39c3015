/*
 * Builds the API headers: Content-Type is always JSON, while token, open ID and app ID are added
 * only when they are non-null and non-empty.
 */
package com.altevia.karaoke.http;

import java.util.Map;

public class RequestKgHeader {
    public static Map<String, String> createHeaders(String accessToken, String openId, String appId) {
        return new HeaderBuilder()
                .add("Content-Type", "application/json")
                .add("X-Open-Access-Token", accessToken)
                .add("X-Open-ID", openId)
                .add("X-Open-App-ID", appId)
                .build();
    }
}
