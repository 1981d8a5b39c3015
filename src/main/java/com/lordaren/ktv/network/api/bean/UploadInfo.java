/*
 * These fields describe a recording to be uploaded, each serialized by Gson under the snake_case
 * key shown. Most numbers are primitive int, so unset fields are sent as 0, while isSegment is a
 * Boolean that can stay null.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class UploadInfo {

    @SerializedName("song_id")
    public String songId;
    @SerializedName("song_name")
    public String songName;
    @SerializedName("content")
    public String content;
    @SerializedName("publish_type")
    public int publishType;
    @SerializedName("cover")
    public String cover;
    @SerializedName("imei")
    public String imei;
    @SerializedName("file_size")
    public int fileSize;
    @SerializedName("score")
    public int score;
    @SerializedName("score_rank")
    public int scoreRank;
    @SerializedName("song_type")
    public int songType;
    @SerializedName("segment_start")
    public int segmentStart;
    @SerializedName("segment_end")
    public int segmentEnd;
    @SerializedName("sentence_count")
    public int sentenceCount;
    /**
     * As a Boolean, this field stays null unless it is set. Gson by default leaves null fields out
     * of its output, so is_segment is then missing from the JSON.
     */
    @SerializedName("is_segment")
    public Boolean isSegment;
    @SerializedName("file_name")
    public String fileName;
    @SerializedName("file_sha")
    public String fileSha;
    @SerializedName("share_type")
    public int shareType;

}
