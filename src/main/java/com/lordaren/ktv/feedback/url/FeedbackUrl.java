/*
 * Resolves the feedback web page URL and hands it to a callback, often twice. It takes the
 * configured URL, falls back to a string resource and adds parameters through TreeHoleUrlBuilder.
 * It reports the full URL at once, then reports again when ShortUrlUtil answers. When no URL can
 * be built it reports "" once, so callbacks must handle both empty and repeated results.
 */
package com.lordaren.ktv.feedback.url;

import android.net.Uri;
import android.text.TextUtils;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.network.api.ShortUrlUtil;

import quavolix.common.app.AppInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FeedbackUrl {

    public interface ResultCallback {
        void onResult(String url);
    }

    public static void fetchFeedbackUrl(ResultCallback callback) {
        String url = GlobalConfig.INSTANCE.getFeedbackH5Url();
        if (TextUtils.isEmpty(url)) {
            url = AppInfo.getCurrentApplication().getString(R.string.url_kg_qq_com_tv_new_feedback);
        }
        if (TextUtils.isEmpty(url)) {
            callback.onResult("");
            return;
        }
        Uri.Builder builder = TreeHoleUrlBuilder.buildUrl(url);
        if (builder == null) {
            callback.onResult("");
            return;
        }
        url = builder.build().toString();
        // Deliver the full URL right away, then again once the short URL is known
        callback.onResult(url);
        String finalUrl = url;
        // A missing short URL repeats the full URL, so the callback then gets the same value
        // twice. null serves as the Unit return.
        ShortUrlUtil.INSTANCE.requestShortUrl(url, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String shorUrl) {
                KtvLog.logDebug("FeedbackH5Url", "shorUrl= " + shorUrl);
                if (TextUtils.isEmpty(shorUrl)) {
                    callback.onResult(finalUrl);
                } else {
                    callback.onResult(shorUrl);
                }
                return null;
            }
        });
    }
}
