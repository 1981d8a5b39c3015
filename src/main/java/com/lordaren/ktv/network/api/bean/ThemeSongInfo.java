/*
 * Gson parses one page of a theme's songs into this class. The theme header and its song list sit
 * in the nested ThemeEntity, and total_num and has_more sit beside it to support paging. All
 * fields are boxed, so a missing key leaves null.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeSongInfo {


    @SerializedName("theme")
    private ThemeEntity theme;
    /**
     * This field is boxed, so it reads null rather than 0 when the server leaves the count out.
     */
    @SerializedName("total_num")
    private Integer total_num;
    /**
     * This field is a Boolean, not a boolean, so callers testing for more pages must guard against
     * null before unboxing.
     */
    @SerializedName("has_more")
    private Boolean has_more;

    public ThemeEntity getTheme() {
        return theme;
    }

    public void setTheme(ThemeEntity theme) {
        this.theme = theme;
    }

    public Integer getTotal_num() {
        return total_num;
    }

    public void setTotal_num(Integer total_num) {
        this.total_num = total_num;
    }

    public Boolean getHas_more() {
        return has_more;
    }

    public void setHas_more(Boolean has_more) {
        this.has_more = has_more;
    }

    /**
     * ThemeEntity repeats the four theme fields of ThemeListInfo.ThemesInfo under the same JSON
     * keys, and adds the songs list.
     */
    public static class ThemeEntity {
        @SerializedName("theme_id")
        private Integer theme_id;
        @SerializedName("theme_name")
        private String theme_name;
        @SerializedName("theme_pic")
        private String theme_pic;
        @SerializedName("theme_desc")
        private String theme_desc;
        /**
         * The getter returns this list reference as-is, and it is null when the songs key is
         * absent.
         */
        @SerializedName("songs")
        private List<KgSongInfo> songs;

        public Integer getTheme_id() {
            return theme_id;
        }

        public void setTheme_id(Integer theme_id) {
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

        public List<KgSongInfo> getSongs() {
            return songs;
        }

        public void setSongs(List<KgSongInfo> songs) {
            this.songs = songs;
        }
    }

}
