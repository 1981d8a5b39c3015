/*
 * Gson target for one MV's cover, url, size and name, whose defaults are used when a key is
 * absent.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public final class MvBean {

    @SerializedName("mv_cover")
    public String mv_cover_uri = null;

    @SerializedName("mv_url")
    public String mv_url = null;

    /**
     * mv_size is a primitive long, so an absent key leaves 0 rather than null.
     */
    @SerializedName("mv_size")
    public long mv_size = 0;

    @SerializedName("mv_name")
    public String mv_name = null;
    
    /**
     * kgmv_id has no annotation, so Gson matches it by field name, and toString leaves it out.
     */
    public String kgmv_id = null;

    @Override
    public String toString() {

        return "MvBean{" +
                "mv_cover_uri='" + mv_cover_uri + '\'' +
                ", mv_url='" + mv_url + '\'' +
                ", mv_size=" + mv_size +
                ", mv_name='" + mv_name + '\'' +
                '}';
    }
}
