package com.altevia.karaoke.bean;

/**
 * Gson model of karaoke/base/v2/get_lyric_url: data.lyric_content.content is the lyric text.
 */
public class Lyric {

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
         * Any level can be null when the server leaves it out. Check data, then lyric_content,
         * then content before reading the text.
         */
        private LyricContentBean lyric_content;

        public LyricContentBean getLyric_content() {
            return lyric_content;
        }

        public static class LyricContentBean {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
