/*
 * Gson target for a song ranking response, laid out field for field like SongList. The outer
 * object holds code, sub_code, msg and a data block, and the data block holds paging values and a
 * list of song records. Most fields carry the exact JSON key as their name, and only the six MV
 * size fields, whose keys begin with a digit, are renamed through @SerializedName. Everything is
 * stored as parsed with no checks or derived values, and absent keys leave 0, false or null.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 歌曲排行内容
 */
public class SongRankingContent {

    /**
     * None of code, sub_code or msg is inspected here, so a response with any code still exposes
     * whatever data it carried.
     */
    private int code;
    private int sub_code;
    private String msg;
    /**
     * Null when the JSON lacks a "data" key.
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
     * has_more, next_index and total_num are independent parsed values; nothing ties them to the
     * length of songs.
     */
    public static class DataBean {

        private boolean has_more;
        private int next_index;
        private int total_num;
        /**
         * An absent key leaves null, while [] gives an empty list, so the two cases must be told
         * apart by whoever reads it.
         */
        private List<SongsBean> songs;

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public int getNext_index() {
            return next_index;
        }

        public void setNext_index(int next_index) {
            this.next_index = next_index;
        }

        /**
         * Hands out the internal list, not a copy; callers that sort or trim it change this
         * object's contents.
         */
        public List<SongsBean> getSongs() {
            return songs;
        }

        public void setSongs(List<SongsBean> songs) {
            this.songs = songs;
        }

        /**
         * One ranked song. It is its own type, separate from SongList.DataBean.SongsBean despite
         * identical fields, so moving records between the two needs a field-by-field copy.
         */
        public static class SongsBean {

            private String song_id;
            private String song_name;
            private String album_img;
            private String singer_id;
            private String singer_name;
            private int song_type;
            /**
             * Gson reads these ints without widening: a play count over 2147483647, or any
             * fractional value, throws during parsing and the whole response fails instead of
             * wrapping or rounding.
             */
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
            /**
             * Numeric rather than boolean, so a true or false token in has_lyric or
             * song_lyric_mask fails to parse.
             */
            private int has_lyric;
            private int song_lyric_mask;
            private String song_desc;
            /**
             * Keys like "720_mv_size" are not legal Java names, hence the annotations; dropping
             * one makes Gson look for the Java field name and leave 0.
             */
            @SerializedName("480_mv_size")
            private int mv480Size;
            @SerializedName("720_mv_size")
            private int mv720Size;
            @SerializedName("1080_mv_size")
            private int mv1080Size;
            @SerializedName("480_mv_cover_size")
            private int mv480CoverSize;
            @SerializedName("720_mv_cover_size")
            private int mv720CoverSize;
            @SerializedName("1080_mv_cover_size")
            private int mv1080CoverSize;
            private int mv_width;
            private int mv_height;
            private String mv_cover;
            private int status;
            /**
             * Typed Object, so Gson stores the generic tree: arrays become Lists, objects become
             * Maps and numbers become Doubles, so [12] arrives as a list holding 12.0.
             */
            private Object tag_id_list;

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
             * The $-prefixed accessor names play no part in JSON mapping, which uses the field
             * names and annotations.
             */
            public int get_$480_mv_size() {
                return mv480Size;
            }

            public void set_$480_mv_size(int mv480Size) {
                this.mv480Size = mv480Size;
            }

            public int get_$720_mv_size() {
                return mv720Size;
            }

            public void set_$720_mv_size(int mv720Size) {
                this.mv720Size = mv720Size;
            }

            public int get_$1080_mv_size() {
                return mv1080Size;
            }

            public void set_$1080_mv_size(int mv1080Size) {
                this.mv1080Size = mv1080Size;
            }

            public int get_$480_mv_cover_size() {
                return mv480CoverSize;
            }

            public void set_$480_mv_cover_size(int mv480CoverSize) {
                this.mv480CoverSize = mv480CoverSize;
            }

            public int get_$720_mv_cover_size() {
                return mv720CoverSize;
            }

            public void set_$720_mv_cover_size(int mv720CoverSize) {
                this.mv720CoverSize = mv720CoverSize;
            }

            public int get_$1080_mv_cover_size() {
                return mv1080CoverSize;
            }

            public void set_$1080_mv_cover_size(int mv1080CoverSize) {
                this.mv1080CoverSize = mv1080CoverSize;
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
             * The returned value may be a List, Map, Double, String, Boolean or null depending on
             * the JSON, so check it with instanceof before casting.
             */
            public Object getTag_id_list() {
                return tag_id_list;
            }

            /**
             * Accepts any object, and Gson serializes whatever is stored here by its runtime type.
             */
            public void setTag_id_list(Object tag_id_list) {
                this.tag_id_list = tag_id_list;
            }
        }
    }
}
