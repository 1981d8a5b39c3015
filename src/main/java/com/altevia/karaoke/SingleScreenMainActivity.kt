package com.altevia.karaoke

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.LayoutInterface
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.ProcBottomTool
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.databinding.ActivityBase2Binding
import com.altevia.karaoke.databinding.BaseTitleTopBinding
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.ui.BaseLineLayout
import com.altevia.karaoke.ui.fragment.SearchPadProc2
import com.altevia.karaoke.utils.SPUtils

/**
 * The single-screen main screen (activity_base2): the video shows through a hole in the
 * background, so the background is redrawn whenever the small video comes back.
 */
class SingleScreenMainActivity : BaseActivity(), LayoutInterface {
    var mBinding: ActivityBase2Binding? = null
    var mTitleBinding: BaseTitleTopBinding? = null
    lateinit var mContext: Context
    var isFirstLaunch = false
    // A page opened while the login view shows (the knob can open one) closes the login view.
    private val mPages = PageStack({ homeArray }) { home ->
        mBinding?.centerLayout?.visibility = if (home) View.VISIBLE else View.GONE
        // This hiddenUserInfo does not call controlCenter(true), so centerLayout stays as
        // onHome(false) left it.
        if (!home && mBinding?.userInfoView?.visibility == View.VISIBLE) hiddenUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        MyApplication.setActivity(this)
        MyApplication.setContext(this)
        mBinding = ActivityBase2Binding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
    }

    override fun onResume() {
        super.onResume()
        // A new OnResumeTask runs on every resume.
        OnResumeTask(this).run()
    }

    fun initPermissions() {
        val missing = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        // With everything granted the setup runs at once; otherwise from
        // onRequestPermissionsResult.
        if (missing.isEmpty()) InitAfterPermissionTask(this).run()
        else ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Runs whatever the user answered; grantResults is not read.
        if (requestCode == PERMISSION_REQUEST_CODE) InitAfterPermissionTask(this).run()
    }

    fun initData() {
        calculateVipTimeIntervalDays()
        checkStorage()
    }

    fun initViews() {
        val b = mBinding!!
        mTitleBinding = b.baseTitleTop
        ProcTopTool.setTopTool(b.baseTitleTop.root)
        ProcTopTool.setLayoutBg(b.baseLayoutBg1)
        ProcBottomTool.setBottomTool(b.baseBottomNavigation.root)
        ProcBottomTool.setMvView(b.tabBottomMv)
        mHardDiskListLayout = b.hardDiskListPop
        mSettingLayout = b.settingLayout
        mSingleScreenSongOrderSelectView = b.orderSelectView
        mSingleScreenSongBySingerLayout = b.songBySingLayout
        mSingleScreenSongCacheListLayout = b.songCacheListLayout
        mSingleScreenSongCollectionListLayout = b.songCollectLayout
        mSingleScreenSongJukeboxListLayout = b.songJukeboxListLayout
        mSingleScreenSongListLayout = b.songListLayout
        mSingleScreenThemeSongLayout = b.themeSongLayout
        toneAdd = b.toneTuning.toneAdd
        toneMinus = b.toneTuning.toneMinus
        toneAdd!!.setOnClickListener { musicTone(true) }
        toneMinus!!.setOnClickListener { musicTone(false) }
        val pages = arrayOf<BaseLineLayout>(b.hardDiskListPop, b.settingLayout, b.categoryContentLayout, b.singerListLayout,
            b.songBySingLayout, b.songCacheListLayout, b.songCollectLayout, b.songJukeboxListLayout, b.songListLayout, b.themeSongLayout)
        pages.forEach { it.setLayoutInterface(this); it.visibility = View.GONE }
        // PageStack reads homeArray through all(); before this line nothing is adopted.
        homeArray = pages
        // The category tabs, their themes and the singer list open the pages they show themselves.
        b.categoryTitleLayout.setSingleScreenCategoryContentLayout(b.categoryContentLayout)
        b.categoryTitleLayout.setThemeSongLayout(b.themeSongLayout)
        b.categoryContentLayout.setCategoryTitleLayout(b.categoryTitleLayout)
        b.categoryContentLayout.setThemeSongLayout(b.themeSongLayout)
        b.childTitleLayout.setThemeSongLayout(b.themeSongLayout)
        // PageStack adopts songBySingLayout on its next use if the singer list shows it.
        b.singerListLayout.setSingBySongLayout(b.songBySingLayout)
        // Inflated before SearchPadProc2 is built on searchInputLayout.
        layoutInflater.inflate(R.layout.search_input2, b.searchInputLayout)
        val pad = SearchPadProc2(this, b.searchInputLayout, true)
        // Unlike the other screens, the cache list also gets the pad here.
        initSearchPad(b.searchInputLayout, mapOf(
            b.songListLayout to { b.songListLayout.setSearchPadProc(pad) },
            b.singerListLayout to { b.singerListLayout.setSearchPadProc(pad) },
            b.songBySingLayout to { b.songBySingLayout.setSearchPadProc(pad) },
            b.songCacheListLayout to { b.songCacheListLayout.setSearchPadProc(pad) }))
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
        SPUtils.getInstance(this).setLaunched()
        popupViewChange("top_user", 0)
    }

    /** Back to the small video: the background gets its hole again. */
    fun setSmallBackground() {
        // The hole is enabled before the background is set, so the redraw below draws it.
        PlayMedia.setEnableHole(true)
        setLayoutBackground(ProcTopTool.getLayoutBg())
    }

    /** The background is redrawn (with the hole) at the next small-video position update. */
    fun setLayoutBackground(layoutBg: RelativeLayout?) {
        ProcTopTool.setLayoutBg(layoutBg)
        // Marked dirty, then the position update is asked for at once, so the redraw does not wait
        // for the next one.
        PlayMedia.setLayoutBgDirty(true)
        PlayMedia.setSmallVideoPosition()
    }

    override fun showSongBySing(bundle: Bundle) {
        mPages.open(mBinding!!.songBySingLayout)
        // false here; showSongBySing2 passes true.
        mBinding!!.songBySingLayout.showView(bundle.getString("mSingerId"), bundle.getString("mSingerName"), false)
    }

    override fun showSongBySing2(bundle: Bundle, pre: BaseLineLayout) {
        mPages.open(mBinding!!.songBySingLayout, pre)
        // pre is hidden and kept under the singer's songs, so BACK shows it again.
        mBinding!!.songBySingLayout.showView(bundle.getString("mSingerId"), bundle.getString("mSingerName"), true)
    }

    override fun showSongJukebox(bundle: Bundle) {
        mPages.open(mBinding!!.songJukeboxListLayout)
        mBinding!!.songJukeboxListLayout.showView(bundle.getString("listName"))
    }

    override fun showThemeSong(bundle: Bundle) {
        mPages.open(mBinding!!.themeSongLayout)
        // A missing theme_id reads as 0.
        mBinding!!.themeSongLayout.showView(bundle.getInt("theme_id"), bundle.getString("theme_name"))
    }

    override fun hiddenUserInfo() {
        mBinding!!.userInfoView.visibility = View.GONE
        mBinding!!.userInfoView.gone()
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

    override fun showCacheView() {
        mBinding!!.centerLayout.visibility = View.GONE
        mPages.open(mBinding!!.songCacheListLayout)
    }

    override fun showCollectionView() {
        mBinding!!.centerLayout.visibility = View.GONE
        mPages.open(mBinding!!.songCollectLayout)
    }

    override fun popupViewChange(urlStar: String, id: Int) {
        val b = mBinding ?: return
        when (urlStar) {
            "select" -> {
                b.orderSelectView.visibility = View.VISIBLE
                // The remote's focus goes to the queue view's list, not to the page under it.
                b.orderSelectView.restoreDefaultFocus()
            }
            "top_user" -> {
                // INVISIBLE, not GONE, so the center keeps its space under the login view.
                controlCenter(false)
                b.userInfoView.visibility = View.VISIBLE
                b.userInfoView.visible()
            }
            else -> togglePopup(urlStar, b.qrcodePop2.root, b.toneTuning.root, b.qifenSet.root)
        }
    }

    override fun backHome(isType: Int) {
        mBinding?.orderSelectView?.visibility = View.GONE
        // The queue view and every open page close; onHome(true) shows centerLayout again.
        mPages.clear()
    }

    override fun controlCenter(isShow: Boolean) {
        // centerLayout shows only when isShow and no page is open; with a page open it stays
        // INVISIBLE.
        mBinding?.centerLayout?.visibility = if (isShow && mPages.top() == null) View.VISIBLE else View.INVISIBLE
    }

    /** PlayMedia calls these from its worker threads: the list is redrawn on the UI thread, as MainActivity does. */
    override fun changeView() {
        runOnUiThread { changeSung() }
    }

    override fun changeSung() {
        // Null until initViews; then nothing is redrawn.
        runOnUiThread { mSingleScreenSongOrderSelectView?.initSung() }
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
