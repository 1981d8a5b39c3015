package com.lordaren.ktv.common.os.info;

/** Kind of the active network. */
public enum NetworkType {
    /**
     * NONE is the value when no network is active.
     */
    NONE, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET, OTHERS
}
