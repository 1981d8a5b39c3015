/*
 * Sends one user-info request, with the provider's encoded user agent as the Q-UA parameter, and
 * converts the JSON reply into a DeviceResult. An empty host is reported as an error before
 * anything is sent. Each parse problem (empty body, missing result or data section, nonzero ret,
 * malformed JSON) surfaces as a JSONException and reaches the callback as an error message.
 */
package com.lanvenex.devtype.core.userinfo;

import android.text.TextUtils;

import com.lanvenex.devtype.DeviceResult;
import com.lanvenex.devtype.ResultCallback;
import com.lanvenex.devtype.api.RequestProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoRequest {

    void requestUserInfo(final UserInfoProvider provider, final List<String> keys, final ResultCallback callback) {
        final RequestProxy client = provider.getConfig().getHttpClient();
        // https is used only when the client reports itself available, otherwise plain http.
        String protocol = client.isAvailable() ? "https://" : "http://";
        String host = provider.getConfig().getHost();
        if (TextUtils.isEmpty(host)) {
            callback.onError("host is empty");
            return;
        }
        // The query string starts with "?&", so Q-UA follows an empty first parameter.
        client.send(protocol
                        + host + "/i-tvbin/user_info/get_apk_functions"
                        + "?"
                        + "&Q-UA=" + provider.getUserAgent(true),
                keys,
                new RequestProxy.RequestCallback() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            // keys.size() only sets the map's initial capacity; the reply's data
                            // keys decide the actual entries.
                            DeviceResult result = parseResponse(body, keys.size());
                            callback.onResult(result);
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

    private DeviceResult parseResponse(String body, int capacity) throws JSONException {
        if (TextUtils.isEmpty(body)) {
            throw new JSONException("response is empty");
        }
        JSONObject response = new JSONObject(body);
        JSONObject result = response.optJSONObject("result");
        if (result == null) {
            throw new JSONException("response has no result section");
        }
        // A missing ret defaults to -1 and is therefore treated as failure.
        int ret = result.optInt("ret", -1);
        String msg = result.optString("msg");
        if (ret != 0) {
            throw new JSONException("return failed, code=" + ret + ", msg=" + msg);
        }
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            throw new JSONException("response has no data section");
        }
        Map<String, String> userInfo = new HashMap<>(capacity);
        // Every key in data is copied; optString turns non-string values into their string form.
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = data.optString(key);
            userInfo.put(key, value);
        }
        // Stays 0 when match_info or its machine_id is absent.
        int matchId = 0;
        JSONObject matchInfo = response.optJSONObject("match_info");
        if (matchInfo != null) {
            matchId = matchInfo.optInt("machine_id");
        }
        return new DeviceResult(matchId, userInfo);
    }
}
