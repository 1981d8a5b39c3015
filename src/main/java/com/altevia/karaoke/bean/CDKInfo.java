/*
 * Gson model; either field stays null when its JSON key is absent.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

public class CDKInfo {
    @SerializedName("rest_day")
    public Integer restDay;
    @SerializedName("days")
    public Integer days;
}
