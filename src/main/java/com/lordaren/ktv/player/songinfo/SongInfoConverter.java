/*
 * Converts network beans into SongInfoObject instances through SongInfoObject.Builder. A UGC bean
 * becomes a song of type 2 whose play URL goes to the video or the accompaniment slot depending on
 * its mask. An MV bean becomes a song of type 5 keyed by its MV id. Both methods are static and
 * read the bean's fields directly, so a null bean throws NullPointerException.
 */
package com.lordaren.ktv.player.songinfo;

import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.network.api.bean.MvBean;
import com.lordaren.ktv.network.api.bean.UgcBean;

public class SongInfoConverter {

    /**
     * ugcid serves as both the UGC id (set twice with the same value) and the mid, and coverImg
     * fills both the cover image and the album image. The int casts keep only what fits in an int
     * of score and scoreRank.
     */
    public static SongInfoObject toSongInfo(UgcBean ugcBean) {
        SongInfoObject.Builder builder = (SongInfoObject.Builder) new SongInfoObject.Builder()
                .setUgcId(ugcBean.ugcid)
                .setSongType(2)
                .setCreateTime(ugcBean.createTime)
                .setUgcUserNick(ugcBean.nickName)
                .setUgcContent(ugcBean.content)
                .setMvCoverImage(ugcBean.coverImg)
                .setPlayNum(ugcBean.playCount)
                .setPlayUrl(ugcBean.playurl)
                .setResponsePrivate(ugcBean.responsePrivate)
                .setQcUgc(ugcBean.qcUgc)
                .setRecReason(ugcBean.recReason)
                .setUgcScore((int) ugcBean.score)
                .setUgcRank((int) ugcBean.scoreRank)
                .setSegmentEndMs(ugcBean.segmentEnd)
                .setSegmentStartMs(ugcBean.segmentStart)
                .setSongId(ugcBean.songid)
                .setUgcId(ugcBean.ugcid)
                .setShareUrl(ugcBean.shareurl)
                .setSongName(ugcBean.songName)
                .setSingerName(ugcBean.singerName)
                .setMid(ugcBean.ugcid)
                .setAlbumImage(ugcBean.coverImg)
                .setUserAge(ugcBean.userAge)
                .setUserAvatar(ugcBean.userAvatar)
                .setUserGender(ugcBean.userGender);
        long ugcMask = ugcBean.ugcMask;
        // lowest mask bit marks a video work
        if ((ugcMask & 1L) > 0L) {
            builder.setVideoUrl(ugcBean.playurl);
        } else {
            builder.setAccUrl(ugcBean.playurl);
        }
        return builder.build();
    }

    public static SongInfoObject toSongInfo(MvBean mvBean) {
        // mv_cover_uri fills both the cover image and the album image, and kgmv_id becomes the
        // mid.
        SongInfoObject.Builder builder = (SongInfoObject.Builder) new SongInfoObject.Builder()
                .setVideoUrl(mvBean.mv_url)
                .setSongType(5)
                .setSongName(mvBean.mv_name)
                .setMvCoverImage(mvBean.mv_cover_uri)
                .setAlbumImage(mvBean.mv_cover_uri)
                .setMid(mvBean.kgmv_id);
        return builder.build();
    }

    /**
     * A public no-arg constructor, although every method here is static.
     */
    public SongInfoConverter() {
    }


}
