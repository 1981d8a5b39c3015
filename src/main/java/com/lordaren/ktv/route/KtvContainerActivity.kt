/*
 * Hosts a single KtvBaseFragment whose class name arrives in the FRAGMENT_TAG extra set by
 * RouteDispatcher. onCreate registers the activity with DisplayUtil and then builds the fragment
 * by reflection, passing the whole extras bundle as its arguments. The created fragment is kept in
 * currentFragment, so touch and key events reach it first. Normal activity dispatch runs only when
 * the fragment does not return true. onNewIntent only logs, so a new intent for an existing
 * instance leaves the shown fragment unchanged.
 */
package com.lordaren.ktv.route

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.common.util.DisplayUtil
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.route.api.RoutePath
import com.lordaren.ktv.widget.base.KtvBaseFragment

class KtvContainerActivity : FragmentActivity() {

    /**
     * This stays null when the tag is empty or creation failed, and the dispatch overrides then
     * fall straight through to super.
     */
    private var currentFragment: KtvBaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DisplayUtil.setTopActivity(this)
        DisplayUtil.compatScreenSize(this)
        showFragment()
    }

    /**
     * 根据 fragment_tag 中的类名创建对应的 Fragment 并显示，创建失败时结束当前页面
     */
    private fun showFragment() {
        window.setBackgroundDrawable(null)
        setContentView(R.layout.layout_container_activity)
        // A missing extra gives an empty tag, which skips creation and leaves an empty container
        // without finishing.
        val tag = intent.extras?.getString(RoutePath.FRAGMENT_TAG) ?: ""
        try {
            if (!TextUtils.isEmpty(tag)) {
                // The named class needs a public no-arg constructor and must extend
                // KtvBaseFragment. A missing class, a failed constructor or a bad cast is caught
                // below and finishes the activity.
                currentFragment = Class.forName(tag).newInstance() as KtvBaseFragment
                KtvLog.logInfo(TAG, "moduleFragment $currentFragment ")
                currentFragment?.arguments = intent.extras
                // Any fragment already registered under the same tag, such as one restored by
                // super.onCreate after recreation, is removed first so that only one copy is
                // shown.
                supportFragmentManager.findFragmentByTag(tag)?.let {
                    supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
                }
                supportFragmentManager.beginTransaction().let {
                    // If currentFragment is null, return@let leaves only this block and the commit
                    // is skipped.
                    it.add(R.id.fragment_container, currentFragment ?: return@let, tag)
                    it.commitNowAllowingStateLoss()
                }
            }
        } catch (e: Throwable) {
            KtvLog.logError(TAG, "createFragment($tag) error: $e")
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        KtvLog.logInfo(TAG, "onNewIntent")
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFragment?.dispatchTouchEvent(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (currentFragment?.dispatchKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun finish() {
        super.finish()
    }

    companion object {
        private const val TAG = "KtvContainerActivity"
    }
}
