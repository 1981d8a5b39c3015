package com.altevia.karaoke

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.LayoutInterface
import com.altevia.karaoke.bean.ProcBottomTool
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.databinding.ActivityBase3Binding
import com.altevia.karaoke.databinding.BaseTitleTop2Binding
import com.altevia.karaoke.databinding.HomeTitleLayoutBinding
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.ui.BaseLineLayout
import com.altevia.karaoke.ui.fragment.GeneralSearchPadPro
import com.altevia.karaoke.utils.NetworkUtils
import com.altevia.karaoke.utils.SPUtils

/**
 * The general main screen (activity_base3): its list pages open from the home blocks through
 * GeneralLayoutClickListener.
 */
class GeneralMainActivity : BaseActivity(), LayoutInterface {
    var mBinding: ActivityBase3Binding? = null
    var mTitleBinding: BaseTitleTop2Binding? = null
    var mHomeTitleBinding: HomeTitleLayoutBinding? = null
    lateinit var mContext: Context
    var isFirstLaunch = false
    // A page opened while the login view shows (the knob can open one) closes the login view.
    val mPages = PageStack({ homeArray }) { home ->
        mBinding?.centerLayout?.visibility = if (home) View.VISIBLE else View.GONE
        // Runs after centerLayout is hidden; hiddenUserInfo then calls controlCenter(true), which
        // makes layoutMainBaseContent visible again after popupViewChange("top_user") made it
        // invisible.
        if (!home && mBinding?.userInfoView?.visibility == View.VISIBLE) hiddenUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        MyApplication.setActivity(this)
        MyApplication.setContext(this)
        mBinding = ActivityBase3Binding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
    }

    override fun onResume() {
        super.onResume()
        onResumeTask()
    }

    fun initPermissions() {
        val missing = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // With everything granted the setup runs at once; otherwise it runs from
        // onRequestPermissionsResult.
        if (missing.isEmpty()) initAfterPermissionGrantedTask()
        else ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The setup runs whatever the user answered; grantResults is not read.
        if (requestCode == PERMISSION_REQUEST_CODE) initAfterPermissionGrantedTask()
    }

    fun initData() {
        calculateVipTimeIntervalDays()
        checkStorage()
    }

    fun initViews() {
        val b = mBinding!!
        mTitleBinding = b.baseTitleTop2
        mHomeTitleBinding = b.homeTitleLayout
        ProcTopTool.setTopTool(b.baseTitleTop2.root)
        ProcTopTool.setLayoutBg(b.baseLayoutBg1)
        ProcBottomTool.setGeneralControl(b.controlView.root)
        ProcBottomTool.setOrderListCountView(b.baseTitleTop2.orderlistCount)
        mHardDiskListLayout = b.hardDiskListPop
        mSettingLayout = b.settingLayout
        mGeneralSongOrderSelectView = b.orderSelectView
        mGeneralSongBySingerLayout = b.songBySingerLayout
        mGeneralSongCollectionListLayout = b.songCollectionListLayout
        mGeneralSongJukeboxListLayout = b.songJukeboxListLayout
        mGeneralSongListLayout = b.songListLayout
        mGeneralThemeSongLayout = b.themeSongLayout
        toneAdd = b.toneTuning.toneAdd
        toneMinus = b.toneTuning.toneMinus
        toneAdd!!.setOnClickListener { musicTone(true) }
        toneMinus!!.setOnClickListener { musicTone(false) }
        val pages = arrayOf<BaseLineLayout>(b.hardDiskListPop, b.settingLayout, b.categoryContentLayout, b.singerListLayout,
            b.songBySingerLayout, b.songCollectionListLayout, b.songJukeboxListLayout, b.songListLayout, b.themeSongLayout)
        // Every page starts hidden and reports to this activity; PageStack adopts any that another
        // view later makes visible.
        pages.forEach { it.setLayoutInterface(this); it.visibility = View.GONE }
        // PageStack reads homeArray through its all() lambda; before this line all() gives null
        // and nothing is adopted.
        homeArray = pages
        // The input is inflated into searchInputLayout first, as the pad is built on that
        // container.
        layoutInflater.inflate(R.layout.general_search_input, b.searchInputLayout)
        val pad = GeneralSearchPadPro(this, b.searchInputLayout, true)
        initSearchPad(b.searchInputLayout, mapOf(
            b.songListLayout to { b.songListLayout.setSearchPadProc(pad) },
            b.singerListLayout to { b.singerListLayout.setSearchPadProc(pad) },
            b.songBySingerLayout to { b.songBySingerLayout.setSearchPadProc(pad) }))
        // One listener serves the hot-song block, the category content, the singer list and the
        // login view.
        val clicks = GeneralLayoutClickListener(b, this)
        b.hotSongLayout.setGeneralLayoutClickInterface(clicks)
        b.categoryContentLayout.setCategoryLayoutClickInterface(clicks)
        b.singerListLayout.setCategoryLayoutClickInterface(clicks)
        b.userInfoView.setCategoryLayoutClickInterface(clicks)
        b.orderSelectView.setLayoutInterface(this)
        b.userInfoView.setLayoutInterface(this)
        initNetworkReceiver(b.userInfoView)
        setFloat(b.floatingImage)
        initFloat()
    }

    fun initService() {
        startService(Intent(this, KService::class.java))
    }

    fun showUserPop() {
        // The first launch is marked done before the login view opens.
        SPUtils.getInstance(this).setLaunched()
        popupViewChange("top_user", 0)
    }

    /** The VIP badge in the title bar; 1 means the device's rights are active. */
    fun initVipStatusImg(status: Int) {
        // Any status but 1, such as 0, hides the badge.
        mTitleBinding?.membershipStatusView?.visibility = if (status == 1) View.VISIBLE else View.GONE
    }

    fun changeSelectViewBg(bgResId: Int) {
        mBinding?.orderSelectView?.setBackgroundResource(bgResId)
    }

    /** Whether this device may open the app: its membership is asked for once online. */
    fun initWhetherToApp() {
        // Offline, nothing is asked and the badge keeps its state.
        if (NetworkUtils.isNetworkAvailable(this)) ProcTopTool.queryDeviceVip(this)
    }

    override fun showSongBySing(bundle: Bundle) {
        // A missing id or name is passed on as an empty string.
        initOtherListLayoutSingerOnclick(mBinding!!, this, bundle.getString("mSingerId") ?: "", bundle.getString("mSingerName") ?: "")
    }

    override fun showSongBySing2(bundle: Bundle, pre: BaseLineLayout) {
        // pre is hidden and kept under the singer's songs, so BACK shows it again.
        mPages.open(mBinding!!.songBySingerLayout, pre)
        mBinding!!.songBySingerLayout.showView(bundle.getString("mSingerId"), bundle.getString("mSingerName"), true)
    }

    override fun showSongJukebox(bundle: Bundle) {
        mPages.open(mBinding!!.songJukeboxListLayout)
        // A missing listName reaches showView as null.
        mBinding!!.songJukeboxListLayout.showView(bundle.getString("listName"))
    }

    override fun showThemeSong(bundle: Bundle) {
        // A missing theme_id reads as 0 and a missing name as an empty string.
        initOtherListLayoutChildrenSSongList2(mBinding!!, bundle.getInt("theme_id"), bundle.getString("theme_name") ?: "")
    }

    override fun hiddenUserInfo() {
        mBinding!!.userInfoView.visibility = View.GONE
        mBinding!!.userInfoView.gone()
        // popupViewChange("top_user") hid the home content; GeneralUserLoginView.gone() does not show it again.
        controlCenter(true)
    }

    override fun hiddenOrderList() {
        mBinding!!.orderSelectView.visibility = View.GONE
    }

    override fun onReturnPage(baseLineLayout: BaseLineLayout) {
        mPages.back(baseLineLayout)
    }

    override fun showSettingView() {
        mBinding!!.centerLayout.visibility = View.GONE
        mPages.open(mBinding!!.settingLayout)
    }

    override fun showCollectionView() {
        initOtherListLayoutCollectClick(this, mBinding!!)
    }

    override fun popupViewChange(urlStar: String, id: Int) {
        // Before onCreate has inflated the layout the call does nothing.
        val b = mBinding ?: return
        when (urlStar) {
            "select" -> {
                b.orderSelectView.visibility = View.VISIBLE
                // The remote's focus goes to the queue view's list, not to the page under it.
                b.orderSelectView.restoreDefaultFocus()
            }
            "top_user" -> {
                // INVISIBLE, not GONE, so the home content keeps its space while the login view
                // covers it.
                controlCenter(false)
                b.userInfoView.visibility = View.VISIBLE
                b.userInfoView.visible()
            }
            else -> togglePopup(urlStar, b.qrcodePop2.root, b.toneTuning.root, b.qifenSet.root)
        }
    }

    override fun backHome(isType: Int) {
        // The queue view and every open page close; onHome(true) then shows centerLayout again.
        mBinding?.orderSelectView?.visibility = View.GONE
        mPages.clear()
    }

    override fun controlCenter(isShow: Boolean) {
        mBinding?.layoutMainBaseContent?.visibility = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    /** PlayMedia calls these from its worker threads: the list is redrawn on the UI thread, as MainActivity does. */
    override fun changeView() {
        runOnUiThread { changeSung() }
    }

    override fun changeSung() {
        // Until initViews sets the queue view it is null and nothing is redrawn.
        runOnUiThread { mGeneralSongOrderSelectView?.initSung() }
    }

    override fun musicTone(isShow: Boolean) {
        // toneAdd sends 2 and toneMinus 1.
        ProcBottomTool.setPitch(if (isShow) 2 else 1, mBinding!!.toneTuning.toneText)
    }

    override fun resetFullScreenTime() {
        mSettingLayout?.resetFullScree()
    }

    override fun onBackPressed() {
        val b = mBinding ?: return
        // BACK goes to closeTopLayer with the page stack, the login view, the queue view and the
        // three popups.
        closeTopLayer(mPages, this, b.userInfoView, b.orderSelectView, b.qrcodePop2.root, b.toneTuning.root, b.qifenSet.root)
    }
}

// The home blocks' clicks (GeneralLayoutClickListener) open these list pages.
fun initOtherListLayoutChildrenSSongList2(binding: ActivityBase3Binding, themeId: Int, themeName: String) {
    (binding.root.context as GeneralMainActivity).mPages.open(binding.themeSongLayout)
    // The page is opened before its theme is loaded, so it is already visible and on the stack.
    binding.themeSongLayout.showView(themeId, themeName)
}

fun initOtherListLayoutHotClick(activity: GeneralMainActivity, binding: ActivityBase3Binding) {
    activity.mPages.open(binding.songListLayout)
}

fun initOtherListLayoutSingerOnclick(binding: ActivityBase3Binding, activity: GeneralMainActivity, singerId: String, singerName: String) {
    activity.mPages.open(binding.songBySingerLayout)
    // false as in showSongBySing; showSongBySing2 passes true.
    binding.songBySingerLayout.showView(singerId, singerName, false)
}

fun initOtherListLayoutCollectClick(activity: GeneralMainActivity, binding: ActivityBase3Binding) {
    activity.mPages.open(binding.songCollectionListLayout)
}
