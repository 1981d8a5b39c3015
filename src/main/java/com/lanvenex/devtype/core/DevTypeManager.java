/*
 * Acts as the process-wide entry point: it wires the configured collaborators, then hands
 * device-identity lookups and capability queries to a single provider. setup must run before the
 * provider-backed getters return anything. It installs logging, telemetry and property reporting
 * from the config, builds and attaches the provider, and then calls DevCapReceiver with the
 * config's request keys. Until setup succeeds, the type, brand and model getters return an empty
 * string and requestCapabilities does nothing.
 */
package com.lanvenex.devtype.core;

import android.content.Context;

import com.lanvenex.devtype.ResultCallback;
import com.lanvenex.devtype.broadcast.DevCapReceiver;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.Logger2;
import com.lanvenex.devtype.util.PropertyDispatcher;
import com.lanvenex.devtype.util.Telemetry;

import java.util.List;

public class DevTypeManager {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile DevTypeManager instance;

    public static DevTypeManager getInstance() {
        if (instance == null) {
            synchronized (DevTypeManager.class) {
                if (instance == null) {
                    instance = new DevTypeManager();
                }
            }
        }
        return instance;
    }

    private DevTypeProvider provider;

    public void setup(Context context, ServerConfig config) {
        Logger2.setLogger(config.getEnv());
        Telemetry.setHandler(context, config.getReporter());
        PropertyDispatcher.setReporter(config.getCache());
        createProvider(context, config);
        DevCapReceiver.queryDeviceInfo(context, config.getRequestKeys());
    }

    private void createProvider(Context context, ServerConfig config) {
        // ProviderFactory throws IllegalArgumentException for an unknown config type; the field
        // then keeps its previous value and setup stops before the receiver call.
        provider = ProviderFactory.createProvider(config);
        provider.attach(context);
    }

    public String getDevType(boolean encode) {
        String ret = provider != null ? provider.getDevType(encode) : null;
        return nullToEmpty(ret);
    }

    public String getDevBrand(boolean encode) {
        String ret = provider != null ? provider.getDevBrand(encode) : null;
        return nullToEmpty(ret);
    }

    public String getDevModel(boolean encode) {
        String ret = provider != null ? provider.getDevModel(encode) : null;
        return nullToEmpty(ret);
    }

    public String getDevChannel(boolean encode) {
        // Reads the manufacturer directly instead of asking the provider, so the result does not
        // depend on setup having run.
        String ret = DeviceInfo2.getManufacturer();
        if (encode) {
            ret = DeviceInfo2.encode(ret);
        }
        return nullToEmpty(ret);
    }

    public void requestCapabilities(List<String> keys, ResultCallback callback) {
        // With no provider the callback is never invoked, so a caller waiting on it receives
        // neither a result nor an error.
        if (provider != null) {
            provider.query(keys, callback);
        }
    }

    private String nullToEmpty(String content) {
        return content == null ? "" : content;
    }
}
