/*
 * Holds one parsed song-list response: an outer envelope of code, sub_code and msg, a DataBean
 * with paging values, a DetailBean describing the list itself, and a list of SongsBean entries.
 * Gson fills the fields by reflection, matching each JSON key to the field of the same name. The
 * snake_case field names are therefore the wire format, and renaming one breaks parsing unless a
 * @SerializedName keeps the old key. Keys absent from the JSON, or sent as JSON null, leave
 * primitive fields at 0 or false and object fields at null. JSON keys with no matching field are
 * skipped.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiPlayList {

    /**
     * code, sub_code and msg are stored exactly as sent and nothing here checks them, so callers
     * must decide which values count as success before they trust data.
     */
    private int code;
    private int sub_code;
    private String msg;
    /**
     * Null when the response has no data object or sends it as JSON null, so check getData()
     * before walking down to detail or songs.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSub_code() {
        return sub_code;
    }

    public void setSub_code(int sub_code) {
        this.sub_code = sub_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Paging block of the response. has_more is an int here while SingerDetails declares it
     * boolean, so this JSON must send a number; a true or false value here makes the whole parse
     * fail.
     */
    public static class DataBean {

        private int has_more;
        /**
         * next_index and pass_back are kept exactly as returned; this class neither computes nor
         * advances them, so a follow-up request has to read them from the latest parsed object.
         */
        private int next_index;
        private String pass_back;
        /**
         * An int field: a JSON value beyond the int range makes Gson throw JsonSyntaxException for
         * the whole response rather than truncating.
         */
        private int total;
        private DetailBean detail;
        /**
         * Null when the songs key is missing and an empty list when it is sent as []; callers
         * should handle both before iterating.
         */
        private List<SongsBean> songs;

        public int getHas_more() {
            return has_more;
        }

        public void setHas_more(int has_more) {
            this.has_more = has_more;
        }

        public int getNext_index() {
            return next_index;
        }

        public void setNext_index(int next_index) {
            this.next_index = next_index;
        }

        public String getPass_back() {
            return pass_back;
        }

        public void setPass_back(String pass_back) {
            this.pass_back = pass_back;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public List<SongsBean> getSongs() {
            return songs;
        }

        public void setSongs(List<SongsBean> songs) {
            this.songs = songs;
        }

        /**
         * Descriptive text and image fields for the list as a whole; all are plain Strings passed
         * through unchanged, so any image value must be resolved by the caller.
         */
        public static class DetailBean {

            private String title;
            private String sub_title;
            private String square_img;
            private String long_img;
            private String desc;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSub_title() {
                return sub_title;
            }

            public void setSub_title(String sub_title) {
                this.sub_title = sub_title;
            }

            public String getSquare_img() {
                return square_img;
            }

            public void setSquare_img(String square_img) {
                this.square_img = square_img;
            }

            public String getLong_img() {
                return long_img;
            }

            public void setLong_img(String long_img) {
                this.long_img = long_img;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * One song entry. Fields fall into identity (ids and names), numeric codes that this class
         * never interprets, boolean capability flags, file identifiers and checksums, and segment
         * timing.
         */
        public static class SongsBean {
            private int status;

            private String song_id;
            private String song_name;
            private String album_img;
            private String singer_id;
            private String singer_name;
            /**
             * song_type, cp_status, language and singer_type are numeric codes stored as sent;
             * nothing here maps them to meanings, so any mapping lives in the callers.
             */
            private int song_type;
            private int play_count;
            private int play_duration;
            /**
             * Boolean fields accept only JSON true or false, or a string parsed as a boolean; a
             * numeric 0 or 1 makes the parse fail. A missing key leaves false.
             */
            private boolean has_mv;
            private boolean has_hq;
            private boolean has_ori_song;
            private boolean has_midi;
            private boolean mv_has_lyric;
            private int cp_status;
            private boolean need_vip;

            /**
             * An int: a value wider than the int range aborts the whole parse with
             * JsonSyntaxException rather than wrapping.
             */
            private int qqmusic_id;
            private int language;
            /**
             * has_lyric is an int while mv_has_lyric is a boolean, so the JSON must send a number
             * for one and true or false for the other.
             */
            private int has_lyric;
            private int song_lyric_mask;
            private String song_desc;

            @SerializedName("480_mv_size")
            private int _$480_mv_size;
            @SerializedName("720_mv_size")
            private int _$720_mv_size;
            @SerializedName("1080_mv_size")
            private int _$1080_mv_size;
            @SerializedName("480_mv_cover_size")
            private int _$480_mv_cover_size;
            @SerializedName("720_mv_cover_size")
            private int _$720_mv_cover_size;
            @SerializedName("1080_mv_cover_size")
            private int _$1080_mv_cover_size;

            private int mv_width;
            private int mv_height;
            private String mv_cover;
            /**
             * Declared as Object, so Gson picks the runtime type from the JSON: an ArrayList for
             * an array, a LinkedTreeMap for an object, a Double for a number, a String or a
             * Boolean otherwise, or null. Callers must check with instanceof before casting.
             */
            private Object tag_id_list;
            private int singer_type;
            /**
             * File identifiers and MD5 strings are kept as sent; nothing in this class compares a
             * downloaded file against the checksums.
             */
            private String hq_accompany_file_mid;
            private String hq_song_file_mid;
            private String hq_accompany_file_md5;
            private String hq_song_file_md5;
            private String accompany_file_mid;
            private String song_file_mid;
            /**
             * Held as a long, so when Gson writes the field directly it accepts JSON values beyond
             * the int range.
             */
            private long song_mask;
            private boolean has_segment;
            /**
             * Start and end are stored as sent; nothing here checks that start is not after end or
             * that has_segment is true before these are read.
             */
            private int segment_start_ms;
            private int segment_end_ms;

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

            /**
             * Accessor names repeat the _$ field names. Gson reads and writes the fields, not
             * these methods, so renaming an accessor does not change parsing.
             */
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
             * Returns the raw deserialized object described at the field; no conversion is done
             * here.
             */
            public Object getTag_id_list() {
                return tag_id_list;
            }

            public void setTag_id_list(Object tag_id_list) {
                this.tag_id_list = tag_id_list;
            }

            public int getSinger_type() {
                return singer_type;
            }

            public void setSinger_type(int singer_type) {
                this.singer_type = singer_type;
            }

            public String getHq_accompany_file_mid() {
                return hq_accompany_file_mid;
            }

            public void setHq_accompany_file_mid(String hq_accompany_file_mid) {
                this.hq_accompany_file_mid = hq_accompany_file_mid;
            }

            public String getHq_song_file_mid() {
                return hq_song_file_mid;
            }

            public void setHq_song_file_mid(String hq_song_file_mid) {
                this.hq_song_file_mid = hq_song_file_mid;
            }

            public String getHq_accompany_file_md5() {
                return hq_accompany_file_md5;
            }

            public void setHq_accompany_file_md5(String hq_accompany_file_md5) {
                this.hq_accompany_file_md5 = hq_accompany_file_md5;
            }

            public String getHq_song_file_md5() {
                return hq_song_file_md5;
            }

            public void setHq_song_file_md5(String hq_song_file_md5) {
                this.hq_song_file_md5 = hq_song_file_md5;
            }

            public String getAccompany_file_mid() {
                return accompany_file_mid;
            }

            public void setAccompany_file_mid(String accompany_file_mid) {
                this.accompany_file_mid = accompany_file_mid;
            }

            public String getSong_file_mid() {
                return song_file_mid;
            }

            public void setSong_file_mid(String song_file_mid) {
                this.song_file_mid = song_file_mid;
            }

            /**
             * Boxes the primitive field into a Long, so the result is never null and unboxing it
             * cannot throw.
             */
            public Long getSong_mask() {
                return song_mask;
            }

            /**
             * Takes an int that is widened to long, so code calling this setter can only store
             * values within the int range, while Gson filling the field directly can store any
             * long.
             */
            public void setSong_mask(int song_mask) {
                this.song_mask = song_mask;
            }

            public boolean isHas_segment() {
                return has_segment;
            }

            public void setHas_segment(boolean has_segment) {
                this.has_segment = has_segment;
            }

            /**
             * Milliseconds as named; when the key is missing the value stays 0.
             */
            public int getSegment_start_ms() {
                return segment_start_ms;
            }

            public void setSegment_start_ms(int segment_start_ms) {
                this.segment_start_ms = segment_start_ms;
            }

            public int getSegment_end_ms() {
                return segment_end_ms;
            }

            public void setSegment_end_ms(int segment_end_ms) {
                this.segment_end_ms = segment_end_ms;
            }
        }
    }
}
