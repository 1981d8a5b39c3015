package com.lordaren.ktv.common.os.info;

/** Known APN names and the operator each belongs to; any other name is NONE. */
public enum AccessPoint {
    NONE(ServiceProvider.NONE),
    CMNET(ServiceProvider.CHINA_MOBILE), CMWAP(ServiceProvider.CHINA_MOBILE),
    UNINET(ServiceProvider.CHINA_UNICOM), UNIWAP(ServiceProvider.CHINA_UNICOM),
    _3GNET(ServiceProvider.CHINA_UNICOM), _3GWAP(ServiceProvider.CHINA_UNICOM),
    CTNET(ServiceProvider.CHINA_TELECOM), CTWAP(ServiceProvider.CHINA_TELECOM);

    private final ServiceProvider provider;

    AccessPoint(ServiceProvider provider) {
        this.provider = provider;
    }

    public ServiceProvider getProvider() {
        return provider;
    }

    /**
     * Underscores in constant names are ignored, so "3gnet" matches _3GNET. Locale.US keeps
     * upper-casing the same under every default locale. Null or unknown names give NONE.
     */
    public static AccessPoint forName(String apnName) {
        if (apnName == null) return NONE;
        String name = apnName.trim().toUpperCase(java.util.Locale.US);
        for (AccessPoint ap : values()) {
            if (ap.name().replace("_", "").equals(name)) return ap;
        }
        return NONE;
    }
}
