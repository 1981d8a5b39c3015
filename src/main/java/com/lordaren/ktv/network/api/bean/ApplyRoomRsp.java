/*
 * Gson copies three JSON string keys of the same names into public fields, and any key that is
 * missing stays null.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class ApplyRoomRsp {

    @SerializedName("strRoomKey")
    public String strRoomKey;
    @SerializedName("strRoomMid")
    public String strRoomMid;
    @SerializedName("strScanUrl")
    public String strScanUrl;

}
