/*
 * Starts an Activity for a routing request by building an Intent and launching it from the
 * request's context. start5 builds the Intent and launches once. On a 404 it retries as an
 * implicit Intent with the package cleared and a default view action, then reports the status code
 * through the callback. The checkResolvable field is shared state: start5 sets it from the request
 * before launching, and canResolve reads it to decide whether to query the package manager first.
 * Exceptions become status codes instead of propagating.
 */
package com.tencent.news.qnrouter.component.starter

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.RouterException
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.StatusMessages

/**
 * ZH: 直接启动模式
 * 直接启动Activity
 */

open class DirectStarter : ComponentStarter {
    /**
     * 如果不能解析就提前返回404
     */
    private var checkResolvable = false

    override fun start5(request: ComponentRequest, componentInfo: ComponentInfo?, callback: Callback2<Intent?>) {
        try {
            val intent = buildIntent(request, componentInfo)
            // Must be assigned before tryLaunch, because canResolve reads this field; when false,
            // launches skip the resolution query and rely on ActivityNotFoundException to produce
            // 404.
            checkResolvable = request.isImmediate
            // Captured once; a cancelled request gets no retry after the first 404.
            val isCanceled = request.isCancelled

            var statusCode = tryLaunch(request.context, intent, request)
            // 找不到时去掉包名，按隐式Intent再试一次
            if (statusCode == 404 && !isCanceled) {
                // Clearing the package that buildIntent set lets the system resolve the Intent
                // against any app.
                intent.setPackage(null)
                // An existing action is kept; only an empty one is replaced with ACTION_VIEW for
                // the implicit retry.
                if (TextUtils.isEmpty(intent.action)) {
                    intent.action = Intent.ACTION_VIEW
                }
                statusCode = tryLaunch(request.context, intent, request)
            }
            // The final status is attached after the retry, so a successful retry carries 200 even
            // though the first attempt returned 404.
            intent.putExtra("_r_result_code_", statusCode)
            // tryLaunch only returns 200 or 404, so any other code here fails with its described
            // message.
            if (statusCode == 200 || statusCode == 0) {
                callback.onSuccess(intent)
            } else {
                callback.onFailure(
                    RouterException(
                        statusCode,
                        StatusMessages.describeStatus(statusCode)
                    )
                )
            }
        } catch (e: SecurityException) {
            // A permission denial raised while resolving or starting maps to 403.
            callback.onFailure(RouterException(403, StatusMessages.describeStatus(403)))
        } catch (e: Exception) {
            // Any other exception becomes code 600, with the full stack trace as the message.
            callback.onFailure(RouterException(600, Log.getStackTraceString(e)))
            Log.e("Router", e.message, e)
        }
    }

    /**
     * With a componentInfo the Intent is made explicit by class name inside the resolved package.
     * Without one, the package manager is queried, and a match turns the Intent implicit by
     * dropping its package.
     */
    private fun buildIntent(request: ComponentRequest, componentInfo: ComponentInfo?): Intent {
        val intent = Intent()

        val uri = request.uri
        if (request.flags != 0) {
            intent.flags = request.flags
        }

        // 未冻结时才放入extras
        if (!request.isFrozen) {
            intent.putExtras(request.extras)
        }

        // 设置Package
        val packageName = resolvePackage(request)
        intent.setPackage(packageName)

        // 保存原生Uri
        intent.data = uri

        if (componentInfo != null) {
            // componentName is used as a class inside packageName, so when host names another
            // package that package must contain this class.
            intent.setClassName(packageName, componentInfo.componentName)
        } else {
            val result = queryActivities(request.context, intent)
            if (result.isNotEmpty()) {
                val info = result[0]
                if (intent.extras != null) intent.extras!!.clear()

                // The package is dropped even though a match was found, so the system may pick any
                // matching app at launch.
                intent.setPackage(null)

                // When the first match is the calling Activity's own class, the Uri's scheme is
                // blanked before the launch.
                if (info.activityInfo != null &&
                    TextUtils.equals(info.activityInfo.name, request.context.javaClass.name)
                ) { // 解析到的是当前页面本身时，去掉scheme
                    intent.setData(uri.buildUpon()?.scheme("")?.build())
                }
            }
        }
        return intent
    }

    private fun resolvePackage(request: ComponentRequest): String {
        val context = request.context
        // A null or empty host falls back to the app's own package name; otherwise the host string
        // is used as the package.
        return if (TextUtils.isEmpty(request.host)) {
            context.packageName
        } else {
            request.host!!
        }
    }

    private fun tryLaunch(context: Context, intent: Intent, request: ComponentRequest): Int {
        // When checking is on and nothing matches, 404 is returned without attempting a launch.
        if (!canResolve(context, intent)) {
            return 404
        }

        try {
            doStartActivity(context, intent,
                request.launchFlags, request.arguments,
                request.enterAnim, request.exitAnim
            )
            return 200
        } catch (e: ActivityNotFoundException) {
            // A failed start also yields 404, so both paths lead start5 into its implicit retry.
            return 404
        }
    }

    private fun canResolve(context: Context, intent: Intent): Boolean {
        // Returns true without any query when checkResolvable is false.
        return !checkResolvable || queryActivities(context, intent).size > 0
    }

    private fun queryActivities(context: Context, intent: Intent): List<ResolveInfo> {
        val pm = context.packageManager
        return pm.queryIntentActivities(intent, PackageManager.GET_META_DATA)
    }

    /**
     * The request's launchFlags arrive here as requestCode: -1 means a plain start, and any other
     * value starts for a result with that code.
     */
    private fun doStartActivity(context: Context, intent: Intent, requestCode: Int,
                                bundle: Bundle?, enterAnim: Int, exitAnim: Int) {
        if (context is Activity) {
            if (requestCode == -1) {
                context.startActivity(intent, bundle)
            } else {
                context.startActivityForResult(intent, requestCode, bundle)
            }

            // 支持启动动画
            if (enterAnim >= 0 && exitAnim >= 0) {
                context.overridePendingTransition(enterAnim, exitAnim)
            }
        } else {
            // A non-Activity context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed
            // for startActivity; animations are not applied here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent, bundle)
        }
    }
}
