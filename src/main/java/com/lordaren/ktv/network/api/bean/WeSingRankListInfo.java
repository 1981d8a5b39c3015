/*
 * Gson parses the ranking chart list into this class. Each chart item can nest child charts under
 * the same key.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeSingRankListInfo {

  @SerializedName("chart_config_item")
  public List<ChartConfigItemInfo> chartConfigItem;

  public static class ChartConfigItemInfo {

    @SerializedName("id")
    public Integer id;
    @SerializedName("chart_name")
    public String chartName;
    @SerializedName("order_number")
    public Integer orderNumber;
    /**
     * This recursive list of child charts is null when a chart has no children.
     */
    @SerializedName("chart_config_item")
    public List<ChartConfigItemInfo> chartConfigItem;
  }
}
