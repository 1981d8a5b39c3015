/*
 * Holds one song's metadata in a single Serializable type, whatever response model or local record
 * it was built from. Each constructor copies fields from one source type through its getters, and
 * any field a source lacks keeps Java's default of null, 0 or false. Every constructor checks its
 * source for null and skips all copying, so a null source gives an all-default object instead of
 * an exception. index and flag never come from a source object: index is set only through setIndex
 * and flag only through setFlag or a constant false. downloadStatus starts as NOT_DOWNLOADED
 * unless the SongInfoEntry constructor is given another value.
 */
package com.altevia.karaoke.bean;

import com.lordaren.ktv.audio.model.SongInfoObject;

import java.io.Serializable;

/**
 * Java object serialization writes every field here, since none is transient, so index, flag and
 * downloadStatus travel with the song data and DownloadStatus must itself be serializable for
 * writing to succeed.
 */
public class SongsBean implements Serializable {

    /**
     * status, song_type, play_count, play_duration, cp_status and qqmusic_id are filled only by
     * constructors whose source has them; the SongResponse.Song and SongInfoObject conversions
     * leave all of them at 0.
     */
    private int status;
    private String song_id;
    private String song_name;
    private String album_img;
    private String singer_id;
    private String singer_name;
    private int song_type;
    private int play_count;
    private int play_duration;
    private boolean has_mv;
    private boolean has_hq;
    private boolean has_ori_song;
    private boolean has_midi;
    private boolean mv_has_lyric;
    private int cp_status;
    private boolean need_vip;
    private int qqmusic_id;
    private int language;
    private int has_lyric;
    private int song_lyric_mask;
    private String song_desc;
    /**
     * The six _$..._mv_size and _$..._mv_cover_size ints are copied as they are; nothing in this
     * class checks, converts or combines them.
     */
    private int _$480_mv_size;
    private int _$720_mv_size;
    private int _$1080_mv_size;
    private int _$480_mv_cover_size;
    private int _$720_mv_cover_size;
    private int _$1080_mv_cover_size;
    private int mv_width;
    private int mv_height;
    private String mv_cover;
    /**
     * Typed Object, so whatever the source getter returns is stored by reference with no
     * conversion, and a copy made from another SongsBean shares the same object.
     */
    private Object tag_id_list;
    /**
     * No source type supplies flag; it defaults to false and changes only through setFlag.
     */
    private boolean flag;

    /**
     * Copies every song field the HomeHotRecommend item exposes, leaving index, flag and
     * downloadStatus at their defaults.
     */
    public SongsBean(HomeHotRecommend.DataBean.SongsBean bean) {
        if (bean != null) {
            this.status = bean.getStatus();
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.song_type = bean.getSong_type();
            this.play_count = bean.getPlay_count();
            this.play_duration = bean.getPlay_duration();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.cp_status = bean.getCp_status();
            this.need_vip = bean.isNeed_vip();
            this.qqmusic_id = bean.getQqmusic_id();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
            this.song_desc = bean.getSong_desc();
            this._$480_mv_size = bean.get_$480_mv_size();
            this._$720_mv_size = bean.get_$720_mv_size();
            this._$1080_mv_size = bean.get_$1080_mv_size();
            this._$480_mv_cover_size = bean.get_$480_mv_cover_size();
            this._$720_mv_cover_size = bean.get_$720_mv_cover_size();
            this._$1080_mv_cover_size = bean.get_$1080_mv_cover_size();
            this.mv_width = bean.getMv_width();
            this.mv_height = bean.getMv_height();
            this.mv_cover = bean.getMv_cover();
            this.tag_id_list = bean.getTag_id_list();
        }
    }

    /**
     * Same field-for-field copy as the HomeHotRecommend constructor, taking the HomeSearchSong
     * item type instead.
     */
    public SongsBean(HomeSearchSong.DataBean.SongsBean bean) {
        if (bean != null) {
            this.status = bean.getStatus();
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.song_type = bean.getSong_type();
            this.play_count = bean.getPlay_count();
            this.play_duration = bean.getPlay_duration();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.cp_status = bean.getCp_status();
            this.need_vip = bean.isNeed_vip();
            this.qqmusic_id = bean.getQqmusic_id();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
            this.song_desc = bean.getSong_desc();
            this._$480_mv_size = bean.get_$480_mv_size();
            this._$720_mv_size = bean.get_$720_mv_size();
            this._$1080_mv_size = bean.get_$1080_mv_size();
            this._$480_mv_cover_size = bean.get_$480_mv_cover_size();
            this._$720_mv_cover_size = bean.get_$720_mv_cover_size();
            this._$1080_mv_cover_size = bean.get_$1080_mv_cover_size();
            this.mv_width = bean.getMv_width();
            this.mv_height = bean.getMv_height();
            this.mv_cover = bean.getMv_cover();
            this.tag_id_list = bean.getTag_id_list();
            // Only this conversion assigns flag explicitly, and it assigns false, the same value
            // every other constructor leaves by default, so a search result starts unflagged like
            // any other song.
            this.flag=false;
        }
    }

    /**
     * Same full copy for a MultiPlayList item; source values are taken as they are, with no checks
     * on ids or sizes.
     */
    public SongsBean(MultiPlayList.DataBean.SongsBean bean) {
        if (bean != null) {
            this.status = bean.getStatus();
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.song_type = bean.getSong_type();
            this.play_count = bean.getPlay_count();
            this.play_duration = bean.getPlay_duration();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.cp_status = bean.getCp_status();
            this.need_vip = bean.isNeed_vip();
            this.qqmusic_id = bean.getQqmusic_id();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
            this.song_desc = bean.getSong_desc();
            this._$480_mv_size = bean.get_$480_mv_size();
            this._$720_mv_size = bean.get_$720_mv_size();
            this._$1080_mv_size = bean.get_$1080_mv_size();
            this._$480_mv_cover_size = bean.get_$480_mv_cover_size();
            this._$720_mv_cover_size = bean.get_$720_mv_cover_size();
            this._$1080_mv_cover_size = bean.get_$1080_mv_cover_size();
            this.mv_width = bean.getMv_width();
            this.mv_height = bean.getMv_height();
            this.mv_cover = bean.getMv_cover();
            this.tag_id_list = bean.getTag_id_list();
        }
    }

    /**
     * Most data comes from the object returned by getSong(), which must be non-null whenever bean
     * is non-null because each song field below dereferences it. status, play_count,
     * play_duration, has_ori_song, mv_has_lyric, qqmusic_id, language, has_lyric, song_lyric_mask,
     * song_desc, mv_width, mv_height and tag_id_list are not read here and keep their defaults.
     */
    public SongsBean(SongInfoEntry bean, DownloadStatus mDownloadStatus) {
        if (bean != null) {
            this.song_id = bean.getSong().getSongid();
            this.song_name = bean.getSong().getSongName();
            this.album_img = bean.getSong().getAlbumImage();
            this.singer_id = bean.getSong().getSingerId();
            this.singer_name = bean.getSong().getSingerName();
            this.song_type = bean.getSong().getSongType();
            // The nested song names its getters differently, so the mapping is spelled out:
            // isEnableMV() feeds has_mv, hasHq() feeds has_hq, and getMv480Size() through
            // getMv1080CoverSize() feed the six _$ size fields.
            this.has_mv = bean.getSong().isEnableMV();
            this.has_hq = bean.getSong().hasHq();
            // has_midi and need_vip are read from the entry itself, not from the nested song
            // object that supplies the neighbouring fields.
            this.has_midi = bean.isHas_midi();
            this.cp_status = bean.getSong().getCpStatus();
            this.need_vip = bean.isNeed_vip();
            this._$480_mv_size = bean.getSong().getMv480Size();
            this._$720_mv_size = bean.getSong().getMv720Size();
            this._$1080_mv_size = bean.getSong().getMv1080Size();
            this._$480_mv_cover_size = bean.getSong().getMv480CoverSize();
            this._$720_mv_cover_size = bean.getSong().getMv720CoverSize();
            this._$1080_mv_cover_size = bean.getSong().getMv1080CoverSize();
            this.mv_cover = bean.getSong().getMvCoverImage();
            // Field initializers run before the constructor body, so this replaces the
            // NOT_DOWNLOADED default. With a null bean the line is skipped and the result stays
            // NOT_DOWNLOADED whatever mDownloadStatus was; with a non-null bean and a null
            // mDownloadStatus, downloadStatus becomes null.
            this.downloadStatus=mDownloadStatus;
        }
    }
    /**
     * Full copy from a SongList item, covering the same fields as the HomeHotRecommend conversion.
     */
    public SongsBean(SongList.DataBean.SongsBean bean) {
        if (bean != null) {
            this.status = bean.getStatus();
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.song_type = bean.getSong_type();
            this.play_count = bean.getPlay_count();
            this.play_duration = bean.getPlay_duration();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.cp_status = bean.getCp_status();
            this.need_vip = bean.isNeed_vip();
            this.qqmusic_id = bean.getQqmusic_id();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
            this.song_desc = bean.getSong_desc();
            this._$480_mv_size = bean.get_$480_mv_size();
            this._$720_mv_size = bean.get_$720_mv_size();
            this._$1080_mv_size = bean.get_$1080_mv_size();
            this._$480_mv_cover_size = bean.get_$480_mv_cover_size();
            this._$720_mv_cover_size = bean.get_$720_mv_cover_size();
            this._$1080_mv_cover_size = bean.get_$1080_mv_cover_size();
            this.mv_width = bean.getMv_width();
            this.mv_height = bean.getMv_height();
            this.mv_cover = bean.getMv_cover();
            this.tag_id_list = bean.getTag_id_list();
        }
    }

    /**
     * Song carries fewer fields, so only identity, singer, album image, the boolean flags,
     * language and the two lyric ints are set. Example: a Song with song_id "s1" and has_mv true
     * gives song_id "s1", has_mv true, song_type 0, play_count 0, mv_cover null and downloadStatus
     * NOT_DOWNLOADED.
     */
    public SongsBean(SongResponse.Song bean) {
        if (bean != null) {
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.need_vip = bean.isNeed_vip();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
        }
    }
    /**
     * Copies the same fields as the full API conversions, but not index, flag or downloadStatus. A
     * copy of a bean at index 5 marked with another download status comes back with index 0, flag
     * false and NOT_DOWNLOADED, so set those again if the copy must keep them. Strings and
     * tag_id_list are shared references, not duplicated.
     */
    public SongsBean(SongsBean bean) {
        if (bean != null) {
            this.status = bean.getStatus();
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.song_type = bean.getSong_type();
            this.play_count = bean.getPlay_count();
            this.play_duration = bean.getPlay_duration();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.cp_status = bean.getCp_status();
            this.need_vip = bean.isNeed_vip();
            this.qqmusic_id = bean.getQqmusic_id();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
            this.song_desc = bean.getSong_desc();
            this._$480_mv_size = bean.get_$480_mv_size();
            this._$720_mv_size = bean.get_$720_mv_size();
            this._$1080_mv_size = bean.get_$1080_mv_size();
            this._$480_mv_cover_size = bean.get_$480_mv_cover_size();
            this._$720_mv_cover_size = bean.get_$720_mv_cover_size();
            this._$1080_mv_cover_size = bean.get_$1080_mv_cover_size();
            this.mv_width = bean.getMv_width();
            this.mv_height = bean.getMv_height();
            this.mv_cover = bean.getMv_cover();
            this.tag_id_list = bean.getTag_id_list();
        }
    }

    /**
     * Same full copy for a song nested inside a ThemeSong theme.
     */
    public SongsBean(ThemeSong.DataBean.ThemeBean.SongsBean bean) {
        if (bean != null) {
            this.status = bean.getStatus();
            this.song_id = bean.getSong_id();
            this.song_name = bean.getSong_name();
            this.album_img = bean.getAlbum_img();
            this.singer_id = bean.getSinger_id();
            this.singer_name = bean.getSinger_name();
            this.song_type = bean.getSong_type();
            this.play_count = bean.getPlay_count();
            this.play_duration = bean.getPlay_duration();
            this.has_mv = bean.isHas_mv();
            this.has_hq = bean.isHas_hq();
            this.has_ori_song = bean.isHas_ori_song();
            this.has_midi = bean.isHas_midi();
            this.mv_has_lyric = bean.isMv_has_lyric();
            this.cp_status = bean.getCp_status();
            this.need_vip = bean.isNeed_vip();
            this.qqmusic_id = bean.getQqmusic_id();
            this.language = bean.getLanguage();
            this.has_lyric = bean.getHas_lyric();
            this.song_lyric_mask = bean.getSong_lyric_mask();
            this.song_desc = bean.getSong_desc();
            this._$480_mv_size = bean.get_$480_mv_size();
            this._$720_mv_size = bean.get_$720_mv_size();
            this._$1080_mv_size = bean.get_$1080_mv_size();
            this._$480_mv_cover_size = bean.get_$480_mv_cover_size();
            this._$720_mv_cover_size = bean.get_$720_mv_cover_size();
            this._$1080_mv_cover_size = bean.get_$1080_mv_cover_size();
            this.mv_width = bean.getMv_width();
            this.mv_height = bean.getMv_height();
            this.mv_cover = bean.getMv_cover();
            this.tag_id_list = bean.getTag_id_list();
        }
    }
    /**
     * Only getMid() is read, into song_id; every other field keeps its default, so the result has
     * no name, singer or cover until they are set.
     */
    public SongsBean(SongInfoObject bean) {
        if (bean != null) {
            this.song_id = bean.getMid();
        }
    }
    /**
     * Returns 0 for any object built from SongResponse.Song, SongInfoEntry or SongInfoObject,
     * because those conversions do not set status.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getAlbum_img() {
        return album_img;
    }

    public void setAlbum_img(String album_img) {
        this.album_img = album_img;
    }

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

    public int getSong_type() {
        return song_type;
    }

    public void setSong_type(int song_type) {
        this.song_type = song_type;
    }

    public int getPlay_count() {
        return play_count;
    }

    public void setPlay_count(int play_count) {
        this.play_count = play_count;
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }

    public boolean isHas_mv() {
        return has_mv;
    }

    public void setHas_mv(boolean has_mv) {
        this.has_mv = has_mv;
    }

    public boolean isHas_hq() {
        return has_hq;
    }

    public void setHas_hq(boolean has_hq) {
        this.has_hq = has_hq;
    }

    public boolean isHas_ori_song() {
        return has_ori_song;
    }

    public void setHas_ori_song(boolean has_ori_song) {
        this.has_ori_song = has_ori_song;
    }

    public boolean isHas_midi() {
        return has_midi;
    }

    public void setHas_midi(boolean has_midi) {
        this.has_midi = has_midi;
    }

    public boolean isMv_has_lyric() {
        return mv_has_lyric;
    }

    public void setMv_has_lyric(boolean mv_has_lyric) {
        this.mv_has_lyric = mv_has_lyric;
    }

    public int getCp_status() {
        return cp_status;
    }

    public void setCp_status(int cp_status) {
        this.cp_status = cp_status;
    }

    public boolean isNeed_vip() {
        return need_vip;
    }

    public void setNeed_vip(boolean need_vip) {
        this.need_vip = need_vip;
    }

    public int getQqmusic_id() {
        return qqmusic_id;
    }

    public void setQqmusic_id(int qqmusic_id) {
        this.qqmusic_id = qqmusic_id;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * has_lyric is an int here as in every source, not a boolean, and is passed through unchanged
     * by each conversion that reads it.
     */
    public int getHas_lyric() {
        return has_lyric;
    }

    public void setHas_lyric(int has_lyric) {
        this.has_lyric = has_lyric;
    }

    public int getSong_lyric_mask() {
        return song_lyric_mask;
    }

    public void setSong_lyric_mask(int song_lyric_mask) {
        this.song_lyric_mask = song_lyric_mask;
    }

    public String getSong_desc() {
        return song_desc;
    }

    public void setSong_desc(String song_desc) {
        this.song_desc = song_desc;
    }

    public int get_$480_mv_size() {
        return _$480_mv_size;
    }

    public void set_$480_mv_size(int _$480_mv_size) {
        this._$480_mv_size = _$480_mv_size;
    }

    public int get_$720_mv_size() {
        return _$720_mv_size;
    }

    public void set_$720_mv_size(int _$720_mv_size) {
        this._$720_mv_size = _$720_mv_size;
    }

    public int get_$1080_mv_size() {
        return _$1080_mv_size;
    }

    public void set_$1080_mv_size(int _$1080_mv_size) {
        this._$1080_mv_size = _$1080_mv_size;
    }

    public int get_$480_mv_cover_size() {
        return _$480_mv_cover_size;
    }

    public void set_$480_mv_cover_size(int _$480_mv_cover_size) {
        this._$480_mv_cover_size = _$480_mv_cover_size;
    }

    public int get_$720_mv_cover_size() {
        return _$720_mv_cover_size;
    }

    public void set_$720_mv_cover_size(int _$720_mv_cover_size) {
        this._$720_mv_cover_size = _$720_mv_cover_size;
    }

    public int get_$1080_mv_cover_size() {
        return _$1080_mv_cover_size;
    }

    public void set_$1080_mv_cover_size(int _$1080_mv_cover_size) {
        this._$1080_mv_cover_size = _$1080_mv_cover_size;
    }

    public int getMv_width() {
        return mv_width;
    }

    public void setMv_width(int mv_width) {
        this.mv_width = mv_width;
    }

    public int getMv_height() {
        return mv_height;
    }

    public void setMv_height(int mv_height) {
        this.mv_height = mv_height;
    }

    public String getMv_cover() {
        return mv_cover;
    }

    public void setMv_cover(String mv_cover) {
        this.mv_cover = mv_cover;
    }

    /**
     * Returns the stored reference itself, so changes made through it are seen by every SongsBean
     * that shares it.
     */
    public Object getTag_id_list() {
        return tag_id_list;
    }

    public void setTag_id_list(Object tag_id_list) {
        this.tag_id_list = tag_id_list;
    }

    /**
     * No constructor, including the copy constructor, fills index; it is 0 until setIndex is
     * called.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * This initializer runs before every constructor body, so within this class only the
     * SongInfoEntry constructor and setDownloadStatus can change the value.
     */
    private DownloadStatus downloadStatus= DownloadStatus.NOT_DOWNLOADED;

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /**
     * Accepts null without checking; toString then prints downloadStatus=null.
     */
    public void setDownloadStatus(DownloadStatus downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    /**
     * flag is read nowhere else in this class except toString, so its meaning rests with the
     * callers of setFlag.
     */
    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Puts index first, then the song fields, ending with flag and downloadStatus. String fields
     * are wrapped in single quotes, so an unset name prints as song_name='null', and tag_id_list
     * prints through its own toString.
     */
    @Override
    public String toString() {
        return "SongsBean{" +
                "index=" + index +
                ", status=" + status +
                ", song_id='" + song_id + '\'' +
                ", song_name='" + song_name + '\'' +
                ", album_img='" + album_img + '\'' +
                ", singer_id='" + singer_id + '\'' +
                ", singer_name='" + singer_name + '\'' +
                ", song_type=" + song_type +
                ", play_count=" + play_count +
                ", play_duration=" + play_duration +
                ", has_mv=" + has_mv +
                ", has_hq=" + has_hq +
                ", has_ori_song=" + has_ori_song +
                ", has_midi=" + has_midi +
                ", mv_has_lyric=" + mv_has_lyric +
                ", cp_status=" + cp_status +
                ", need_vip=" + need_vip +
                ", qqmusic_id=" + qqmusic_id +
                ", language=" + language +
                ", has_lyric=" + has_lyric +
                ", song_lyric_mask=" + song_lyric_mask +
                ", song_desc='" + song_desc + '\'' +
                ", _$480_mv_size=" + _$480_mv_size +
                ", _$720_mv_size=" + _$720_mv_size +
                ", _$1080_mv_size=" + _$1080_mv_size +
                ", _$480_mv_cover_size=" + _$480_mv_cover_size +
                ", _$720_mv_cover_size=" + _$720_mv_cover_size +
                ", _$1080_mv_cover_size=" + _$1080_mv_cover_size +
                ", mv_width=" + mv_width +
                ", mv_height=" + mv_height +
                ", mv_cover='" + mv_cover + '\'' +
                ", tag_id_list=" + tag_id_list +
                ", flag=" + flag +
                ", downloadStatus=" + downloadStatus +
                '}';
    }
}
