/*
 * Answers the song-setting interface from the offline-play feature flag and the MV switch in
 * MediaProperties, and returns true for the URL check without any condition.
 */
package com.lordaren.ktv.common.util

import com.lordaren.ktv.api.IDefaultSongSettingProvider
import privinix.support.video.MediaProperties

class DefaultSongSettingProvider : IDefaultSongSettingProvider {
    override fun isEnableOfflineDownload(): Boolean {
        return FeatureFlags.isOfflinePlayEnabled
    }

    override fun isEnableMV(): Boolean {
        return MediaProperties.getInstance().isOpenMv
    }

    override fun ensureSongUrlNotUrl(): Boolean {
        return true
    }
}
