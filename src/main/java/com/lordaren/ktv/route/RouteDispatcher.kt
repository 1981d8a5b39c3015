/*
 * Acts as the virtual page that the router starts for a request. It opens
 * RoutePath.routeContainerActivity, or KtvContainerActivity if that is unset, and forwards the
 * request extras with the container name stored under FRAGMENT_TAG.
 */
package com.lordaren.ktv.route

import android.app.Activity
import android.content.Intent
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.component.starter.IVirtualPage
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.route.api.RoutePath

class RouteDispatcher : IVirtualPage {
    override fun start(request: ComponentRequest, callback: Callback2<Intent?>) {
        val bundle = request.extras
        val activityClass = (RoutePath.routeContainerActivity ?: KtvContainerActivity::class.java)
        KtvLog.logInfo("DispatcherActivity", "activityClass: $activityClass")
        val intent = Intent(request.context, activityClass)
        // Starting an activity from a non-Activity context such as an Application requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (request.context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        bundle.putString(RoutePath.FRAGMENT_TAG, request.containerName)
        intent.putExtras(bundle)
        request.context.startActivity(intent)
    }
}
