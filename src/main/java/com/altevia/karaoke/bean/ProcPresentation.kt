/*
 * Shows a MyPresentation on a second display and forwards playback, lyric, scoring and layout
 * calls to MyApplication's play layer. open() runs initView, which takes the first
 * presentation-category display and reads its type through the hidden Display.getType, found by
 * reflection. Only for an HDMI display whose overlay permission passes checkPermission does it
 * call showPresentation. myPresentation holds the shown presentation until close() dismisses it,
 * and isShow() reports on it. While PlayMedia.isShowScreen is true, open and close return without
 * effect and isShow returns false. Most forwarding methods skip silently when the play layer is
 * null.
 */
package com.altevia.karaoke.bean

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.altevia.karaoke.MyPresentation
import com.altevia.karaoke.app.MyApplication
import com.lordaren.ktv.intonation.decorate.SingIntonationDelegate
import com.lordaren.ktv.lyric.LyricInitializer
import com.tools.LogTool
import java.lang.reflect.Method

class ProcPresentation {
    /**
     * These codes are compared with the Int returned by the reflected getType in initView and with
     * displayType in showPresentation.
     */
    private val TYPE_BUILT_IN = 1 // 主屏
    private val TYPE_HDMI = 2 // HDMI
    private val TYPE_WIFI = 3 // wifi 画面共享
    private val TYPE_OVERLAY = 4 // 程序内模拟显示器
    private val TYPE_VIRTUAL = 5 // 虚拟屏，用来录屏
    private var TYPE_UNKNOWN = 0 // 未知类型
    private var myPresentation: MyPresentation? = null
    /**
     * Looked up once in initView and then reused, so the reflection cost is paid only on the first
     * open().
     */
    private var getDisplayType // 获取显示设备类型
            : Method? = null

    //获取显示设备类型
    private fun initView() {
        // Returns before any display lookup while the screen flag is set.
        if (PlayMedia.isShowScreen) return
        val displays: Array<Display?>
        val mDisplayManager = if (MyApplication.getContext() == null) null else MyApplication
            .getContext().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // Asks only for displays suited to a Presentation; an empty array takes the else branch,
        // which logs that split screen is unsupported.
        displays = mDisplayManager!!.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        LogTool.info("displays.size = " + displays.size)
        if (displays.size > 0) {
            try {
                if (getDisplayType == null) {
                    // getType is not public API, so it is found reflectively and made accessible;
                    // if the lookup fails, the invoke below throws, and the second catch logs it.
                    getDisplayType = Display::class.java!!.getDeclaredMethod("getType")
                    getDisplayType!!.setAccessible(true)
                }
            } catch (e: Throwable) {
                LogTool.info("Throwable = ", e)
            }
            // Only the first presentation display is considered, even when several are attached.
            val display = displays[0]
            try {
                val displayType = getDisplayType!!.invoke(display) as Int
                // Only HDMI leads to showPresentation, e.g. type 2 with overlay allowed gives
                // showPresentation(display, 2); OVERLAY only runs the permission check, which may
                // open settings, and WIFI, VIRTUAL and unknown just log.
                if (displayType == TYPE_UNKNOWN) {
                    LogTool.info("UNKNOWN Display")
                } else if (displayType == TYPE_OVERLAY) {
                    LogTool.info("displayType = TYPE_OVERLAY")
                    checkPermission()
                } else if (displayType == TYPE_HDMI) {
                    LogTool.info("displayType = TYPE_HDMI")
                    // When permission is missing, checkPermission has already opened the settings
                    // screen; nothing retries here, so the presentation appears only on a later
                    // open().
                    if (checkPermission()) {
                        LogTool.info("checkPermission is ok")
                        showPresentation(display!!, displayType)
                    } else {
                        LogTool.info("checkPermission not ok")
                    }
                } else if (displayType == TYPE_WIFI) {
                    LogTool.info("displayType = TYPE_WIFI")
                } else if (displayType == TYPE_VIRTUAL) {
                    LogTool.info("displayType = TYPE_VIRTUAL")
                }
            } catch (e: Throwable) {
                LogTool.info("Throwable = ", e)
            }
        } else {
            LogTool.info("不支持分屏")
        }
    }

    /**
     * 显示分屏
     */
    private fun showPresentation(display: Display, displayType: Int) {
        if (PlayMedia.isShowScreen) return
        // myPresentation stays null if building or showing the new presentation throws; that
        // exception reaches initView's catch.
        myPresentation = null
        val context: Context
        // Overlay displays get the application context and others the current activity; since
        // initView passes only TYPE_HDMI, the activity branch is the one taken.
        context =
            if (displayType == TYPE_OVERLAY) MyApplication.getContext() else MyApplication
                .getActivity() as Context
        val presentation = MyPresentation(context, display)
        // Below Android 13 the window type is set to an overlay type (TYPE_APPLICATION_OVERLAY
        // from O, TYPE_SYSTEM_ALERT before), which relies on the permission from checkPermission;
        // non-overlay displays also get hardware acceleration. From Android 13 the default window
        // type is kept.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (displayType == TYPE_OVERLAY || displayType == TYPE_UNKNOWN) {
                val w =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                if (presentation.getWindow() != null) {
                    presentation.getWindow()?.setType(w) //系统级悬浮窗
                }
            } else {
                if (presentation.getWindow() != null) {
                    presentation.getWindow()
                        ?.setType(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) //系统级悬浮窗
                }
                if (presentation.getWindow() != null) {
                    presentation.getWindow()
                        ?.setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                        )
                }
            }
        }
        // show() runs before the field is set, so isShow() reports true only after show() has
        // returned.
        presentation.show()
        myPresentation = presentation
    }

    /**
     * 检查权限
     */
    private fun checkPermission(): Boolean {
        // Starts true so that below Android M, which has no runtime overlay permission, the check
        // always passes.
        var result = true
        LogTool.info("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(MyApplication.getActivity() as Context)) {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + MyApplication.getContext().getPackageName())
                )
                // Request code 1000 identifies this request in the activity's result callback.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                MyApplication.getActivity().startActivityForResult(intent, 1000)
                // Returns false even though settings were opened, so the caller does not show the
                // presentation this time.
                result = false
            } else {
                LogTool.info("have permission")
            }
        }
        return result
    }

    /**
     * 隐藏底部SurfaceView
     */
    fun hiddenBottomSurface() {
        // This and the similar methods below do nothing when no play layer exists.
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .hiddenBottomSurface()
    }

    /**
     * 停止歌曲
     */
    fun stopLocalVideo() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().stopLocalVideo()
    }

    /**
     * 暂停或开始播放
     */
    fun controlLocalVideo(): Int? {
        // null means there is no play layer; otherwise the play layer's value passes through
        // unchanged.
        val result =
            if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
                .controlLocalVideo() else null
        if (result != null) {
            return   result
        }
        return  null
    }
    /**
     * Same pattern as controlLocalVideo: null when there is no play layer, else the play layer's
     * status.
     */
    fun localVideoStatus(): Boolean? {
        val result =
            if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
                .localVideoStatus() else null
        if (result != null) {
            return   result
        }
        return  null
    }
    /**
     * 暂停歌曲
     */
    fun pauseLocalVideo() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().pauseLocalVideo()
    }

    /**
     * 播放歌曲
     */
    fun playLocalVideo() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().playLocalVideo()
    }

    /**
     * 播放预览歌曲
     */
    fun playScanLocalVideo() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .playScanLocalVideo()
    }

    /**
     * 重置播放歌曲
     */
    fun replayLocalVideo() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().replayLocalVideo()
    }

    /**
     * 获取VideoView
     */
    fun getVideoSurfaceView(): View? {
        // Returns null when there is no play layer.
        return if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .videoSurfaceView else null
    }

    /**
     * 设置视频播放进度
     */
    fun setProgress(progress: Int) {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .setProgress(progress)
    }

    /**
     * 设置视频播放进度文字
     */
    fun setProgressText(text: String) {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().setProgressText(text)
    }

    /**
     * 是否显示或者隐藏视频封面
     */
    fun isShowOrHiddenDefaultImageView(isShow: Boolean) {
        // Updates the cover both on the play layer and on the activity's own presentation, not
        // this class's myPresentation field.
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .isShowOrHiddenDefaultImageView(isShow)
        if (MyApplication.getActivity().myPresentation != null) {
            MyApplication.getActivity().myPresentation
                ?.isShowOrHiddenDefaultImageView(isShow)
        }
    }

    /**
     * 显示已开始提示
     */
    fun visibleStartSymbol() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().visibleStartSymbol()
    }

    /**
     * 隐藏开始提示
     */
    fun hiddenStartSymbol(pos: Int) {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .hiddenStartSymbol(pos)
    }

    /**
     * 设置歌词是否显示
     */
    fun showLyricView(pos: Int) {
        // pos is used directly as a View visibility, so it must be View.VISIBLE, View.INVISIBLE or
        // View.GONE.
        if (MyApplication.getPlayLayer() != null) {
            val lyricView =
                if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
                    .lyricView else null
            lyricView?.visibility = pos
        }
    }

    /**
     * 显示打分结果
     *
     * @param score 分数
     * @param level 成绩 例如  A+ A-
     */
    fun scoringResultsAreDisplayed(score: Int, level: String?, name: String) {
        // Forwards score, level (e.g. "A+") and name unchanged.
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer()
            .scoringResultsAreDisplayed(score, level, name)
    }

    /**
     * 隐藏打分结果
     */
    fun scoringResultsAreHidden() {
        if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().scoringResultsAreHidden()
    }

    /**
     * 设置歌词
     */
    fun setLyricView() {
        // A new LyricInitializer is built on each call and receives a null lyricView when there is
        // no play layer.
        val lyricInitializer = LyricInitializer()
        val lyricView =
            if (MyApplication.getPlayLayer() != null) MyApplication.getPlayLayer().lyricView else null
        lyricInitializer.setLyricView(lyricView)
    }

    /**
     * 获取音准代理
     */
    val singIntonationDelegate: SingIntonationDelegate
        get() = MyApplication.getPlayLayer().singIntonationDelegate

    /**
     * 设置歌词文本
     */
    fun setLyricistText(texts: Array<String?>) {
        // Unlike the methods above, this has no null check, so a play layer must exist before
        // calling; the same holds for hiddenLyricistText and setScreenBitmap.
        MyApplication.getPlayLayer().setLyricistText(texts)
    }

    /**
     * 隐藏歌词显示
     */
    fun hiddenLyricistText() {
        MyApplication.getPlayLayer().hiddenLyricistText()
    }

    /**
     * 设置截屏图片
     */
    fun setScreenBitmap(bit: Bitmap) {
        // The bitmap goes straight into the play layer's test_img view.
        MyApplication.getPlayLayer().test_img.setImageBitmap(bit)
    }

    /**
     * 获取容器
     */
    fun getContainerView(): ViewGroup? {
        var containerView: ViewGroup? = null
        if (MyApplication.getPlayLayer() != null) containerView = MyApplication.getPlayLayer()
            .containerView
        return containerView
    }

    /**
     * 显示或隐藏容器
     *
     * @param vs 显示或隐藏
     */
    fun showOrHiddenContainerView(vs: Int) {
        var containerView: ViewGroup? = null
        if (MyApplication.getPlayLayer() != null) containerView = MyApplication.getPlayLayer()
            .containerView
        // vs is a View visibility value; without a play layer nothing changes.
        containerView?.visibility = vs
    }

    /**
     * 开启第二屏
     */
    fun open() {
        initView()
    }

    /**
     * 关闭第二屏
     */
    fun close() {
        // While the screen flag is set, myPresentation is neither dismissed nor cleared.
        if (PlayMedia.isShowScreen) return
        if (myPresentation != null) {
            myPresentation!!.dismiss()
        }
        myPresentation = null
    }

    fun isShow(): Boolean {
        // Reports false during the screen flag even if a presentation is still held.
        return if (PlayMedia.isShowScreen) {
            false
        } else myPresentation != null
    }
}
