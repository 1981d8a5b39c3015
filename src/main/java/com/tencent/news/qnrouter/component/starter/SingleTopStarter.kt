/*
 * Routes a request to a Fragment instead of an Activity and reports success with a null Intent.
 * start5 finds a FragmentManager: the target fragment's child manager first, otherwise the hosting
 * FragmentActivity's. It then picks or creates the fragment according to requestCode. Unless the
 * mode is 6, it trims existing fragments using the request's flags and keys, then commits one
 * transaction for the chosen operation. The fragment is stored on request.fragment. A missing
 * manager or fragment fails with 400, instantiation errors with 404 and other exceptions with 600.
 */
package com.tencent.news.qnrouter.component.starter

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.tencent.news.callback.Callback2
import com.tencent.news.qnrouter.component.ActivityHost
import com.tencent.news.qnrouter.component.ComponentInfo
import com.tencent.news.qnrouter.component.RouterException
import com.tencent.news.qnrouter.component.request.ComponentRequest
import com.tencent.news.qnrouter.utils.FragmentUtils

/**
 * ZH: Fragment模式，把Fragment添加到找到的FragmentManager
 */

class SingleTopStarter : ComponentStarter {

    override fun start5(request: ComponentRequest, componentInfo: ComponentInfo?, callback: Callback2<Intent?>) {
        val context = request.context
        try {
            // Fails before any manager lookup, so a null component never touches fragments.
            if (componentInfo == null) {
                callback.onFailure(RouterException(404, "candidate is null"))
                return
            }

            // The request's extras become the new fragment's arguments, except in mode 6.
            val arguments = request.extras

            // 先找到一个最近的FragmentManager
            val fm = findFragmentManager(request)

            // 准备需要显示或移除的Fragment。这个时候根据不同请求方式进行判断。有一些requestCode对Fragment的处理是不同的。
            var needShow = true
            var fragment: Fragment? = null

            // requestCode picks the fragment. 1 always creates one. 2 reuses the fragment tagged
            // containerName or creates it. 4 and 5 only look one up, because they hide or remove
            // it. 6 creates one without arguments and never shows it. Any other value creates one.
            when (request.requestCode) {
                1 -> fragment = createFragment(context, componentInfo, arguments)
                2 -> {
                    fragment = FragmentUtils.findFragmentByTag(fm, request.containerName)
                    if (fragment == null) {
                        fragment = createFragment(context, componentInfo, arguments)
                    }
                }
                4, 5 -> fragment = FragmentUtils.findFragmentByTag(fm, request.containerName)
                6 -> {
                    needShow = false
                    fragment = createFragment(context, componentInfo, null)
                }
                else -> fragment = createFragment(context, componentInfo, arguments)
            }

            // 如果没有fm
            if (fm == null) {
                // The fragment is created before this check, so with no manager a freshly created
                // fragment is simply dropped.
                callback.onFailure(RouterException(400,
                    "could not find fragmentManager, context:" + context))
                return
            }

            // Fragment是空的
            if (fragment == null) {
                // Reached in modes 4 and 5 when no fragment has the tag, or when instantiation
                // returns null.
                val msg = "could not find fragment, tag:" + request.containerName
                callback.onFailure(RouterException(400, msg))
                return
            }

            // Fragment准备就绪
            if (needShow) {
                // Trimming is submitted before the new fragment's transaction, so CLEAR_TASK
                // removes existing fragments first and the new one is added afterwards.
                prepareFragments(request, fm)
                commitFragment(request, fm, fragment)
            }

            // 把Fragment记录到request上
            request.fragment = fragment

            // Fragment模式没有Intent，返回null
            callback.onSuccess(null)
        } catch (e: Fragment.InstantiationException) {
            // Instantiation failures map to 404, like a missing component; every other exception
            // below becomes 600.
            callback.onFailure(RouterException(404, e.message, e))
        } catch (e: Exception) {
            Log.e("Router", e.message, e)
            callback.onFailure(RouterException(600, e.message, e))
        }
    }

    /**
     * 找到路由请求的FragmentManager；
     */
    private fun findFragmentManager(request: ComponentRequest): FragmentManager? {

        val host = request.component
        val activity = findFragmentActivity(request.context, host)

        // 如果有目标Fragment，优先使用它的ChildFragmentManager
        val parent = request.targetFragment
        // A target fragment takes priority even when a FragmentActivity was found; the activity's
        // manager is only the fallback.
        if (parent != null) {
            val childFm = parent.childFragmentManager
            if (childFm != null) {
                return childFm
            }
        }
        // Null when none of the lookups found a FragmentActivity, which start5 turns into a 400.
        return activity?.supportFragmentManager
    }

    /**
     * 从调用路由的上下文中解析出FragmentActivity
     */
    private fun findFragmentActivity(context: Context, host: ActivityHost?): FragmentActivity? {

        // Checked in order: the context itself, the host's activity, then one level of
        // ContextWrapper base context; deeper wrappers are not unwrapped.
        if (context is FragmentActivity) {
            return context
        }

        if (host?.getActivity() is FragmentActivity) {
            return host.getActivity() as FragmentActivity
        }

        if (context is ContextWrapper) {
            if (context.baseContext is FragmentActivity) {
                return context.baseContext as FragmentActivity
            }
        }

        return null
    }

    /**
     * 创建Fragment
     */
    private fun createFragment(context: Context, componentInfo: ComponentInfo, arguments: Bundle?): Fragment? {
        return FragmentUtils.instantiateFragment(context, componentInfo.componentName, arguments)
    }

    /**
     * 把Fragment添加/显示到FragmentManager
     */
    private fun commitFragment(request: ComponentRequest, fm: FragmentManager, fragment: Fragment) {
        val tx = fm.beginTransaction()
        // -1 means no animation and becomes 0, which setCustomAnimations treats as none; any other
        // id is passed through.
        val enterAnim = if (request.enterAnim != -1) request.enterAnim else 0
        val exitAnim = if (request.exitAnim != -1) request.exitAnim else 0
        tx.setCustomAnimations(enterAnim, exitAnim)

        // A DialogFragment ignores requestCode: show adds it under containerName and commits the
        // transaction itself, so the commit below is skipped.
        if (fragment is DialogFragment) {
            fragment.show(tx, request.containerName)
            return
        }

        // Mode 3 is handled only here; when picking the fragment it falls into the default case
        // and gets a new instance.
        when (request.requestCode) {
            1 -> addOrShowFragment(
                fm,
                tx,
                fragment,
                request
            )
            // Mode 6 never reaches this point because needShow is false; the empty branch leaves
            // the transaction unchanged.
            6 -> {
            }
            3 -> tx.replace(request.containerId, fragment, request.containerName)
            4 -> {
                tx.hide(fragment)
            }
            5 -> tx.remove(fragment)
            else -> addOrShowFragment(fm, tx, fragment, request)
        }

        // isReuseFragment selects a synchronous commit; both paths tolerate state loss.
        if (request.isReuseFragment) {
            tx.commitNowAllowingStateLoss()
        } else {
            tx.commitAllowingStateLoss()
        }
    }

    /**
     * 把Fragment添加/显示到FragmentManager
     */
    private fun addOrShowFragment(fm: FragmentManager, tx: FragmentTransaction, fragment: Fragment, request: ComponentRequest) {
        // 尝试查找此类型的Fragment;
        // 如果没有则添加一个，否则显示找到的这个
        val oldFragment = fm.findFragmentByTag(request.containerName)
        // If a fragment already has the tag, that one is shown and the passed fragment is not
        // added, so in mode 1 the freshly created instance goes unused.
        if (oldFragment == null) {
            tx.add(request.containerId, fragment, request.containerName)
        } else {
            tx.show(oldFragment)
        }
    }

    /**
     * 准备FragmentManager，根据FLAG_ACTIVITY_CLEAR_TASK清除Fragment
     */
    private fun prepareFragments(request: ComponentRequest, fm: FragmentManager) {
        val flags = request.flags
        // FLAG_ACTIVITY_CLEAR_TASK empties this manager and also finishes request.component when
        // one is set.
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            removeAllFragments(fm) // 移除所有的Fragment
            request.component?.finish()
        }

        val samples = request.keys
        // Null keys skip trimming; an empty list removes every fragment because no tag can match.
        if (samples != null) {
            removeFragmentsExcept(fm, samples) // 从顶部移除Fragment，遇到tag在keys里面的就停止
        }
    }

    /**
     * 移除所有Fragment
     */
    private fun removeAllFragments(fm: FragmentManager) {
        val fragments = fm.fragments
        if (fragments.isNotEmpty()) {
            // Removal uses its own animation-free transaction, committed separately from the
            // transaction that shows the new fragment.
            val tx = fm.beginTransaction()
            tx.setCustomAnimations(0, 0)
            for (fragment in fragments) {
                tx.remove(fragment)
            }
            tx.commitAllowingStateLoss()
        }
    }

    /**
     * 从栈顶开始移除Fragment，直到遇到tag在samples中的Fragment
     */
    private fun removeFragmentsExcept(fm: FragmentManager, samples: List<String>) {
        val fragments = fm.fragments
        if (fragments.isNotEmpty()) {
            val tx = fm.beginTransaction()
            tx.setCustomAnimations(0, 0)
            // Walks fm.fragments from last to first and stops at the first tag found in samples.
            // For example, with tags [a, b, c] and samples [a], c and b are removed and a stays.
            // Fragments below a matching one are kept even when their tags are not in samples.
            for (i in fragments.indices.reversed()) {
                if (samples.contains(fragments[i].tag)) break
                tx.remove(fragments[i])
            }
            tx.commitAllowingStateLoss()
        }
    }
}
