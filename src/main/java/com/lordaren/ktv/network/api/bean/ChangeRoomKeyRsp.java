/*
 * Gson copies the one JSON key, strRoomKey, into a public string field.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class ChangeRoomKeyRsp {

    @SerializedName("strRoomKey")
    public String strRoomKey;

}
