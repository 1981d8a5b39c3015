/*
 * Asks another app over broadcasts for the device's media capabilities and reports the answer to
 * analytics. queryDeviceInfo registers a one-shot receiver for the response action, then sends the
 * query action carrying the category and the caller's package name. When a response arrives,
 * onReceive unregisters the receiver and reads the result extra. It reports the capability keys
 * whose video flags are true, then the raw result string. Each query builds its own receiver, so
 * one response broadcast is handled by every receiver registered at that moment.
 */
package com.lanvenex.devtype.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.lanvenex.devtype.util.Logger2;
import com.lanvenex.devtype.util.PropertyDispatcher;
import com.lanvenex.devtype.util.Telemetry;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DevCapReceiver extends BroadcastReceiver {

    /* 查询广播 */
    private final static String INTENT_FILTER_QUERY = "com.androidtv.action.QUERY_DEVICE_INFO";
    /* 返回广播结果 */
    private final static String INTENT_FILTER_RESPONSE = "com.androidtv.action.RESPONSE_DEVICE_INFO";

    /**
     * Capability keys looked up in the video object; never empty after construction.
     */
    private List<String> keys;

    /**
     * 查询设备扩展信息
     */
    public static void queryDeviceInfo(Context context, List<String> keys) {
        DevCapReceiver capReceiver = new DevCapReceiver(keys);
        try {
            // Registered on the application context; the receiver unregisters itself once it
            // has handled its response.
            context.getApplicationContext().registerReceiver(capReceiver,  new IntentFilter(INTENT_FILTER_RESPONSE));
        } catch (Exception e) {
           // A registration failure is only logged. The query broadcast below is still sent, and
           // its response would then go unhandled.
           Logger2.info("DevCapReceiver",
                    "registerToContext exception: " + e.getMessage());
        }
        
        // The query is sent only after registration, so even an immediate response finds the
        // receiver in place.
        Intent intent = new Intent(INTENT_FILTER_QUERY);
        /* 媒体类 */
        String param = "media";
        intent.putExtra("param", param);
        intent.putExtra("invoker", context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * A null or empty key list falls back to the single key 4kPlay.
     */
    public DevCapReceiver(List<String> key) {
        keys = key;
        if (keys == null || keys.isEmpty()) {
            keys = Collections.singletonList("4kPlay");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Unregistering first makes the receiver handle one response only, even if the parsing
            // below throws.
            context.getApplicationContext().unregisterReceiver(this);
        } catch (Exception e) {
           Logger2.info("DevCapReceiver",
                    "unregisterReceiver exception: " + e.getMessage());
        }
        String result = null;
        try {
            result = intent.getStringExtra("result");
        } catch (Exception e) {
           Logger2.info("DevCapReceiver",
                    "onReceive getStringExtra exception: " + e.getMessage());
        }
       Logger2.info("DevCapReceiver", "result: " + result);
        // Both reports run even for a null result. The capability report is then skipped, but the
        // raw report still goes out with an empty string.
        reportCapabilities(result);
        reportRawResult(result);
    }

    /**
     * 拼接视频能力中为 true 的 key，以 "+" 分隔
     */
    private void reportCapabilities(String result) {
        JSONObject videoData = parseVideoInfo(result);
        if(videoData == null) {
            return;
        }

        String k;
        StringBuilder sb = new StringBuilder();
        // For keys [4kPlay, hdr] and a video object {"4kPlay":true,"hdr":true}, this builds
        // "4kPlay+hdr+". Keys missing from the object count as false.
        for (String key : keys) {
            k = key;
            Logger2.debug("DevCapReceiver", "key: " + key);
            if (videoData.optBoolean(k)) {
                sb.append(key);
                sb.append("+");
            }
        }

        String str = sb.toString();
        if (!TextUtils.isEmpty(str)) {
            // Drops the trailing separator, turning "4kPlay+hdr+" into "4kPlay+hdr". Nothing is
            // reported when no key is true.
            str = str.substring(0, str.length() - 1);
            Logger2.info("DevCapReceiver", "extend custom result: " + str);
            Telemetry.report("extend_custom", str);
        }
    }

    /**
     * Expects a JSON array whose first element holds media.video. Returns null for an empty
     * result, unparsable JSON or any missing level.
     */
    private JSONObject parseVideoInfo(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            JSONArray resultArr = new JSONArray(result);
            JSONObject infoObj = resultArr.optJSONObject(0);
            if (infoObj != null) {
                JSONObject mediaObj = infoObj.optJSONObject("media");
                if (mediaObj != null) {
                    return mediaObj.optJSONObject("video");
                }
            }
        } catch (JSONException e) {
            Logger2.error("DevCapReceiver", "JSONException: " + e.getMessage());
        } catch (Exception e) {
            Logger2.error("DevCapReceiver", "Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Runs for every response; a null result is sent as an empty string.
     */
    private void reportRawResult(String result) {
        Properties properties = new Properties();
        properties.put("device_capability", result == null ? "" : result);
        PropertyDispatcher.report("device_capability_broadcast", properties);
    }
}
