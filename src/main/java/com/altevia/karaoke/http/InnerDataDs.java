/*
 * Gson deserializer for a field that arrives as a JSON string holding JSON. It takes the element's
 * string value and parses that text again into ResponseWrapper.InnerData with a fresh default
 * Gson, so custom adapters registered elsewhere do not apply inside.
 */
package com.altevia.karaoke.http;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.altevia.karaoke.bean.ResponseWrapper;

import java.lang.reflect.Type;

public class InnerDataDs implements JsonDeserializer<ResponseWrapper.InnerData> {
    @Override
    public ResponseWrapper.InnerData deserialize(
            JsonElement json,
            Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
        String jsonStr = json.getAsString();
        return new Gson().fromJson(jsonStr, ResponseWrapper.InnerData.class);
    }
}
