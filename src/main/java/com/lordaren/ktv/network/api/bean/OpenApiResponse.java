/*
 * Generic Gson envelope in which data carries the payload of type T, while three status fields and
 * two message fields describe failure. getErrorCode folds the three codes into one value, and
 * getErrorMsg does the same for the two messages.
 */
package com.lordaren.ktv.network.api.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class OpenApiResponse<T> {

    /**
     * status code
     */
    @SerializedName("code")
    private Integer code = 0;

    /**
     * sub status code
     */
    @SerializedName("sub_code")
    private Integer subCode = 0;

    /**
     * status code
     */
    @SerializedName("error_code")
    private Integer errorCode = 0;

    /**
     * msg
     */
    @SerializedName("msg")
    public String msg;

    /**
     * msg
     */
    @SerializedName("error_msg")
    public String error_msg;

    /**
     * extra error info
     */
    @SerializedName("error_data")
    public JsonObject error_data;

    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }

    /**
     * Returns the first non-zero value among code, sub_code and error_code, so 0 means all three
     * were 0 or null. For example, codes 0, 0 and 1001 give 1001, while codes 5, 0 and 1001 give
     * 5.
     */
    public int getErrorCode() {
        if (code != null && code != 0) return code;
        if (subCode != null && subCode != 0) return subCode;
        if (errorCode != null && errorCode != 0) return errorCode;
        return 0;
    }

    public String getErrorMsg() {
        // Falls back to error_msg when msg is null or empty, and that fallback can itself be null.
        return !TextUtils.isEmpty(msg) ? msg : error_msg;
    }

    /**
     * The setters turn null into 0, which getErrorCode then treats the same as no error.
     */
    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode == null ? 0 : errorCode;
    }

    public void setCode(Integer code) {
        this.code = code == null ? 0 : code;
    }

    public Integer getSubCode() {
        return subCode;
    }

    public void setSubCode(Integer subCode) {
        this.subCode = subCode == null ? 0 : subCode;
    }
}
