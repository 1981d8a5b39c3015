package com.lordaren.ktv.config2;

/**
 * Supplies channel, version, identity and environment data to SdkConfig. SdkConfig rejects every
 * implementation except one class name.
 */
public interface SdkInfoProvider {
    String getChannelId();

    String getVersionName();

    /**
     * 上报的Channel
     *
     * @return
     */
    String getReportChannelId();

    /**
     * 上报的versionName
     *
     * @return
     */
    String getReportVersionName();

    String getUid();

    /**
     * IMEI
     *
     * @return
     */
    String getImei();

    /**
     * 上报平台
     *
     * @return
     */
    String getReportPlatformId();

    /**
     * 环境
     *
     * @return
     */
    boolean isProductEnv();

    String getSdkFlavor();

    String getHostId();

    /**
     * SDK平台
     *
     * @return
     */
    String getSdkPlatform();

    /**
     * SDK设备ID
     *
     * @return
     */
    String getSdkDeviceId();

    String getQua();

    /**
     * 获取wesing分支判断
     *
     * @return
     */
    boolean isWeSingMode();

    /**
     * 获取OpenID
     *
     * @return
     */
    String getOpenId();

    /**
     * 获取wesing语言
     */
    String getWeSingLanguage();

    /**
     * 固定Model，全量上报使用
     *
     * @return
     */
    String getFixedModel();

    /**
     * 固定Manufacturer，全量上报使用
     *
     * @return
     */
    String getFixedManufacturer();
}
