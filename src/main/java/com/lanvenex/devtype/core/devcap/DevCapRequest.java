/*
 * Builds and sends one capability request and turns the JSON reply into a DeviceResult. The URL
 * carries the app id and key, the provider's encoded type, model, brand and channel, the
 * comma-joined keys and the encoded user agent. Reading those getters triggers the provider's lazy
 * initialization if it has not yet run. The caller's callback receives a parsed result, or an
 * error string for a transport failure, an empty body, a nonzero ret, a missing features array or
 * malformed JSON.
 */
package com.lanvenex.devtype.core.devcap;

import android.text.TextUtils;

import com.lanvenex.devtype.DeviceResult;
import com.lanvenex.devtype.ResultCallback;
import com.lanvenex.devtype.api.RequestProxy;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DevCapRequest {

    void request(final DevCapProvider provider, final List<String> keys, final ResultCallback callback) {
        DevCapConfig config = provider.getConfig();
        final RequestProxy client = config.getHttpClient();
        // https is used only when the client reports itself available, otherwise plain http.
        String protocol = client.isAvailable() ? "https://" : "http://";
        client.send(
                protocol
                        + config.getHost() + "/trpc.kt_st_deviceinfo.access.access_sdk/AccessSdk"
                        + "?appid=" + config.getAppId()
                        + "&appkey=" + config.getAppKey()
                        + "&md=" + provider.getDevType(true)
                        + "&bd=" + provider.getDevModel(true)
                        + "&dv=" + provider.getDevBrand(true)
                        + "&de=" + provider.getDevChannel(true)
                        + "&features=" + joinFeatures(keys)
                        + "&QUA=" + provider.getUserAgent(true),
                keys,
                new RequestProxy.RequestCallback() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            DeviceResult result = parseResponse(body);
                            if (result != null) {
                                callback.onResult(result);
                            } else {
                                callback.onError("parse response failed");
                            }
                        } catch (JSONException e) {
                            String msg = "can not resolve body:" + e.getMessage();
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onFailure(String body) {
                        callback.onError(body);
                    }
                });
    }

    /**
     * Appends each key followed by a comma, then drops the trailing comma: ["cpu","gpu"] becomes
     * "cpu,gpu", and an empty list becomes "".
     */
    private String joinFeatures(List<String> keys) {
        StringBuilder buffer = new StringBuilder();
        for (String key : keys) {
            buffer.append(key).append(",");
        }
        String ret = buffer.toString();
        if (ret.endsWith(",")) {
            ret = DeviceInfo2.trimLastChar(ret);
        }
        return ret;
    }

    private DeviceResult parseResponse(String body) throws JSONException {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONObject devCapResponse = new JSONObject(body);
        // check code & info
        int code = devCapResponse.optInt("ret", -1);
        String msg = devCapResponse.optString("msg", "");
        // A missing ret field defaults to -1, so an absent code counts as failure.
        if (code != 0) {
            Logger2.warn("[DevType]DevCapRequest", "parseResponse failed, result code: " + code + ", msg: " + msg);
            return null;
        }
        // parse features
        JSONArray features = devCapResponse.optJSONArray("features");
        if (features == null) {
            Logger2.warn("[DevType]DevCapRequest", "parseResponse failed, can not find features section");
            return null;
        }
        // The array length is only an initial capacity; skipped entries leave the map smaller.
        Map<String, String> info = new HashMap<>(features.length());
        for (int i = 0; i < features.length(); i++) {
            JSONObject object = features.optJSONObject(i);
            // Non-object entries and entries with no id are skipped; a repeated id overwrites the
            // earlier value.
            if (object == null) {
                continue;
            }
            String key = object.optString("id");
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = null;
            // optInt returns 0 when value_type is absent or not numeric, so such entries are read
            // as int_value.
            int type = object.optInt("value_type");
            if (type == 0) { // int
                value = object.optString("int_value");
            } else if (type == 1) { // float
                value = object.optString("float_value");
            } else if (type == 2) { // string
                value = object.optString("str_value");
            }
            // optString yields "" for a missing field, so only value_type codes other than 0, 1
            // and 2 leave value null and drop the entry.
            if (value != null) {
                info.put(key, value);
            }
        }
        // Stays 0 when base_info or its device_id is absent.
        int deviceId = 0;
        JSONObject baseInfo = devCapResponse.optJSONObject("base_info");
        if (baseInfo != null) {
            deviceId = baseInfo.optInt("device_id");
        }
        return new DeviceResult(deviceId, info);
    }
}
