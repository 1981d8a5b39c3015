/*
 * Declares remote calls for song URLs, MV URLs, lyric URLs and user work info, plus a search by
 * song and singer name. Each method binds a path through @Path, three of them also a @SecondPath,
 * and names every argument with a @Param key. Each returns a TmeCall typed by the response bean,
 * and one @Gateway annotation on the interface applies to all of them. Several calls share keys
 * such as mv_quality, use_https and need_multi_score_conf.
 */
package com.lordaren.ktv.player;

import com.lordaren.ktv.audio.model.SongBean;
import com.lordaren.ktv.network.GatewayAPI;
import com.lordaren.ktv.network.anno.Gateway;
import com.lordaren.ktv.network.anno.Param;
import com.lordaren.ktv.network.anno.Path;
import com.lordaren.ktv.network.anno.SecondPath;
import com.lordaren.ktv.network.api.bean.LyricBean;
import com.lordaren.ktv.network.api.bean.MvBean;
import com.lordaren.ktv.network.api.bean.UgcBean;
import com.lordaren.ktv.network.core.TmeCall;
import com.lordaren.ktv.player.songinfo.SongInfoResponse;

/**
 * getPublicSongUrl and getSongUrl send the same ten keys; the latter uses the v3 get_song_url path
 * and adds a req_mask integer. Quality choices are plain ints and every on/off option is a
 * boolean.
 */
@Gateway(GatewayAPI.OPEN_API_BUSINESS)
public interface KaraokeApi {
    /**
     * 获取歌曲地址
     *
     * @param songMid           歌曲id
     * @param audioIndex        音质
     * @param coverMvFlag       是否需要封面
     * @param mvIndex           MV视频清晰度
     * @param needSongInfo      是否需要歌曲信息
     * @param needLyricFile     是否需要歌词文件
     * @param needBackMidi      是否需要backmv
     * @param isPreLoadingSong  是否是预下载的歌曲
     * @param downloadFromHttps 是否使用https protocal 的url
     * @return songInfo
     */
    @Path("/karaoke/base/v2/public_song_url")
    @SecondPath("/karaoke/base/wesing/public_song_url")
    TmeCall<SongBean> getPublicSongUrl(@Param("song_id") String songMid,
                                       @Param("audio_quality") int audioIndex,
                                       @Param("cover_mv_lyric") int coverMvFlag,
                                       @Param("mv_quality") int mvIndex,
                                       @Param("need_songinfo") boolean needSongInfo,
                                       @Param("need_lyric") boolean needLyricFile,
                                       @Param("need_backmv") boolean needBackMidi,
                                       @Param("is_preloading") boolean isPreLoadingSong,
                                       @Param("use_https") boolean downloadFromHttps,
                                       @Param("need_multi_score_conf") boolean mulScoreConf);

    /**
     * 获取歌曲地址
     *
     * @param songMid                歌曲id
     * @param audioIndex             音质
     * @param coverMvFlag            是否需要封面
     * @param mvIndex                MV视频清晰度
     * @param needSongInfo           是否需要歌曲信息
     * @param needLyricFile          是否需要歌词文件
     * @param needBackMidi           是否需要backmv
     * @param isPreLoadingSong       是否是预下载的歌曲
     * @param downloadFromHttps      是否使用https protocal 的url
     * @param mulScoreConf           是否获取多轨歌曲的音轨信息
     * @param objectiveKaraokeReqMask 目标歌曲请求mask
     * @return songInfo
     */
    @Path("/karaoke/base/v3/get_song_url")
    @SecondPath("/karaoke/base/wesing/get_song_url")
    TmeCall<SongBean> getSongUrl(@Param("song_id") String songMid,
                                 @Param("audio_quality") int audioIndex,
                                 @Param("cover_mv_lyric") int coverMvFlag,
                                 @Param("mv_quality") int mvIndex,
                                 @Param("need_songinfo") boolean needSongInfo,
                                 @Param("need_lyric") boolean needLyricFile,
                                 @Param("need_backmv") boolean needBackMidi,
                                 @Param("is_preloading") boolean isPreLoadingSong,
                                 @Param("use_https") boolean downloadFromHttps,
                                 @Param("need_multi_score_conf") boolean mulScoreConf,
                                 @Param("req_mask") int objectiveKaraokeReqMask);

    @Path("/karaoke/base/v2/get_mv_url")
    TmeCall<MvBean> getMvUrl(@Param("mvid") String mvMid,
                             @Param("mv_type") int mvType,
                             @Param("mv_quality") int mvIndex,
                             @Param("use_https") boolean downloadFromHttps,
                             @Param("need_multi_score_conf") boolean mulScoreConf);

    /**
     * Searches by song name and singer name and returns a SongInfoResponse rather than a single
     * SongBean.
     */
    @Path("/karaoke/base/v2/search_match")
    TmeCall<SongInfoResponse> searchMatch(@Param("song_name") String songName,
                                          @Param("singer_name") String singerName);

    /**
     * Lyric lookup by song id, with need_decode forwarded as a boolean key alongside it.
     */
    @Path("/karaoke/base/v2/get_lyric_url")
    TmeCall<LyricBean> getLyricUrl(@Param("song_id") String songId,
                                      @Param("need_decode") boolean needDecode);

    /**
     * Work lookup under the user path rather than the base path; file_type is an int chosen by the
     * caller. As in the song-URL calls, the second path replaces the v2 segment with a different
     * one.
     */
    @Path("/karaoke/user/v2/get_work_info")
    @SecondPath("/karaoke/user/wesing/get_work_info")
    TmeCall<UgcBean> getWorkInfo(@Param("ugc_id") String ugcId, @Param("file_type") int needType);

}
