package com.tencent.news.qnrouter

import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.dispatch.RouterRequestFactory
import com.tencent.news.qnrouter.utils.ServiceConfig

/**
 * Entry point of the router: builds requests for a uri and holds the router-wide settings.
 */
object RouterHolder {

    @JvmStatic
    fun request(context: Context, uri: Uri): ComponentRequest {
        return RouterRequestFactory.buildRequest(context, uri)
    }

    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        // In debug, automatic registration refuses duplicate keys.
        ServiceConfig.isDebuggable = enabled
    }

    @JvmStatic
    fun setDynamicModuleHandler(handler: DynamicModuleHandler?) {
        // Stored router-wide. Passing null clears the handler.
        DynamicModuleHolder.handler = handler
    }

    @JvmStatic
    fun getDynamicModuleHandler(): DynamicModuleHandler? {
        return DynamicModuleHolder.handler
    }

    /** Removes a fragment the router added, from its own fragment manager. */
    @JvmStatic
    fun removeFragment(fragment: Fragment) {
        // A fragment that is not added has no parent manager to ask. commitAllowingStateLoss lets
        // removal run after the host has saved its state.
        if (fragment.isAdded) {
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }
}
