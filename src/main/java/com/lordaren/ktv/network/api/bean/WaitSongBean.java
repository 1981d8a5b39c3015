/*
 * This wrapper holds one SongInfo under the JSON key "sInfo", for a single wait-list entry.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class WaitSongBean {

    @SerializedName("sInfo")
    public SongInfo sInfo;

}
