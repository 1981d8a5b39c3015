package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reads the JSON list array into KgAdInfo elements, and getList returns null when the key is
 * missing.
 */
public class KgAdListInfo {

    @SerializedName("list")
    private List<KgAdInfo> list;

    public List<KgAdInfo> getList() {
        return list;
    }

    public void setList(List<KgAdInfo> list) {
        this.list = list;
    }

}
