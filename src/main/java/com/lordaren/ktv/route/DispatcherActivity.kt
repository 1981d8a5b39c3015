/*
 * Turns an incoming ktvsdk deep link into a fragment route. onCreate checks the scheme and reads
 * the URI path. Paths listed in FragmentRoutes.interceptRoutes are first offered to the registered
 * interceptor. Otherwise a container name is taken from the interceptor result or from
 * FragmentRoutes.fragmentRoutes, the URI is handed to RouterHolder with this activity as callback,
 * and the activity finishes without showing any UI of its own.
 */
package com.lordaren.ktv.route

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.RouterHolder
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.route.api.RoutePath
import com.lordaren.ktv.route.api.SdkRouteInterceptorResult

class DispatcherActivity : AppCompatActivity(), Callback2<Intent> {

    private var uri: Uri? = null
    private var path: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uri = intent.data
        log("uri: $uri")
        // A null URI or scheme makes the check null, which is not true, so the activity finishes.
        // Because this is a prefix test, a scheme such as "ktvsdk2" also passes.
        if (uri?.scheme?.startsWith("ktvsdk") != true) {
            log("invalid scheme: ${uri?.scheme}")
            finish()
            return
        }

        path = uri?.path ?: ""
        log("path: $path")

        var routeResult: SdkRouteInterceptorResult? = null
        // Only listed paths consult the interceptor; if RoutePath.routeInterceptor is unset,
        // routeResult stays null and the default mapping is used.
        if (FragmentRoutes.interceptRoutes.containsKey(path)) {
            //需要拦截
            routeResult = RoutePath.routeInterceptor?.onIntercept(this, uri)
            if (routeResult != null) {
                log("routeResult: $routeResult")
            }
            // The interceptor has handled the link itself, so nothing is dispatched.
            if (routeResult?.isIntercept == true) {
                log("$path intercept by ${RoutePath.routeInterceptor}")
                //拦截成功了
                return
            }
        }

        // A non-null fragmentName from the interceptor overrides the table. A path found in
        // neither place yields a null container name.
        val containerName = when {
            routeResult?.fragmentName != null -> {
                //使用业务方提供的fragmentName
                routeResult.fragmentName
            }
            else -> {
                //使用默认的路由映射
                FragmentRoutes.fragmentRoutes[path]
            }
        }

        // The scheme check above guarantees uri is non-null here.
        RouterHolder.request(this, uri!!)
                .withCallback(this)
                .setContainer(containerName)
                .dispatch()
        // The activity finishes right after dispatch, so the routing outcome is only seen through
        // onSuccess and onFailure.
        finish()
    }

    private fun log(msg: String?) {
        KtvLog.logInfo("DispatcherActivity", msg)
    }

    override fun onSuccess(result: Intent?) {
        log("onSuccess")
    }

    override fun onFailure(e: Throwable?) {
        log("onFailure: $e")
    }

}
