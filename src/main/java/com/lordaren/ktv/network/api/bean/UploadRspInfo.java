/*
 * Gson fills this class with the ids that an upload response returns, each held as a string under
 * its own JSON key.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class UploadRspInfo {

    @SerializedName("ugc_id")
    public String ugc_id;

    @SerializedName("file_id")
    public String file_id;

    @SerializedName("share_id")
    public String share_id;

    @SerializedName("vid")
    public String vid;

    @SerializedName("paly_url")
    public String paly_url;
}
