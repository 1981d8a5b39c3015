/*
 * Picks the URL for the feedback QR code: a given URL passes through unchanged, and an absent one
 * falls back to a string resource.
 */
package com.lordaren.ktv.feedback.logcat

import android.net.Uri
import android.text.TextUtils
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.log.KtvLog
import quavolix.common.app.AppInfo

object FeedbackQrCode {
    private fun buildFeedbackUrl(): String {
        val parse =
            Uri.parse(
                AppInfo.getCurrentApplication().resources.getString(R.string.url_tv_feedback),
            )
        val builder: Uri.Builder = parse.buildUpon()
        return builder.build().toString()
    }

    @JvmStatic
    fun resolveQrUrl(initialUrl: String?): String? {
        var url = initialUrl
        // TextUtils.isEmpty treats null and "" alike, so both take the resource URL.
        if (TextUtils.isEmpty(url)) {
            url = buildFeedbackUrl()
        }
        KtvLog.logDebug("FragmentFeedbackData", "feedback qrcode url $url")
        return url
    }
}
