package com.lordaren.ktv.common.util

import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build

/** Device capabilities that choose media versions. */
object DeviceUtils {
    /** Devices before Android 7.0. */
    fun isOldDevice(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N

    /** True when the device has an HEVC (H.265) decoder. */
    fun isH265Device(): Boolean = try {
        // Only decoders count, and the MIME type is compared ignoring case.
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
            !info.isEncoder && info.supportedTypes.any { it.equals(MediaFormat.MIMETYPE_VIDEO_HEVC, true) }
        }
    } catch (e: Exception) {
        // Any failure listing codecs counts as having no HEVC decoder.
        false
    }
}
