/*
 * Drives a TV panel that signs a user in by QR code and, for users without membership rights,
 * sells one of two packages through WeChat Pay or Alipay QR codes. visible() is the entry point:
 * it reads network state, PlayMedia.accessToken and the open id stored in SPUtils, then shows a
 * loading or weak-network notice, an offline layout, a login QR code, or the signed-in user. While
 * the login QR code shows, a main-thread runnable polls its scan state every 1.3 s and fetches a
 * new code once 60 s have passed. After sign-in, getVipInfo loads the user's rights, and
 * setGoodsInfo fills the two package cards and requests a payment QR code. Payment codes are
 * cached per package and pay-way pair for a five-minute window shared by all orders, with one
 * countdown timer running at a time. gone() and onDetachedFromWindow stop the polling and all
 * order timers, and stopAllOrderTasks is the one place the order state is reset.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.altevia.karaoke.R
import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.AliPayQueryRequest
import com.altevia.karaoke.bean.toParams
import com.altevia.karaoke.bean.DebounceOnClickListener
import com.altevia.karaoke.bean.GoodsInfo
import com.altevia.karaoke.bean.LayoutInterface
import com.altevia.karaoke.bean.PayType
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.bean.QrCodeState
import com.altevia.karaoke.bean.UserPhoto
import com.altevia.karaoke.bean.VipInfo
import com.altevia.karaoke.bean.WeChatPayRequest
import com.altevia.karaoke.bean.buildAuthorizationHeader
import com.altevia.karaoke.bean.interfaces.GeneralLayoutClickInterface
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.databinding.GeneralFragmentUserLoginBinding
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.http.RequestKgHeader
import com.altevia.karaoke.http.RetrofitCallback
import com.altevia.karaoke.manager.GlideManager
import com.altevia.karaoke.manager.RemoteControlManagement
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.NetworkChangeReceiver
import com.altevia.karaoke.utils.NetworkUtils
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.TimeUtil
import com.altevia.karaoke.utils.ToastUtils
import com.altevia.karaoke.utils.ToolsHelp
import com.lordaren.ktv.api.KtvSdk
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.tools.LogTool

import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Works both as the panel view and as a NetworkChangeListener, so every connectivity change
 * re-runs visible(). Several collaborators (QrCodeRefreshResponseCallback,
 * PaymentQrCodeTimeListener, PayCountDownTimer, VipInfoResponseAction and the select actions)
 * receive this instance, which is why much of its state and many of its helpers are not private.
 */
class GeneralUserLoginView : LinearLayout, NetworkChangeReceiver.NetworkChangeListener {
    val mContext: Context
    val mBinding: GeneralFragmentUserLoginBinding
    private val mQrCodeValidDuration: Long = 60 * 1000 // 定义二维码有效期：1分钟
    /**
     * Built by startAnimation and shared by both loading icons; stopAnimation decides which icon
     * to stop from Constants.isMemberTimeout.
     */
    private var mRotateAnimation: RotateAnimation? = null
    /**
     * Bound to the main looper, so the polling runnable and the delayed re-scan restore run on the
     * UI thread; onDetachedFromWindow clears everything queued on it.
     */
    lateinit var mHandler: Handler
    var mLastQrCodeStateCall: Call<QrCodeState?>? = null           //查询二维码扫码状态的请求
    /**
     * Receives onCollectClick when loginUserLayoutCollect is clicked; set through
     * setCategoryLayoutClickInterface.
     */
    var userLayoutClickInterface: GeneralLayoutClickInterface? = null
    private var mInterface: LayoutInterface? = null
    var deviceMac: String? = null
    /**
     * The self-reposting login poll built in setQRCodeRefresh. Every caller removes the previous
     * instance from mHandler before fetching a new code, because two live copies would each repost
     * themselves and double the polling rate.
     */
    var mRefreshRunnable: Runnable? = null
    var firstLogin: Boolean = false
    /**
     * Creation time of the current login QR code in milliseconds; this class only reads it, in
     * isQRCodeValid. While it is still 0, the current time minus 0 is far above 60,000 ms, so the
     * first poll tick goes straight to a new getQRCodes.
     */
    var mQrCodeCreateTime: Long = 0

    /**
     * The two packages on the cards, chosen by setGoodsInfo: items 0 and 1 for the ManLong and
     * PengYin builds, items 1 and 2 otherwise.
     */
    var mGoodsInfo1: GoodsInfo.DataBean? = null
    var mGoodsInfo2: GoodsInfo.DataBean? = null
    /**
     * A single start time shared by every cached order, not one per order. It is set by the first
     * successful setGoodsInfo or the first countdown, and set back to null by stopAllOrderTasks,
     * gone and onDetachedFromWindow.
     */
    private var firstOrderCreateTime: Long? = null // 首个订单的创建时间
    val year2000 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
    var isStartTimeFlavor = false

    /**
     * "1" means WeChat Pay and "2" means Alipay, matching printPayType and the logo choice in
     * createPayQRCodeBitmap. It is also the second half of the order cache key.
     */
    var mPayWay = "1" //默认微信支付,
    /**
     * The first half of the order cache key. updateSelectedPackage treats any value other than 1
     * as package 2.
     */
    var mSelectedPackage = 1 //1是选择的第一套餐，2是选择的第二套餐
    /**
     * Payment codes keyed by getOrderKey, for example "1-2" for package one paid with Alipay, so
     * at most four entries exist. refreshPayQRCode reads it, and stopAllOrderTasks empties it.
     */
    val mOrderCache = mutableMapOf<String, CachedOrder>()
    /**
     * The order number whose code is on screen, written by showQRCode and showErrorQRCode.
     */
    private var mCurrentDisplayedOrderNo: String? = null
    /**
     * Five minutes, 300,000 ms, counted from firstOrderCreateTime. It governs both cache reuse in
     * refreshPayQRCode and the countdown length in startPayCountDownTimerForOrder.
     */
    private val ORDER_VALID_DURATION = 5 * 60 * 1000L
    /**
     * Countdown timers keyed by order number. startPayCountDownTimerForOrder adds one only while
     * the map is empty, so it holds at most one entry.
     */
    private val mActiveOrderTasks = mutableMapOf<String, CountDownTimer>()
    /**
     * Sent both as the mchid query value and as the merchant argument of the WeChat order query;
     * the signed query string is built from it as well.
     */
    private var mchId = "YOUR_WECHAT_MCH_ID"
    var mDeviceCode: String? = null

    //是否正在生成订单二维码
    var isGeneratingOrder = false
    /**
     * Order number of the order whose countdown is running; stopAllOrderTasks clears it.
     */
    var mFirstOrderNo: String? = null
    /**
     * Selects the Py goods endpoint and the two-item package layout in setGoodsInfo, the same way
     * Constants.isManLong does.
     */
    var isPengYin = false;

    /**
     * All three constructors only pass their arguments to LinearLayout; the init block below runs
     * after whichever one is used, so the binding and handler are always ready once construction
     * finishes.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // A layer over the home screen: the remote's focus stays inside it while it shows.
    override fun focusSearch(focused: View?, direction: Int): View? =
        android.view.FocusFinder.getInstance().findNextFocus(this, focused, direction) ?: focused

    init {
        mContext = context
        // Inflating with attachToParent set to true adds the layout's root as a child of this
        // LinearLayout, so the binding's views are this view's content.
        mBinding = GeneralFragmentUserLoginBinding.inflate(LayoutInflater.from(context), this, true)        //这几个控件需要拦截点击事件
        mHandler = Handler(Looper.getMainLooper())
        // As UserLoginView: the remote's focus goes into the view when it shows.
        RemoteControlManagement.setUserView(mBinding)

        // An empty listener makes each of these containers clickable, so a press on the panel
        // background is consumed here and does not reach whatever lies beneath the panel.
        mBinding.popUserLlLayout.setOnClickListener {}
        mBinding.loginUserRlInfoContent.setOnClickListener {}
        mBinding.userRlPayContent.setOnClickListener {}
        // Opens the customer-service screen through ProcTopTool with the clicked view's context.
        mBinding.customerText.setOnClickListener {
            ProcTopTool.showCustomer(it.context)
        }

        // Replaces a code whose scan has already been reported with a fresh one; see
        // onReScanCodeClicked.
        mBinding.loginTextReScanCode.setOnClickListener {
            onReScanCodeClicked(context)
        }


        //自动登陆页面左侧的控件的焦点设定
        mBinding.loginUserImgPhoto.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // The avatar's focus highlight is drawn on its wrapping layout, not on the image
                // itself.
                mBinding.loginUserImgPhotoLayout.setBackgroundResource(R.drawable.yuan_bg)
            } else {
                mBinding.loginUserImgPhotoLayout.background = null
            }
        }
        // D-pad rules for the signed-in avatar. Down moves to the rights text only when that text
        // is visible, and up, left and right are swallowed, so focus cannot leave the avatar
        // sideways. Every other key, including the centre key, returns false so the click listener
        // still fires.
        mBinding.loginUserImgPhoto.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        if (mBinding.loginUserTextRights.visibility == View.VISIBLE) {
                            mBinding.loginUserTextRights.requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        // Up returns to the avatar if it is visible and right jumps to the collect entry; down and
        // left are consumed so focus stays on the rights text.
        mBinding.loginUserTextRights.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        if (mBinding.loginUserImgPhoto.visibility == View.VISIBLE) {
                            mBinding.loginUserImgPhoto.requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_LEFT -> {
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mBinding.loginUserLayoutCollect.requestFocus()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // Rights-text highlight: a rounded white background while focused, none otherwise.
        mBinding.loginUserTextRights.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                mBinding.loginUserTextRights.setBackgroundResource(R.drawable.white_rounded_background3)
            } else {
                mBinding.loginUserTextRights.background = null
            }
        }
        ///无权益用户//
        mBinding.loginUserTextAccountState2.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        mBinding.userRlGoodsInfo1.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (mBinding.userLoginImgRightsCode2.visibility == View.VISIBLE) {
                            mBinding.userLoginImgRightsCode2.requestFocus()
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // From package one, up returns to the account row, down goes to package two and right goes
        // to the WeChat tab. Left is consumed because nothing lies to its left.
        mBinding.userRlGoodsInfo1.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        mBinding.loginUserTextAccountState2.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        mBinding.userRlGoodsInfo2.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mBinding.userFlWechatPayType.requestFocus()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // Package two has no down handling, so down falls to the default search, which the
        // focusSearch override keeps inside this panel; right also goes to the WeChat tab.
        mBinding.userRlGoodsInfo2.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        mBinding.userRlGoodsInfo1.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mBinding.userFlWechatPayType.requestFocus()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        // Alipay tab: left goes back to the WeChat tab, and right goes to the rights code only if
        // it is visible; otherwise the key is just consumed.
        mBinding.userFlAliPayType.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        mBinding.userFlWechatPayType.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (mBinding.userLoginImgRightsCode2.visibility == VISIBLE) {
                            mBinding.userLoginImgRightsCode2.requestFocus()
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // WeChat tab: left always returns to package one, even when the user arrived from package
        // two. Up and down are not handled here.
        mBinding.userFlWechatPayType.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        mBinding.userRlGoodsInfo1.requestFocus()
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        mBinding.userFlAliPayType.requestFocus()
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        ///无权益用户////

        mBinding.loginUserLayoutCollect.setOnClickListener {
            userLayoutClickInterface?.onCollectClick()
        }
        // The collect entry is the right edge: right is consumed, and left goes to the rights code
        // only when that code is visible.
        mBinding.loginUserLayoutCollect.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (mBinding.userLoginImgRightsCode2.visibility == View.VISIBLE) {
                            mBinding.userLoginImgRightsCode2.requestFocus()
                        }
                        return@setOnKeyListener true
                    }

                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }

    /**
     * Lets the host put remote focus on the collect entry, for example after showing the panel.
     */
    fun setCollectRequestFocus() {
        mBinding.loginUserLayoutCollect.requestFocus()
    }

    fun setCategoryLayoutClickInterface(
        clickInterface: GeneralLayoutClickInterface
    ) {
        userLayoutClickInterface = clickInterface
    }

    /**
     * Hides the re-scan link at once and brings back the QR area 1.7 s later. Meanwhile it stops
     * the running poll and requests a new code. The delayed restore is an anonymous runnable, so
     * removing mRefreshRunnable does not cancel it; only removeCallbacksAndMessages in
     * onDetachedFromWindow does.
     */
    fun onReScanCodeClicked(context: Context) {
        mBinding.loginTextReScanCode.visibility = GONE
        // 延迟 1.7 秒后切换回二维码界面
        mHandler.postDelayed({
            mBinding.loginQrcodeView.visibility = VISIBLE
            mBinding.loginTextDesc.visibility = VISIBLE
            mBinding.loginLlScanSuccess.visibility = GONE
            mBinding.ktvLogo.visibility = VISIBLE
        }, 1700)

        if (mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable!!)
        }
        getQRCodes(context)
    }

    //创建加载中的旋转动画
    fun startAnimation() {
        // 创建RotateAnimation对象
        mRotateAnimation = RotateAnimation(
            0f, -360f,   //开始节点  结束节点
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        // 设置插值器为LinearInterpolator以实现连续旋转
        mRotateAnimation!!.interpolator = LinearInterpolator()
        // 设置重复次数为无限循环，以保持旋转直到被停止
        mRotateAnimation!!.repeatCount = Animation.INFINITE
        // 设置持续时间（以毫秒为单位）
        mRotateAnimation!!.duration = 2000
    }

    /**
     * Chooses the icon to stop from the current value of Constants.isMemberTimeout, mirroring the
     * branch getVipInfo used when it started the animation. The null check skips icons that were
     * never animated.
     */
    fun stopAnimation() {
        if (!Constants.isMemberTimeout) {
            if (mBinding.userLoginImgLoading.animation != null) {
                // 停止并清除动画
                mBinding.userLoginImgLoading.animation.cancel()
                mBinding.userLoginImgLoading.clearAnimation()
            }
        } else {
            if (mBinding.userLoginImgLoading2.animation != null) {
                // 停止并清除动画
                mBinding.userLoginImgLoading2.animation.cancel()
                mBinding.userLoginImgLoading2.clearAnimation()
            }
        }
    }

    /**
     * Stores the LayoutInterface callback; nothing in this class reads it back.
     */
    fun setLayoutInterface(layoutInterface: LayoutInterface) {
        this.mInterface = layoutInterface
    }

    //Tv 登陆获取二维码
    private fun getQRCodes(context: Context) {
        // Requests a new login QR code. When offline it returns without scheduling a retry; the
        // next visible() call, which onNetworkChanged triggers, is what tries again. Any running
        // poll is removed first, then the time from TimeUtil.getBaiduTime seeds the nonce and
        // signature. The response goes to QrCodeRefreshResponseCallback, which receives this view
        // and the context.
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return
            }

            if (mRefreshRunnable != null) {
                mHandler.removeCallbacks(mRefreshRunnable!!)
            }
            TimeUtil.getBaiduTime(object : TimeResultListener {
                override fun onSuccess(time: Long) {
                    // The nonce is the fetched time plus the milliseconds part of the local clock.
                    // For example, a fetched time of 5000 with a local clock ending in 123 gives
                    // 5123.
                    val nonce = time.plus(System.currentTimeMillis() % 1000)
                    // The signature is the MD5 of SYS_KEY, the nonce and SYS_SECRET joined by "&",
                    // so the server can recompute it from the nonce sent alongside it.
                    val sign = ToolsHelp.generateMD5(Constants.SYS_KEY + "&" + nonce + "&" + Constants.SYS_SECRET)
                    val service = RetrofitManager.createService(ApiService::class.java)
                    val call = service.getQrCode(KService.getMac(), sign, nonce.toString())
                    RetrofitCallback.enqueueRequest(call, QrCodeRefreshResponseCallback(this@GeneralUserLoginView, context), false)
                }

                override fun onFailure(msg: String) {
                    LogTool.info("getQRCodes获取时间失败---->" + msg + " ")
                }
            })
        } catch (e: Exception) {
            LogTool.info("getQRCodes 外层异常----> " + e.message)
        }
    }

    fun Bitmap?.toDrawable(context: Context): Drawable? {
        return this?.let {
            BitmapDrawable(context.resources, it)
        }
    }

    //扫码二维码转Bitmap
    fun getQrBitmap(content: String): Bitmap? {
        // Encodes content as a 200 x 200 QR code with no quiet zone and error correction level H.
        // bitMatrix.get takes (x, y), so i runs along columns. Black and white pixels go into an
        // RGB_565 bitmap, and any encoding exception ends in a null return.
        try {
            val hint = mapOf(
                EncodeHintType.CHARACTER_SET to "UTF-8",
                EncodeHintType.MARGIN to 0,
                EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
            )
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, 200, 200, hint)
            val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565)
            for (i in 0 until 200) {
                for (j in 0 until 200) {
                    var color = 0XFFFFFFFF.toInt()
                    if (bitMatrix.get(i, j)) {
                        color = 0XFF000000.toInt()
                    }
                    bitmap.setPixel(i, j, color)
                }
            }
            return bitmap
        } catch (e: Exception) {

        }
        return null
    }

    //设置二维码刷新
    fun setQRCodeRefresh(context: Context, qrCode: String, qrSig: String) {
        // Each tick first checks the code's age. If the code has expired, the tick requests a new
        // one and returns without reposting, so polling stops until setQRCodeRefresh is called
        // again. Otherwise it queries the scan state and reposts itself 1300 ms later. With a code
        // created at time 0, checks run at 0, 1300, … 59,800 ms, 47 queries in all, and the check
        // at 61,100 ms fetches a new code.
        mRefreshRunnable = Runnable {
            if (!isQRCodeValid()) {
                //如果不再有效就需要再次请求获取二维码数据
                getQRCodes(context)
                return@Runnable
            }
            getQRCStateKG(context, qrCode, qrSig)
            // 每1.3秒查询一次二维码扫码状态
            mHandler.postDelayed(mRefreshRunnable!!, 1300)
        }
        // The first tick is posted with no delay, so the first state query runs as soon as the
        // main thread is free.
        mHandler.post(mRefreshRunnable!!)
    }

    //判断二维码是否有效的--有效返回true
    private fun isQRCodeValid(): Boolean {
        // The bound is inclusive: a code exactly 60,000 ms old is still valid, and one at 60,001
        // ms is not.
        return (System.currentTimeMillis() - mQrCodeCreateTime <= mQrCodeValidDuration)
    }

    //查询二维码扫码状态
    private fun getQRCStateKG(context: Context, qrCode: String, qrSig: String) {
        // When offline this tick is skipped, but the polling runnable has already reposted itself,
        // so queries resume once the network returns. GeneralUserLoginView work continues in
        // QrCodeStateTimeListener with the code and its signature.
        try {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return
            }
            TimeUtil.getBaiduTime(QrCodeStateTimeListener(qrCode, qrSig, this, context))
        } catch (e: Exception) {
            LogTool.info("getQRCStateKG 外层异常----> " + e.message)
        }
    }

    //授权回调
    internal fun authCallback(context: Context, data: String) {
        // Hands the authorization data to GeneralUserLoginViewAuthCallback after fetching the
        // time, together with this view and the context.
        TimeUtil.getBaiduTime(GeneralUserLoginViewAuthCallback(data, this, context))
    }

    //请求用户信息接口 ,用户扫码登陆
    fun showUserInfo(context: Context, accessToken: String, openId: String) {
        // Shows the success layout before the request returns, one variant per
        // Constants.isMemberTimeout, then requests the profile from the KG service with icon_size
        // 100. A code 0 with data saves the avatar and nickname to SPUtils, which lets visible()
        // render later sessions without this request. Every other outcome only logs.
        if (!Constants.isMemberTimeout) {
            mBinding.userLlContent.visibility = VISIBLE

            mBinding.loginTextAppName.visibility = GONE
            mBinding.loginFlQrcodeContent.visibility = GONE
            mBinding.loginTextDesc.visibility = GONE
            mBinding.loginLlSuccess.visibility = VISIBLE
        } else {
            mBinding.userLlContent.visibility = GONE
            mBinding.loginLlSuccess2.visibility = VISIBLE
        }

        val headers = RequestKgHeader.createHeaders(accessToken, openId, "YOUR_KG_APP_ID")
        val bodyMap = mutableMapOf<String, Any>()
        bodyMap["icon_size"] = 100
        bodyMap["need_account_type"] = 0
        val requestBody = RequestKgBody.createRequestBody(bodyMap)
        val service = RetrofitManager.createServiceKG(ApiService::class.java)
        val call: Call<UserPhoto> = service.postUserInfo(headers, requestBody)
        call.enqueue(object : Callback<UserPhoto> {
            override fun onResponse(call: Call<UserPhoto>, response: Response<UserPhoto>) {
                LogTool.info("获取用户信息成功----> " + response.body()?.code)
                // A non-2xx status or an empty body takes the else branch below, which only logs;
                // a 2xx body with a non-zero code is logged separately.
                if (response.isSuccessful && response.body() != null) {
                    val userPhoto = response.body()!!
                    // 检查错误码，平台返回值为0表示成功
                    if (userPhoto.code == 0) {
                        // 从data中获取用户信息
                        val userData = userPhoto.data
                        if (userData != null) {
                            SPUtils.getInstance(mContext).saveUserPhoto(userData.user_avatar)
                            SPUtils.getInstance(mContext).saveUserName(userData.user_nick)
                            if (!Constants.isMemberTimeout) {
                                mBinding.userLlContent.visibility = VISIBLE
                                mBinding.loginLlSuccess2.visibility = GONE
                                mBinding.loginUserImgPhoto.visibility = VISIBLE
                                mBinding.loginUserTextName.visibility = VISIBLE
                                mBinding.loginUserImgPhoto.requestFocus()
                                GlideManager.loadImage(context, mBinding.loginUserImgPhoto, userData.user_avatar)
                                // The profile placeholder text "请修改资料" is shown as "K歌之王" instead;
                                // any other nickname is shown as it is.
                                if (userData.user_nick == "请修改资料") {
                                    mBinding.loginUserTextName.text = "K歌之王"
                                } else {
                                    mBinding.loginUserTextName.text = userData.user_nick
                                }
                                // When KtvSdk has not been initialised, the literal "111111" is
                                // shown and also sent as the device id to getVipInfo.
                                val deviceId = if (KtvSdk.isInited()) KtvSdk.getSdkImei() else "111111"
                                mBinding.loginUserCenterTextDeviceId.text = context.resources.getString(R.string.text_device_id) + deviceId

                                // Loads rights for the device shown above; the rights text stays
                                // hidden until whatever handles that response shows it.
                                getVipInfo(openId, accessToken, deviceId)
                                mBinding.loginUserTextRights.visibility = GONE
                                // setOnClickListener replaces any earlier listener, so repeated
                                // logins keep only one logout dialog binding. Confirming the
                                // dialog clears the stored refresh token, open id, photo and name,
                                // and reports a logout for this open id. It then returns to the QR
                                // layout, requests a new code and drops the in-memory access
                                // token.
                                mBinding.loginUserImgPhoto.setOnClickListener {
                                    ToastUtils.showExitAccount(MyApplication.getActivity(), "退出账号", "确定要退出账号吗?") {
                                        SPUtils.getInstance(context).clearUserRefreshToken()
                                        SPUtils.getInstance(context).clearUserOpenId()
                                        SPUtils.getInstance(context).clearUserPhoto()
                                        SPUtils.getInstance(context).clearUserName()
                                        ThirdPartyLoginService.notifyLoginStateChanged(LoginEvent.Logout(openId))
                                        mBinding.userLlContent.visibility = VISIBLE
                                        mBinding.loginLlSuccess.visibility = GONE
                                        mBinding.loginTextAppName.visibility = VISIBLE
                                        mBinding.loginFlQrcodeContent.visibility = VISIBLE

                                        mBinding.loginQrcodeView.visibility = VISIBLE
                                        mBinding.loginTextDesc.visibility = VISIBLE
                                        getQRCodes(context)
                                        PlayMedia.accessToken = null
                                    }
                                }
                            } else {
                                //普通用户，有用户信息
                                mBinding.userLlContent.visibility = GONE
                                mBinding.loginLlSuccess2.visibility = VISIBLE

                                // Layout for users without rights: the profile goes into the
                                // second header, and the rights state, loading icon and account
                                // row become visible, while the rights code stays hidden until it
                                // is known.
                                mBinding.loginUserImgPhoto2.visibility = VISIBLE
                                mBinding.loginUserTextName2.visibility = VISIBLE
                                GlideManager.loadImage(context, mBinding.loginUserImgPhoto2, userData.user_avatar)


                                if (userData.user_nick == "请修改资料") {
                                    mBinding.loginUserTextName2.text = "K歌之王"
                                } else {
                                    mBinding.loginUserTextName2.text = userData.user_nick
                                }
                                mBinding.loginUserTextRightsState2.visibility = VISIBLE
                                mBinding.userLoginImgLoading2.visibility = VISIBLE
                                mBinding.loginUserTextAccountState2.visibility = VISIBLE

                                val sdkImei = if (KtvSdk.isInited()) KtvSdk.getSdkImei() else "111111"
                                getVipInfo(openId, accessToken, sdkImei)
                                mBinding.userLoginImgRightsCode2.visibility = GONE
                                // Here the logout dialog hangs on the account row, not the avatar.
                                // It also hides loginLlSuccess2 and shows the KTV logo, because
                                // this layout replaced the login content entirely.
                                mBinding.loginUserTextAccountState2.setOnClickListener {
                                    ToastUtils.showExitAccount(MyApplication.getActivity(), "退出账号", "确定要退出账号吗?") {
                                        SPUtils.getInstance(context).clearUserRefreshToken()
                                        SPUtils.getInstance(context).clearUserOpenId()
                                        SPUtils.getInstance(context).clearUserPhoto()
                                        SPUtils.getInstance(context).clearUserName()
                                        ThirdPartyLoginService.notifyLoginStateChanged(LoginEvent.Logout(openId))
                                        mBinding.userLlContent.visibility = VISIBLE
                                        mBinding.loginLlSuccess2.visibility = GONE
                                        mBinding.loginLlSuccess.visibility = GONE
                                        mBinding.loginTextAppName.visibility = VISIBLE
                                        mBinding.loginFlQrcodeContent.visibility = VISIBLE
                                        mBinding.loginQrcodeView.visibility = VISIBLE
                                        mBinding.loginTextDesc.visibility = VISIBLE
                                        mBinding.ktvLogo.visibility = VISIBLE
                                        getQRCodes(context)
                                        PlayMedia.accessToken = null
                                    }
                                }
                            }

                        } else {
                            LogTool.info("showUserInfo----> 响应数据为空")
                        }
                    } else {
                        LogTool.info("showUserInfo----> 服务器返回错误码: ${response.body()?.code}")
                    }
                } else {
                    // Both runCatching wrappers let an error body that is not JSON, or lacks the
                    // expected fields, end as null instead of throwing; either way the failure is
                    // logged.
                    if (response.code() == 400 || response.code() == 401) {
                        val gson = Gson()
                        val errorResponse = response.errorBody()?.string()
                        val jsonResponse = runCatching { gson.fromJson(errorResponse, JsonObject::class.java) }.getOrNull()
                        if (jsonResponse?.has("error_code") == true) {
                            val errorCode = runCatching { jsonResponse["error_code"].asInt }.getOrNull()
                            val errorMessage = runCatching { jsonResponse["error_msg"].asString }.getOrNull()
                        }
                    }
                    LogTool.info("showUserInfo----> 响应失败, 原因: ${response.message()}")
                }
            }

            override fun onFailure(call: Call<UserPhoto>, t: Throwable) {
                LogTool.info("showUserInfo----> 网络请求失败, 异常信息: ${t.message}", t)
            }
        })

    }

    //获取用户的权益信息
    internal fun getVipInfo(openId: String, token: String, sdkImei: String) {
        // Starts the rotating icon that matches Constants.isMemberTimeout and hides the rights
        // text while the KG rights request runs. A successful response is passed on through
        // doQueryDeviceVip, and a network failure hides the icon. Among unsuccessful statuses,
        // only a 400 or 401 whose body has error_code hides the icon here.
        val headers = RequestKgHeader.createHeaders(token, openId, "YOUR_KG_APP_ID")
        //发送会员信息请求
        val bodyMap = mutableMapOf<String, Any>()
        bodyMap["openid"] = openId
        bodyMap["device_id"] = sdkImei
        val accountCall: Call<VipInfo?> = RetrofitManager.createServiceKG(ApiService::class.java)
            .postVipInfo(headers, RequestKgBody.createRequestBody(bodyMap))
        if (!Constants.isMemberTimeout) {
            startAnimation()
            mBinding.userLoginImgLoading.visibility = VISIBLE
            mBinding.loginUserTextRightsState2.visibility = GONE
            mBinding.userLoginImgLoading.startAnimation(mRotateAnimation)
        } else {
            startAnimation()
            mBinding.userLoginImgLoading2.visibility = VISIBLE
            mBinding.loginUserTextRightsState2.visibility = GONE
            mBinding.userLoginImgLoading2.startAnimation(mRotateAnimation)
        }
        LogTool.info("请求会员信息参数-----> $bodyMap")
        accountCall.enqueue(object : Callback<VipInfo?> {
            override fun onResponse(call: Call<VipInfo?>, response: Response<VipInfo?>) {
                if (response.isSuccessful) {
                    val vipObject = response.body()

                    // The body is serialised back to JSON only for the log line; a null body logs
                    // as an empty string.
                    val gson = vipObject?.let { Gson().toJson(it) }

                    LogTool.info("获取用户会员信息----> " + (gson ?: ""))

                    // VipInfoResponseAction is the onComplete function for the device-level
                    // membership query. It carries the raw response, the open id and the device
                    // id, so both results come together only once that second query returns.
                    doQueryDeviceVip(VipInfoResponseAction(this@GeneralUserLoginView, response, openId, sdkImei))

                } else {
                    if (response.code() == 400 || response.code() == 401) {
                        val gson = Gson()
                        val errorResponse = response.errorBody()?.string()
                        val jsonResponse = runCatching { gson.fromJson(errorResponse, JsonObject::class.java) }.getOrNull()
                        if (jsonResponse?.has("error_code") == true) {
                            val errorCode = runCatching { jsonResponse["error_code"].asInt }.getOrNull()
                            val errorMessage = runCatching { jsonResponse["error_msg"].asString }.getOrNull()
                            if (!Constants.isMemberTimeout) {
                                mBinding.userLoginImgLoading.visibility = GONE
                                stopAnimation()
                            } else {
                                mBinding.userLoginImgLoading2.visibility = GONE
                                stopAnimation()
                            }

                            LogTool.info("获取用户会员信息----> $jsonResponse")
                        }
                    }
                }
            }


            override fun onFailure(call: Call<VipInfo?>, t: Throwable) {

                // 请求失败的回调
                LogTool.info("获取用户会员信息----> " + t.message)
                if (!Constants.isMemberTimeout) {
                    mBinding.userLoginImgLoading.visibility = GONE
                    stopAnimation()
                } else {
                    mBinding.userLoginImgLoading2.visibility = GONE
                    stopAnimation()
                }

            }
        })
    }

    /**
     * Joins package number and pay way with a hyphen; package 2 with WeChat Pay gives "2-1".
     */
    internal fun getOrderKey(packageNo: Int, payWay: String): String {
        return "$packageNo-$payWay"
    }

    /**
     * Does nothing offline. Otherwise it builds its own Retrofit on the redirected CDN base and
     * picks the endpoint: Ml for ManLong, then Py for PengYin, otherwise the standard list. A null
     * body or data, or too few items, returns before any UI change. On success it fills both
     * cards, selects package one, requests its payment code and wires the click handlers.
     */
    fun setGoodsInfo(openId: String, sdkImei: String, firstYearPackage: String?) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }
        // 创建 OkHttpClient 实例
        val okHttpClient = RetrofitManager.getOkhttpClient()
        val service = Retrofit.Builder()
            .baseUrl(Constants.redirect("https://cdn.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(ApiService::class.java)

        val call = service.getGoodsInfo()
        // 1. 判断manLong版本
        val mTypeCall = if (Constants.isManLong) {
            service.getMlGoodsInfo()
        } else {
            if (isPengYin) {
                service.getPyGoodsInfo()
            } else {
                service.getGoodsInfo()
            }
        }
        mTypeCall.enqueue(object : Callback<GoodsInfo> {
            override fun onResponse(
                call: Call<GoodsInfo>,
                response: Response<GoodsInfo>
            ) {
                try {
                    val goodsInfoResponse = response.body()

                    // A missing body or a null data list ends the callback silently, leaving
                    // earlier cards and listeners as they were.
                    val goodsInfoList = goodsInfoResponse?.data ?: return

                    // 检查数据完整性
                    if (goodsInfoList.size < 3 && !Constants.isManLong && !isPengYin) {
                        LogTool.info("套餐数据不足3个，无法处理")
                        return
                    }
                    // ManLong版本只需要2个数据
                    if ((Constants.isManLong || isPengYin) && goodsInfoList.size < 2) {
                        LogTool.info("ManLong套餐数据不足2个，无法处理")
                        return
                    }


                    LogTool.info("获取商品信息成功----> " + goodsInfoList.size)
                    // 2. 设置套餐数据
                    if (Constants.isManLong || isPengYin) {
                        // ManLong版本：直接使用前两个套餐
                        mGoodsInfo1 = goodsInfoList[0]  // 第一个套餐
                        mGoodsInfo2 = goodsInfoList[1]  // 第二个套餐
                    } else {
                        // 普通版本：使用第2、3个套餐（索引1、2）
                        mGoodsInfo1 = goodsInfoList[1]// 第一个套餐
                        mGoodsInfo2 = goodsInfoList[2] // 第二个套餐
                    }

                    // 初始化订单创建时间
                    if (firstOrderCreateTime == null) {
                        firstOrderCreateTime = System.currentTimeMillis()
                    }

                    // Each load resets the selection to package one before requesting its code, so
                    // the cache key starts as "1-" plus the current pay way.
                    mSelectedPackage = 1// package1
                    updateSelectedPackage(mSelectedPackage)

                    // 显示套餐一的支付二维码
                    refreshPayQRCode(openId, sdkImei, mGoodsInfo1)
                    mGoodsInfo1?.let { item ->
                        mBinding.userTextPackage1.text = "套餐一"
                        mBinding.userTextPackage1SkuName.text = item.skuName
                        mBinding.userTextPrice1.text = item.currentPrice.toString()
                        mBinding.userTextDescription1.text = item.description
                    }
                    mGoodsInfo2?.let { item ->
                        mBinding.userTextPackage2.text = "套餐二"
                        mBinding.userTextPackage2SkuName.text = item.skuName
                        mBinding.userTextPrice2.text = item.currentPrice.toString()
                        mBinding.userTextDescription2.text = item.description
                    }

                    //点击选择套餐，调用接口生成二维码，显示二维码
                    mBinding.userRlGoodsInfo1.setOnClickListener {
                        // The listeners exist only after a successful load; before that the cards
                        // and tabs have no click handling. DebounceOnClickListener filters
                        // repeated presses, and the actions receive this view and the ids needed
                        // to ask for a new code.
                        DebounceOnClickListener.onClick(SelectPackage1Action(this@GeneralUserLoginView, openId, sdkImei))
                    }
                    mBinding.userRlGoodsInfo2.setOnClickListener {
                        DebounceOnClickListener.onClick(SelectPackage2Action(this@GeneralUserLoginView, openId, sdkImei))
                    }
                    mBinding.userFlWechatPayType.setOnClickListener {
                        DebounceOnClickListener.onClick(SelectPayWay1Action(this@GeneralUserLoginView, openId, sdkImei))
                    }
                    mBinding.userFlAliPayType.setOnClickListener {
                        DebounceOnClickListener.onClick(SelectPayWay2Action(this@GeneralUserLoginView, openId, sdkImei))
                    }
                } catch (e: java.lang.Exception) {
                    LogTool.info("")
                }
            }

            override fun onFailure(call: Call<GoodsInfo>, t: Throwable) {
                LogTool.info("商品信息获取失败----> " + t.message)
            }
        })
    }

    //更新选择的支付方式
    internal fun updatePayTypeUI(payWay: String) {
        // "1" styles WeChat Pay as selected; any other value styles Alipay as selected. The
        // unselected tab gets its side-specific background, a greyed icon and a muted text colour.
        if (payWay == "1") {
            // 选中微信支付
            mBinding.userLlWechatPayType.setBackgroundResource(R.color.transparent)
            mBinding.userTextWechatpay.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))
            mBinding.userImgWechatpay.setImageResource(R.drawable.ic_wechat_pay)

            // 未选中支付宝
            mBinding.userLlAliPayType.setBackgroundResource(R.drawable.right_pay_bg)
            mBinding.userImgAlipay.setImageResource(R.drawable.ic_alipay_no)
            mBinding.userTextAlipay.setTextColor(ContextCompat.getColor(mContext, R.color.colorB7ADC5))
        } else {
            // 选中支付宝
            mBinding.userLlAliPayType.setBackgroundResource(R.color.transparent)
            mBinding.userImgAlipay.setImageResource(R.drawable.ic_alipay)
            mBinding.userTextAlipay.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite))

            // 未选中微信支付
            mBinding.userLlWechatPayType.setBackgroundResource(R.drawable.left_pay_bg)
            mBinding.userImgWechatpay.setImageResource(R.drawable.ic_wechat_pay_no)
            mBinding.userTextWechatpay.setTextColor(ContextCompat.getColor(mContext, R.color.colorB7ADC5))
        }
    }

    //支付方式转为显示文字
    fun printPayType(payWay: String): String {
        // Maps the pay-way code to its display label; values other than "1" and "2" give the
        // unknown label.
        return when {
            payWay == "1" -> "微信支付"
            payWay == "2" -> "支付宝支付"
            else -> "未知支付方式"
        }
    }

    /**
     * The selected card always gets the package1 selector background and dark text, and the other
     * card gets the package2 background and light text, so the two drawables swap between the
     * cards. Any index other than 1 selects card two.
     */
    internal fun updateSelectedPackage(selectedIndex: Int) {
        if (selectedIndex == 1) {
            // 选中套餐1
            mBinding.userImgPaySelect1.visibility = VISIBLE
            mBinding.userImgPaySelect2.visibility = INVISIBLE

            // 修改套餐1样式
            mBinding.userRlGoodsInfo1.setBackgroundResource(R.drawable.selector_package1_select_bg)
            mBinding.userRlGoodsInfo2.setBackgroundResource(R.drawable.selector_package2_select_bg)
            mBinding.userTextPackage1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPackage1SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPriceSymbol1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextDescription1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))

            // 恢复套餐2样式
            mBinding.userTextPackage2.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))
            mBinding.userTextPackage2SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPriceSymbol2.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextDescription2.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))

        } else {
            // 选中套餐2
            mBinding.userImgPaySelect1.visibility = INVISIBLE
            mBinding.userImgPaySelect2.visibility = VISIBLE

            // 恢复套餐1样式
            mBinding.userRlGoodsInfo1.setBackgroundResource(R.drawable.selector_package2_select_bg)
            mBinding.userRlGoodsInfo2.setBackgroundResource(R.drawable.selector_package1_select_bg)
            mBinding.userTextPackage1.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))
            mBinding.userTextPackage1SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPriceSymbol1.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextDescription1.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))

            // 修改套餐2样式
            mBinding.userTextPackage2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPackage2SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPriceSymbol2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextDescription2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))

        }
    }

    /**
     * Returns early for a null package. When offline it clears isGeneratingOrder so a later
     * attempt is not blocked. Otherwise it looks up the code for the current package and pay way
     * and reuses it while the shared window is open; if not, it starts one order request at a
     * time.
     */
    internal fun refreshPayQRCode(openId: String, sdkImei: String, mGoodsInfo: GoodsInfo.DataBean?) {
        if (mGoodsInfo == null) return

        if (!NetworkUtils.isNetworkAvailable(context)) {
            isGeneratingOrder = false // 重置标志位
            return
        }

        // 1. 查找缓存
        val orderKey = getOrderKey(mSelectedPackage, mPayWay)
        val cachedOrder = mOrderCache[orderKey]

        // 2. 判断缓存是否有效
        val now = System.currentTimeMillis()
        // A null start time makes elapsed time 0, so any cached entry counts as fresh.
        val baseTime = firstOrderCreateTime ?: now
        val mPackageNo = mSelectedPackage
        // The selection is copied into locals at this moment and passed on, so a click made while
        // the request is in flight cannot change which package or pay way it is for.
        val mPayWay = this.mPayWay

        // The age check uses firstOrderCreateTime, shared by all orders. With a start at 0, a
        // lookup at 299,999 ms reuses the code and one at 300,000 ms asks for a new order.
        if (cachedOrder != null && (now - baseTime) < ORDER_VALID_DURATION) {
            // 缓存有效，直接显示
            showQRCode(cachedOrder.payCode, cachedOrder.orderNo, mGoodsInfo, openId, sdkImei, mPayWay)


        } else {
            // 缓存无效，生成新订单
            if (isGeneratingOrder) {
                LogTool.info("正在生成支付码，请稍候...")
                return
            }
            isGeneratingOrder = true
            getPaymentQRCode(openId, sdkImei, mGoodsInfo, mPayWay, mPackageNo)
        }
    }

    //获取二维码数据
    internal fun getPaymentQRCode(openId: String, sdkImei: String, mGoodsInfo: GoodsInfo.DataBean?, mPayWay: String, packageNo: Int) {
        // Both guards repeat checks made by refreshPayQRCode. The fetched time, the package, the
        // pay way, the ids and this view then go to PaymentQrCodeTimeListener, which continues the
        // order request.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return
        }
        if (mGoodsInfo == null) return

        TimeUtil.getBaiduTime(PaymentQrCodeTimeListener(mGoodsInfo, mPayWay, openId, sdkImei, this@GeneralUserLoginView, packageNo))
    }

    /**
     * Renders the pay code with the pay-way logo in the middle and switches the pay area to its
     * code state: success, expired and refresh views are hidden. It sets the amount text, restyles
     * the pay-way tabs and records the order number. It starts the countdown only when both ids
     * are non-empty, and startPayCountDownTimerForOrder itself ignores the call while a timer
     * already runs.
     */
    internal fun showQRCode(payCode: String, orderNo: String, goodsInfo: GoodsInfo.DataBean, openId: String, sdkImei: String, payWay: String) {
        // 显示二维码
        val qrCodeBitMap = createPayQRCodeBitmap(payCode, payWay, 200)
        mBinding.userImgPayCode.setImageBitmap(qrCodeBitMap)

        // 显示支付相关控件
        mBinding.userLlPayCodeLayout.visibility = VISIBLE
        mBinding.userLlPaySuccessLayout.visibility = GONE
        mBinding.userImgPayCode.visibility = VISIBLE
        mBinding.userTextPayCountdown.visibility = VISIBLE
        mBinding.userFlPayExpired.visibility = GONE
        mBinding.userPayTextRefreshCode.visibility = GONE
        mBinding.userTextAmount.text = context.getString(R.string.text_price_format, goodsInfo.currentPrice)

        updatePayTypeUI(payWay)
        val mTotal = goodsInfo.currentPrice.toString()
        // 保存当前显示的orderNo
        mCurrentDisplayedOrderNo = orderNo
        if (openId.isNotEmpty() && sdkImei.isNotEmpty()) {
            val payType = if (mPayWay == "1") PayType.WECHAT_PAY else PayType.ALI_PAY
            startPayCountDownTimerForOrder(
                orderNo,
                openId,
                sdkImei,
                goodsInfo,
                mTotal,
                payType
            )
        }
    }

    // 显示二维码信息
    internal fun showErrorQRCode(payCode: String, orderNo: String, goodsInfo: GoodsInfo.DataBean, openId: String, sdkImei: String, payWay: String) {
        // 显示二维码
        val qrCodeBitMap = createErrorPayQRCodeBitmap(payCode, payWay, 200)
        // The same path as showQRCode, except that the code is drawn with the "设备ID异常" label in
        // the middle instead of a pay-way logo; the layout, amount, tab styling and countdown
        // steps are identical.
        mBinding.userImgPayCode.setImageBitmap(qrCodeBitMap)

        // 显示支付相关控件
        mBinding.userLlPayCodeLayout.visibility = VISIBLE
        mBinding.userLlPaySuccessLayout.visibility = GONE
        mBinding.userImgPayCode.visibility = VISIBLE
        mBinding.userTextPayCountdown.visibility = VISIBLE
        mBinding.userFlPayExpired.visibility = GONE
        mBinding.userPayTextRefreshCode.visibility = GONE
        mBinding.userTextAmount.text = context.getString(R.string.text_price_format, goodsInfo.currentPrice)

        updatePayTypeUI(payWay)
        val mTotal = goodsInfo.currentPrice.toString()
        // 保存当前显示的orderNo
        mCurrentDisplayedOrderNo = orderNo
        if (openId.isNotEmpty() && sdkImei.isNotEmpty()) {
            val payType = if (mPayWay == "1") PayType.WECHAT_PAY else PayType.ALI_PAY
            startPayCountDownTimerForOrder(
                orderNo,
                openId,
                sdkImei,
                goodsInfo,
                mTotal,
                payType
            )
        }
    }

    //4.查询微信订单接口
    fun startQueryWeChatOrderStatus(mOrderNo: String, mTotal: Int, callback: (String, Int) -> Unit) {
        // 1. 构建查询路径和所需参数
        val path = "/v3/pay/transactions/out-trade-no/${mOrderNo}"
        // Queries a WeChat Pay v3 order by the merchant's order number. WeChatPayRequest signs
        // GET, the path and the mchid query with no body into the Authorization header. That
        // signed path and query must match the URL queryWeChatOrder builds from mOrderNo and
        // mchId, because WeChat Pay v3 checks the signature against the request URL. The result
        // goes to WeChatQueryCallback with the caller's callback and the integer total.
        val queryParams = "mchid=${mchId}"  // 商户号查询参数

        // 2. 生成微信支付所需的签名和 API 请求头
        val apiParams = WeChatPayRequest(
            mContext,
            "GET",
            path,
            queryParams,
            null
        )

        val authorization = apiParams.buildAuthorizationHeader()

        // 3. 创建 API 请求
        val okhttpClient = RetrofitManager.getOkhttpClient()
        val apiService = Retrofit.Builder()
            .baseUrl(Constants.redirect("https://api.mch.weixin.qq.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okhttpClient)
            .build()
            .create(ApiService::class.java)

        // 4. 调用 queryWeChatOrder，传递所有必需的参数

        val call = apiService.queryWeChatOrder(
            authorization,
            "application/json",
            mOrderNo,
            mchId      // 商户号参数
        )
        call.enqueue(WeChatQueryCallback(callback, mTotal))
    }

    //5.查询支付宝订单接口
    fun startQueryAliPayOrderStatus(mOrderNo: String, mTotal: String, callback: (String, String) -> Unit) {
        // 1. 获取系统当前时间，格式为 yyyy-MM-dd HH:mm:ss
        val currentTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

        // 2. 构造 biz_content JSON
        val bizContent = JSONObject().apply {
            // biz_content carries only out_trade_no, so Alipay finds the order by the merchant's
            // own order number. AliPayQueryRequest wraps it with the app id, method
            // alipay.trade.query, RSA2, the local timestamp and the private key read from the
            // apiclient_alipay_key.pem asset. toParams() turns it into the parameter map that
            // queryAliPayOrder sends, and AliPayQueryCallback passes the result and the string
            // total on.
            put("out_trade_no", mOrderNo)  // mOrderNo 是订单号
        }.toString()  // 转换为字符串格式

        // 3. 读取 PEM 文件内容
        val pemContent = readPemFromAssets("apiclient_alipay_key.pem")  // 从 ASSETS 读取 PEM 文件内容

        // 4. 创建 ALIPAY 请求参数
        val aliPayRequest = AliPayQueryRequest(
            appId = "YOUR_ALIPAY_APP_ID",  // 支付宝 AppID
            method = "alipay.trade.query",  // 接口名称
            format = "json",  // 返回格式
            charset = "utf-8",  // 请求编码
            signType = "RSA2",  // 签名类型
            timestamp = currentTime,  // 当前时间，格式为 yyyy-MM-dd HH:mm:ss
            version = "1.0",  // 版本号
            bizContent = bizContent,  // 请求参数
            privateKey = pemContent  // 从文件中读取的 PEM 格式私钥
        )

        // 5. 将请求参数转换为 Map 格式，供 Retrofit 使用
        val requestParams = aliPayRequest.toParams()  // 转换为 Map 格式

        // 6. 创建 Retrofit 请求
        val okhttpClient = RetrofitManager.getOkhttpClient()
        // Each query builds a fresh Retrofit instance on the redirected Alipay gateway base while
        // reusing the shared OkHttp client, so connection settings match the other requests.
        val apiService = Retrofit.Builder()
            .baseUrl(Constants.redirect("https://openapi.alipay.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .client(okhttpClient)
            .build()
            .create(ApiService::class.java)

        // 7. 调用 Retrofit 的请求方法
        val call = apiService.queryAliPayOrder(requestParams)

        // 8. 异步执行请求，处理响应
        call.enqueue(AliPayQueryCallback(callback, mTotal))
    }

    //支付倒计时
    private fun startPayCountDownTimerForOrder(orderNo: String, userOpenId: String, sdkImei: String, mGoodsInfo: GoodsInfo.DataBean, mTotal: String, payType: PayType) {
        // The remaining time is measured from the shared window start, which this call sets if it
        // is still null, even when it then returns without starting a timer. For example, with a
        // start at 0 and a call at 120,000 ms, the timer runs for 180,000 ms.
        val now = System.currentTimeMillis()
        val baseTime = firstOrderCreateTime ?: run {
            firstOrderCreateTime = now
            now
        }
        val leftTime = ORDER_VALID_DURATION - (now - baseTime)

        // 已有倒计时在运行时不再重复开启
        if (mActiveOrderTasks.isNotEmpty()) return

        // PayCountDownTimer receives this view and the user ids but not the order number; the
        // order it belongs to is recorded in mFirstOrderNo and as its map key.
        val timer = PayCountDownTimer(leftTime, this, userOpenId, sdkImei)
        mFirstOrderNo = orderNo
        mActiveOrderTasks[orderNo] = timer
        timer.start()


    }

    //关闭订单的逻辑,微信
    internal fun handleWeChatResult(tradeState: String, mTotal: Int, orderNo: String, openId: String, sdkImei: String) {
        // Acts only on final WeChat trade states; any other state does nothing here. SUCCESS stops
        // every order task, which also empties the cache and resets the window, then shows the
        // success layout with the total after a "￥" sign. It re-requests membership info a second
        // later and shows the success dialog on the activity's UI thread.
        when (tradeState) {
            "SUCCESS" -> {
                stopAllOrderTasks()
                // 支付成功，显示成功界面
                mBinding.userLlPayCodeLayout.visibility = GONE
                mBinding.userLlPaySuccessLayout.visibility = VISIBLE
                mBinding.userTextPaySuccess.text = "￥" + mTotal.toString()
                // 延迟1秒后刷新会员信息

                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    getVipInfo(openId, PlayMedia.accessToken!!, sdkImei)
                }

                MyApplication.getActivity()?.let { activity ->
                    activity.runOnUiThread {
                        ToastUtils.showPaySuccess(activity) {
                        }
                    }
                }
            }

            "REFUND", "REVOKED", "CLOSED" -> {
                // A refunded, revoked or closed order cancels and forgets only its own timer;
                // other orders and the cache are left as they are.
                LogTool.info("微信订单 $orderNo 已关闭/退款/撤销")
                // 取消对应的倒计时
                mActiveOrderTasks[orderNo]?.cancel()
                mActiveOrderTasks.remove(orderNo)
            }

        }
    }

    //关闭订单逻辑的,支付宝
    internal fun handleAliPayResult(tradeStatus: String, mTotal: String, orderNo: String, openId: String, sdkImei: String) {
        // The Alipay counterpart of handleWeChatResult. TRADE_SUCCESS follows the same success
        // path with the string total, and TRADE_CLOSED or TRADE_FINISHED cancel only that order's
        // timer.
        when (tradeStatus) {
            "TRADE_SUCCESS" -> {
                stopAllOrderTasks()
                // 支付成功，显示成功界面
                mBinding.userLlPayCodeLayout.visibility = GONE
                mBinding.userLlPaySuccessLayout.visibility = VISIBLE
                mBinding.userTextPaySuccess.text = "￥" + mTotal.toString()
                // 延迟1秒后刷新会员信息

                CoroutineScope(Dispatchers.Main).launch {
                    delay(1000)
                    getVipInfo(openId, PlayMedia.accessToken!!, sdkImei)
                }


                MyApplication.getActivity()?.let { activity ->
                    activity.runOnUiThread {
                        ToastUtils.showPaySuccess(activity) {
                        }
                    }
                }
            }

            "TRADE_CLOSED", "TRADE_FINISHED" -> {
                LogTool.info("支付宝订单 $orderNo 已关闭/结束")
                // 取消对应的倒计时
                mActiveOrderTasks[orderNo]?.cancel()
                mActiveOrderTasks.remove(orderNo)
            }
        }
    }

    /**
     * The single reset point for orders. It cancels every countdown, empties the timer map and the
     * code cache, and clears mFirstOrderNo and firstOrderCreateTime, so the next code starts a new
     * five-minute window and cannot reuse an old order.
     */
    internal fun stopAllOrderTasks() {
        mActiveOrderTasks.forEach { (orderNo, timer) ->
            timer.cancel()
        }
        mActiveOrderTasks.clear()
        mOrderCache.clear()
        // 重置相关状态
        mFirstOrderNo = null
        firstOrderCreateTime = null
    }

    //读取PEM文件:
    private fun readPemFromAssets(fileName: String): String {
        // 读取 assets 文件夹中的 PEM 文件内容
        val inputStream = context.assets.open(fileName)
        // Reads the whole asset as UTF-8 text, and use closes the reader even if reading fails. A
        // missing asset makes AssetManager.open throw IOException.
        val reader = InputStreamReader(inputStream, Charsets.UTF_8).buffered()
        return reader.use { it.readText() }  // 返回 PEM 文件内容
    }

    //生成带支付方式logo的二维码图片
    fun createPayQRCodeBitmap(content: String, payWay: String, size: Int = 200): Bitmap {
        // Encodes with UTF-8 and no quiet zone but with no error-correction hint, unlike
        // getQrBitmap. Width and height are read back from the matrix instead of assuming the
        // requested size.
        val hints = hashMapOf<EncodeHintType, Any>().apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            put(EncodeHintType.MARGIN, 0)
        }

        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val width = bitMatrix.width
        val height = bitMatrix.height

        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixels are stored row by row, so with width 200 the module at x 3, y 2 lands at
                // index 2 * 200 + 3 = 403.
                pixels[y * width + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)


        // An unknown pay way throws IllegalArgumentException after the code has been encoded, so
        // callers must pass "1" or "2".
        val logoResId = when (payWay) {
            "1" -> R.drawable.ic_wechat_pay
            "2" -> R.drawable.ic_alipay
            else -> throw IllegalArgumentException("不支持的支付方式: $payWay")
        }
        val logo = BitmapFactory.decodeResource(mContext.resources, logoResId)

        // 添加 logo 后返回
        return addLogoToQRCode(bitmap, logo)


    }

    /**
     * Builds the same logo-less matrix and bitmap as createPayQRCodeBitmap, then covers the centre
     * with a white label; payWay does not affect the result.
     */
    fun createErrorPayQRCodeBitmap(content: String, payWay: String, size: Int = 200): Bitmap {
        val hints = hashMapOf<EncodeHintType, Any>().apply {
            put(EncodeHintType.CHARACTER_SET, "UTF-8")
            put(EncodeHintType.MARGIN, 0)
        }

        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val width = bitMatrix.width
        val height = bitMatrix.height

        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
            }
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return addTextToQRCode(bitmap,"设备ID异常")


    }

    // 在二维码中间绘制文字
    private fun addTextToQRCode(qrBitmap: Bitmap, text: String): Bitmap {
        // Draws on a mutable ARGB_8888 copy, so the input bitmap is left unchanged. The text size
        // is a tenth of the width, 20 px for a 200 px code, and the text is centred horizontally
        // by Paint.Align.CENTER.
        val result = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)

        // 计算文字参数
        val qrWidth = result.width
        val qrHeight = result.height

        // 设置文字画笔
        val textPaint = Paint().apply {
            color = Color.BLACK
            textSize = qrWidth * 0.1f
            isAntiAlias = true
            typeface = Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }

        // 计算文字大小和位置
        val textBounds = Rect()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        val textWidth = textBounds.width()
        val textHeight = textBounds.height()

        // 计算文字基线位置，实现垂直居中
        val textY = (qrHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f)
        val textX = qrWidth / 2f

        // 计算背景框位置和大小，确保完全包裹文字
        val padding = (textHeight * 0.2f)  // 内边距
        val rectWidth = (textWidth + padding * 2)
        val rectHeight = (textHeight + padding * 2)
        val rectLeft = textX - rectWidth / 2
        val rectTop = qrHeight / 2f - rectHeight / 2

        // 绘制白色背景框
        val bgPaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
        }


        // The box is drawn before the text so the label sits on white and not on the code's
        // modules; the corners are rounded by 4 px.
        canvas.drawRoundRect(
            rectLeft,
            rectTop,
            rectLeft + rectWidth,
            rectTop + rectHeight,
            4f,  // 圆角半径
            4f,
            bgPaint
        )

        // 绘制文字，确保在背景框中垂直水平居中
        canvas.drawText(text, textX, textY, textPaint)

        canvas.save()
        canvas.restore()
        return result
    }

    // 添加 logo 的方法
    private fun addLogoToQRCode(qrBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
        // Works on a mutable copy. The logo is always scaled to 37 x 33 px whatever the code size,
        // without filtering, and centred by integer division: on a 200 px code its corner sits at
        // (200 - 37) / 2 = 81 and (200 - 33) / 2 = 83.
        val result = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        val logoWidth = 37
        val logoHeight = 33

        val logoLeft = (qrBitmap.width - logoWidth) / 2
        val logoTop = (qrBitmap.height - logoHeight) / 2

        // 调整 logo 大小
        val scaledLogo = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, false)

        // 将 logo 绘制到二维码中间
        canvas.drawBitmap(scaledLogo, logoLeft.toFloat(), logoTop.toFloat(), null)
        return result
    }

    //兑换权益码
    private fun toExchangeCDK(userOpenId: String, accessToken: String, inputContent: String) {
        //拿deviceId
        val sdkInei = if (KtvSdk.isInited()) KtvSdk.getSdkImei() else "111111"
        //拿 MAC
        var mac = ""
        if (ProcTopTool.getMac(mContext) != null) {
            try {
                mac = ProcTopTool.getMac(mContext)
            } catch (e: java.lang.Exception) {
                LogTool.info("getMac-error: ", e)
            }
        }
        TimeUtil.getBaiduTime(ExchangeCdkTimeListener(inputContent, sdkInei, mac, this, userOpenId, accessToken))
    }

    //查询设备会员信息
    private fun doQueryDeviceVip(onComplete: (userOpenId: String?, sdkImei: String?) -> Unit) {
        //拿deviceId
        val sdkInei = if (KtvSdk.isInited()) KtvSdk.getSdkImei() else "111111"
        //拿 MAC
        var mac = ""
        // The MAC stays empty when ProcTopTool.getMac returns null or throws. The device id falls
        // back to "111111" when KtvSdk is not initialised, and both go, after the time fetch, to
        // GeneralUserLoginViewDoQueryDeviceVip along with this view and onComplete.
        if (ProcTopTool.getMac(mContext) != null) {
            try {
                mac = ProcTopTool.getMac(mContext)
            } catch (e: java.lang.Exception) {
                LogTool.info("getMac-error: ", e)
            }
        }
        TimeUtil.getBaiduTime(GeneralUserLoginViewDoQueryDeviceVip(sdkInei, mac, this, onComplete))
    }

    /**
     * One generated payment order: its number, the code content to render, the creation time, the
     * amount, the pay way and the package. refreshPayQRCode judges its age from
     * firstOrderCreateTime, not from createTime.
     */
    data class CachedOrder(
        val orderNo: String,
        val payCode: String,
        val createTime: Long,
        val amount: Int,
        val payWay: String,
        val goodsInfo: GoodsInfo.DataBean
    )

    /**
     * When the view leaves the window it stops the login poll and every order task, clears the
     * cache and the window start, and finally drops every callback and message on mHandler,
     * including the delayed re-scan restore.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable!!)
        }

        stopAllOrderTasks()
        mOrderCache.clear()
        mActiveOrderTasks.forEach { (_, timer) ->
            timer.cancel()
        }
        mActiveOrderTasks.clear()

        // 重置相关时间记录
        firstOrderCreateTime = null
        // 清除所有消息
        mHandler.removeCallbacksAndMessages(null)


    }


    /**
     * isConnected is not used: every change, up or down, simply re-runs visible(), which reads the
     * current state itself.
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        visible()
    }

    /**
     * Stops the same work as onDetachedFromWindow and blanks the countdown text, but leaves other
     * messages on mHandler and does not change this view's own visibility.
     */
    fun gone() {
        if (mRefreshRunnable != null) {
            mHandler.removeCallbacks(mRefreshRunnable!!)
        }
        stopAllOrderTasks()
        mOrderCache.clear()
        mActiveOrderTasks.forEach { (_, timer) ->
            timer.cancel()
        }
        mActiveOrderTasks.clear()
        // 重置相关时间记录
        firstOrderCreateTime = null
        mBinding.userTextPayCountdown.text=""
    }

    /**
     * visible() compares this tag with "1" to decide whether to put focus on an avatar once the
     * layout is set.
     */
    fun tag(fromAll: String) {
        mBinding.popUserLlLayout.tag = fromAll
    }

    fun layoutTag(): String {
        return mBinding.popUserLlLayout.tag.toString()
    }

    /**
     * Exposes whether the no-rights layout is showing, as a View visibility constant.
     */
    fun getLoginLlVisible(): Int {
        return mBinding.loginLlSuccess2.visibility
    }


    /**
     * Checks states in a fixed order: a token refresh in progress, then no network, then a weak
     * network, then the stored session. Only the last case sends requests. With no stored open id
     * and no token it shows the login code. With both it shows the user, from SPUtils when the
     * photo and name are saved, and through showUserInfo otherwise. Focus goes to an avatar at the
     * end unless the refresh branch returned early.
     */
    fun visible() {
        if (PlayMedia.isRefreshingToken) {
            if (!Constants.isMemberTimeout) {
                mBinding.userLlContent.visibility = VISIBLE
                mBinding.loginTextAppName.visibility = VISIBLE
                mBinding.loginFlQrcodeContent.visibility = VISIBLE
                mBinding.loginTextNetWorkState.visibility = VISIBLE
                mBinding.loginTextNetWorkState.text = "加载中，请稍后..."
                mBinding.loginQrcodeView.visibility = GONE
            } else {
                mBinding.userLlContent.visibility = VISIBLE
                mBinding.loginTextAppName.visibility = VISIBLE
                mBinding.loginFlQrcodeContent.visibility = VISIBLE
                mBinding.loginTextNetWorkState.visibility = VISIBLE
                mBinding.loginTextNetWorkState.text = "加载中，请稍后..."
                mBinding.loginLlSuccess2.visibility = GONE
                mBinding.loginQrcodeView.visibility = GONE
            }
            // Returning here skips the focus step below, so nothing takes focus while the loading
            // notice shows.
            return

        } else {
            // Only the exact value "weak" in PlayMedia.mWeakNetwork counts as a weak network.
            val isWeakNetwork = PlayMedia.mWeakNetwork == "weak"
            when {
                // Offline, no request is made. Without the member-timeout flag the QR area shows
                // only the network notice. With it, the profile header and pay frame stay visible,
                // but the pay-way tabs, code, amount and countdown are hidden.
                !NetworkUtils.isNetworkAvailable(context) -> {
                    if (!Constants.isMemberTimeout) {
                        mBinding.userLlContent.visibility = VISIBLE
                        mBinding.loginTextAppName.visibility = INVISIBLE
                        mBinding.loginFlQrcodeContent.visibility = VISIBLE
                        mBinding.loginTextNetWorkState.visibility = VISIBLE

                        mBinding.loginLlSuccess.visibility = GONE
                        mBinding.loginUserImgPhoto.visibility = GONE
                        mBinding.loginUserTextName.visibility = GONE
                        mBinding.loginQrcodeView.visibility = GONE
                        mBinding.loginLlScanSuccess.visibility = GONE
                        mBinding.loginTextReScanCode.visibility = GONE

                    } else {

                        mBinding.userLlContent.visibility = GONE
                        mBinding.loginLlSuccess2.visibility = VISIBLE
                        mBinding.loginTextAppName.visibility = INVISIBLE
                        mBinding.loginLlNetWorkState2.visibility = VISIBLE
                        mBinding.loginTextNetWorkState2.visibility = VISIBLE

                        mBinding.loginUserImgPhoto2.visibility = VISIBLE
                        mBinding.loginUserTextName2.visibility = VISIBLE
                        mBinding.loginUserRlInfoContent.visibility = VISIBLE
                        mBinding.userRlPayContent.visibility = VISIBLE

                        mBinding.userLlScanPay.visibility = VISIBLE
                        mBinding.loginLlNetWorkState2.visibility = VISIBLE
                        mBinding.userLlHandoffPayType.visibility = GONE
                        mBinding.userLlPayCodeLayout.visibility = GONE
                        mBinding.userTextAmount.visibility = GONE
                        mBinding.userTextPayCountdown.visibility = GONE

                    }

                }

                isWeakNetwork -> {
                    if (!Constants.isMemberTimeout) {
                        mBinding.userLlContent.visibility = VISIBLE
                        mBinding.loginTextAppName.visibility = VISIBLE
                        mBinding.loginFlQrcodeContent.visibility = VISIBLE
                        mBinding.loginTextNetWorkState.visibility = VISIBLE
                        mBinding.loginTextNetWorkState.text = "当前网络较弱"
                        mBinding.loginQrcodeView.visibility = GONE
                    } else {
                        mBinding.userLlContent.visibility = VISIBLE
                        mBinding.loginTextAppName.visibility = VISIBLE
                        mBinding.loginFlQrcodeContent.visibility = VISIBLE
                        mBinding.loginTextNetWorkState.visibility = VISIBLE
                        mBinding.loginTextNetWorkState.text = "当前网络较弱"
                        mBinding.loginLlSuccess2.visibility = GONE
                        mBinding.loginQrcodeView.visibility = GONE
                    }

                }


                else -> {
                    val userOpenId = SPUtils.getInstance(context).getUserOpenId()
                    if (userOpenId == null) {
                        LogTool.info("用户userOpenId信息为null")
                    }
                    if (PlayMedia.accessToken == null) {
                        LogTool.info("accessToken信息为null")
                    }
                    // Both must be null or empty to count as signed out. An empty open id with a
                    // token, or an open id without a token, goes to the else branch. There, a null
                    // token or open id falls back to the login code again, while an empty but
                    // non-null open id with a token still counts as signed in.
                    if (userOpenId.isNullOrEmpty() && PlayMedia.accessToken.isNullOrEmpty()) {
                        LogTool.info("用户信息为null")
                        if (!Constants.isMemberTimeout) {
                            mBinding.userLlContent.visibility = VISIBLE
                            mBinding.loginTextAppName.visibility = VISIBLE
                            mBinding.loginFlQrcodeContent.visibility = VISIBLE
                            mBinding.loginQrcodeView.visibility = VISIBLE

                            mBinding.loginTextNetWorkState.visibility = GONE
                            mBinding.loginTextRetry.visibility = GONE
                            mBinding.loginTextReScanCode.visibility = GONE
                            mBinding.loginTextDesc.visibility = VISIBLE
                            mBinding.loginLlSuccess2.visibility = GONE
                        } else {
                            mBinding.userLlContent.visibility = VISIBLE
                            mBinding.loginTextAppName.visibility = VISIBLE
                            mBinding.loginFlQrcodeContent.visibility = VISIBLE
                            mBinding.loginQrcodeView.visibility = VISIBLE

                            mBinding.loginTextNetWorkState.visibility = GONE
                            mBinding.loginTextRetry.visibility = GONE
                            mBinding.loginTextReScanCode.visibility = GONE
                            mBinding.loginTextDesc.visibility = VISIBLE
                            mBinding.loginLlSuccess2.visibility = GONE
                        }

                        // The old poll is removed before fetching, so only one polling loop
                        // follows the new code.
                        if (mRefreshRunnable != null) {
                            mHandler.removeCallbacks(mRefreshRunnable!!)
                        }
                        getQRCodes(context)
                    } else {
                        LogTool.info("用户信息为不null")
                        if (!Constants.isMemberTimeout) {
                            mBinding.userLlContent.visibility = VISIBLE
                            mBinding.loginTextAppName.visibility = GONE
                            mBinding.loginFlQrcodeContent.visibility = GONE
                            mBinding.loginLlSuccess.visibility = VISIBLE
                            mBinding.loginTextReScanCode.visibility = GONE
                            mBinding.loginTextNetWorkState.visibility = GONE
                        } else {
                            mBinding.userLlContent.visibility = GONE
                            mBinding.loginTextAppName.visibility = GONE
                            mBinding.loginFlQrcodeContent.visibility = GONE

                            mBinding.loginTextReScanCode.visibility = GONE
                            mBinding.loginTextNetWorkState.visibility = GONE

                            mBinding.loginLlSuccess2.visibility = VISIBLE
                            mBinding.userLlScanPay.visibility = VISIBLE
                            mBinding.loginLlNetWorkState2.visibility = GONE
                            mBinding.userLlHandoffPayType.visibility = VISIBLE
                            mBinding.userLlPayCodeLayout.visibility = VISIBLE
                            mBinding.userTextAmount.visibility = VISIBLE
                            mBinding.userTextPayCountdown.visibility = VISIBLE
                        }


                        // Reached with a token and a non-null open id. Saved photo and name let
                        // the panel render without a profile request; if either is missing,
                        // showUserInfo fetches and saves them.
                        if (PlayMedia.accessToken != null && userOpenId != null) {
                            val forceUpdatePhoto = SPUtils.getInstance(context).getUserPhoto()
                            val forceUpdateName = SPUtils.getInstance(context).getUserName()

                            if (forceUpdatePhoto != null && forceUpdateName != null) {
                                LogTool.info("使用本地保存的头像和昵称----> " + userOpenId)
                                if (!Constants.isMemberTimeout) {
                                    mBinding.userLlContent.visibility = VISIBLE

                                    mBinding.loginUserImgPhoto.visibility = VISIBLE
                                    mBinding.loginUserTextName.visibility = VISIBLE
                                    mBinding.loginTextDesc.visibility = GONE
                                    GlideManager.loadImage(context, mBinding.loginUserImgPhoto, forceUpdatePhoto)
                                    if (forceUpdateName == "请修改资料") {
                                        mBinding.loginUserTextName.text = "K歌之王"
                                    } else {
                                        mBinding.loginUserTextName.text = forceUpdateName
                                    }
                                    val deviceId = if (KtvSdk.isInited()) KtvSdk.getSdkImei() else "111111"
                                    mBinding.loginUserCenterTextDeviceId.text = context.resources.getString(R.string.text_device_id) + deviceId


                                    // The token was checked for null above, and the rights request
                                    // still runs each time the panel is shown, so rights stay
                                    // current even when the profile comes from local storage.
                                    getVipInfo(userOpenId, PlayMedia.accessToken!!, deviceId)

                                    mBinding.loginUserTextRights.visibility = GONE
                                    mBinding.loginUserImgPhoto.setOnClickListener {
                                        ToastUtils.showExitAccount(MyApplication.getActivity(), "退出账号", "确定要退出账号吗?") {
                                            SPUtils.getInstance(context).clearUserRefreshToken()
                                            SPUtils.getInstance(context).clearUserOpenId()
                                            SPUtils.getInstance(context).clearUserPhoto()
                                            SPUtils.getInstance(context).clearUserName()
                                            ThirdPartyLoginService.notifyLoginStateChanged(LoginEvent.Logout(userOpenId))
                                            mBinding.userLlContent.visibility = VISIBLE
                                            mBinding.loginLlSuccess.visibility = GONE
                                            mBinding.loginTextAppName.visibility = VISIBLE
                                            mBinding.loginFlQrcodeContent.visibility = VISIBLE

                                            mBinding.loginQrcodeView.visibility = VISIBLE
                                            mBinding.loginTextDesc.visibility = VISIBLE
                                            getQRCodes(context)
                                            PlayMedia.accessToken = null
                                        }
                                    }
                                } else {
                                    LogTool.info("用户信息为不null2")
                                    mBinding.loginUserRlInfoContent.visibility = VISIBLE
                                    mBinding.userRlPayContent.visibility = VISIBLE

                                    mBinding.userLlContent.visibility = GONE
                                    mBinding.loginLlSuccess2.visibility = VISIBLE

                                    mBinding.loginUserImgPhoto2.visibility = VISIBLE
                                    mBinding.loginUserTextName2.visibility = VISIBLE
                                    GlideManager.loadImage(context, mBinding.loginUserImgPhoto2, forceUpdatePhoto)
                                    if (forceUpdateName == "请修改资料") {
                                        mBinding.loginUserTextName2.text = "K歌之王"
                                    } else {
                                        mBinding.loginUserTextName2.text = forceUpdateName
                                    }

                                    val deviceId = if (KtvSdk.isInited()) KtvSdk.getSdkImei() else "111111"
                                    getVipInfo(userOpenId, PlayMedia.accessToken!!, deviceId)
                                    mBinding.userLoginImgRightsCode2.visibility = GONE
                                    mBinding.loginUserTextAccountState2.setOnClickListener {
                                        ToastUtils.showExitAccount(MyApplication.getActivity(), "退出账号", "确定要退出账号吗?") {
                                            SPUtils.getInstance(context).clearUserRefreshToken()
                                            SPUtils.getInstance(context).clearUserOpenId()
                                            SPUtils.getInstance(context).clearUserPhoto()
                                            SPUtils.getInstance(context).clearUserName()
                                            ThirdPartyLoginService.notifyLoginStateChanged(LoginEvent.Logout(userOpenId))
                                            mBinding.userLlContent.visibility = VISIBLE
                                            mBinding.loginLlSuccess2.visibility = GONE
                                            mBinding.loginLlSuccess.visibility = GONE
                                            mBinding.loginTextAppName.visibility = VISIBLE
                                            mBinding.loginFlQrcodeContent.visibility = VISIBLE
                                            mBinding.loginQrcodeView.visibility = VISIBLE
                                            mBinding.loginTextDesc.visibility = VISIBLE
                                            getQRCodes(context)
                                            PlayMedia.accessToken = null
                                        }
                                    }
                                }
                            } else {
                                LogTool.info("本地保存的用户信息为空----> " + forceUpdatePhoto + "---> " + forceUpdateName + "----> " + userOpenId)
                                // Uses the application context, so the profile request does not
                                // depend on this view's own context.
                                showUserInfo(MyApplication.getContext(), PlayMedia.accessToken!!, userOpenId)
                            }
                        } else {
                            LogTool.info("用户信息为null2")
                            if (!Constants.isMemberTimeout) {
                                mBinding.userLlContent.visibility = VISIBLE
                                mBinding.loginLlSuccess.visibility = GONE
                                mBinding.loginTextAppName.visibility = VISIBLE
                                mBinding.loginFlQrcodeContent.visibility = VISIBLE
                                mBinding.loginQrcodeView.visibility = VISIBLE
                                mBinding.loginTextDesc.visibility = VISIBLE
                            } else {
                                mBinding.userLlContent.visibility = VISIBLE
                                mBinding.loginLlSuccess2.visibility = GONE
                                mBinding.loginLlSuccess.visibility = GONE
                                mBinding.loginTextAppName.visibility = VISIBLE
                                mBinding.loginFlQrcodeContent.visibility = VISIBLE
                                mBinding.loginQrcodeView.visibility = VISIBLE
                                mBinding.loginTextDesc.visibility = VISIBLE
                            }

                            getQRCodes(context)
                        }
                    }

                }
            }
        }
        // The tag must equal the string "1". Focus goes to whichever avatar the current flag uses,
        // and only if that avatar is visible after the branches above.
        if (!Constants.isMemberTimeout) {
            if (mBinding.popUserLlLayout.tag.equals("1")) {
                if (mBinding.loginUserImgPhoto.visibility == VISIBLE) {
                    mBinding.loginUserImgPhoto.requestFocus()
                }
            }
        } else {
            if (mBinding.popUserLlLayout.tag.equals("1")) {
                if (mBinding.loginUserImgPhoto2.visibility == VISIBLE) {
                    mBinding.loginUserImgPhoto2.requestFocus()
                }
            }
        }
    }

}
