/*
 * Gson reads the items array of strings and the has_more key into hasMore; both stay null when
 * absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchHintInfo {

    @SerializedName("items")
    public List<String> items;

    @SerializedName("has_more")
    public Boolean hasMore;

}
