/*
 * Gson parses a category tree into this class. Each item repeats the category_config_item key to
 * hold its own child items, so the tree can nest to any depth. All fields are public and boxed, so
 * missing values read as null.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeSingCategoryListInfo {

  @SerializedName("category_config_item")
  public List<CategoryConfigItemInfo> categoryConfigItem;

  public static class CategoryConfigItemInfo {

    @SerializedName("id")
    public Integer id;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("category_level")
    public Integer categoryLevel;
    @SerializedName("order_number")
    public Integer orderNumber;
    @SerializedName("cover_img")
    public String coverImg;
    @SerializedName("song_list_img")
    public String songListImg;
    @SerializedName("enabled")
    public Integer enabled;
    @SerializedName("online_area")
    public List<Integer> onlineArea;
    /**
     * This is the same item type again, which lets the child list hold subcategories. A leaf has a
     * null list here rather than an empty one.
     */
    @SerializedName("category_config_item")
    public List<CategoryConfigItemInfo> categoryConfigItem;
  }
}
