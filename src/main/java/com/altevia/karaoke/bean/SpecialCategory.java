package com.altevia.karaoke.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of the category list (karaoke/oper/v2/get_class_list and the static themeSongs.json):
 * classes, each with its themes.
 */
public class SpecialCategory {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the answer or themeSongs.json lacks class_list; check it before iterating.
         */
        private List<ClassListBean> class_list;

        public List<ClassListBean> getClass_list() {
            return class_list;
        }

        public static class ClassListBean {
            private String class_name;
            /**
             * Declared as ArrayList, so callers that need that type get it straight from the
             * getter.
             */
            private ArrayList<ThemesBean> themes;

            public String getClass_name() {
                return class_name;
            }

            public ArrayList<ThemesBean> getThemes() {
                return themes;
            }

            public static class ThemesBean {
                /**
                 * A primitive int, so a missing theme_id reads 0, the same as a real id of 0.
                 */
                private int theme_id;
                private String theme_name;
                private String theme_pic;
                /**
                 * Text as the server sends it; compare it as a string.
                 */
                private String theme_type;

                public int getTheme_id() {
                    return theme_id;
                }

                public String getTheme_name() {
                    return theme_name;
                }

                public String getTheme_pic() {
                    return theme_pic;
                }

                public String getTheme_type() {
                    return theme_type;
                }
            }
        }
    }
}
