/*
 * Serves as the shared base for the app's activities. On creation it records the real screen size
 * and touch slop, copies the song and singer names from the launching intent into PlayMedia,
 * registers a volume content observer and a volume broadcast receiver, and loads the ordering and
 * score switches from preferences; onDestroy unregisters them. Subclasses fill the many nullable
 * page fields and override the empty open hooks. Helpers here set the back-key layer order, toggle
 * popups, run a draggable floating back button, prune cached resource folders, and show a
 * MyPresentation2 on a second display. setFloat must run before initFloat or isShowFloat, and the
 * screen size from onCreate bounds the button's drags.
 */
package com.altevia.karaoke

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.altevia.karaoke.bean.DownloadStatus
import com.altevia.karaoke.bean.LayoutInterface
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.PlayerControl
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.receivers.AnimaChangeReceiver
import com.altevia.karaoke.receivers.VolumeChangeReceiver
import com.altevia.karaoke.receivers.VolumeObserver
import com.altevia.karaoke.ui.BaseLineLayout
import com.altevia.karaoke.ui.GeneralSongBySingerLayout
import com.altevia.karaoke.ui.GeneralSongCollectionListLayout
import com.altevia.karaoke.ui.GeneralSongJukeboxListLayout
import com.altevia.karaoke.ui.GeneralSongListLayout
import com.altevia.karaoke.ui.GeneralThemeSongLayout
import com.altevia.karaoke.ui.HardDiskListLayout
import com.altevia.karaoke.ui.SettingLayout
import com.altevia.karaoke.ui.SingerListLayout
import com.altevia.karaoke.ui.SingleScreenSongBySingerLayout
import com.altevia.karaoke.ui.SingleScreenSongCacheListLayout
import com.altevia.karaoke.ui.SingleScreenSongCollectionListLayout
import com.altevia.karaoke.ui.SingleScreenSongJukeboxListLayout
import com.altevia.karaoke.ui.SingleScreenSongListLayout
import com.altevia.karaoke.ui.SingleScreenThemeSongLayout
import com.altevia.karaoke.ui.SongBySingerLayout
import com.altevia.karaoke.ui.SongCacheListLayout
import com.altevia.karaoke.ui.SongCategoryLayout
import com.altevia.karaoke.ui.SongCollectionListLayout
import com.altevia.karaoke.ui.SongJukeboxListLayout
import com.altevia.karaoke.ui.SongListLayout2
import com.altevia.karaoke.ui.SongRankingListLayout
import com.altevia.karaoke.ui.ThemeSongLayout
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.ExeCommand
import com.altevia.karaoke.utils.NetworkChangeReceiver
import com.altevia.karaoke.utils.NetworkUtils
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.SharedPrefsHelper
import com.altevia.karaoke.utils.StorageUtils
import com.altevia.karaoke.utils.UsbUtils
import com.altevia.karaoke.view.GeneralSelectView
import com.altevia.karaoke.view.SelectView
import com.altevia.karaoke.view.SingleScreenSelectView
import com.tools.LogTool

import java.io.File
import java.lang.reflect.Method
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("DiscouragedPrivateApi")
open class BaseActivity : AppCompatActivity() {

    /**
     * Reports changes under Settings.System to refresh the mute icon. Created in initObserver and
     * unregistered in onDestroy.
     */
    private var mVolumeObserver: VolumeObserver? = null

    private var volumeChangeReceiver: VolumeChangeReceiver? = null

    /**
     * onDestroy unregisters this only when it is non-null.
     */
    private var animaChangeReceiver: AnimaChangeReceiver? = null

    /**
     * Assigned only by initNetworkReceiver, so onDestroy unregisters it only if that method ran.
     */
    private var networkChangeReceiver: NetworkChangeReceiver? = null

    companion object {
        /**
         * 歌曲类型
         *
         */
        var classifyType: Int = 0;

        /**
         * 横向缩放比例
         */
        var scaleX: Float = 1F

        /**
         * 纵向缩放比例
         */
        var scaleY: Float = 1F

        val PERMISSION_REQUEST_CODE = 1
        val REQUEST_MANAGE_STORAGE = 101
        val REQUEST_BLUETOOTH_PERM = 1001
    }

    /**
     * open
     */

    open fun resetBitmap(resources: Bitmap?) {

    }

    open fun changeSung() {

    }

    /** The knob's 菜单 goes to the page shown. */
    open fun onclickMenu() {
        // Forwards to the first page in homeArray that is VISIBLE. Nothing happens if homeArray is
        // null or no page is visible.
        homeArray?.firstOrNull { it.visibility == View.VISIBLE }?.clickMenu()
    }

    open fun refreshUserInfo() {

    }

    open fun backHome(isType: Int) {

    }

    open fun popupViewChange(urlStar: String, id: Int) {

    }

    /** Shows or hides the phone-QR, tone or atmosphere popup that popupViewChange's urlStar names. */
    protected fun togglePopup(urlStar: String, phone: View, effect: View, qifen: View) {
        // Any other key returns before touching a view, so unknown names are ignored.
        val popup = when (urlStar) {
            "top_phone" -> phone
            "effect" -> effect
            "qifen" -> qifen
            else -> return
        }
        // A GONE or INVISIBLE popup becomes VISIBLE, and a VISIBLE one becomes GONE.
        popup.visibility = if (popup.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        // The remote's focus goes into the popup that opens (to its first button, if it has one).
        if (popup.visibility == View.VISIBLE) popup.requestFocus()
    }

    /**
     * BACK: closes the topmost open layer (a popup, the queue, the login/user view, the newest page);
     * with none open it returns home.
     */
    protected fun closeTopLayer(pages: PageStack, layers: LayoutInterface, userView: View, queue: View, vararg popups: View) {
        // lastOrNull scans from the last argument backwards, so callers list popups from lowest to
        // highest. Only that one popup closes on each press.
        val popup = popups.lastOrNull { it.visibility == View.VISIBLE }
        val top = pages.top()
        // The branch order sets the priority. For example, with the queue and a page both open,
        // one press hides only the queue, and the next press pops the page.
        when {
            popup != null -> popup.visibility = View.GONE
            queue.visibility == View.VISIBLE -> layers.hiddenOrderList()
            userView.visibility == View.VISIBLE -> layers.hiddenUserInfo()
            top != null -> pages.back(top)
            else -> backHome(0)
        }
    }

    open fun unRegisterEventBus() {

    }

    /**
     * Left empty, so the system back key does nothing unless a subclass overrides this. The
     * floating button's tap also lands here.
     */
    override fun onBackPressed() {
    }


    open fun showFragment(isType: Int) {

    }

    open fun showCacheView() {

    }

    open fun showCollectionView() {

    }

    open fun showSettingView() {

    }

    open fun homeAnimation(animaId: Int) {

    }

    open fun controlCenter(isShow: Boolean) {

    }

    open fun changeView() {

    }

    open fun musicTone(isShow: Boolean) {

    }

    open fun initYuYin() {

    }

    open fun resetFullScreenTime() {

    }


    /**
     * type
     */

    val TYPE_UNKNOWN = 0
    /**
     * Compared in sdkDualScreen with the value that Display.getType returns through reflection.
     */
    val TYPE_OVERLAY = 4

    var mSingleScreenSongBySingerLayout: SingleScreenSongBySingerLayout? = null
    var mSingleScreenSongCacheListLayout: SingleScreenSongCacheListLayout? = null
    var mSingleScreenSongCollectionListLayout: SingleScreenSongCollectionListLayout? = null
    var mSingleScreenSongJukeboxListLayout: SingleScreenSongJukeboxListLayout? = null
    var mSingleScreenSongListLayout: SingleScreenSongListLayout? = null
    var mSingleScreenSongOrderSelectView: SingleScreenSelectView? = null
    var mSingleScreenThemeSongLayout: SingleScreenThemeSongLayout? = null

    /**
     * Cleared before a new presentation is built and set only after show returns, so it stays null
     * if show throws.
     */
    var myPresentation: MyPresentation2? = null


    /**
     * 屏幕宽度高度
     */
    var heightPixels = 0
    /**
     * Filled from getRealMetrics in onCreate. Both values bound the floating button's drags and
     * its parked position.
     */
    var widthPixels = 0

    var mHardDiskListLayout: HardDiskListLayout? = null
    var mSettingLayout: SettingLayout? = null
    var mGeneralSongOrderSelectView: GeneralSelectView? = null
    var mSongBySingerLayout: SongBySingerLayout? = null
    var mSongCacheListLayout: SongCacheListLayout? = null
    var mSongCategoryLayout: SongCategoryLayout? = null
    var mSongCollectionListLayout: SongCollectionListLayout? = null
    var mSongJukeboxListLayout: SongJukeboxListLayout? = null
    var mSongListLayout: SongListLayout2? = null
    var mSongOrderSelectView: SelectView? = null
    var mThemeSongLayout: ThemeSongLayout? = null
    /**
     * Pages scanned by onclickMenu; subclasses assign it.
     */
    var homeArray: Array<BaseLineLayout>? = null
    var mGeneralSongBySingerLayout: GeneralSongBySingerLayout? = null
    var mGeneralSongCollectionListLayout: GeneralSongCollectionListLayout? = null
    var mGeneralSongJukeboxListLayout: GeneralSongJukeboxListLayout? = null
    var mGeneralSongListLayout: GeneralSongListLayout? = null
    var mGeneralThemeSongLayout: GeneralThemeSongLayout? = null
    var mSongRankingListLayout: SongRankingListLayout? = null
    var mSingerListLayout: SingerListLayout? = null

    var toneMinus: ImageButton? = null
    var toneAdd: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var metrics = DisplayMetrics()
        // getRealMetrics reports the full display size, including areas that system decorations
        // cover.
        windowManager.defaultDisplay.getRealMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        // initFloat uses this scaled slop to tell a drag from a tap.
        touchSlop = ViewConfiguration.get(this).scaledTouchSlop
        // A missing extra becomes the string -1, so PlayMedia never holds null for these names.
        PlayMedia.songName = intent.getStringExtra("song_name") ?: "-1"
        PlayMedia.singerName = intent.getStringExtra("singer_name") ?: "-1"
        // The observer and receiver are registered before initData reads the saved switches.
        initObserver()
        initReceiver()
        initData()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // onCreate does not run again for an instance that is relaunched, so the names are
        // refreshed here.
        PlayMedia.songName = intent.getStringExtra("song_name") ?: "-1"
        PlayMedia.singerName = intent.getStringExtra("singer_name") ?: "-1"
    }

    override fun onDestroy() {
        mVolumeObserver?.let { contentResolver.unregisterContentObserver(it) }
        unregisterReceiver(volumeChangeReceiver)
        animaChangeReceiver?.let { unregisterReceiver(it) }
        networkChangeReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    private fun initObserver() {
        // Only isMuted is used; the self-change flag and URI are ignored.
        mVolumeObserver = VolumeObserver(this) { isSelfChange, uri, isMuted ->
            PlayMedia.updateMuteIcon(isMuted);
        }
        mVolumeObserver?.let {
            // With notifyForDescendants set to true, a change to any URI under Settings.System
            // fires the observer.
            contentResolver.registerContentObserver(
                Settings.System.CONTENT_URI, true,
                it
            )
        }
    }

    /**
     * 注册音量监听广播
     */
    private fun initReceiver() {
        volumeChangeReceiver = VolumeChangeReceiver()
        // Listens by raw action string for the system's volume-change broadcast.
        val volumeSyncIntentFilter = IntentFilter("android.media.VOLUME_CHANGED_ACTION")
        registerReceiver(volumeChangeReceiver, volumeSyncIntentFilter)
    }

    /** The title bar's network icon shows the network's kind now and on each change; the sign-in layer, while shown, follows it. */
    fun <T> initNetworkReceiver(login: T) where T : View, T : NetworkChangeReceiver.NetworkChangeListener {
        // Sets the icon once right away, so it is correct before the first broadcast arrives.
        ProcTopTool.setNetImg(NetworkUtils.getNetKind(this))
        networkChangeReceiver = NetworkChangeReceiver { connected ->
            ProcTopTool.setNetImg(NetworkUtils.getNetKind(this))
            // onNetworkChanged is called only while the sign-in view is VISIBLE; hidden views get
            // no callback.
            if (login.visibility == View.VISIBLE) login.onNetworkChanged(connected)
        }
        registerReceiver(networkChangeReceiver, NetworkUtils.getConnectivityIntentFilter())
    }

    /**
     * One search pad beside the pages that search with it: shown while one of them is, and handed to
     * the one shown (a page's setSearchPadProc makes it the pad's one listener).
     */
    fun initSearchPad(frame: View, handTo: Map<View, () -> Unit>) {
        // Remembers which page last received the pad, so a page's handoff runs once per
        // appearance.
        var padPage: View? = null
        // Runs on every layout pass of the frame's view tree.
        frame.viewTreeObserver.addOnGlobalLayoutListener {
            // If several pages are visible at once, the first one in the map's iteration order
            // wins.
            val page = handTo.keys.firstOrNull { it.visibility == View.VISIBLE }
            frame.visibility = if (page == null) View.GONE else View.VISIBLE
            // The handoff runs only when the visible page changes. For example, if A stays visible
            // over two passes, A's lambda runs once. When no page is visible, padPage becomes
            // null, so A's next appearance calls its lambda again.
            if (page !== padPage) page?.let { handTo.getValue(it)() }
            padPage = page
        }
    }

    private fun initData() {
        // The saved cache switch becomes the initial ordering mode.
        val isCacheSwitch = SharedPrefsHelper.readBooleanCacheFromPrefs(this, "sing_data_prefs_file", "cache_switch")
        PlayMedia.isOrderingMode.set(isCacheSwitch)

        val score_share_switch =
            SharedPrefsHelper.readStringFromPrefs2(this, "sing_data_prefs_file", "score_switch")
        // An empty value or "ON" turns bar scrolling off and sets song type 0. "OFF" turns it on
        // and sets type 3. Any other string leaves both unchanged, and a null read throws at the
        // !!.
        if (score_share_switch!!.isEmpty() || "ON" == score_share_switch) {
            PlayMedia.isBarScroll.set(false)
            PlayMedia.songTypeSong = 0
        } else if ("OFF" == score_share_switch) {
            PlayMedia.isBarScroll.set(true)
            PlayMedia.songTypeSong = 3
        }


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Logs every key code, then leaves handling to the default behaviour.
        LogTool.info("按键值==${keyCode}")

        return super.onKeyDown(keyCode, event)
    }

    /**
     * The button's view position at ACTION_DOWN. ACTION_UP compares against it to decide whether
     * the touch was a tap.
     */
    private var initialX = 0F
    private var initialY = 0F

    /**
     * The last raw pointer position. It advances only when a move passes the slop.
     */
    private var x = 0.0f
    private var y = 0.0f

    private var touchSlop = 0

    lateinit var floatingImage: ImageView

    /**
     * 设置返回悬浮按钮
     * */
    fun setFloat(ivLife: ImageView) {
        floatingImage = ivLife
        // Only when isJAk is set, the drawables are replaced and the size is fixed at 78 by 78
        // pixels with 9 pixels of padding. Otherwise the layout's own values stay.
        if (Constants.isJAk) {
            floatingImage.setBackgroundResource(R.drawable.float_bg2)
            floatingImage.setImageResource(R.drawable.float_img2)
            val params = floatingImage.layoutParams
            params.width = 78
            params.height = 78
            floatingImage.layoutParams = params
            floatingImage.setPadding(9, 9, 9, 9)
        }
    }

    /**
     * 初始化返回悬浮按钮的拖动与点击
     * */
    fun initFloat() {
        // The listener consumes every event, so the view gets no click handling of its own.
        floatingImage?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {


                    // Stores the pointer and view origin, and shrinks the button to 0.9 as press
                    // feedback.
                    MotionEvent.ACTION_DOWN -> {
                        x = event.rawX
                        y = event.rawY
                        initialX = v.x
                        initialY = v.y

                        v.scaleX = 0.9f
                        v.scaleY = 0.9f
                        return true
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = event.rawX - x
                        val dy = event.rawY - y
                        // Movement within the slop on both axes is not applied, and x and y stay
                        // put, so small steps add up. For example, with a slop of 8 and three
                        // moves of 3 px each, the third gives dx 9 and the button jumps 9 px.
                        if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                            // Keeps the button fully on screen. For example, with a width of 1920
                            // and a button 78 wide, x is held between 0 and 1842.
                            val newX = (v.x + dx).coerceIn(0f, (widthPixels - v.width).toFloat())
                            val newY = (v.y + dy).coerceIn(0f, (heightPixels - v.height).toFloat())
                            v.x = newX
                            v.y = newY
                            x = event.rawX
                            y = event.rawY
                        }

                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        v.scaleX = 1f
                        v.scaleY = 1f
                        // The tap test compares the view's final position with its start, not the
                        // pointer's travel. A drag that returns near its start therefore also
                        // counts as a tap.
                        if (abs(v.x - initialX) < touchSlop && abs(v.y - initialY) < touchSlop) {
                            // 未拖动时视为点击，执行返回
                            onBackPressed()
                        }
                        return true
                    }


                }
                return true
            }
        })
        // Shown only when the saved return switch is on and isBackFlyAudio is false. This method
        // never hides the button.
        val isShow = SPUtils.getInstance(this).getReturnSwitch()
        if (isShow && !Constants.isBackFlyAudio) {
            floatingImage?.visibility = View.VISIBLE
        }

    }

    /**
     * 显示或隐藏返回悬浮按钮
     * */
    fun isShowFloat(isShow: Boolean) {
        // Showing needs the saved switch on and isBackFlyAudio false, the same conditions
        // initFloat checks.
        if (isShow) {
            val mIsShow = SPUtils.getInstance(this).getReturnSwitch()
            if (mIsShow) {
                if (floatingImage.visibility != View.VISIBLE && !Constants.isBackFlyAudio) {
                    floatingImage.visibility = View.VISIBLE
                }
            }
        } else {
            if (floatingImage.visibility == View.VISIBLE) {
                // INVISIBLE keeps the view's layout space. The button is then parked at the right
                // edge, centred vertically. For example, on a 1920×1080 screen with a 78 px
                // button, it lands at x 1842, y 501.
                floatingImage.visibility = View.INVISIBLE
                val newX = widthPixels - floatingImage.width

                val newY = (heightPixels - floatingImage.height) / 2

                floatingImage.x = newX.toFloat()
                floatingImage.y = newY.toFloat()
            }
        }
    }


    /**
     * 计算vip到期的天数
     */
    fun calculateVipTimeIntervalDays() {
        try {
            val startDate = SPUtils.getInstance(this).getDeviceVipTime()
            // Nothing is computed when no VIP end time is stored or when it equals the fixed
            // string in this check.
            if (startDate != null && startDate != "1970-01-01 08:00:00") {
                var startStartDate = SPUtils.getInstance(this).getDeviceStartVipTime()
                // Multiplied by 1000 so it can be subtracted from start, which parse gives in
                // milliseconds.
                startStartDate *= 1000
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // If parse returns null, start becomes 0 and the elapsed days are counted from the
                // epoch.
                val start = sdf.parse(startDate)?.time ?: 0L
                val end = System.currentTimeMillis()
                val intervalMillis = end - start
                // Convert milliseconds to days
                val numDay = intervalMillis / (1000 * 60 * 60 * 24)
                // The span in days from the stored start value to the VIP end time.
                val startNum = start - startStartDate
                val startDays = startNum / (1000 * 60 * 60 * 24)
                // The flag is set only when both thresholds are passed, and it is never reset
                // here.
                if (Constants.numDay < numDay && startDays > 20) {
                    Constants.isMemberTimeout = true;
                }
                LogTool.info("vip结束时间==" + startDate + " 距离天数==" + numDay + " 结束到开始的时间" + startDays + " 是否显示==" + Constants.isMemberTimeout)
                return
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }


    /**
     * 清除文件夹内容
     * */
    fun clearDirectory(directory: File) {

        // Deletes the contents but keeps the directory itself. The try-catch around each child
        // means one failure does not stop the rest.
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            files?.forEach { file ->
                try {
                    file.deleteRecursively()
                } catch (e: Exception) {
                    LogTool.info("删除失败,继续删除下一个==${e.message}")
                }
            }
        }
    }

    /**
     * 删除未被已下载列表和播放队列引用的资源目录
     * */
    fun clearDirectory2(directory: File) {
        if (directory.exists() && directory.isDirectory) {
            val files = directory.listFiles()
            files?.forEach { file ->
                try {
                    if (file.isDirectory) {
                        val folderName = file.name
                        // A folder is kept if its name contains the resourceGroupId of any
                        // download whose status is COMPLETED.
                        var unusedByDownloads = true;
                        for (i in 0 until PlayMedia.downSongList.size) {
                            if (PlayMedia.downSongList[i].value == DownloadStatus.COMPLETED) {
                                val mId = PlayMedia.downSongList[i].song.resourceGroupId
                                // This is a substring match, so id "abc" also keeps a folder named
                                // "abc_v2".
                                if (folderName.contains(mId)) {
                                    unusedByDownloads = false;
                                    break;
                                }
                            }
                        }

                        //遍历资源包id
                        var unusedByQueue = true;
                        // Keeps any folder whose name contains an id in the player's resource
                        // queue.
                        for (i in 0 until PlayerControl.resourceGroupIdQueue.size) {
                            val mId = PlayerControl.resourceGroupIdQueue[i]
                            if (folderName.contains(mId)) {
                                unusedByQueue = false;
                                break;
                            }
                        }

                        // A folder is deleted only when neither list references it. Plain files at
                        // this level are never deleted.
                        if (unusedByDownloads && unusedByQueue) {
                            file.deleteRecursively()

                        }
                    }
                } catch (e: Exception) {
                    LogTool.info("删除失败,继续删除下一个==${e.message}")
                }
            }
        }
    }

    /**
     * 检查储存空间
     * */
    fun checkStorage() {
        // Runs in a new scope on the IO dispatcher, so file work stays off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Three storage locations: internal cache when storageAdd is null, the external
                // documents area for "benchmark", and a USB root for any other value.
                if (HostApp.storageAdd == null) {
                    delay(1000)
                    //清理先清理缓存的 然后清理其他的
                    val internalAvailableSize = StorageUtils.getInternalAvailableSize(this@BaseActivity)
                    val formatSizeMb = StorageUtils.formatSizeMb(internalAvailableSize)
                    // Below 400 MB free, every resource folder is emptied regardless of use, then
                    // the download list is refreshed. Otherwise, after a further wait, only
                    // unreferenced folders are removed.
                    if (formatSizeMb < 400) {
                        val cacheDirectoryPath = File(cacheDir, "medias_caches")

                        if (cacheDirectoryPath.exists() && cacheDirectoryPath.isDirectory) {
                            val directory = File(cacheDirectoryPath, "resources")
                            if (directory.exists() && directory.isDirectory) {
                                val files = directory.listFiles()
                                files?.forEach { file ->
                                    if (file.isDirectory) {
                                        // Each child of resources is emptied, so its contents go
                                        // but the folder itself stays.
                                        clearDirectory(file)
                                    }
                                }
                            }
                        }
                        //要清楚之后在删除列表
                        PlayMedia.updateDownList()
                    } else {
                        delay(4500)
                        val cacheDirectoryPath = File(cacheDir, "medias_caches")

                        if (cacheDirectoryPath.exists() && cacheDirectoryPath.isDirectory) {
                            val directory = File(cacheDirectoryPath, "resources")
                            if (directory.exists() && directory.isDirectory) {
                                val files = directory.listFiles()
                                files?.forEach { file ->
                                    if (file.isDirectory) {
                                        // Each child of resources is passed in, so the names
                                        // matched against ids sit one level further down.
                                        clearDirectory2(file)
                                    }
                                }
                            }
                        }
                    }


                } else if (HostApp.storageAdd != null && HostApp.storageAdd == "benchmark") {
                    delay(1000)
                    val size = StorageUtils.getExternalAvailableSize()
                    val formatSizeMb = StorageUtils.formatSizeMb(size)
                    LogTool.info("剩余内部空间${formatSizeMb}")
                    // From API 30 on, the app-specific Documents folder is used; earlier versions
                    // use the shared storage root.
                    val fileRoot = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                    } else {
                        Environment.getExternalStorageDirectory()
                    }
                    val directoryRoot = File(fileRoot, ".altevia")
                    // Same rule as the internal branch: wholesale clearing below 400 MB, selective
                    // pruning otherwise.
                    if (formatSizeMb < 400) {
                        if (directoryRoot.exists() && directoryRoot.isDirectory) {
                            val files = directoryRoot.listFiles()
                            files?.forEach { file ->
                                if (file.isDirectory) {
                                    clearDirectory(file)
                                }
                            }
                        }
                        //要清楚之后在删除列表
                        PlayMedia.updateDownList()
                    } else {
                        delay(4500)
                        if (directoryRoot.exists() && directoryRoot.isDirectory) {
                            val files = directoryRoot.listFiles()
                            files?.forEach { file ->
                                if (file.isDirectory) {
                                    clearDirectory2(file)
                                }
                            }
                        }
                    }


                } else if (HostApp.storageAdd != null && HostApp.storageAdd != "benchmark") {
                    delay(4500)
                    // Resolves the USB root from storageAdd. If it resolves to null, nothing is
                    // cleaned.
                    val fileRoot = UsbUtils.getFile(this@BaseActivity,HostApp.storageAdd);
                    if (fileRoot != null){
                        val cacheFolder = File(fileRoot, ".altevia")
                        if (cacheFolder.exists() && cacheFolder.isDirectory){
                            val files = cacheFolder.listFiles()
                            files?.forEach { file ->
                                if (file.isDirectory) {
                                    clearDirectory2(file)
                                }
                            }
                        }
                }

                }

            } catch (e: Exception) {
                // Any exception ends the rest of the cleanup, and only a log line records it.
                LogTool.info("清除缓存失败")
            }
        }


    }

    /**
     * 检查是否是分屏
     * */
    fun sdkDualScreen() {
        val mDisplayManager = this.getSystemService(DISPLAY_SERVICE) as DisplayManager
        // Only displays in the presentation category are considered, and just the first one is
        // used.
        val mDisplays =
            mDisplayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        Log.e("=======", "onCreate: ${mDisplays.size}")
        if (mDisplays.size > 0) {
            var mDisplayType = TYPE_UNKNOWN
            try {
                // The reflective lookup is cached in getDisplayType, so it runs at most once per
                // instance.
                if (getDisplayType == null) {
                    getDisplayType = Display::class.java.getDeclaredMethod("getType")
                    getDisplayType?.isAccessible = true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            val mPresentationDisplay = mDisplays[0]
            try {
                // A type of TYPE_UNKNOWN returns early. If the reflective call fails instead, the
                // catch leaves mDisplayType at TYPE_UNKNOWN and the presentation is still shown
                // below.
                mDisplayType = getDisplayType?.invoke(mPresentationDisplay) as Int
                if (mDisplayType == TYPE_UNKNOWN) {
                    LogTool.info("UNKNOWN Display")
                    return
                }
                if (mDisplayType == TYPE_OVERLAY) {
                    // For the overlay type, this asks for the overlay permission. Showing
                    // continues right away without waiting for the answer.
                    checkPermission2()
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            Log.e("=============", "onCreate: ${mPresentationDisplay}")
            showPresentation(mPresentationDisplay, mDisplayType)
        } else {
            LogTool.info("不支持分屏")
        }
    }

    /**
     * Caches the reflected Display.getType method for sdkDualScreen.
     */
    private var getDisplayType: Method? = null


    /**
     * 打开悬浮窗权限
     * */
    private fun checkPermission2() {
        Log.e("=======", "${Build.VERSION.SDK_INT}=====")
        if (Build.VERSION.SDK_INT >= 23) {
            // Checked only on API 23 and later; earlier versions send no request.
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:${this.packageName}")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Uses request code 1; this class does not handle the result.
                this.startActivityForResult(intent, 1)
            } else {
                Log.e("----------", "have permossion")
            }
        }
    }

    /**
     * 显示分屏
     * */
    private fun showPresentation(display: Display, displayType: Int) {
        var presentationContext: Context? = null
        // The overlay type uses the application context, so the window is not tied to this
        // activity. All other types use the activity.
        presentationContext = when (displayType) {
            TYPE_OVERLAY -> {
                applicationContext
            }
            else -> {
                this
            }
        }

        // Cleared first, so a failing show leaves no stale reference behind.
        myPresentation = null

        val presentation = MyPresentation2(presentationContext, display)
        when (displayType) {
            // The window type is set only for the overlay and unknown types; other types keep the
            // Presentation default.
            TYPE_OVERLAY, TYPE_UNKNOWN -> {
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // From API 26 on, TYPE_SYSTEM_ALERT can no longer be used by apps, so the type
                    // is chosen by SDK level.
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                } else {
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                }
                presentation.window?.setType(type)
            }
        }
        LogTool.info("show presentation")
        presentation.show()
        LogTool.info("show presentation success")
        myPresentation = presentation
    }

    /**
     * 关闭hdmi 检测
     * */
    fun turnOffHotplugging() {
        // Chooses the shell writes by device model string. Models that match none of the branches
        // get no command.
        if (Build.MODEL == "molly") {
            ExeCommand(false).run(
                "/system/bin/busybox-smp " +
                        "echo 0x1000 > /sys/class/hdmi/hdmi/attr/hpd_mask",
                -1
            ).result
        } else if (Build.MODEL.contains("T3")) {

            // Reads both switch states through ExeCommand(true). The HDMI value is only logged.
            val cvbsResult = ExeCommand(true).run("cat /sys/devices/virtual/switch/" + "tve1_cvbs/state", -1).result
            val cvbs = cvbsResult.trim()
            val hdmiResult = ExeCommand(true).run("cat /sys/devices/virtual/switch/" + "hdmi/state", -1).result
            val hdmi = hdmiResult.trim()
            LogTool.info("cvbs[$cvbs]  hdmi[$hdmi]")

            // A CVBS state of "1" selects the faketv write; any other value writes the HDMI mask.
            if (cvbs == "1") {
                ExeCommand.SendCmd(
                    "/system/bin/busybox-smp " + "echo 1 > /sys/devices/virtual/tv/tv/attr/faketv"
                )
            } else {
                ExeCommand.SendCmd(
                    "/system/bin/busybox-smp " + "echo 0x100 > /sys/class/hdmi/hdmi/attr/hpd_mask"
                )
            }

        } else if (Build.MODEL.contains("T507")) {
            // Two writes are sent one after the other, and their results are not read.
            ExeCommand.SendCmd("echo 0x11 > /sys/class/hdmi/hdmi/attr/hpd_mask")
            ExeCommand.SendCmd("echo 1 > /sys/class/tv/tv/attr/faketv")


        }
    }

}
