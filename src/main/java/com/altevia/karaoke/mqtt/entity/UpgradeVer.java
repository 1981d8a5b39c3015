package com.altevia.karaoke.mqtt.entity;

/**
 * Param of the phone's AUTO_UPGRADE command: where the new apk is.
 */
public class UpgradeVer {

    /**
     * Address of the new apk, as the phone's command gives it.
     */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
