package com.altevia.karaoke.bean;

import java.util.List;

/**
 * Gson model of karaoke/oper/v2/recommend as the search page reads it: recommended singers.
 */
public class HomeSearchHotRecommend {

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
         * Null when the answer has no singers key; an empty list means no singers were
         * recommended.
         */
        private List<SingersBean> singers;

        public List<SingersBean> getSingers() {
            return singers;
        }

        public static class SingersBean {
            /**
             * Snake_case names match the server's JSON keys, which map by field name.
             */
            private String singer_id;
            private String singer_name;
            private String singer_cover;

            public String getSinger_id() {
                return singer_id;
            }

            public String getSinger_name() {
                return singer_name;
            }

            public String getSinger_cover() {
                return singer_cover;
            }
        }
    }
}
