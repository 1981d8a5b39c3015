/*
 * Holds the same resume sequence for two main screens: an extension on GeneralMainActivity and a
 * class wrapping SingleScreenMainActivity. While the title binding is null, it requests
 * permissions, reads the first-launch flag, builds data and views, hides the loading views, copies
 * assets on an IO coroutine and checks the network type. On first launch, the user popup waits for
 * a layout pass. Otherwise the home animation runs and focus is restored.
 */
package com.altevia.karaoke

import android.view.View
import android.view.ViewTreeObserver
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.FileCopyUtil
import com.altevia.karaoke.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun GeneralMainActivity.onResumeTask() {
    if (mTitleBinding == null) {
        //权限申请
        initPermissions()

        //是否是第一次启动
        val sp = SPUtils.getInstance(mContext)
        // The flag is read before initViews so the branch below knows whether to show the user
        // popup.
        isFirstLaunch = sp.isFirstLaunch()

        initData()
        initViews()
        mBinding!!.layoutBaseLoading.visibility =View.GONE
        mBinding!!.loadingImg.visibility =View.GONE
        // The copy is not awaited, so later steps may run before the assets exist.
        CoroutineScope(Dispatchers.IO).launch {
            FileCopyUtil.copyAssetFile(mContext)
        }
        //查看当前网络连接模式
        TaskThread.checkNetworkType(this)

        mBinding!!.mirror.visibility =View.INVISIBLE
    }

    if (isFirstLaunch) {
        isFirstLaunch = false
        //请在onResume()中调用，因为在onCreate初始化时布局并未绘制，无法获取到焦点
        val rootView = this.window.decorView.rootView
        // The listener removes itself on its first callback, so showUserPop runs once per
        // registration even though global layout fires repeatedly.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                showUserPop()
            }
        })
    } else {
        homeAnimation(0)
        val settingLayout = mSettingLayout
        if (settingLayout != null) {
            settingLayout.resetFullScree()
        }
        if (mHomeTitleBinding != null && mHomeTitleBinding!!.songPlatformText != null) {
            mHomeTitleBinding!!.songPlatformText.requestFocus()
        }
    }
    // These calls run on every resume, not only the first.
    initService()
    TaskThread.startRcevMessage(mContext)
    initYuYin()
    //检查当前网络与设备是否适合打开应用
    initWhetherToApp()
}

class OnResumeTask(private val activity: SingleScreenMainActivity) {

    fun run() {
        if (activity.mTitleBinding == null) {
            // On the G100 flavor, the loading views are hidden before permission requests start,
            // and again after initViews.
            if (Constants.isG100Flavor) {
                activity.mBinding!!.layoutBaseLoading.visibility = View.GONE
                activity.mBinding!!.loadingImg.visibility = View.GONE
            }
            activity.initPermissions()
            val spUtils = SPUtils.getInstance(activity.mContext)
            activity.isFirstLaunch = spUtils.isFirstLaunch
            activity.initData()
            activity.initViews()
            activity.mBinding!!.layoutBaseLoading.visibility = View.GONE
            activity.mBinding!!.loadingImg.visibility = View.GONE
            CoroutineScope(Dispatchers.IO).launch {
                FileCopyUtil.copyAssetFile(activity.mContext)
            }
            TaskThread.checkNetworkType(activity)
            if (activity.isFirstLaunch) {
                activity.mBinding!!.mirror.visibility = View.INVISIBLE
            } else {
                activity.mBinding!!.mirror.visibility = View.INVISIBLE
            }
        }

        if (activity.isFirstLaunch) {
            activity.isFirstLaunch = false
            val rootView = activity.window.decorView.rootView
            rootView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        activity.showUserPop()
                    }
                }
            )
        } else {
            activity.homeAnimation(0)
            activity.mSettingLayout?.resetFullScree()
            // Focus returns to the phone tab image instead of a platform text view.
            activity.mTitleBinding!!.tabImgPhone.requestFocus()
        }

        activity.initService()
        TaskThread.startRcevMessage(activity.mContext)
        activity.initYuYin()
    }
}
