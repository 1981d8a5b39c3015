/*
 * Gson maps eleven same-named JSON keys onto public fields. All of them are Integer or String, so
 * missing keys read as null and must be checked before unboxing.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class RoomStatusBean {

    @SerializedName("iAppStatus")
    public Integer iAppStatus;
    @SerializedName("strRoomMid")
    public String strRoomMid;
    @SerializedName("strRoomKey")
    public String strRoomKey;
    @SerializedName("strAdUrl")
    public String strAdUrl;
    @SerializedName("strAdPicUrl")
    public String strAdPicUrl;
    /**
     * No ranges or meanings for these Integer values are defined in this class.
     */
    @SerializedName("iOpenOri")
    public Integer iOpenOri;
    @SerializedName("iOpenScore")
    public Integer iOpenScore;
    @SerializedName("iAccomValue")
    public Integer iAccomValue;
    @SerializedName("iMikeValue")
    public Integer iMikeValue;
    @SerializedName("iToneValue")
    public Integer iToneValue;
    @SerializedName("iPriviNixStatus")
    public Integer iPriviNixStatus;
}
