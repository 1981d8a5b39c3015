/*
 * Holder pairing a UserInfo with two caller-defined long values, updateTime and timeDiffMs;
 * toString prints all three.
 */
package com.lordaren.ktv.plugin.module.user;

public class UserStoreInfo {

    public UserInfo userInfo;

    public long updateTime;

    public long timeDiffMs;

    @Override
    public String toString() {
        return "UserStoreInfo{" +
                "userInfo=" + userInfo +
                ", updateTime=" + updateTime +
                ", timeDiffMs=" + timeDiffMs +
                '}';
    }
}
