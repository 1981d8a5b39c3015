/*
 * Maps one JSON reply onto plain Java objects laid out for Gson: each field name equals its JSON
 * key, and the six keys that start with a digit are bound through @SerializedName. The nesting
 * runs from the top-level reply, through its data block with total_num, has_more and next_index,
 * to one theme whose songs list holds one SongsBean per song. No method checks or converts
 * anything: every getter returns the field as stored and every setter overwrites it. Keys missing
 * from the JSON leave primitives at 0 or false and references at null.
 */
package com.altevia.karaoke.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field at its
 * Java default until values are set.
 */
public class ThemeSong {

    private int code;
    private int sub_code;
    private String msg;
    /**
     * Stays null when the reply has no data key, so getData().getTheme() needs a null check first.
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
     * Static, so Gson and callers can create it without an enclosing ThemeSong instance.
     */
    public static class DataBean {

        private ThemeBean theme;
        /**
         * A missing key leaves total_num and next_index at 0 and has_more at false, which cannot
         * be told apart from a reply that actually sent 0 or false.
         */
        private int total_num;
        private boolean has_more;
        private int next_index;

        public ThemeBean getTheme() {
            return theme;
        }

        public void setTheme(ThemeBean theme) {
            this.theme = theme;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public void setHas_more(boolean has_more) {
            this.has_more = has_more;
        }

        public int getNext_index() {
            return next_index;
        }

        public void setNext_index(int next_index) {
            this.next_index = next_index;
        }

        /**
         * Exactly one theme per reply: the JSON theme value must be an object, since an array in
         * that place makes Gson fail the whole parse.
         */
        public static class ThemeBean {

            private int theme_id;
            private String theme_name;
            private String theme_pic;
            private String theme_desc;
            /**
             * Null when the key is absent and empty when the JSON has []; getSongs returns this
             * same list, so changes made through it change the bean.
             */
            private List<SongsBean> songs;

            public int getTheme_id() {
                return theme_id;
            }

            public void setTheme_id(int theme_id) {
                this.theme_id = theme_id;
            }

            public String getTheme_name() {
                return theme_name;
            }

            public void setTheme_name(String theme_name) {
                this.theme_name = theme_name;
            }

            public String getTheme_pic() {
                return theme_pic;
            }

            public void setTheme_pic(String theme_pic) {
                this.theme_pic = theme_pic;
            }

            public String getTheme_desc() {
                return theme_desc;
            }

            public void setTheme_desc(String theme_desc) {
                this.theme_desc = theme_desc;
            }

            public List<SongsBean> getSongs() {
                return songs;
            }

            public void setSongs(List<SongsBean> songs) {
                this.songs = songs;
            }

            /**
             * One song entry whose flags, counts and sizes are stored independently with no rule
             * linking them; for example has_mv can be false while the mv size fields are non-zero.
             */
            public static class SongsBean {

                private int status;
                /**
                 * song_id and singer_id are Strings, and Gson also accepts a JSON number for a
                 * String field, turning 123 into "123"; qqmusic_id and the other int fields fail
                 * the parse on a value beyond int range.
                 */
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
                /**
                 * Unlike the boolean has_ flags this is an int, so a JSON 0 or 1 reads fine here;
                 * as a boolean, Gson would reject a numeric value.
                 */
                private int has_lyric;
                private int song_lyric_mask;
                private String song_desc;
                @SerializedName("1080_mv_size")
                private int _$1080_mv_size;
                @SerializedName("720_mv_size")
                private int _$720_mv_size;
                @SerializedName("480_mv_size")
                private int _$480_mv_size;
                @SerializedName("1080_mv_cover_size")
                private int _$1080_mv_cover_size;
                @SerializedName("720_mv_cover_size")
                private int _$720_mv_cover_size;
                @SerializedName("480_mv_cover_size")
                private int _$480_mv_cover_size;
                private String mv_cover;
                /**
                 * A missing key leaves both mv_width and mv_height at 0, so a ratio such as
                 * mv_width / mv_height taken from them needs a zero check.
                 */
                private int mv_width;
                private int mv_height;
                /**
                 * Typed Object so any JSON shape parses; Gson then fills it with its own generic
                 * types, such as a List for an array and Double for numbers, so callers must check
                 * the runtime type before casting.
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

                public Object getTag_id_list() {
                    return tag_id_list;
                }

                public void setTag_id_list(Object tag_id_list) {
                    this.tag_id_list = tag_id_list;
                }
            }
        }
    }
}
