/*
 * Gson holder for a singer search page: the singers list, an untyped mvs value, singer_total and
 * has_more. The plain accessors add no checks, and missing keys leave fields null.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingerSearchResultInfo {

    @SerializedName("singers")
    private List<KgSingerInfo> singers;

    public List<KgSingerInfo> getSingers() {
        return singers;
    }

    public void setSingers(List<KgSingerInfo> singers) {
        this.singers = singers;
    }

    /**
     * Typed Object, so Gson yields LinkedTreeMap, ArrayList or Double depending on the JSON shape,
     * and callers must cast.
     */
    @SerializedName("mvs")
    private Object mvs;

    public Object getMvs() {
        return mvs;
    }

    public void setMvs(Object mvs) {
        this.mvs = mvs;
    }

    @SerializedName("singer_total")
    private Integer singer_total;

    public Integer getSinger_total() {
        return singer_total;
    }

    public void setSinger_total(Integer singer_total) {
        this.singer_total = singer_total;
    }

    /**
     * has_more is null when absent, so the check must not unbox it directly.
     */
    @SerializedName("has_more")
    private Boolean has_more;

    public Boolean getHas_more() {
        return has_more;
    }

    public void setHas_more(Boolean has_more) {
        this.has_more = has_more;
    }
}
