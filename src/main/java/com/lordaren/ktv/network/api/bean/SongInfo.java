/*
 * Gson maps one song entry from a server response onto this class, and each JSON key has the same
 * name as its field. Every field is a wrapper type, so any key missing from the JSON leaves that
 * field null, except uWaitId. The wait-song beans in this package reuse this type as their
 * element, both for a single entry and for lists. The needVip method turns the nullable VIP flag
 * into a plain boolean, so callers do not have to check it for null.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

public class SongInfo {

    @SerializedName("strPriviNixMid")
    public String strPriviNixMid;  //歌曲ID
    @SerializedName("strPriviNixName")
    public String strPriviNixName;  //歌曲名
    @SerializedName("strSingerName")
    public String strSingerName;    //歌手名称
    @SerializedName("iIsHaveMidi")
    public Integer iIsHaveMidi;   //是否有midi
    @SerializedName("bSingerPhoto")
    public Boolean bSingerPhoto;        //是否有歌手写真
    @SerializedName("i480MvSize")
    public Integer i480MvSize;     //标清mv大小
    @SerializedName("i720MvSize")
    public Integer i720MvSize;     //高清mv大小
    @SerializedName("i1080MvSize")
    public Integer i1080MvSize;     //超清mv大小
    @SerializedName("fOriLoudness")
    public Double fOriLoudness;     //原唱响度
    @SerializedName("fAccomLoudness")
    public Double fAccomLoudness;     //伴唱响度
    @SerializedName("lSongMask")
    public Long lSongMask;     //歌曲掩码
    @SerializedName("iMusicFileSize")
    public Integer iMusicFileSize;     //音乐文件大小
    @SerializedName("iLanguage")
    public Integer iLanguage;     //语言标识
    @SerializedName("strSingerMid")
    public String strSingerMid;     //歌手mid
    @SerializedName("iVersion")
    public Integer iVersion;     //版本号
    @SerializedName("strAlbumMid")
    public String strAlbumMid;     //专辑mid
    @SerializedName("iTvLimit")
    public Integer iTvLimit;     //限制
    @SerializedName("iTvNeedVip")
    public Integer iTvNeedVip;     //1-vip歌曲，0-非vip
    @SerializedName("uAddUid")
    public Integer uAddUid;     //添加uid
    @SerializedName("iPlayCount")
    public Integer iPlayCount;     //播放次数
    @SerializedName("strAddNick")
    public String strAddNick;     //添加人昵称
    @SerializedName("strCoverUrl")
    public String strCoverUrl;     //封面url
    @SerializedName("strAlbumCoverVersion")
    public String strAlbumCoverVersion;     //封面版本
    @SerializedName("strSingerCoverVersion")
    public String strSingerCoverVersion;     //歌手版本

    /**
     * Gson builds the object through the implicit no-argument constructor, so this -1 stays in
     * place when the response has no uWaitId key.
     */
    @SerializedName("uWaitId")
    public Integer uWaitId = -1; //等待列表中的ID


    /**
     * A null flag counts as not VIP, and only the value 1 gives true, so 0 or 2 both return false.
     */
    public boolean needVip() {
        if (iTvNeedVip == null) {
            return false;
        }

        // The Integer is unboxed and compared by value, and the null check above keeps this
        // unboxing from throwing a NullPointerException.
        return iTvNeedVip == 1;
    }

}
