package com.altevia.karaoke.bean;

/**
 * Gson model of karaoke/payment/v2/get_vip_info: the user's VIP and the device's rights
 * (times in seconds).
 */
public class VipInfo {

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
        private int expire_day;
        private String expire_date;
        private String user_avatar;
        private String user_nick;
        /**
         * A primitive int, so a missing status reads 0.
         */
        private int device_vip_status;
        /**
         * Seconds, not milliseconds. Multiply by 1000 before comparing with
         * System.currentTimeMillis: 1700000000 becomes 1700000000000.
         */
        private long device_vip_start_time;
        private long device_vip_expire_time;

        public int getExpire_day() {
            return expire_day;
        }

        public String getExpire_date() {
            return expire_date;
        }

        /**
         * The only setter: expire_date can be rewritten in place after the answer is read.
         */
        public void setExpire_date(String expire_date) {
            this.expire_date = expire_date;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public int getDevice_vip_status() {
            return device_vip_status;
        }

        public long getDevice_vip_start_time() {
            return device_vip_start_time;
        }

        public long getDevice_vip_expire_time() {
            return device_vip_expire_time;
        }
    }
}
