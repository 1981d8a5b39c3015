package com.altevia.karaoke.bean;

/**
 * Gson model of karaoke/user/v2/get_user_info: the user's avatar and nickname.
 */
public class UserPhoto {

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
         * Both are null when the server leaves them out; check them before showing.
         */
        private String user_avatar;
        private String user_nick;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nick() {
            return user_nick;
        }
    }
}
