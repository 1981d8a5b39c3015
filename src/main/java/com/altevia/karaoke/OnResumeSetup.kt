/*
 * Runs MainActivity's resume setup. While mTitleBinding is null, it reads preferences, initializes
 * permissions, data and views, copies assets in the background and opens either the in-app play
 * layer or the presentation. After that, a first launch waits for layout before showing the user
 * popup, and any other resume restores the home view. Services, message receiving, initYuYin and
 * the Bluetooth receiver are started on every call.
 */
package com.altevia.karaoke

import android.view.View

import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.TaskThread
import com.altevia.karaoke.utils.SPUtils
import com.tools.JniLibs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun MainActivity.onResumeSetup() {
    if (mTitleBinding == null) {
        val sp = SPUtils.getInstance(mContext)
        // When getShowSwitch is false, isShowScreen is forced to true, so the player layer becomes
        // visible.
        if (!sp.getShowSwitch()) {
            PlayMedia.isShowScreen = true
        }
        if (PlayMedia.isShowScreen) {
            mBinding!!.layoutPlayerLayer.visibility = View.VISIBLE
        }

        isFirstLaunch = sp.isFirstLaunch()
        JniLibs.setPipPosition("hidden")

        initPermissions()
        initData()
        initViews()

        mBinding!!.layoutBaseLoading.visibility = View.GONE
        mBinding!!.loadingImg.visibility = View.GONE

        // The copy runs on a separate IO coroutine, so setup goes on without waiting for it.
        CoroutineScope(Dispatchers.IO).launch {
            copyAssetsOnResume()
        }

        TaskThread.checkNetworkType(this)

        // On a first launch, neither the play layer nor the presentation is opened here.
        if (!isFirstLaunch) {
            if (PlayMedia.isShowScreen)
                initPlayLayerOperate()
            else
                PlayMedia.openPresentation()
        }

        mBottomBinding!!.mirror.visibility = View.INVISIBLE

    }

    if (isFirstLaunch) {
        // Clearing the flag sends later resumes to the else branch.
        isFirstLaunch = false
        val rootView = window.decorView.rootView

        // Show the user popup once the first layout pass has finished
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            OnResumeLayoutListener(rootView, this)
        )
    } else {
        homeAnimation(0)
        mSettingLayout?.resetFullScree()
        mTitleBinding!!.tabImgPhone.requestFocus()
    }

    initService()
    TaskThread.startRcevMessage(mContext)
    initYuYin()
    initBluetoothReceiver()

}
