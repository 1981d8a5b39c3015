package com.altevia.karaoke.bean;

import java.util.List;

/**
 * Gson model of the singer search (karaoke/base/v2/search, content 2): a page of singers.
 */
public class SingerSongSubContent {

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
        private int total_num;
        private boolean has_more;
        private int singer_total;
        /**
         * Names match the JSON keys. A field renamed without a mapping keeps its default: 0, false
         * or null.
         */
        private List<SingersBean> singers;

        public int getTotal_num() {
            return total_num;
        }

        public boolean isHas_more() {
            return has_more;
        }

        public int getSinger_total() {
            return singer_total;
        }

        public List<SingersBean> getSingers() {
            return singers;
        }

        public static class SingersBean {
            private String singer_id;
            private String singer_name;
            private String singer_cover;
            /** Path of the avatar once it is cached on the device. */
            private String local_address;

            public String getSinger_id() {
                return singer_id;
            }

            public String getSinger_name() {
                return singer_name;
            }

            public String getSinger_cover() {
                return singer_cover;
            }

            public String getLocal_address() {
                return local_address;
            }

            /**
             * Mutable so the path can be stored on the object the list already holds, without
             * rebuilding the list.
             */
            public void setLocal_address(String local_address) {
                this.local_address = local_address;
            }
        }
    }
}
