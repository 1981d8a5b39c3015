/*
 * Holds one singer's JSON keys as Gson decodes them, binding each snake_case key to a private
 * field of the same name. The getters and setters read and write those fields with no checks and
 * no copying. Every field is a String or a boxed Integer, so any key absent from the payload reads
 * back as null rather than 0 or empty.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class KgSingerInfo {

    @SerializedName("singer_id")
    private String singer_id;
    @SerializedName("singer_name")
    private String singer_name;
    @SerializedName("singer_cover")
    private String singer_cover;

    /**
     * block_mask is a boxed Integer, and unboxing it without a null check throws
     * NullPointerException when the key was absent.
     */
    @SerializedName("block_mask")
    private Integer block_mask;
    @SerializedName("block_reason")
    private String block_reason;

    public String getSinger_id() {
        return singer_id;
    }

    public void setSinger_id(String singer_id) {
        this.singer_id = singer_id;
    }

    public String getSinger_name() {
        return singer_name;
    }

    public void setSinger_name(String singer_name) {
        this.singer_name = singer_name;
    }

    public String getSinger_cover() {
        return singer_cover;
    }

    public void setSinger_cover(String singer_cover) {
        this.singer_cover = singer_cover;
    }

    public Integer getBlock_mask() {
        return block_mask;
    }

    public void setBlock_mask(Integer block_mask) {
        this.block_mask = block_mask;
    }

    public String getBlock_reason() {
        return block_reason;
    }

    public void setBlock_reason(String block_reason) {
        this.block_reason = block_reason;
    }
}
