/*
 * Gson parses the theme catalogue response into this two-level tree. The top-level class_list
 * holds categories, and each category holds its own list of themes. Each level keeps its fields
 * private behind getters and setters named after the snake_case JSON keys. A level whose key is
 * absent stays null, so callers must check for null at each level before walking down. The getters
 * return the stored list reference itself, so changing the returned list changes this object.
 */
package com.lordaren.ktv.network.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeListInfo {

    @SerializedName("class_list")
    private List<ClassListInfo> class_list;

    public List<ClassListInfo> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassListInfo> class_list) {
        this.class_list = class_list;
    }

    /**
     * A single category that groups several themes under an id and a display name.
     */
    public static class ClassListInfo {
        @SerializedName("class_id")
        private Integer class_id;
        @SerializedName("class_name")
        private String class_name;
        /**
         * This is null, not empty, when the category JSON has no themes key.
         */
        @SerializedName("themes")
        private List<ThemesInfo> themes;

        public Integer getClass_id() {
            return class_id;
        }

        public void setClass_id(Integer class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public List<ThemesInfo> getThemes() {
            return themes;
        }

        public void setThemes(List<ThemesInfo> themes) {
            this.themes = themes;
        }

        /**
         * A single theme inside a category, carrying its id, name, picture string and description.
         * It has no song list, which ThemeSongInfo.ThemeEntity does carry.
         */
        public static class ThemesInfo {
            @SerializedName("theme_id")
            private Integer theme_id;
            @SerializedName("theme_name")
            private String theme_name;
            @SerializedName("theme_pic")
            private String theme_pic;
            @SerializedName("theme_desc")
            private String theme_desc;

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
        }
    }
}
