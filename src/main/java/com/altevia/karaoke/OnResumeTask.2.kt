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

class OnResumeTask(private val activity: SingleScreenMainActivity) {

    fun run() {
        // A null title binding means the views are not built yet, so this setup runs only on the
        // first resume.
        if (activity.mTitleBinding == null) {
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
            // Asset copying runs on the IO dispatcher, and the rest of the setup does not wait for
            // it.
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
            // Cleared first so the user pop is scheduled only once.
            activity.isFirstLaunch = false
            val rootView = activity.window.decorView.rootView
            // The pop waits for the first layout pass so it shows over a measured window.
            rootView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed before showing so later layout passes do not show the pop again.
                        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        activity.showUserPop()
                    }
                }
            )
        } else {
            activity.homeAnimation(0)
            activity.mSettingLayout?.resetFullScree()
            activity.mTitleBinding!!.tabImgPhone.requestFocus()
        }

        // These steps run on every resume, not only the first.
        activity.initService()
        TaskThread.startRcevMessage(activity.mContext)
        activity.initYuYin()
    }
}
