/*
 * An upload request that pairs a ugc_file string with a data string, each mapped to the JSON key
 * of the same name.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class UploadRequestInfo {

    @SerializedName("ugc_file")
    public String ugc_file;

    @SerializedName("data")
    public String data;
}
