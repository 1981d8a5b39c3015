/*
 * Mutable user record holding identity strings, user and device VIP status codes, VIP times and a
 * remaining-seconds count. getRemainDays and getVipEndTime derive values from those fields. equals
 * and hashCode both cover all twelve fields, so instances work as map keys, but only while they
 * are not mutated.
 */
package com.lordaren.ktv.plugin.module.user;

import java.util.Objects;

public class UserInfo {

    public static final int VIP_NO_VIP = 0;
    public static final int VIP_VALID = 1;
    public static final int VIP_EXPIRED = 2;
    public static final int VIP_UNKNOWN = -1;

    public String kgNickName;
    public String uid;
    public String headUrl;
    public String channel;

    /**
     * VIP 状态 <p>
     * see {@link #VIP_NO_VIP} <p>
     * see {@link #VIP_VALID} <p>
     * see {@link #VIP_EXPIRED} <p>
     */
    public int vipStatus = VIP_UNKNOWN;

    public long vipStartTime;
    public long userVipEndTime;
    public long firstVipStartTime;
    public long remainSeconds;

    /**
     * 设备 VIP 状态 <p>
     * see {@link #VIP_NO_VIP} <p>
     * see {@link #VIP_VALID} <p>
     * see {@link #VIP_EXPIRED} <p>
     */
    public int deviceVipStatus = VIP_UNKNOWN;
    public long deviceVipEndTime; // 单位s
    public int userType = 1;

    /**
     * Example: 90000 s / 86400 = 1.04, rounded up to 2 days. 86400 gives 1 and 0 gives 0.
     */
    public long getRemainDays() {
        // 先转分，再转小时，然后转天，向上取整
        return (long) (Math.ceil(remainSeconds * 1.0 / 60 / 60 / 24));
    }

    /**
     * Converts both end times from seconds to milliseconds and returns the later one. Returns 0
     * when neither is positive. Example: user 100 and device 0 give 100000.
     */
    public long getVipEndTime() {
        if (userVipEndTime <= 0 && deviceVipEndTime <= 0) {
            return 0;
        }
        return Math.max(userVipEndTime * 1000, deviceVipEndTime * 1000);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserInfo userInfo = (UserInfo) o;

        if (vipStatus != userInfo.vipStatus) return false;
        if (vipStartTime != userInfo.vipStartTime) return false;
        if (userVipEndTime != userInfo.userVipEndTime) return false;
        if (firstVipStartTime != userInfo.firstVipStartTime) return false;
        if (remainSeconds != userInfo.remainSeconds) return false;
        if (deviceVipStatus != userInfo.deviceVipStatus) return false;
        if (deviceVipEndTime != userInfo.deviceVipEndTime) return false;
        if (!Objects.equals(uid, userInfo.uid)) return false;
        if (!Objects.equals(kgNickName, userInfo.kgNickName)) return false;
        if (!Objects.equals(headUrl, userInfo.headUrl)) return false;
        if (!Objects.equals(userType, userInfo.userType)) return false;
        return Objects.equals(channel, userInfo.channel);
    }

    @Override
    public int hashCode() {
        int result = Objects.hashCode(uid);
        result = 31 * result + Objects.hashCode(kgNickName);
        result = 31 * result + Objects.hashCode(headUrl);
        result = 31 * result + Objects.hashCode(channel);
        result = 31 * result + vipStatus;
        result = 31 * result + (int) (vipStartTime ^ (vipStartTime >>> 32));
        result = 31 * result + (int) (userVipEndTime ^ (userVipEndTime >>> 32));
        result = 31 * result + (int) (firstVipStartTime ^ (firstVipStartTime >>> 32));
        result = 31 * result + (int) (remainSeconds ^ (remainSeconds >>> 32));
        result = 31 * result + deviceVipStatus;
        result = 31 * result + (int) (deviceVipEndTime ^ (deviceVipEndTime >>> 32));
        result = 31 * result + (int)(userType ^ (userType >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // userVipEndTime is printed under the label vipEndTime.
        return "UserInfo{" +
                "uid='" + uid + '\'' +
                ", kgNickName='" + kgNickName + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", channel='" + channel + '\'' +
                ", vipStatus=" + vipStatus +
                ", vipStartTime=" + vipStartTime +
                ", vipEndTime=" + userVipEndTime +
                ", firstVipStartTime=" + firstVipStartTime +
                ", remainSeconds=" + remainSeconds +
                ", deviceVipStatus=" + deviceVipStatus +
                ", deviceVipEndTime=" + deviceVipEndTime +
                ", userType=" + userType +
                '}';
    }
}
