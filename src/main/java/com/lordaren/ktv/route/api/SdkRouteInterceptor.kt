package com.lordaren.ktv.route.api

import android.app.Activity
import android.net.Uri

/**
 * The host's route interceptor: offered the routes FragmentRoutes.interceptRoutes lists; null or a
 * result with isIntercept false lets the SDK route as usual.
 */
interface SdkRouteInterceptor {
    /**
     * uri may be null. Returning null lets the SDK route as usual.
     */
    fun onIntercept(activity: Activity, uri: Uri?): SdkRouteInterceptorResult?
}
