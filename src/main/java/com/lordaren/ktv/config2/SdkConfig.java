/*
 * Process-wide singleton that holds the Application, version details parsed from an
 * SdkInfoProvider, and an IKAppInfo; it forwards most lookups to those two objects. init(app) must
 * come before setSdkInfoProvider, because setting the provider immediately parses its version name
 * and then reads package data through the stored Application. Most provider-backed getters go
 * through checkSdkInfoProvider and throw IllegalStateException until an accepted provider is set.
 * The app-info getters always have at least the default adapter to call.
 */
package com.lordaren.ktv.config2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.lordaren.ktv.api.IKAppInfo;
import com.lordaren.ktv.api.KAppInfoAdapter;

import quavolix.common.app.AppInfo;

public final class SdkConfig {

    /**
     * Created eagerly at class load; getInstance(), get() and the public instance field all return
     * this same object.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();

    @SuppressLint("StaticFieldLeak")
    private Application application;
    private boolean debuggable;
    private boolean initialized = false;

    private String hostImei;
    /**
     * This default is kept when loadVersionInfo fails before or at the package lookup, for example
     * when init has not yet stored the Application.
     */
    private String hostVersionName = "0.1.0.0";
    //** 版本号 **//
    private String versionFull;
    private String versionBase;
    //** 构建编号 **//
    private String buildNumber;

    private String buildInfo;
    /**
     * 设备信息缓存
     */
    private String deviceInfoCache;

    private IKAppInfo appInfo = new KAppInfoAdapter();


    public static void init(Application app) {
        INSTANCE.application = app;
        AppInfo.init(app);
        // SDK_FLAG is the Integer 1, unboxed for the comparison, so touch screen is set to true.
        AppInfo.getInstance().setTouchScreen(SdkConstants.SDK_FLAG !=4);

    }

    public Context getContext() {
        return application;
    }

    public boolean isDebuggable() {
        // False until setSdkInfoProvider runs with an Application already stored, because only
        // loadVersionInfo sets it.
        return debuggable;
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static SdkConfig get() {
        return INSTANCE;
    }

    public static final SdkConfig instance = INSTANCE;

    public static Context getAppContext() {
        return INSTANCE.getContext();
    }

    public static Application getApplication() {
        // Returns null before init; the cast holds because only init assigns the field.
        return (Application) INSTANCE.getContext();
    }

    private void loadVersionInfo() {
        try {
            versionFull = sdkInfoProvider.getVersionName();
            int index = versionFull.lastIndexOf(".");
            if (index >= 0) {
                versionBase = versionFull.substring(0, index);
                buildNumber = versionFull.substring(index + 1);
            }
            // Without a prior init, getApplication() is null here and the NullPointerException is
            // caught. hostVersionName and debuggable then keep their defaults, while the version
            // fields above stay set.
            hostVersionName = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
            debuggable = (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SdkConfig setAppInfo(IKAppInfo appInfo) {
        // A null argument puts back a fresh default adapter, so appInfo is never null.
        this.appInfo = appInfo == null ? new KAppInfoAdapter() : appInfo;
        return this;
    }

    private SdkInfoProvider sdkInfoProvider;

    public SdkConfig setSdkInfoProvider(SdkInfoProvider sdkInfoProvider) {
        this.sdkInfoProvider = sdkInfoProvider;
        // Version info is parsed again on every call, so passing a new provider refreshes it.
        loadVersionInfo();
        return this;
    }

    /**
     * Throws unless a provider is set and its class is exactly com.lordaren.ktv.api.KtvSdkInfoProvider;
     * subclasses and wrappers fail.
     */
    private void checkSdkInfoProvider() {
        if (sdkInfoProvider == null) {
            throw new IllegalStateException("sdkInfoProvider is NULL!");
        }
        if (!"com.lordaren.ktv.api.KtvSdkInfoProvider".equals(sdkInfoProvider.getClass().getName())) {
            throw new IllegalStateException("sdkInfoProvider is invalid: " + sdkInfoProvider);
        }
    }

    //** 渠道号，用于上报数据 **//
    public String getReportChannelId() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getReportChannelId();
    }

    //** 版本号，用于上报数据 **//
    public String getReportVersionName() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getReportVersionName();
    }

    //** 上报平台id **//
    public String getReportPlatformId() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getReportPlatformId();
    }

    //** qua **//
    public String getQua() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getQua();
    }

    //** 用户id  **//
    public String getUid() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getUid();
    }

    //** SDK授权IMEI  **//
    public String getImei() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getImei();
    }

    //** sdk 的设备唯一Id **//
    public String getSdkDeviceId() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getSdkDeviceId();
    }


    /**
     * Null until setSdkInfoProvider has parsed a version name.
     */
    public String getVersionFull() {
        return versionFull;
    }

    public String getVersionBase() {
        return versionBase;
    }

    //**
    // * SDK 在开发模式下使用  * //
    //**
    public boolean isDevMode() {
        return appInfo.isDevMode();
    }

    public IKAppInfo getAppInfo() {
        return appInfo;
    }

    public String getAppChannelId() {
        return appInfo.getChannelId();
    }

    public String getAppId() {
        return appInfo.getAppId();
    }

    /**
     * Unlike getHostChannelId, which returns the same value, this getter and the next three skip
     * checkSdkInfoProvider. With no provider they throw NullPointerException, and any provider
     * class is accepted.
     */
    public String getSdkChannelId() {
        return sdkInfoProvider.getChannelId();
    }

    public String getSdkFlavor() {
        return sdkInfoProvider.getSdkFlavor();
    }

    public String getHostId() {
        return sdkInfoProvider.getHostId();
    }

    public String getSdkPlatform() {
        return sdkInfoProvider.getSdkPlatform();
    }

    public String getAppKey() {
        return appInfo.getAppKey();
    }

    public String getHostImei() {
        return hostImei;
    }

    /**
     * hostImei stays null until this runs; if appInfo.getImei() throws, the previous value is
     * kept.
     */
    public void refreshImei() {
        try {
            hostImei = appInfo.getImei();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getHostVersionName() {
        return hostVersionName;
    }

    public String getHostChannelId() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getChannelId();
    }

    public boolean isProductEnv() {
        checkSdkInfoProvider();
        return sdkInfoProvider.isProductEnv();
    }

    public String getOpenId() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getOpenId();
    }

    public String getFixedModel() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getFixedModel();
    }

    public String getFixedManufacturer() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getFixedManufacturer();
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String toDebugString() {
        // Calls checked getters, so it throws IllegalStateException without an accepted provider;
        // it also fills the device-info cache.
        return "qua: " + getQua()
                + ", appId: " + getSdkChannelId()
                + ", hostId: " + getHostId()
                + ", hostImei: " + getHostImei()
                + ", sdkFlavor: " + getSdkFlavor()
                + ", isProductEnv: " + isProductEnv()
                + ", isDevMode: " + isDevMode()
                + ", buildInfo: " + getBuildInfo()
                + ", " + getDeviceInfo()
                + ", hostVersionName: " + getHostVersionName()
                + ", isWeSingMode: " + isWeSingMode()
                + ", hostChannelId: " + getAppInfo().getChannelId();
    }

    public String getDeviceInfo() {
        String fixedManufacturer = getFixedManufacturer();
        // The cache is reused only while it still contains the current fixed manufacturer text; if
        // the provider reports a different manufacturer, the string is rebuilt.
        if (deviceInfoCache != null && deviceInfoCache.contains(fixedManufacturer)) {
            return deviceInfoCache;
        }
        // Build fields are read fresh on each rebuild, and getFixedModel goes through the provider
        // check again.
        deviceInfoCache = "deviceInfo{"
                + "SDK_INT: " + Build.VERSION.SDK_INT
                + ", BRAND: " + Build.BRAND
                + ", MODEL: " + Build.MODEL
                + ", fixedModel: " + getFixedModel()
                + ", MANUFACTURER: " + Build.MANUFACTURER
                + ", fixedManufacturer: " + fixedManufacturer
                + ", DEVICE: " + Build.DEVICE
                + "}";
        return deviceInfoCache;
    }

    public String getBuildInfo() {
        return buildInfo;
    }

    public void setBuildInfo(String buildInfo) {
        this.buildInfo = buildInfo;
    }

    //================================================= *//
    //** START： wesing适配 *//
    //================================================= *//
    public boolean isWeSingMode() {
        checkSdkInfoProvider();
        return sdkInfoProvider.isWeSingMode();
    }

    public String getWeSingLanguage() {
        checkSdkInfoProvider();
        return sdkInfoProvider.getWeSingLanguage();
    }

    //================================================= *//
    //** END： wesing适配 *//
    //================================================= *//
}
