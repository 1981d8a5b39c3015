/*
 * Wraps ShortLinkApi so callers get a short URL through a plain lambda. requestShortUrl builds the
 * call with a fixed duration and enqueues it. Every outcome is posted to the main-thread handler
 * before the lambda runs, so callers may touch UI directly. A failure yields null, and a success
 * without a URL yields an empty string.
 */
package com.lordaren.ktv.network.api

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lordaren.ktv.network.KtvRetrofitService
import com.lordaren.ktv.network.api.bean.ShortLinkEntity
import com.lordaren.ktv.network.core.TmeCall
import com.lordaren.ktv.network.core.TmeCallback

object ShortUrlUtil {
    const val TAG = "ShortUrlUtil"
    const val MEDIA_TYPE_JSON_UTF_8 = "application/json; charset=utf-8"
    /**
     * Bound to the main looper when the object initialises, so each callback runs on the main
     * thread whatever thread TmeCallback fires on.
     */
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    const val KEY_DURATION_VALUE = 270

    /**
     * 请求短连接，结果在主线程回调，失败时回调 null
     * @param longUrl  长链接
     */
    fun requestShortUrl(longUrl: String, callback: (String?) -> Unit) {
        val observer = object : TmeCallback<ShortLinkEntity>() {
            override fun onFail(call: TmeCall<*>, throwable: Throwable) {
                onError(throwable.message)
                mHandler.post {
                    callback(null)
                }
            }

            override fun onSuccess(call: TmeCall<*>, entity: ShortLinkEntity?) {
                // Only failures before the post are caught here; the callback itself runs later on
                // the main thread, outside this try.
                try {
                    var shortUrl = ""
                    entity?.let {
                        shortUrl = it.shortUrl ?: ""
                    }
                    Log.d(TAG, "short_url: $shortUrl")
                    mHandler.post {
                        callback(shortUrl)
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "resp short_url ex: " + e.message)
                    mHandler.post {
                        callback(null)
                    }
                }
            }
        }
        KtvRetrofitService.get().getService(ShortLinkApi::class.java).getShortLink(longUrl, KEY_DURATION_VALUE)
            .enqueue(observer)

    }

    private fun onError(error: String? = null) {
        Log.i(TAG, "加载失败: $error")
    }
}
