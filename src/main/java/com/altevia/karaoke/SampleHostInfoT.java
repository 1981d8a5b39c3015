/*
 * Supplies fixed host-app details to the KAppInfoAdapter base: platform id "53", device id "test",
 * channel "DEMO", dev mode off and an empty extra-info map, with null returned for uid and qua.
 */
package com.altevia.karaoke;

import com.lordaren.ktv.api.KAppInfoAdapter;

import java.util.Collections;
import java.util.Map;

public class SampleHostInfoT extends KAppInfoAdapter {

    @Override
    public String getPlatformId() {
        return "53";
    }

    @Override
    public String getImei() {
        return "test";
    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public String getQua() {
        return null;
    }

    @Override
    public String getChannelId() {
        return "DEMO";
    }

    @Override
    public boolean isDevMode() {
        return false;
    }

    @Override
    public Map<String, String> getExtraInfo() {
        return Collections.emptyMap();
    }

}
