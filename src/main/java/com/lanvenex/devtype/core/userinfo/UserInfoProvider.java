/*
 * Provider variant for the user-info service: buildQuery produces the Q-UA string that
 * UserInfoRequest sends, and query hands the keys and callback to a new UserInfoRequest. The
 * package-private getConfig lets the request read the host and HTTP client.
 */
package com.lanvenex.devtype.core.userinfo;

import android.content.Context;
import android.text.TextUtils;

import com.lanvenex.devtype.ResultCallback;
import com.lanvenex.devtype.core.DevTypeProvider;
import com.lanvenex.devtype.util.DeviceInfo2;

import java.util.List;

public class UserInfoProvider extends DevTypeProvider {

    private UserInfoConfig config;

    public UserInfoProvider(UserInfoConfig config) {
        this.config = config;
    }

    @Override
    protected String buildQuery(Context context) {
        String override = config.getDevTypeOverride();
        // A non-empty override skips the whole build and is returned decoded; getUserAgent then
        // encodes it again.
        if (!TextUtils.isEmpty(override)) {
            return DeviceInfo2.decode(override);
        }
        String appVersionName = DeviceInfo2.getAppVersionName(context);
        String appBuild = "0";
        String versionNumber = appVersionName;
        // a four-part version name carries the build number in its last part
        String[] tokens = appVersionName.split("\\.");
        // Example: "5.2.1.3008" has four parts, giving VN "5.2.1" and VN_BUILD "3008"; "5.2.1" has
        // three, so VN stays "5.2.1" and VN_BUILD stays "0". Parts after the fourth are dropped.
        if (tokens.length >= 4) {
            appBuild = tokens[3];
            versionNumber = tokens[0] + "." + tokens[1] + "." + tokens[2];
        }
        String rl = DeviceInfo2.getScreenSize(context);
        StringBuilder builder = new StringBuilder();
        builder.append("QV=").append(1);
        builder.append("&PR=").append(config.getAppId());
        builder.append("&PT=").append(config.getAppKey());
        builder.append("&CHID=").append(config.getChannelId());
        builder.append("&RL=").append(DeviceInfo2.encode(rl));
        builder.append("&VN=").append(DeviceInfo2.encode(versionNumber));
        builder.append("&VN_CODE=").append(DeviceInfo2.getAppVersionCode(context));
        builder.append("&VN_BUILD=").append(appBuild);
        builder.append("&SV=").append(DeviceInfo2.encode(DeviceInfo2.getReleaseVersion()));
        builder.append("&SI=").append(DeviceInfo2.getSdkInt());
        // These getters return the already encoded values; initialization has run by now because
        // getUserAgent calls ensureInitialized before buildQuery.
        builder.append("&MD=").append(getDevType(true));
        builder.append("&DV=").append(getDevBrand(true));
        builder.append("&BD=").append(getDevModel(true));
        builder.append("&DE=").append(getDevChannel(true));
        // MF is appended unencoded, unlike RL, VN and SV.
        builder.append("&MF=").append(DeviceInfo2.getManufacturer());
        // The platform parameter is added only for these two app ids.
        if ("VIDEO".equals(config.getAppId()) || "LAUNCHER".equals(config.getAppId())) {
            builder.append("&TVKPlatform=").append(config.getPlatform());
        }
        return builder.toString();
    }

    @Override
    public void query(List<String> requestKeys, final ResultCallback callback) {
        UserInfoRequest request = new UserInfoRequest();
        request.requestUserInfo(this, requestKeys, callback);
    }

    UserInfoConfig getConfig() {
        return config;
    }
}
