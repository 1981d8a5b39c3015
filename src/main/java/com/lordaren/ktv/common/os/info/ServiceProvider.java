package com.lordaren.ktv.common.os.info;

/** Mobile operator behind an access point. */
public enum ServiceProvider {
    /**
     * NONE is the provider of AccessPoint.NONE, which covers unknown names.
     */
    NONE, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
}
