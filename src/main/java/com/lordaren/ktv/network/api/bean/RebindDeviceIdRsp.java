/*
 * iResult is a primitive int, so it is 0 when the key is absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class RebindDeviceIdRsp {

    @SerializedName("iResult")
    public int iResult;

}
