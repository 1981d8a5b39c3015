package com.altevia.karaoke

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.LayoutInterface
import com.altevia.karaoke.bean.PlayLayerOperate
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.ProcBottomTool
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.databinding.ActivityBaseBinding
import com.altevia.karaoke.databinding.BaseBottomNavigationBinding
import com.altevia.karaoke.databinding.BaseTitleTopBinding
import com.altevia.karaoke.event.AppTokenRefreshedEvent
import com.altevia.karaoke.event.ReturnEvent
import com.altevia.karaoke.event.UserEvent
import com.altevia.karaoke.http.DataHelper
import com.altevia.karaoke.receivers.BluetoothStateReceiver
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.ui.BaseLineLayout
import com.altevia.karaoke.ui.fragment.HomePageFragment
import com.altevia.karaoke.ui.fragment.TabFragment
import com.altevia.karaoke.utils.BluetoothStatusUtils
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.view.AsrManView
import com.tools.JniLibs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen (activity_base): title bar, bottom bar, the home tiles (TabFragment) in
 * content_container, the list pages over them and the play layer.
 */
class MainActivity : BaseActivity(), LayoutInterface {
    var mBinding: ActivityBaseBinding? = null
    var mTitleBinding: BaseTitleTopBinding? = null
    var mBottomBinding: BaseBottomNavigationBinding? = null
    lateinit var mContext: Context
    var isFirstLaunch = false

    private var mHomePage: HomePageFragment? = null
    private var mBluetoothReceiver: BluetoothStateReceiver? = null
    /**
     * Keeps unregisterReceiver to a registered receiver; Android throws IllegalArgumentException
     * for one that is not.
     */
    private var mBluetoothRegistered = false
    // A page opened while the login view shows (the knob can open one) closes the login view.
    private val mPages = PageStack({ homeArray }) { home ->
        showFragment(if (home) 0 else 4)
        // Here hiddenUserInfo also builds the play layer or opens the presentation when neither
        // exists yet.
        if (!home && mBinding?.userInfoView?.visibility == View.VISIBLE) hiddenUserInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        MyApplication.setActivity(this)
        MyApplication.setContext(this)
        mBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(mBinding!!.root)
        // Unregistered in onDestroy through unRegisterEventBus.
        EventBus.getDefault().register(this)
        // The home tiles sit in a fragment inside TabFragment; they open the list pages through
        // this activity.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            // Registered recursive (true), so the callback also sees HomePageFragment inside
            // TabFragment's child fragment manager.
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is HomePageFragment) {
                    // mHomePage is null until this view exists; the calls on it use ?. until then.
                    mHomePage = f
                    f.setLayoutInterface(this@MainActivity)
                }
            }
        }, true)
        // Committed after the callbacks are registered, so the first HomePageFragment view is
        // caught.
        supportFragmentManager.beginTransaction().replace(R.id.content_container, TabFragment()).commit()
    }

    override fun onResume() {
        super.onResume()
        // onResumeSetup runs in lifecycleScope, so it is cancelled if the activity is destroyed.
        lifecycleScope.launch { onResumeSetup() }
    }

    override fun onDestroy() {
        unRegisterEventBus()
        // Only a registered receiver is unregistered; see mBluetoothRegistered.
        if (mBluetoothRegistered) unregisterReceiver(mBluetoothReceiver)
        super.onDestroy()
    }

    fun initPermissions() {
        val missing = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            lifecycleScope.launch { initAfterPermissionGrantedPlayback() }
        } else {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Runs whatever the user answered; grantResults is not read.
            lifecycleScope.launch { initAfterPermissionGrantedPlayback() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1 is the overlay-permission request of sdkDualScreen.
        if (requestCode == 1) {
            lifecycleScope.launch { onActivityResultPresentation() }
        }
    }

    fun initData() {
        calculateVipTimeIntervalDays()
        checkStorage()
        // The favourites and the download list kept on disk; the lists wait while they load.
        PlayMedia.initDataLoading.set(true)
        lifecycleScope.launch(Dispatchers.IO) {
            PlayMedia.initFavoriteData(mContext)
            PlayMedia.initDownSongList(mContext)
            // Cleared only after both lists are loaded.
            PlayMedia.initDataLoading.set(false)
        }
    }

    /** The lists the pages first show (songs, singers, rankings, categories, public play) are fetched again whenever the app token is renewed. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onAppTokenRefreshed(event: AppTokenRefreshedEvent) {
        // BACKGROUND runs this off the main thread (EventBus's background thread when posted from
        // main), so these requests do not block the UI.
        val helper = DataHelper(null)
        helper.getHotRecommend(event.newAppToken, mContext)
        helper.loadThemeSong(event.newAppToken, mContext)
        helper.getSingerData(event.newAppToken, mContext)
        // One leaderboard request per ranking index; with 3 rankings it asks for 0, 1 and 2.
        Constants.arrayRanking.indices.forEach { helper.getLeaderboardData(event.newAppToken, it, mContext) }
        helper.getSpecialCategory(event.newAppToken, mContext)
        helper.loadPublicSong(event.newAppToken, mContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        // Every user event shows its toast; only the three types below also open the login view.
        PlayMedia.toast(event.type, event.message)
        if (event.type == "FUNCTIONAL_REQUIRED_VIP_PRIVILEGES" || event.type == "FREE_TRIAL_LIMIT_REACHED") {
            // The song work runs on Dispatchers.IO while the login view opens on the main thread.
            lifecycleScope.launch(Dispatchers.IO) { handleUserEventSongs() }
            popupViewChange("top_user", 0)
        } else if (event.type == "TOKEN_INVALIDATED") {
            popupViewChange("top_user", 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnEvent(event: ReturnEvent) {
        // Other return types are ignored.
        if (event.type == ReturnEvent.EventType.BACK_HOME) backHome(0)
    }

    fun initViews() {
        val b = mBinding!!
        mTitleBinding = b.baseTitleTop
        mBottomBinding = b.baseBottomNavigation
        ProcTopTool.setTopTool(b.baseTitleTop.root)
        ProcTopTool.setLayoutBg(b.baseLayoutBg1)
        ProcBottomTool.setBottomTool(b.baseBottomNavigation.root)
        ProcBottomTool.setOrderListCountView(b.baseBottomNavigation.orderlistCount)
        mHardDiskListLayout = b.hardDiskListPop
        mSettingLayout = b.settingLayout
        mSongOrderSelectView = b.orderSelectView
        mSingerListLayout = b.singListLayout
        mSongBySingerLayout = b.songBySingerLayout
        mSongCacheListLayout = b.songCacheLayout
        mSongCategoryLayout = b.songCategoryLayout
        mSongCollectionListLayout = b.songCollectLayout
        mSongJukeboxListLayout = b.songJukeboxListLayout
        mSongListLayout = b.songListLayout
        mSongRankingListLayout = b.songRankingListLayout
        mThemeSongLayout = b.themeSongLayout
        toneAdd = b.toneTuning.toneAdd
        toneMinus = b.toneTuning.toneMinus
        toneAdd!!.setOnClickListener { musicTone(true) }
        toneMinus!!.setOnClickListener { musicTone(false) }
        val pages = arrayOf<BaseLineLayout>(b.hardDiskListPop, b.settingLayout, b.singListLayout, b.songBySingerLayout,
            b.songCacheLayout, b.songCategoryLayout, b.songCollectLayout, b.songJukeboxListLayout, b.songListLayout,
            b.songRankingListLayout, b.themeSongLayout)
        pages.forEach { it.setLayoutInterface(this); it.visibility = View.GONE }
        // Until this line PageStack's all() gives null and adopts nothing.
        homeArray = pages
        b.orderSelectView.setLayoutInterface(this)
        b.userInfoView.setLayoutInterface(this)
        initNetworkReceiver(b.userInfoView)
        setFloat(b.floatingImage)
        initFloat()
        // Last, because it writes into mBottomBinding, set above.
        flushVolumeView()
    }

    /** The play layer (the video, lyrics and score views) goes into layout_player_layer. */
    fun initPlayLayerOperate() {
        val layer = mBinding!!.layoutPlayerLayer
        // Inflated with the layer as parent for its layout params but not attached; addView
        // attaches it.
        val view = layoutInflater.inflate(R.layout.secondscreen, layer, false)
        layer.addView(view)
        val operate = PlayLayerOperate(this)
        operate.setPlayerView(view)
        operate.setAllBureauMain(view.findViewById<RelativeLayout>(R.id.all_bureau_main))
        operate.initView()
        // The voice overlay shows over the page shown: it leaves the play layer, which lies under the pages.
        val asr = view.findViewById<View>(R.id.asr_man11)
        (view as ViewGroup).removeView(asr)
        mBinding!!.root.addView(asr)
        // Stored so hiddenUserInfo can tell the play layer already exists and not build it twice.
        MyApplication.setPlayLayer(operate)
        // PlayMedia reaches the play layer through its ProcPresentation, as in the two-screen mode.
        PlayMedia.initData()
    }

    fun initService() {
        startService(Intent(this, KService::class.java))
    }

    override fun initYuYin() {
        val sp = SPUtils.getInstance(this)
        // The voice service starts only when the voice option is 1.
        if (sp.getVoiceSelect() == 1) AsrManView.startService(this, sp.getSensitivity())
    }

    fun initBluetoothReceiver() {
        // The receiver and its listener are made once and reused on every registration.
        if (mBluetoothReceiver == null) {
            mBluetoothReceiver = BluetoothStateReceiver()
            mBluetoothReceiver!!.setOnBluetoothStateChangeListener(InitBluetoothReceiverListener(this))
        }
        registerBluetoothReceiver()
    }

    /** (Re-)registers the Bluetooth receiver and shows whether a device is connected now. */
    fun registerBluetoothReceiver() {
        val receiver = mBluetoothReceiver ?: return
        // Unregistered first so the receiver is never registered twice.
        if (mBluetoothRegistered) unregisterReceiver(receiver)
        registerReceiver(receiver, receiver.getBluetoothIntentFilter())
        mBluetoothRegistered = true
        val connected = BluetoothStatusUtils.getConnectedBluetoothDevices(this).isNotEmpty()
        // gro6 marks a connected device, gro7 none.
        mTitleBinding?.topBluetoothImg?.setBackgroundResource(if (connected) R.drawable.gro6 else R.drawable.gro7)
    }

    /** The login view, shown once on the first launch. */
    fun showUserPop() {
        SPUtils.getInstance(this).setLaunched()
        popupViewChange("top_user", 0)
    }

    fun flushVolumeView() {
        // The DSP volume when isSupportDsp returns 1, else the STREAM_MUSIC volume.
        val volume = if (JniLibs.isSupportDsp() == 1) JniLibs.getDspVolume()
        else (getSystemService(AUDIO_SERVICE) as AudioManager).getStreamVolume(AudioManager.STREAM_MUSIC)
        mBottomBinding?.volumeText?.text = volume.toString()
        ProcBottomTool.updateMuteButton()
    }

    // LayoutInterface: the list pages open one another and return here.
    override fun showSongBySing(bundle: Bundle) {
        // Opened over the singer list when that is shown, else over the stack's top.
        mPages.open(mSongBySingerLayout!!, shownOr(mSingerListLayout))
        mSongBySingerLayout!!.showView(bundle)
    }

    /** The page a list page opens over: the caller when it is shown (the home tiles show it outside the stack), else the stack's top. */
    private fun shownOr(caller: BaseLineLayout?): BaseLineLayout? =
        caller?.takeIf { it.visibility == View.VISIBLE } ?: mPages.top()

    override fun showSongBySing2(bundle: Bundle, pre: BaseLineLayout) {
        mPages.open(mSongBySingerLayout!!, pre)
        mSongBySingerLayout!!.showView(bundle)
    }

    override fun showSongJukebox(bundle: Bundle) {
        showFragment(4)
        mPages.open(mSongJukeboxListLayout!!, shownOr(mSongRankingListLayout))
        mSongJukeboxListLayout!!.showView(bundle)
    }

    override fun showThemeSong(bundle: Bundle) {
        mPages.open(mThemeSongLayout!!, shownOr(mSongCategoryLayout))
        mThemeSongLayout!!.showView(bundle)
    }

    override fun hiddenUserInfo() {
        mBinding!!.userInfoView.visibility = View.GONE
        mBinding!!.userInfoView.gone()
        // The first launch skipped the play layer until the login view was closed: it is made as
        // on a later start (onResumeSetup), on this screen or on the presentation.
        if (PlayMedia.isShowScreen) {
            if (MyApplication.getPlayLayer() == null) initPlayLayerOperate()
        } else if (PlayMedia.mProcPresentation == null) PlayMedia.openPresentation()
    }

    override fun hiddenOrderList() {
        mBinding!!.orderSelectView.visibility = View.GONE
    }

    override fun onReturnPage(baseLineLayout: BaseLineLayout) {
        mPages.back(baseLineLayout)
    }

    // BaseActivity's open functions.
    override fun showFragment(isType: Int) {
        // 4 hides the home tiles for a list page; anything else shows them again.
        val home = isType != 4
        mBinding!!.contentContainer.visibility = if (home) View.VISIBLE else View.GONE
        mHomePage?.performAnimations(if (home) View.VISIBLE else View.GONE)
    }

    override fun showSettingView() {
        showFragment(4)
        mPages.open(mSettingLayout!!)
    }

    override fun showCacheView() {
        showFragment(4)
        mPages.open(mSongCacheListLayout!!)
        // The list is set up after the page is shown.
        mSongCacheListLayout!!.initRecyclerView()
    }

    override fun showCollectionView() {
        showFragment(4)
        mPages.open(mSongCollectionListLayout!!)
        mSongCollectionListLayout!!.initRecyclerView()
    }

    override fun popupViewChange(urlStar: String, id: Int) {
        val b = mBinding ?: return
        when (urlStar) {
            "select" -> {
                b.orderSelectView.visibility = View.VISIBLE
                b.orderSelectView.showPage()
                // The remote's focus goes to the queue view's list (order_list_ll_data, focusedByDefault), not to the page under it.
                b.orderSelectView.restoreDefaultFocus()
            }
            "top_user" -> {
                controlCenter(false)
                b.userInfoView.visibility = View.VISIBLE
                b.userInfoView.visible()
            }
            else -> togglePopup(urlStar, b.qrcodePop2.root, b.toneTuning.root, b.qifenSet.root)
        }
    }

    override fun onclickMenu() {
        val b = mBinding ?: return
        val page = mPages.top()
        // A list page clicks the menu of its focused row; with no list page shown the knob's 菜单 goes home.
        if (page in arrayOf(b.songBySingerLayout, b.songCollectLayout, b.songJukeboxListLayout, b.songListLayout, b.themeSongLayout)) page!!.clickMenu() else backHome(0)
    }

    override fun backHome(isType: Int) {
        mBinding?.orderSelectView?.visibility = View.GONE
        mPages.clear()
        // 0 restarts the home tiles' animation, as after the full-screen video.
        homeAnimation(0)
    }

    override fun controlCenter(isShow: Boolean) {
        val visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        mBinding?.centerListLayout?.visibility = visibility
        // With no page open the home tiles follow isShow; with one open they stay GONE under it.
        mBinding?.contentContainer?.visibility = if (mPages.top() == null) visibility else View.GONE
        // Only the top page follows isShow; pages under it stay GONE.
        mPages.top()?.visibility = visibility
    }

    // The download list calls this from its worker threads.
    override fun changeView() {
        runOnUiThread { changeSung() }
    }

    /** The phone's CLEAR_SELECTED_SONGS calls this from the command thread: the list is redrawn on the UI thread. */
    override fun changeSung() {
        runOnUiThread { mSongOrderSelectView?.initSung() }
    }

    override fun musicTone(isShow: Boolean) {
        ProcBottomTool.setPitch(if (isShow) 2 else 1, mBinding!!.toneTuning.toneText)
    }

    override fun homeAnimation(animaId: Int) {
        // 4 is the full-screen video: the home tiles stop animating until it returns (0).
        mHomePage?.performAnimations(if (animaId == 4) View.INVISIBLE else View.VISIBLE)
    }

    override fun resetFullScreenTime() {
        mSettingLayout?.resetFullScree()
    }

    override fun unRegisterEventBus() {
        // Checked first so a second call, as from onDestroy after an earlier one, does nothing.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onBackPressed() {
        val b = mBinding ?: return
        // BACK goes to closeTopLayer with the page stack, the login view, the queue view and the
        // three popups.
        closeTopLayer(mPages, this, b.userInfoView, b.orderSelectView, b.qrcodePop2.root, b.toneTuning.root, b.qifenSet.root)
    }
}
