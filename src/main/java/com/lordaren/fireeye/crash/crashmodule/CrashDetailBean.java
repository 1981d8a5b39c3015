package com.lordaren.fireeye.crash.crashmodule;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One crash as recorded: what happened, where and for whom.
 */
public class CrashDetailBean {
    public String uuid;
    public String type;
    public boolean isNative;
    public String message;
    public String stack;
    public String threadName;
    public String processName;
    public String userId;
    public String deviceId;
    public long crashTime;

    /**
     * Null fields are left out of the JSON, since put with a null value removes the key.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("uuid", uuid).put("type", type).put("isNative", isNative)
                .put("message", message).put("stack", stack).put("threadName", threadName)
                .put("processName", processName).put("userId", userId).put("deviceId", deviceId)
                .put("crashTime", crashTime);
    }

    /**
     * Missing keys come back as "", false and 0, so a loaded record never has null fields.
     */
    public static CrashDetailBean fromJson(JSONObject json) {
        CrashDetailBean bean = new CrashDetailBean();
        bean.uuid = json.optString("uuid");
        bean.type = json.optString("type");
        bean.isNative = json.optBoolean("isNative");
        bean.message = json.optString("message");
        bean.stack = json.optString("stack");
        bean.threadName = json.optString("threadName");
        bean.processName = json.optString("processName");
        bean.userId = json.optString("userId");
        bean.deviceId = json.optString("deviceId");
        bean.crashTime = json.optLong("crashTime");
        return bean;
    }
}
