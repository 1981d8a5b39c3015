package com.altevia.karaoke.bean;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Wi-Fi setup through WifiManager: scan, connect (open, with a password, or a saved network),
 * disconnect and forget. Results go to the WifiListener.
 */
@SuppressLint("MissingPermission")
public class SettingWifi {

    /** CONNECT: the network in use; CONNECTED: saved before; NOT_CONNECTED: never joined. */
    public enum WifiState {CONNECT, CONNECTED, NOT_CONNECTED}

    public enum WifiVol {EXCELLENT, GOOD, MODERATE, WEAK, VERY_WEAK}

    public enum WifiConnectError {PASSWORD_ERROR, CONNECT_FAILED}

    public interface WifiListener {
        void startScanWifi();

        void wifiScanEnd(List<HandlerWifiInfo> wifiInfos);

        void wifiConnecting(String ssid);

        void wifiConnectOk(String ssid);

        void wifiDisconnect();

        void wifiConnectError(String ssid, WifiConnectError error);

        void scanError();
    }

    /** One network of the scan; lock 0 open, 1 WEP, 2 WPA/WPA2. */
    public static final class HandlerWifiInfo {
        private final String ssid;
        private final int lock;
        private final WifiVol wifiVol;
        private WifiState state;

        public HandlerWifiInfo(String ssid, int lock, WifiVol wifiVol, WifiState state) {
            this.ssid = ssid;
            this.lock = lock;
            this.wifiVol = wifiVol;
            this.state = state;
        }

        public String getSSID() {
            return ssid;
        }

        public int getLock() {
            return lock;
        }

        public WifiVol getWifiVol() {
            return wifiVol;
        }

        public WifiState getState() {
            return state;
        }

        public void setState(WifiState state) {
            this.state = state;
        }
    }

    private final Context mContext;
    private final WifiManager mWifiManager;
    private WifiListener mListener;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mListener == null) return;
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                mListener.wifiScanEnd(getWifiList());
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info == null) return;
                String ssid = currentSsid();
                if (info.getState() == NetworkInfo.State.CONNECTED) mListener.wifiConnectOk(ssid);
                else if (info.getState() == NetworkInfo.State.CONNECTING) mListener.wifiConnecting(ssid);
                else if (info.getState() == NetworkInfo.State.DISCONNECTED) mListener.wifiDisconnect();
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING) {
                mListener.wifiConnectError(currentSsid(), WifiConnectError.PASSWORD_ERROR);
            }
        }
    };

    public SettingWifi(Context context) {
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void setWiFiListener(WifiListener listener) {
        mListener = listener;
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            mContext.registerReceiver(mReceiver, filter);
            mRegistered = true;
        }
    }

    /** Starts a scan; the list arrives in wifiScanEnd. */
    public void scanAndGetResult() {
        if (mListener != null) mListener.startScanWifi();
        if (mWifiManager == null) {
            if (mListener != null) mListener.scanError();
            return;
        }
        if (!mWifiManager.isWifiEnabled()) mWifiManager.setWifiEnabled(true);
        if (!mWifiManager.startScan() && mListener != null) mListener.wifiScanEnd(getWifiList());
    }

    private List<HandlerWifiInfo> getWifiList() {
        Set<String> saved = new HashSet<>();
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) saved.add(unquote(c.SSID));
        }
        String current = currentSsid();
        LinkedHashMap<String, ScanResult> best = new LinkedHashMap<>();
        for (ScanResult r : mWifiManager.getScanResults()) {
            if (r.SSID == null || r.SSID.isEmpty()) continue;
            ScanResult old = best.get(r.SSID);
            if (old == null || old.level < r.level) best.put(r.SSID, r);
        }
        List<HandlerWifiInfo> list = new ArrayList<>();
        for (ScanResult r : best.values()) {
            WifiState state = r.SSID.equals(current) ? WifiState.CONNECT
                    : saved.contains(r.SSID) ? WifiState.CONNECTED : WifiState.NOT_CONNECTED;
            HandlerWifiInfo info = new HandlerWifiInfo(r.SSID, lockOf(r.capabilities), volOf(r.level), state);
            if (state == WifiState.CONNECT) list.add(0, info);
            else list.add(info);
        }
        return list;
    }

    public void createNoPwConfigLink(String ssid) {
        addNetWork(createWifiInfo(ssid, "", 0));
    }

    /** Configuration of a network with this password and lock (0 open, 1 WEP, 2 WPA/WPA2). */
    public WifiConfiguration createWifiInfo(String ssid, String password, int lock) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (lock == 0) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (lock == 1) {
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Adds the network and connects to it; false when it can't be added. */
    public boolean addNetWork(WifiConfiguration config) {
        if (mWifiManager == null) return false;
        int id = mWifiManager.addNetwork(config);
        if (id == -1) {
            if (mListener != null) mListener.wifiConnectError(unquote(config.SSID), WifiConnectError.CONNECT_FAILED);
            return false;
        }
        mWifiManager.disconnect();
        return mWifiManager.enableNetwork(id, true) && mWifiManager.reconnect();
    }

    public void connectSavedWiFi(String ssid) {
        WifiConfiguration config = saved(ssid);
        if (config == null || mWifiManager == null) return;
        mWifiManager.disconnect();
        mWifiManager.enableNetwork(config.networkId, true);
        mWifiManager.reconnect();
    }

    /** Leaves the network in use and forgets it. */
    public void forgetWiFi(String ssid) {
        if (mWifiManager == null) return;
        mWifiManager.disconnect();
        forgetWiFi2(ssid);
    }

    /** Forgets a saved network. */
    public void forgetWiFi2(String ssid) {
        WifiConfiguration config = saved(ssid);
        if (config == null || mWifiManager == null) return;
        mWifiManager.removeNetwork(config.networkId);
        mWifiManager.saveConfiguration();
    }

    public void destruction() {
        mListener = null;
        if (mRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    private WifiConfiguration saved(String ssid) {
        List<WifiConfiguration> configs = mWifiManager == null ? null : mWifiManager.getConfiguredNetworks();
        if (configs == null) return null;
        for (WifiConfiguration c : configs) {
            if (ssid.equals(unquote(c.SSID))) return c;
        }
        return null;
    }

    private String currentSsid() {
        WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
        return info == null ? "" : unquote(info.getSSID());
    }

    private static String unquote(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid == null ? "" : ssid;
    }

    private static int lockOf(String capabilities) {
        if (capabilities == null) return 0;
        if (capabilities.contains("WPA") || capabilities.contains("RSN") || capabilities.contains("SAE")) return 2;
        return capabilities.contains("WEP") ? 1 : 0;
    }

    private static WifiVol volOf(int level) {
        if (level >= -50) return WifiVol.EXCELLENT;
        if (level >= -60) return WifiVol.GOOD;
        if (level >= -70) return WifiVol.MODERATE;
        if (level >= -80) return WifiVol.WEAK;
        return WifiVol.VERY_WEAK;
    }
}
