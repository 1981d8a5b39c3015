/*
 * Gson maps one user recording record onto this final class, which has only public fields. The
 * numeric fields are primitive longs, so an absent or null key leaves 0 rather than null. Callers
 * therefore cannot tell a score of 0 from a missing score.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public final class UgcBean {

    @SerializedName("ugc_id")
    public String ugcid;

    @SerializedName("song_id")
    public String songid;

    @SerializedName("song_name")
    public String songName;

    /**
     * Both score and scoreRank are primitives that default to 0 when the server sends nothing.
     */
    @SerializedName("score")
    public long score;

    @SerializedName("score_rank")
    public long scoreRank;

    @SerializedName("content")
    public String content;

    @SerializedName("user_gender")
    public long userGender;

    @SerializedName("user_avatar")
    public String userAvatar;

    @SerializedName("user_age")
    public long userAge;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("cover_img")
    public String coverImg;

    @SerializedName("play_count")
    public long playCount;

    @SerializedName("ugc_mask")
    public long ugcMask;

    @SerializedName("segment_start")
    public long segmentStart;

    @SerializedName("segment_end")
    public long segmentEnd;

    @SerializedName("play_url")
    public String playurl;

    @SerializedName("share_url")
    public String shareurl;

    @SerializedName("private")
    public long responsePrivate;

    @SerializedName("singer_name")
    public String singerName;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("rec_reason")
    public String recReason;

    @SerializedName("qc_ugc")
    public long qcUgc;
}
