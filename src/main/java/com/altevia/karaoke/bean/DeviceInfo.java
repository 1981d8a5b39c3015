/*
 * Response model holding a numeric `code`, a `msg` text, and a nested `DataBean` with the device's
 * MAC, SDK id and membership fields, all as strings. The fields are reached only through plain
 * getters and setters.
 */
package com.altevia.karaoke.bean;

public class DeviceInfo {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so it can be created without an outer `DeviceInfo`, as a deserializer
     * needs.
     */
    public static class DataBean {

        private String mac;
        private String kgSdkId;
        private String memberStatus;
        private String firstYearPackage;
        private String membershipExpirationTime;

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getKgSdkId() {
            return kgSdkId;
        }

        public void setKgSdkId(String kgSdkId) {
            this.kgSdkId = kgSdkId;
        }

        public String getMemberStatus() {
            return memberStatus;
        }

        public void setMemberStatus(String memberStatus) {
            this.memberStatus = memberStatus;
        }

        public String getFirstYearPackage() {
            return firstYearPackage;
        }

        public void setFirstYearPackage(String firstYearPackage) {
            this.firstYearPackage = firstYearPackage;
        }

        public String getMembershipExpirationTime() {
            return membershipExpirationTime;
        }

        public void setMembershipExpirationTime(String membershipExpirationTime) {
            this.membershipExpirationTime = membershipExpirationTime;
        }

        @Override
        public String toString() {
            // Each field is wrapped in single quotes, so a null field prints as 'null'.
            return "DataBean{" + "mac='" + mac + '\'' + ", kgSdkId='" + kgSdkId + '\'' + ", memberStatus='" + memberStatus + '\'' + ", firstYearPackage='" + firstYearPackage + '\'' + ", membershipExpirationTime='" + membershipExpirationTime + '\'' + '}';
        }

    }

}
