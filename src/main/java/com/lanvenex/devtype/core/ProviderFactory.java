/*
 * Picks the provider subclass from the runtime type of the configuration: a UserInfoConfig yields
 * a UserInfoProvider and a DevCapConfig yields a DevCapProvider. Any other ServerConfig fails with
 * IllegalArgumentException, and so does null, because instanceof is false for null.
 */
package com.lanvenex.devtype.core;

import com.lanvenex.devtype.core.devcap.DevCapConfig;
import com.lanvenex.devtype.core.devcap.DevCapProvider;
import com.lanvenex.devtype.core.userinfo.UserInfoConfig;
import com.lanvenex.devtype.core.userinfo.UserInfoProvider;

class ProviderFactory {

    static DevTypeProvider createProvider(ServerConfig config) {
        if (config instanceof UserInfoConfig) {
            UserInfoConfig userInfoConfig = (UserInfoConfig) config;
            return createUserInfoProvider(userInfoConfig);
        }
        if (config instanceof DevCapConfig) {
            DevCapConfig devCapConfig = (DevCapConfig) config;
            return createDevCapProvider(devCapConfig);
        }
        throw new IllegalArgumentException("illegal config type");
    }

    private static DevTypeProvider createUserInfoProvider(UserInfoConfig config) {
        return new UserInfoProvider(config);
    }

    private static DevTypeProvider createDevCapProvider(DevCapConfig config) {
        return new DevCapProvider(config);
    }
}
