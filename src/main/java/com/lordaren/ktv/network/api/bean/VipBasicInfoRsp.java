/*
 * This class holds a VIP period as boxed start, end, first-start, current and remaining-seconds
 * values, along with an end time kept as a string. The fields have no @SerializedName, so Gson
 * matches JSON keys against the field names exactly, for example "uVipStartTime". Renaming a field
 * therefore breaks parsing. Any missing key leaves its field null.
 */
package com.lordaren.ktv.network.api.bean;

public class VipBasicInfoRsp {

    private Long uVipStartTime;
    private Long uVipEndTime;
    private Long uFirstVipStartTime;
    private Long uCurrTime;
    private Long iRemainSeconds;
    private String strEndTime;

    public Long getUVipStartTime() {
        return uVipStartTime;
    }

    public void setUVipStartTime(Long uVipStartTime) {
        this.uVipStartTime = uVipStartTime;
    }

    public Long getUVipEndTime() {
        return uVipEndTime;
    }

    public void setUVipEndTime(Long uVipEndTime) {
        this.uVipEndTime = uVipEndTime;
    }

    public Long getUFirstVipStartTime() {
        return uFirstVipStartTime;
    }

    public void setUFirstVipStartTime(Long uFirstVipStartTime) {
        this.uFirstVipStartTime = uFirstVipStartTime;
    }

    public Long getUCurrTime() {
        return uCurrTime;
    }

    public void setUCurrTime(Long uCurrTime) {
        this.uCurrTime = uCurrTime;
    }

    public Long getIRemainSeconds() {
        return iRemainSeconds;
    }

    public void setIRemainSeconds(Long iRemainSeconds) {
        this.iRemainSeconds = iRemainSeconds;
    }

    public String getStrEndTime() {
        return strEndTime;
    }

    public void setStrEndTime(String strEndTime) {
        this.strEndTime = strEndTime;
    }
}
