/*
 * Resolves the device type, brand, model and channel on first use and caches each in plain and
 * encoded form. It does this by walking a fixed, ordered list of vendor probes and taking the
 * first whose isVirtual check returns true. Every public getter calls ensureInitialized first, and
 * getUserAgent also builds its query string once through the subclass's buildQuery and caches it
 * with its encoded form. attach must run first, because both initialization and buildQuery receive
 * the stored application context. If no probe matches, every value stays an empty string.
 */
package com.lanvenex.devtype.core;

import android.content.Context;
import android.text.TextUtils;

import com.lanvenex.devtype.DeviceQuery;
import com.lanvenex.devtype.base.BaseDeviceInfo;
import com.lanvenex.devtype.util.DeviceInfo2;
import com.lanvenex.devtype.util.Logger2;
import com.lanvenex.devtype.vendor.ChangHongVendor;
import com.lanvenex.devtype.vendor.CommonVendor;
import com.lanvenex.devtype.vendor.HisenseVendor;
import com.lanvenex.devtype.vendor.KonkaVendor;
import com.lanvenex.devtype.vendor.PhilipsVendor;
import com.lanvenex.devtype.vendor.SharpVendor;
import com.lanvenex.devtype.vendor.SkyworthCoolVendor;
import com.lanvenex.devtype.vendor.SonyVendor;
import com.lanvenex.devtype.vendor.TclVendor;
import com.lanvenex.devtype.vendor.VendorType;

import java.util.ArrayList;
import java.util.List;

public abstract class DevTypeProvider implements DeviceQuery {

    /**
     * Keeping the application context avoids holding a shorter-lived context such as an Activity
     * alive.
     */
    private Context appContext;

    private String devType = "";

    private String devTypeEncoded = "";

    private String devBrand = "";

    private String devBrandEncoded = "";

    private String devModel = "";

    private String devModelEncoded = "";

    private String devChannel = "";

    private String devChannelEncoded = "";

    private String userAgent = "";

    private String userAgentEncoded = "";

    private VendorType vendorType = VendorType.TypeCommon;

    /**
     * Set only after initialize returns, including when no probe matched, so an unsuccessful
     * lookup is not retried.
     */
    private volatile boolean initialized = false;

    void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    private BaseDeviceInfo findInterceptor(List<BaseDeviceInfo> vendors) {
        for (BaseDeviceInfo vendor : vendors) {
            try {
                // An exception from one probe is logged and swallowed so the remaining probes
                // still run; the first probe returning true wins, which makes list order
                // significant.
                if (vendor.isVirtual()) {
                    Logger2.info("[DevType]DevType", "intercepted by " + vendor.getFirmwareVersion());
                    return vendor;
                }
            } catch (Throwable e) {
                Logger2.error("[DevType]DevType", "visit failed, something wrong with:" + e.getMessage());
            }
        }
        // null tells initialize that no probe accepted the query.
        Logger2.error("[DevType]DevType", "visit return with nothing found");
        return null;
    }

    public String getDevType(boolean encode) {
        ensureInitialized();
        return encode ? devTypeEncoded : devType;
    }

    public String getDevBrand(boolean encode) {
        ensureInitialized();
        return encode ? devBrandEncoded : devBrand;
    }

    public String getDevModel(boolean encode) {
        ensureInitialized();
        return encode ? devModelEncoded : devModel;
    }

    public String getDevChannel(boolean encode) {
        ensureInitialized();
        return encode ? devChannelEncoded : devChannel;
    }

    public String getUserAgent(boolean encode) {
        ensureInitialized();
        // An empty cached value triggers a rebuild, so a buildQuery that returns an empty string
        // is called again on every request.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = buildQuery(appContext);
            userAgentEncoded = DeviceInfo2.encode(userAgent);
        }
        return encode ? userAgentEncoded : userAgent;
    }

    private void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialize();
        // Set even when no vendor matched, so the fields remain empty strings and the probe list
        // is not walked again.
        initialized = true;
    }

    private void initialize() {
        List<BaseDeviceInfo> vendors = new ArrayList<>();
        vendors.add(new TclVendor());
        vendors.add(new ChangHongVendor());
        vendors.add(new KonkaVendor());
        vendors.add(new PhilipsVendor());
        vendors.add(new SharpVendor());
        vendors.add(new SkyworthCoolVendor());
        vendors.add(new SonyVendor());
        vendors.add(new HisenseVendor());
        // CommonVendor is added last, so any specific vendor that reports true is chosen before
        // it.
        vendors.add(new CommonVendor());
        BaseDeviceInfo interceptor = findInterceptor(vendors);
        if (interceptor != null) {
            // The fields are filled exactly as paired here: devModel takes the probe's
            // getManufacturer value and devBrand takes its getSerialNumber value.
            this.devType = interceptor.getModel();
            this.devModel = interceptor.getManufacturer();
            this.devBrand = interceptor.getSerialNumber();
            this.devChannel = interceptor.getDeviceName(appContext);
            this.devTypeEncoded = DeviceInfo2.encode(this.devType);
            this.devModelEncoded = DeviceInfo2.encode(this.devModel);
            this.devBrandEncoded = DeviceInfo2.encode(this.devBrand);
            this.devChannelEncoded = DeviceInfo2.encode(this.devChannel);
            this.vendorType = interceptor.getVendorType();
        } else {
            Logger2.error("[DevType]DevType", "illegal state, no one accept dev type query");
        }
    }

    /**
     * Subclasses return the raw query string; getUserAgent encodes it and caches both forms.
     */
    protected abstract String buildQuery(Context context);
}
