package com.altevia.karaoke

import android.view.View
import android.view.ViewTreeObserver
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.utils.FileCopyUtil
import com.altevia.karaoke.utils.SPUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun GeneralMainActivity.onResumeTask() {
    // A null title binding means views are not built yet, so one-time setup runs on the first
    // resume only.
    if (mTitleBinding == null) {
        //权限申请
        initPermissions()

        //是否是第一次启动
        val sp = SPUtils.getInstance(mContext)
        isFirstLaunch = sp.isFirstLaunch()

        initData()
        initViews()
        mBinding!!.layoutBaseLoading.visibility =View.GONE
        mBinding!!.loadingImg.visibility =View.GONE
        // Asset copying runs in an unowned IO scope and is not awaited before the rest of resume.
        CoroutineScope(Dispatchers.IO).launch {
            FileCopyUtil.copyAssetFile(mContext)
        }
        //查看当前网络连接模式
        TaskThread.checkNetworkType(this)

        mBinding!!.mirror.visibility =View.INVISIBLE
    }

    // The flag is cleared at once so the user popup is scheduled on one resume only.
    if (isFirstLaunch) {
        isFirstLaunch = false
        //请在onResume()中调用，因为在onCreate初始化时布局并未绘制，无法获取到焦点
        val rootView = this.window.decorView.rootView
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the popup shows once, not on every later layout pass.
                rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                showUserPop()
            }
        })
    } else {
        // On later resumes, restore home animation, setting layout fullscreen state and title
        // focus.
        homeAnimation(0)
        val settingLayout = mSettingLayout
        if (settingLayout != null) {
            settingLayout.resetFullScree()
        }
        if (mHomeTitleBinding != null && mHomeTitleBinding!!.songPlatformText != null) {
            mHomeTitleBinding!!.songPlatformText.requestFocus()
        }
    }
    // Service, message receiving and voice setup run on every resume, not only the first.
    initService()
    TaskThread.startRcevMessage(mContext)
    initYuYin()
    //检查当前网络与设备是否适合打开应用
    initWhetherToApp()
}
