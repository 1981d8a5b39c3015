/*
 * Serializes a parameter map into a JSON request body; for example, num 20 and type 1 become
 * {"num":20,"type":1}, with key order not fixed.
 */
package com.altevia.karaoke.http;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestKgBody {
    public static RequestBody createRequestBody(Map<String, ?> params) {
        Gson gson = new Gson();
        String json = gson.toJson(params);
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
