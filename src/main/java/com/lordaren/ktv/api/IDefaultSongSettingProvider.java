/*
 * Supplies three boolean switches that default song settings are read from.
 */
package com.lordaren.ktv.api;

public interface IDefaultSongSettingProvider {
    boolean isEnableMV();

    boolean ensureSongUrlNotUrl();

    boolean isEnableOfflineDownload();
}
