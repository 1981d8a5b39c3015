/*
 * Gson reads JSON key biz_device_id into the one string field, which stays null when the key is
 * absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceIdRspInfo {

    @SerializedName("biz_device_id")
    public String biz_device_id;

}
