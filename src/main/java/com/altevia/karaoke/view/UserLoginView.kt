/*
 * Runs the user panel of the karaoke screen: a QR login flow, a logged-in view with profile and
 * membership, and a purchase flow that sells two membership packages through WeChat Pay or Alipay
 * QR codes. getQRCodes requests a login code signed with server time. setQRCodeRefresh then runs a
 * Runnable on mHandler that polls scan state every 1.3 s until the code's one-minute life ends.
 * After login, showUserInfo or visible() draws the profile and calls getVipInfo, which picks the
 * member layout or the pay layout through the shared Constants.isMemberTimeout flag. Purchases go
 * setGoodsInfo → refreshPayQRCode → getPaymentQRCode or showQRCode, and mOrderCache,
 * firstOrderCreateTime and mActiveOrderTasks share one five-minute window that stopAllOrderTasks
 * resets. The constructor declares ParseException because the year2000 field is parsed while the
 * object is built.
 */
package com.altevia.karaoke.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.createBitmap
import androidx.core.view.isVisible
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.altevia.karaoke.R
import com.altevia.karaoke.SingleScreenMainActivity
import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.app.MyApplication
import com.altevia.karaoke.bean.AliPayQueryRequest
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
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.altevia.karaoke.bean.toParams
import com.altevia.karaoke.databinding.FragmentUserLoginBinding
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.http.RequestKgHeader
import com.altevia.karaoke.http.RetrofitCallback
import com.altevia.karaoke.manager.GlideManager
import com.altevia.karaoke.manager.RemoteControlManagement
import com.altevia.karaoke.service.KService
import com.altevia.karaoke.utils.Constants
import com.altevia.karaoke.utils.Constants.isManLong
import com.altevia.karaoke.utils.Constants.isMemberTimeout
import com.altevia.karaoke.utils.NetworkChangeReceiver
import com.altevia.karaoke.utils.NetworkUtils
import com.altevia.karaoke.utils.NetworkUtils.isNetworkAvailable
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.SPUtils
import com.altevia.karaoke.utils.TimeUtil
import com.altevia.karaoke.utils.ToastUtils
import com.altevia.karaoke.utils.ToolsHelp
import com.lordaren.ktv.api.KtvSdk
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.tools.LogTool
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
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
 * 用户登录视图组件
 * 
 * 功能说明：
 * 1. 显示二维码登录界面
 * 2. 展示用户信息（头像、昵称、会员信息等）
 * 3. 提供商品选择和支付功能（套餐选择、二维码支付、订单状态查询）
 * 4. 处理网络状态变化和自动刷新二维码
 * 5. 管理订单缓存和倒计时功能
 * 
 * 支付流程：
 * 1. 用户选择套餐和支付方式
 * 2. 获取支付二维码
 * 3. 显示二维码和倒计时
 * 4. 查询订单状态
 * 5. 支付成功后更新会员信息
 * 
 * 遥控器支持：
 * - 支持方向键导航
 * - 焦点管理和高亮显示
 */
class UserLoginView @JvmOverloads @Throws(ParseException::class) constructor(
    context: Context,           // 上下文对象
    attrs: AttributeSet? = null, // 属性集合
    defStyleAttr: Int = 0       // 默认样式属性
) : LinearLayout(context, attrs, defStyleAttr), NetworkChangeReceiver.NetworkChangeListener {

    // ==================== 核心组件 ====================
    internal val mContext: Context = context                                   // 上下文
    /**
     * Inflated in init with attachToParent true, so the layout's root views become children of
     * this LinearLayout. Every method reaches its views only through this binding.
     */
    internal val mBinding: FragmentUserLoginBinding                           // 视图绑定对象
    private var mInterface: LayoutInterface? = null                          // 布局交互接口
    /**
     * Null until startAnimation runs. Each call builds a fresh animation, and getVipInfo then
     * starts it on whichever loading icon the membership flag picks.
     */
    private var mRotateAnimation: RotateAnimation? = null                    // 旋转动画

    // A layer over the home screen: the remote's focus stays inside it while it shows.
    override fun focusSearch(focused: View?, direction: Int): View? =
        android.view.FocusFinder.getInstance().findNextFocus(this, focused, direction) ?: focused
    
    // ==================== 二维码相关 ====================
    internal var mLastQrCodeStateCall: Call<QrCodeState>? = null             // 最近的二维码状态请求
    /**
     * Late-initialised by setQRCodeRefresh. Every removeCallbacks on it is guarded with
     * isInitialized, because no poll loop exists before the first login code arrives.
     */
    internal lateinit var mRefreshRunnable: Runnable                         // 二维码刷新任务
    /**
     * Start of the current login code's life, which isQRCodeValid compares against
     * mQrCodeValidDuration. This class only reads it. Left at 0, currentTime − 0 exceeds one
     * minute, so the poll loop would refetch a code on its first run.
     */
    internal var mQrCodeCreateTime: Long = 0                                 // 二维码创建时间
    /**
     * One minute. isQRCodeValid treats a code as live while its age is at most this value, with
     * the limit itself counting as live.
     */
    private val mQrCodeValidDuration = 60 * 1000L                           // 二维码有效时长（1分钟）
    
    // ==================== 网络和状态 ====================
    internal val year2000 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
    internal var firstLogin = false          // 首次登录标识
    internal var isStartTimeFlavor = false   // StartTime版本标识
    
    // ==================== 支付和商品相关 ====================
    internal var isPengYin = false           // 渠道版本标识
    /**
     * "1" means WeChat Pay, and showQRCode and updatePayTypeUI treat any other value as Alipay.
     * createPayQRCodeBitmap accepts only "1" and "2". The value also forms the second half of each
     * mOrderCache key.
     */
    internal var mPayWay = "1"               // 支付方式：1-微信支付，2-支付宝支付
    /**
     * Package number, 1 or 2, used in order keys. setGoodsInfo resets it to 1 every time the goods
     * list loads.
     */
    internal var mSelectedPackage = 1        // 选中的套餐：1-套餐一，2-套餐二
    internal var mGoodsInfo1: GoodsInfo.DataBean? = null  // 套餐一商品信息
    internal var mGoodsInfo2: GoodsInfo.DataBean? = null  // 套餐二商品信息
    
    // ==================== 设备相关 ====================
    internal var deviceMac: String? = null   // 设备MAC地址
    internal var mDeviceCode: String? = null // 设备编码
    
    // ==================== 订单管理 ====================
    internal var isGeneratingOrder = false   // 是否正在生成订单
    /**
     * Keyed by getOrderKey, for example "2-1" for package two paid by WeChat Pay, so each package
     * and pay-way pair keeps at most one order. stopAllOrderTasks drops all entries at once.
     */
    internal val mOrderCache = mutableMapOf<String, CachedOrder>()             // 订单缓存：key为"套餐编号-支付方式"
    /**
     * Five minutes, or 300 000 ms. It is measured from firstOrderCreateTime, not from each order's
     * own createTime, both when refreshPayQRCode decides whether to reuse the cache and when the
     * countdown length is set.
     */
    private val ORDER_VALID_DURATION = 5 * 60 * 1000L   // 订单有效时长（5分钟）
    /**
     * Shared start of the payment window. Null means no order window is open. setGoodsInfo and
     * startPayCountDownTimerForOrder set it only when it is null. stopAllOrderTasks, gone and
     * onDetachedFromWindow clear it.
     */
    private var firstOrderCreateTime: Long? = null       // 第一个订单创建时间
    /**
     * Countdown timers keyed by order number. startPayCountDownTimerForOrder adds one only while
     * the map is empty, so the map holds the timer of the window's first displayed order.
     */
    private val mActiveOrderTasks = mutableMapOf<String, CountDownTimer>()     // 活跃订单任务：key为订单号
    /**
     * Sent both inside the path and query that WeChatPayRequest signs and as the mchid argument of
     * queryWeChatOrder.
     */
    private var mchId = "YOUR_MCH_ID"  // 微信支付商户ID

    // ==================== 订单缓存数据类 ====================
    /**
     * 缓存的订单信息
     * 用于管理订单的生命周期和支付状态
     */
    internal data class CachedOrder(
        val orderNo: String,              // 订单号
        val payCode: String,              // 支付二维码内容
        val createTime: Long,             // 创建时间
        val amount: Int,                  // 支付金额
        val payWay: String,               // 支付方式：1-微信支付，2-支付宝支付
        val goodsInfo: GoodsInfo.DataBean // 商品信息
    )

    // ==================== 初始化方法 ====================
    
    init {
        // 初始化视图绑定
        mBinding = FragmentUserLoginBinding.inflate(LayoutInflater.from(context), this, true)
        // 初始化UI组件
        initView(context)
    }

    /**
     * 初始化视图组件和事件监听器
     * 
     * @param context 上下文对象
     * 
     * 功能说明：
     * 1. 设置基本点击事件（关闭界面、返回按钮）
     * 2. 配置遥控器导航（焦点管理）
     * 3. 初始化各种交互组件的事件监听
     * 4. 设置焦点变化监听和高亮显示
     */
    private fun initView(context: Context) {
        // 注册用户视图到遥控器管理
        RemoteControlManagement.setUserView(mBinding)
        // 初始化Handler用于异步操作
        mHandler = Handler(Looper.getMainLooper())
        // Tapping the outer layout closes the panel through the host's hiddenUserInfo.
        val userLayout = mBinding.popUserLlLayout
        userLayout.setOnClickListener {
            mInterface?.hiddenUserInfo()
        }
        // Empty listeners make the info and pay panels clickable. A tap inside them is therefore
        // consumed there instead of reaching popUserLlLayout and closing the panel.
        mBinding.loginUserRlInfoContent.setOnClickListener {  }
        mBinding.userRlPayContent.setOnClickListener {  }
        mBinding.customerText.setOnClickListener { view ->
            ProcTopTool.showCustomer(view.context)
        }
        // Back closes the panel. When PlayMedia.isShowScreen is set and the current activity is a
        // SingleScreenMainActivity, it also switches that activity to its small background.
        mBinding.userImgBack.setOnClickListener {
            mInterface?.hiddenUserInfo()
            if (PlayMedia.isShowScreen){
                val activity = MyApplication.getActivity() as? Activity
                if (activity !=null){
                    if (activity is SingleScreenMainActivity){
                        activity.setSmallBackground()
                    }
                }
            }
        }
        // 设置按钮触摸效果
        mBinding.userImgBack.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 手指按下，缩小
                    v.scaleX = 0.9f
                    v.scaleY = 0.9f
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // 手指抬起或取消，恢复原始大小
                    v.scaleX = 1f
                    v.scaleY = 1f
                }
            }
            // Returning false leaves the touch unconsumed, so the click listener above still fires
            // after the press-scale effect.
            false
        }

        // 设置重新扫码按钮点击事件
        mBinding.loginTextReScanCode.setOnClickListener {
            // Reuses the context captured at construction for the fresh code request.
            onReScanCodeClicked(context)
        }

        // ==================== 用户登录页面事件监听 ====================

        // 设置用户头像焦点变化监听
        mBinding.loginUserImgPhoto.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点，显示圆形背景
                mBinding.loginUserImgPhotoLayout.setBackgroundResource(R.drawable.yuan_bg)
            } else {
                // 失去焦点，清除背景
                mBinding.loginUserImgPhotoLayout.background = null
            }
        }

        // 设置用户头像遥控器导航
        mBinding.loginUserImgPhoto.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // The key listeners below return true to consume a direction and block the default
                // focus search. Returning false lets the overridden focusSearch move focus. For
                // the avatar, right is consumed only while loginLlSuccess2 is not shown.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            // 向下导航到会员信息
                            if (mBinding.loginUserTextRights.visibility == View.VISIBLE) {
                                mBinding.loginUserTextRights.requestFocus()
                            }
                            // Down is consumed even when the rights text is hidden, so focus then
                            // stays on the avatar.
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_UP,   // 向上导航
                        KeyEvent.KEYCODE_DPAD_LEFT -> true // 向左导航
                        // 向右导航：会员面板（退出账号、套餐）显示时移过去
                        KeyEvent.KEYCODE_DPAD_RIGHT -> !mBinding.loginLlSuccess2.isShown
                        else -> false
                    }
                }

                else -> false
            }
        }

        // 设置会员信息遥控器导航
        mBinding.loginUserTextRights.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // From the rights text only up moves focus. The other three directions are
                // swallowed.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // 向上导航到用户头像
                            if (mBinding.loginUserImgPhoto.visibility == View.VISIBLE) {
                                mBinding.loginUserImgPhoto.requestFocus()
                            }
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN,   // 向下导航
                        KeyEvent.KEYCODE_DPAD_LEFT,   // 向左导航
                        KeyEvent.KEYCODE_DPAD_RIGHT -> true // 向右导航
                        else -> false
                    }
                }

                else -> false
            }
        }

        // 设置会员信息焦点变化监听
        mBinding.loginUserTextRights.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // 获得焦点，显示白色圆角背景
                mBinding.loginUserTextRights.setBackgroundResource(R.drawable.white_rounded_background3)
            } else {
                // Focus is shown only by swapping the background, so clearing it on blur is what
                // removes the highlight.
                mBinding.loginUserTextRights.background = null
            }
        }

        // ==================== 支付页面事件监听 ====================
        // 设置账号状态遥控器导航
        mBinding.loginUserTextAccountState2.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // Navigation on the pay layout is wired by hand between the account-state text,
                // the two package tiles, the two pay-type tiles and the rights code image.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            mBinding.userImgBack.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            // 向下导航到第一个商品套餐
                            mBinding.userRlGoodsInfo1.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> true // 向左导航
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (mBinding.userLoginImgRightsCode2.visibility == View.VISIBLE) {
                                mBinding.userLoginImgRightsCode2.requestFocus()
                            }
                            // Right is consumed even when the rights code image is gone, which
                            // leaves focus in place.
                            true
                        } // 向右导航
                        else -> false
                    }
                }

                else -> false
            }
        }
        // 设置第一个商品套餐遥控器导航
        mBinding.userRlGoodsInfo1.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // Left is swallowed. Right always lands on the WeChat Pay tile, whichever pay way
                // is selected.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // 向上导航到账号状态
                            mBinding.loginUserTextAccountState2.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            // 向下导航到第二个商品套餐
                            mBinding.userRlGoodsInfo2.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> true // 向左导航
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // 向右导航到微信支付选项
                            mBinding.userFlWechatPayType.requestFocus()
                            true
                        }

                        else -> false
                    }
                }

                else -> false
            }
        }
        // 设置第二个商品套餐遥控器导航
        mBinding.userRlGoodsInfo2.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // Package two has no down handler, so down falls through to the default focus
                // search.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            // 向上导航到第一个商品套餐
                            mBinding.userRlGoodsInfo1.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> true // 向左导航
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // 向右导航到微信支付选项
                            mBinding.userFlWechatPayType.requestFocus()
                            true
                        }

                        else -> false
                    }
                }

                else -> false
            }
        }

        // 设置支付宝支付选项遥控器导航
        mBinding.userFlAliPayType.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // Neither pay tile handles up or down, so those keys fall through to focusSearch.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // 向左导航到微信支付
                            mBinding.userFlWechatPayType.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // 向右导航
                            if (mBinding.userLoginImgRightsCode2.visibility == View.VISIBLE) {
                                mBinding.userLoginImgRightsCode2.requestFocus()
                            }
                            true
                        }

                        else -> false
                    }
                }

                else -> false
            }
        }

        // 设置微信支付选项遥控器导航
        mBinding.userFlWechatPayType.setOnKeyListener { v, keyCode, event ->
            when (event.action) {
                // Left from WeChat Pay goes to package one, even if focus came from package two.
                KeyEvent.ACTION_DOWN -> {
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            // 向左导航到第一个商品套餐
                            mBinding.userRlGoodsInfo1.requestFocus()
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // 向右导航到支付宝支付
                            mBinding.userFlAliPayType.requestFocus()
                            true
                        }

                        else -> false
                    }
                }

                else -> false
            }
        }

    }

    // ==================== 二维码相关方法 ====================
    
    /**
     * 重新扫码按钮点击处理
     * 
     * @param context 上下文对象
     * 
     * 功能说明：
     * 1. 隐藏重新扫码按钮
     * 2. 延迟显示二维码区域
     * 3. 停止当前的二维码刷新任务
     * 4. 重新获取二维码
     */
    fun onReScanCodeClicked(context: Context) {
        // 隐藏重新扫码按钮
        mBinding.loginTextReScanCode.visibility = View.GONE
        
        // 延迟显示二维码区域
        mHandler.postDelayed({
            // The QR area reappears 1700 ms after the button hides. If the view detaches first,
            // removeCallbacksAndMessages in onDetachedFromWindow drops this pending reveal.
            mBinding.loginQrcodeView.visibility = View.VISIBLE      // 显示二维码
            mBinding.loginTextDesc.visibility = View.VISIBLE        // 显示描述文字
            mBinding.loginLlScanSuccess.visibility = View.GONE      // 隐藏扫码成功提示
        }, 1700)
        
        // 停止之前的刷新任务
        if (::mRefreshRunnable.isInitialized) {
            // Stops the running poll before the new request, so the old code's state is no longer
            // queried.
            mHandler.removeCallbacks(mRefreshRunnable)
        }
        
        // 重新获取二维码
        getQRCodes(context)
    }

    /**
     * Builds the loading spinner: one counter-clockwise full turn about the view's centre every
     * 2000 ms, repeating forever. Nothing starts here. Callers pass mRotateAnimation to a view's
     * startAnimation.
     */
    fun startAnimation() {
        // 创建旋转动画
        mRotateAnimation = RotateAnimation(
            0f,  // 从0度开始
            -360f, // 到-360度结束
            Animation.RELATIVE_TO_SELF, 0.5f,  // 以自身宽度的1/2位置为轴心
            Animation.RELATIVE_TO_SELF, 0.5f  // 以自身高度的1/2位置为轴心
        ).apply {
            interpolator = LinearInterpolator()  // 匀速旋转
            repeatCount = Animation.INFINITE  // 无限循环
            duration = 2000   // 旋转周期为2秒
        }
    }

    /**
     * The membership flag alone picks which icon to stop. It must therefore hold the same value as
     * when getVipInfo started the spinner, otherwise the other icon is targeted.
     */
    fun stopAnimation() {
        if (!isMemberTimeout) {
            // 停止loading图标的旋转动画
            if (mBinding.userLoginImgLoading.animation != null) {
                mBinding.userLoginImgLoading.animation.cancel()
                mBinding.userLoginImgLoading.clearAnimation()
            }
        } else {
            if (mBinding.userLoginImgLoading2.animation != null) {
                mBinding.userLoginImgLoading2.animation.cancel()
                mBinding.userLoginImgLoading2.clearAnimation()
            }
        }
    }

    /**
     * Host callback used to close the panel. Until it is set, the close and back actions do
     * nothing, because every call goes through ?.
     */
    fun setLayoutInterface(layoutInterface: LayoutInterface) {
        mInterface = layoutInterface
    }

    /**
     * 获取二维码数据
     * 
     * @param context 上下文对象
     * 
     * 功能说明：
     * 1. 检查网络状态
     * 2. 停止当前的刷新任务
     * 3. 获取北京时间（确保时间同步）
     * 4. 生成验证签名
     * 5. 调用API获取二维码
     * 
     * 签名算法：
     * MD5(key + "&" + timestamp + "&" + secret)
     * 
     * 时间同步：
     * 使用百度时间服务器获取准确时间
     * 避免本地时间不准确导致的签名验证失败
     */
    private fun getQRCodes(context: Context) {
        // Everything, including the time request, sits in one try, so a thrown exception is only
        // logged and the layout keeps its current state.
        try {
            // 检查网络连接
            if (!isNetworkAvailable(context)) {
                return
            }
            
            // 停止当前的刷新任务
            if (::mRefreshRunnable.isInitialized) {
                // Several paths reach this method (rescan, logout, expiry and visible), so it
                // removes the poll loop itself instead of relying on the caller.
                mHandler.removeCallbacks(mRefreshRunnable)
            }

            // 获取北京时间（确保时间同步）
            TimeUtil.getBaiduTime(object : TimeResultListener {
                // The signature needs server time: the fetched time plus the local clock's
                // millisecond part. For example, a fetched 5000 and a local time of 1237 ms give
                // 5000 + 237 = 5237. That one value is both hashed and sent as the timestamp, so
                // the two always agree.
                override fun onSuccess(time: Long) {
                    // 计算实际时间戳（百度时间 + 本地毫秒数）
                    val timestamp = time + System.currentTimeMillis() % 1000
                    
                    // 生成验证签名：MD5(key + "&" + timestamp + "&" + secret)
                    val md5 =
                        ToolsHelp.generateMD5("${Constants.SYS_KEY}&$timestamp&${Constants.SYS_SECRET}")
                    
                    // 调用API获取二维码
                    val call = RetrofitManager.createService(ApiService::class.java).getQrCode(
                        KService.mac,        // 设备MAC地址
                        md5,                 // 签名
                        timestamp.toString() // 时间戳
                    )
                    // The callback receives this view and the request context. The md5 and
                    // timestamp are not kept, so every new code request has to go through
                    // getQRCodes to be signed afresh.
                    RetrofitCallback.enqueueRequest(
                        call,
                        QrCodesCallback(this@UserLoginView, context),
                        false
                    )
                }

                // When the time fetch fails, no code is requested. The poll loop, already removed
                // above, stays stopped until getQRCodes is called again.
                override fun onFailure(errorMsg: String) {
                    LogTool.info("getQRCodes获取时间失败---->$errorMsg ")
                }
            })
        } catch (e: Exception) {
            LogTool.info("getQRCodes 外层异常----> ${e.message}")
        }
    }

    /**
     * 将Bitmap转换为Drawable
     * 
     * @receiver Bitmap对象
     * @param context 上下文对象
     * @return Drawable对象，如果bitmap为null则返回null
     */
    fun Bitmap?.toDrawable(context: Context): Drawable? {
        // Member extension, visible only inside this class. A null receiver yields null instead of
        // an empty drawable.
        return if (this != null) {
            BitmapDrawable(context.resources, this)
        } else {
            null
        }
    }

    /**
     * 生成二维码Bitmap
     * 
     * @param imageUrl 二维码内容
     * @return Bitmap对象，如果生成失败返回null
     * 
     * 功能说明：
     * 1. 设置二维码生成参数（UTF-8编码、无边距、高错误纠正）
     * 2. 使用ZXing库生成二维码位图
     * 3. 将位图数据转换为Bitmap对象
     * 4. 异常处理，返回null而不是崩溃
     */
    internal fun getQrBitmap(imageUrl: String): Bitmap? {
        // Unlike createPayQRCodeBitmap, this path uses error-correction level H, an RGB_565 bitmap
        // and per-pixel setPixel calls, and it returns null instead of throwing.
        return try {
            val width = 200    // 二维码宽度
            val height = 200   // 二维码高度
            
            // 二维码生成参数
            val hints = mutableMapOf<EncodeHintType, Any>().apply {
                put(EncodeHintType.CHARACTER_SET, "UTF-8")    // 字符编码
                put(EncodeHintType.MARGIN, 0)                 // 边距
                put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H) // 高错误纠正
            }
            
            // 生成二维码位图数据
            val bitMatrix =
                com.google.zxing.qrcode.QRCodeWriter().encode(
                    imageUrl,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hints
                )
                
            // 将位图数据转换为Bitmap
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            // bitMatrix is indexed [x, y], the same order setPixel takes, so the image is not
            // transposed.
            for (x in 0 until width) {
                for (y in 0 until height) {
                    // 设置像素颜色：黑色或白色
                    bitmap.setPixel(
                        x,
                        y,
                        if (bitMatrix[x, y]) Color.BLACK else Color.WHITE
                    )
                }
            }
            bitmap
        } catch (e: Exception) {
            // Any encoding or bitmap failure, such as content too long for a 200×200 code, becomes
            // null. Callers must handle a missing image.
            null
        }
    }

    /**
     * 设置二维码自动刷新
     * 
     * @param context 上下文对象
     * @param qrCode 二维码内容
     * @param qrSig 二维码签名
     * 
     * 功能说明：
     * 1. 创建定时刷新任务
     * 2. 检查二维码是否有效
     * 3. 过期时重新获取，有效时继续查询状态
     * 4. 每1.3秒检查一次二维码状态
     */
    internal fun setQRCodeRefresh(context: Context, qrCode: String, qrSig: String) {
        // Each run checks expiry first. An expired code triggers getQRCodes and the loop stops
        // without reposting. A live code queries its state and reposts after 1300 ms. The repost
        // reads the mRefreshRunnable field at run time, so it always posts the newest runnable.
        mRefreshRunnable = Runnable {
            if (!isQRCodeValid()) {
                // 二维码已过期，重新获取
                getQRCodes(context)
                // No repost here, so polling ends until setQRCodeRefresh starts a new loop.
                return@Runnable
            }
            // 二维码有效，继续查询状态
            getQRCStateKG(context, qrCode, qrSig)
            // The 1300 ms count starts when the state request is launched, not when its answer
            // arrives.
            mHandler.postDelayed(mRefreshRunnable, 1300) // 1.3秒后再次执行
        }
        // The first check runs on the next main-loop pass rather than after a delay.
        mHandler.post(mRefreshRunnable)
    }

    /**
     * 检查二维码是否有效
     * 
     * @return true表示有效，false表示已过期
     * 
     * 计算方式：
     * 当前时间 - 二维码创建时间 <= 有效时长（1分钟）
     * 
     * 用途：避免继续查询已过期的二维码状态
     */
    private fun isQRCodeValid(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The limit counts as valid. For a code created at 10 000 ms, the code is valid at 70 000
        // (age 60 000) and expired at 70 001.
        return (currentTime - mQrCodeCreateTime) <= mQrCodeValidDuration
    }

    /**
     * 查询二维码状态
     * 
     * @param context 上下文对象
     * @param qrCode 二维码内容
     * @param qrSig 二维码签名
     * 
     * 功能说明：
     * 1. 检查网络状态
     * 2. 获取北京时间（确保时间同步）
     * 3. 启动QR码状态查询
     */
    private fun getQRCStateKG(context: Context, qrCode: String, qrSig: String) {
        // Returning without network does not stop the loop, because setQRCodeRefresh still
        // reposts. Polling therefore resumes on its own when the connection returns, as long as
        // the code is still within its minute.
        try {
            // 检查网络连接
            if (!isNetworkAvailable(context)) {
                return
            }
            
            // 获取北京时间（确保时间同步）
            TimeUtil.getBaiduTime(QrCodeStateListener(qrCode, qrSig, this, context))
        } catch (e: Exception) {
            LogTool.info("getQRCStateKG 外层异常----> ${e.message}")
        }
    }

    /**
     * Hands the scan data to AuthCallback, which TimeUtil.getBaiduTime calls with the time result.
     * Nothing else happens here.
     */
    internal fun authCallback(
        context: Context,
        data: String
    ) {
        TimeUtil.getBaiduTime(AuthCallback(data, this, context))
    }

    /**
     * 显示用户信息
     * 
     * @param context 上下文对象
     * @param accessToken 访问令牌
     * @param openId 用户openId
     * 
     * 功能说明：
     * 1. 根据会员是否过期显示不同的界面
     * 2. 获取用户详细信息（头像、昵称）并保存到本地
     * 3. 更新UI显示用户信息并查询会员信息
     * 4. 设置点击事件（退出登录）
     */
    internal fun showUserInfo(
        context: Context,
        accessToken: String,
        openId: String
    ) {
        // 根据会员是否过期显示不同界面
        if (!isMemberTimeout) {
            // 会员未过期：显示登录成功界面
            mBinding.userLlContent.visibility = View.VISIBLE        // 显示主内容区域
            // The layout is switched before the request so the right panel shows while the profile
            // loads. The callback sets visibility again once data arrives.
            mBinding.loginTextAppName.visibility = View.GONE        // 隐藏应用名称
            mBinding.loginFlQrcodeContent.visibility = View.GONE    // 隐藏二维码区域
            mBinding.loginTextDesc.visibility = View.GONE           // 隐藏描述文字
            mBinding.loginLlSuccess.visibility = View.VISIBLE       // 显示成功提示
        } else {
            // 会员过期状态：显示支付界面
            mBinding.userLlContent.visibility = View.GONE
            mBinding.loginLlSuccess2.visibility = View.VISIBLE
        }
        
        // 准备API请求头和参数
        val headerMap: Map<String, String> = RequestKgHeader.createHeaders(accessToken, openId, "YOUR_APP_ID")
        // Body fields for the profile call: avatar size 100 and need_account_type 0.
        val params: MutableMap<String, Any> = HashMap()
        params.set("icon_size", 100)        // 头像尺寸
        params.set("need_account_type", 0)  // 账号类型
        
        // 创建请求体
        val body = RequestKgBody.createRequestBody(
            params
        )
        
        // 调用API获取用户信息
        val call = RetrofitManager.createServiceKG(ApiService::class.java)
            .postUserInfo(headerMap, body)
        // Plain Retrofit enqueue. On Android, Retrofit delivers onResponse and onFailure on the
        // main thread, so they touch views directly.
        call.enqueue(object : Callback<UserPhoto> {
            override fun onResponse(call: Call<UserPhoto>, response: Response<UserPhoto>) {
                LogTool.info("获取用户信息成功----> ${response.body()?.code}")
                if (response.isSuccessful && response.body() != null) {
                    val code = response.body()!!.code
                    if (code == 0) {
                        val data = response.body()!!.data
                        if (data != null) {
                            // 会员过期时更新控制中心状态
                            if (isMemberTimeout) {
                                // When membership has lapsed, the control center is switched off
                                // with false before the pay layout is filled.
                                MyApplication.getActivity().controlCenter(false)
                            }
                            
                            // 保存用户信息到本地
                            SPUtils.getInstance(mContext).saveUserPhoto(data.user_avatar)
                            SPUtils.getInstance(mContext).saveUserName(data.user_nick)
                            
                            // The avatar and nickname are saved before either branch, so a later
                            // visible() can redraw the logged-in state from SPUtils without
                            // repeating this request.
                            if (!isMemberTimeout) {
                                mBinding.userLlContent.visibility = View.VISIBLE
                                mBinding.loginLlSuccess2.visibility = View.GONE
                                mBinding.loginUserImgPhoto.visibility = View.VISIBLE
                                mBinding.loginUserTextName.visibility = View.VISIBLE

                                // 聚焦到用户头像
                                mBinding.loginUserImgPhoto.requestFocus()

                                // 加载用户头像
                                GlideManager.loadImage(context, mBinding.loginUserImgPhoto, data.user_avatar)

                                // 设置用户昵称
                                if (data.user_nick == "请修改资料") {
                                    // A nickname equal to "请修改资料" is shown as "K歌之王" instead. The
                                    // same substitution appears in both layouts and in visible().
                                    mBinding.loginUserTextName.setText("K歌之王")
                                } else {
                                    mBinding.loginUserTextName.setText(data.user_nick)
                                }

                                // 设置设备ID
                                val deviceNo = if (KtvSdk.isInited()) {
                                    KtvSdk.getSdkImei()
                                } else {
                                    "111111"
                                }
                                mBinding.loginUserCenterTextDeviceId.text = context.resources.getString(R.string.text_device_id) + deviceNo

                                // 获取VIP信息
                                getVipInfo(openId, accessToken, deviceNo)
                                // The rights text stays hidden until onDeviceVipQueried finds a
                                // positive day count.
                                mBinding.loginUserTextRights.visibility = View.GONE

                                // 设置点击事件（退出登录）
                                mBinding.loginUserImgPhoto.setOnClickListener {
                                    // Logout wipes the stored token, openId, photo and name, and
                                    // tells the login SDK. It then restores the QR layout,
                                    // requests a new code and clears PlayMedia.accessToken, so a
                                    // later visible() finds no user.
                                    ToastUtils.showExitAccount(
                                        MyApplication.getActivity(), "退出账号", "确定要退出账号吗?"
                                    ) {
                                        // 清除本地保存的用户信息
                                        SPUtils.getInstance(context).clearUserRefreshToken()
                                        SPUtils.getInstance(context).clearUserOpenId()
                                        SPUtils.getInstance(context).clearUserPhoto()
                                        SPUtils.getInstance(context).clearUserName()

                                        // 通知SDK退出登录
                                        ThirdPartyLoginService.notifyLoginStateChanged(
                                            LoginEvent.Logout(openId)
                                        )

                                        // 恢复二维码登录界面
                                        mBinding.userLlContent.visibility=View.VISIBLE
                                        mBinding.loginLlSuccess.visibility = View.GONE
                                        mBinding.loginTextAppName.visibility = View.VISIBLE
                                        mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                                        mBinding.loginQrcodeView.visibility = View.VISIBLE
                                        mBinding.loginTextDesc.visibility = View.VISIBLE

                                        // 获取新的二维码
                                        getQRCodes(context)
                                        PlayMedia.accessToken=null
                                    }
                                }
                            } else {
                                // The expired-member branch fills the second layout and leaves the
                                // pay panel to getVipInfo and its follow-up.
                                mBinding.userLlContent.visibility = View.GONE
                                mBinding.loginLlSuccess2.visibility = View.VISIBLE
                                mBinding.loginUserImgPhoto2.visibility = View.VISIBLE
                                mBinding.loginUserTextName2.visibility = View.VISIBLE
                                GlideManager.loadImage(
                                    context,
                                    mBinding.loginUserImgPhoto2,
                                    data.user_avatar
                                )
                                if (data.user_nick == "请修改资料") {
                                    mBinding.loginUserTextName2.setText("K歌之王")
                                } else {
                                    mBinding.loginUserTextName2.setText(data.user_nick)
                                }
                                mBinding.loginUserTextRightsState2.visibility = View.VISIBLE
                                mBinding.userLoginImgLoading2.visibility = View.VISIBLE
                                mBinding.loginUserTextAccountState2.visibility = View.VISIBLE

                                val deviceNo = if (KtvSdk.isInited()) {
                                    KtvSdk.getSdkImei()
                                } else {
                                    "111111"
                                }

                                // 获取VIP信息
                                getVipInfo(openId, accessToken, deviceNo)
                                // Hidden here so the rights code image does not show before
                                // membership is known.
                                mBinding.userLoginImgRightsCode2.visibility = View.GONE

                                // 设置点击事件（退出登录）
                                mBinding.loginUserTextAccountState2.setOnClickListener {
                                    // Same logout as the member branch, plus controlCenter(true),
                                    // because the expired layout had switched the control center
                                    // off.
                                    ToastUtils.showExitAccount(
                                        MyApplication.getActivity(), "退出账号", "确定要退出账号吗?"
                                    ) {
                                        // 清除本地保存的用户信息
                                        SPUtils.getInstance(context).clearUserRefreshToken()
                                        SPUtils.getInstance(context).clearUserOpenId()
                                        SPUtils.getInstance(context).clearUserPhoto()
                                        SPUtils.getInstance(context).clearUserName()

                                        // 通知SDK退出登录
                                        ThirdPartyLoginService.notifyLoginStateChanged(
                                            LoginEvent.Logout(openId)
                                        )

                                        // 恢复二维码登录界面
                                        mBinding.userLlContent.visibility=View.VISIBLE
                                        mBinding.loginLlSuccess2.visibility = View.GONE
                                        mBinding.loginLlSuccess.visibility = View.GONE
                                        mBinding.loginTextAppName.visibility = View.VISIBLE
                                        mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                                        mBinding.loginQrcodeView.visibility = View.VISIBLE
                                        mBinding.loginTextDesc.visibility = View.VISIBLE

                                        // 获取新的二维码
                                        MyApplication.getActivity().controlCenter(true)
                                        getQRCodes(context)
                                        PlayMedia.accessToken=null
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
                    // 处理错误响应
                    if (response.code() == 400 || response.code() == 401) {
                        // For 400 and 401 the error body is read and parsed leniently. runCatching
                        // turns malformed JSON or missing fields into null instead of an
                        // exception.
                        val errorBody = response.errorBody()?.string()
                        val errorJson =
                            runCatching { Gson().fromJson(errorBody, JsonObject::class.java) }.getOrNull()
                        if (errorJson?.has("error_code") == true) {
                            val errorCode = runCatching { errorJson["error_code"].asInt }.getOrNull()
                            val errorMsg = runCatching { errorJson["error_msg"].asString }.getOrNull()
                        }
                    }
                    // Every unsuccessful response is logged with its HTTP message, whatever the
                    // code.
                    LogTool.info("showUserInfo----> 响应失败, 原因: ${response.message()}")
                }
            }

            // On a transport failure the layout stays as set at the top of the method.
            override fun onFailure(call: Call<UserPhoto>, t: Throwable) {
                LogTool.info("showUserInfo----> 网络请求失败, 异常信息: ${t.message}", t)
            }
        })
    }


    /**
     * Loads membership for openId and imei. It starts a spinner on the loading icon chosen by
     * isMemberTimeout and posts the VIP request. On success it runs doQueryDeviceVip and passes
     * that query's result both to onDeviceVipQueried and to VipInfoHandler.
     */
    internal fun getVipInfo(openId: String, token: String, imei: String) {
        // 使用工具类创建请求头
        val headers = RequestKgHeader.createHeaders(token, openId, "YOUR_APP_ID")

        // 请求参数
        val params = HashMap<String, Any>().apply {
            set("openid", openId)
            set("device_id", imei)
        }

        // 使用工具类创建请求体
        val body = RequestKgBody.createRequestBody(params)

        val call = RetrofitManager.createServiceKG(ApiService::class.java)
            .postVipInfo(headers, body)

        // Both branches hide loginUserTextRightsState2 while loading. Only the spinning icon
        // differs.
        if (!isMemberTimeout) {
            startAnimation()
            mBinding.userLoginImgLoading.visibility = View.VISIBLE
            mBinding.loginUserTextRightsState2.visibility = View.GONE
            mBinding.userLoginImgLoading.startAnimation(mRotateAnimation)
        } else {
            startAnimation()
            mBinding.userLoginImgLoading2.visibility = View.VISIBLE
            mBinding.loginUserTextRightsState2.visibility = View.GONE
            mBinding.userLoginImgLoading2.startAnimation(mRotateAnimation)
        }
        LogTool.info("请求会员信息参数-----> $params")

        call.enqueue(object : Callback<VipInfo> {
            override fun onResponse(call: Call<VipInfo>, response: Response<VipInfo>) {
                if (response.isSuccessful) {
                    // 处理成功响应
                    val vipInfo = response.body()
                    val vipInfoText = vipInfo?.let { Gson().toJson(it) }
                    LogTool.info("获取用户会员信息----> ${vipInfoText ?: ""}")

                    // The device query runs only after a successful VIP response. The device end
                    // date it returns, not the account body, decides member versus expired below.
                    doQueryDeviceVip { firstYearPackage, vipEnd ->
                        onDeviceVipQueried(response, openId, imei, vipEnd)
                        // VipInfoHandler runs after onDeviceVipQueried, so anything it changes
                        // overrides the layout just built.
                        VipInfoHandler(this@UserLoginView, response, openId, imei)(firstYearPackage, vipEnd)
                    }
                } else {
                    // 处理错误响应
                    if (response.code() == 400 || response.code() == 401) {
                        val errorBody = response.errorBody()?.string()
                        val errorJson = runCatching { Gson().fromJson(errorBody, JsonObject::class.java) }.getOrNull()
                        if (errorJson?.has("error_code") == true) {
                            val errorCode = runCatching { errorJson["error_code"].asInt }.getOrNull()
                            val errorMsg = runCatching { errorJson["error_msg"].asString }.getOrNull()

                            // The spinner is stopped through the same flag test that started it.
                            if (!isMemberTimeout) {
                                mBinding.userLoginImgLoading.visibility = View.GONE
                                stopAnimation()
                            } else {
                                mBinding.userLoginImgLoading2.visibility = View.GONE
                                stopAnimation()
                            }
                            LogTool.info("获取用户会员信息----> $errorJson")
                        }
                    }
                }
            }

            // Builds the final layout from the device end date. Empty means non-member. Otherwise
            // DateHelper.getDistinctDay on the end date and today's date gives a count: a positive
            // count keeps membership, and zero or less marks it expired. Both panels are then
            // shown and the logout action is rebound.
            private fun onDeviceVipQueried(
                response: Response<VipInfo>,
                openId: String,
                imei: String,
                vipEnd: String?,
            ) {
                val vipInfo = response.body()

                // A null or empty vipEnd skips date parsing entirely and shows the non-member
                // text.
                if (vipEnd.isNullOrEmpty()) {
                    stopAnimation()
                    mBinding.userLoginImgLoading.visibility =
                        View.GONE
                    mBinding.loginUserTextRightsState2.visibility =
                        View.VISIBLE
                    mBinding.loginUserTextRightsState2.text =
                        "当前账户非会员"
                } else {
                    // Both dates go through a fixed yyyy-MM-dd pattern. An end date in another
                    // shape makes parse throw ParseException inside this callback.
                    val format: SimpleDateFormat =
                        SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
                    val parseStart =
                        format.parse(vipEnd)
                    val parseEnd =
                        format.parse(com.altevia.karaoke.utils.TimeUtil.instance.getYmdNow())

                    // Only the sign of this count is used. The day figure shown to the user comes
                    // from the VIP body's expire_day.
                    val intValue =
                        DateHelper.getDistinctDay(
                            parseStart, parseEnd
                        )
                    LogTool.info(
                        "getVipInfo===会员剩余----> 剩余:$intValue"
                    )

                    if (intValue > 0) {
                        // 会员时间有效，设置会员状态，显示剩余时间
                        Constants.isMemberTimeout =
                            false
                        if (!Constants.isMemberTimeout) {
                            mBinding.userLoginImgLoading.visibility =
                                View.GONE
                            stopAnimation()
                            mBinding.loginUserTextRights.visibility =
                                View.VISIBLE
                            mBinding.loginUserTextRightsState2.visibility =
                                View.GONE
                            mBinding.loginUserTextRights.text =
                                "交易截止日：$vipEnd ${vipInfo!!.data.expire_day}天"

                            // On a device reporting the fallback "111111", the logout action stays
                            // hidden.
                            if ("111111" != KtvSdk.getSdkImei()) {
                                mBinding.loginUserTextAccountState2.visibility =
                                    View.VISIBLE
                                mBinding.userLoginImgRightsCode2.visibility =
                                    View.GONE
                                mBinding.loginUserTextAccountState2.setText("退出账号")
                            } else {
                                mBinding.loginUserTextAccountState2.visibility =
                                    View.GONE
                                mBinding.userLoginImgRightsCode2.visibility =
                                    View.GONE
                            }
                        } else {
                            stopAnimation()
                            mBinding.loginUserTextRightsState2.visibility =
                                View.GONE
                            mBinding.loginUserTextRightsState2.text =
                                "会员到期: $vipEnd ${vipInfo!!.data.expire_day}天"
                        }
                    } else {
                        // 会员已过期
                        MyApplication.getActivity().controlCenter(false)
                        stopAnimation()
                        // Setting the shared flag here switches later calls (stopAnimation,
                        // visible and showUserInfo) to the expired layout.
                        Constants.isMemberTimeout = true
                        mBinding.loginUserTextRightsState2.visibility =
                            View.GONE
                        mBinding.loginUserTextAccountState2.visibility =
                            View.VISIBLE
                        mBinding.loginUserTextAccountState2.setText("退出账号")
                        LogTool.info("当前会员失效")
                    }
                }
                // Drops the empty click listeners that initView set on both panels.
                mBinding.loginUserRlInfoContent.setOnClickListener(null as OnClickListener?)
                mBinding.userRlPayContent.setOnClickListener(null as OnClickListener?)
                // These steps run for every outcome above, so the second layout and both panels
                // are shown whatever the membership result.
                mBinding.loginLlSuccess2.visibility = View.VISIBLE
                mBinding.userLoginImgLoading.visibility = View.GONE
                mBinding.loginUserRlInfoContent.visibility = View.VISIBLE
                mBinding.userRlPayContent.visibility = View.VISIBLE
                mBinding.loginUserImgPhoto2.visibility = View.VISIBLE
                mBinding.loginUserTextName2.visibility = View.VISIBLE
                // The avatar and name here come from the VIP body, not from SPUtils.
                GlideManager.loadImage(
                    mContext,
                    mBinding.loginUserImgPhoto2,
                    vipInfo!!.data.user_avatar
                )

                if (vipInfo.data.user_nick == "请修改资料") {
                    mBinding.loginUserTextName2.setText("K歌之王")
                } else {
                    mBinding.loginUserTextName2.setText(vipInfo.data.user_nick)
                }

                // Replaces any earlier logout listener on the account-state text. After logout,
                // isMemberTimeout is forced to true, the body's expire_date is emptied and the
                // control center is re-enabled before a new login code is requested.
                mBinding.loginUserTextAccountState2.setOnClickListener({ view: View? ->
                    ToastUtils.showExitAccount(
                        MyApplication.getActivity(), "退出账号", "确定要退出账号吗?"
                    ) {
                        SPUtils.getInstance(mContext)
                            .clearUserRefreshToken()
                        SPUtils.getInstance(mContext)
                            .clearUserOpenId()
                        SPUtils.getInstance(mContext)
                            .clearUserPhoto()
                        SPUtils.getInstance(mContext)
                            .clearUserName()

                        ThirdPartyLoginService.notifyLoginStateChanged(
                            LoginEvent.Logout(openId)
                        )
                        mBinding.userLlContent.visibility = View.VISIBLE
                        // 已经退出了，显示vip无效
                        mBinding.loginLlSuccess2.visibility =
                            View.GONE
                        mBinding.loginLlSuccess.visibility = View.GONE
                        mBinding.loginTextAppName.visibility =
                            View.VISIBLE
                        mBinding.loginFlQrcodeContent.visibility =
                            View.VISIBLE
                        mBinding.loginQrcodeView.visibility =
                            View.VISIBLE
                        mBinding.loginTextDesc.visibility =
                            View.VISIBLE

                        // 退出后VIP变成无效的
                        Constants.isMemberTimeout = true
                        // Empties the end date on the same VipInfo object the callback received.
                        vipInfo.data.expire_date = ""

                        MyApplication.getActivity().controlCenter(true)
                        getQRCodes(mContext)
                        PlayMedia.accessToken = null
                    }
                })
            }

            // A network failure only clears the spinner. Other views keep their loading state.
            override fun onFailure(call: Call<VipInfo>, t: Throwable) {
                // 处理请求失败
                LogTool.info("获取用户会员信息----> ${t.message}")
                if (!isMemberTimeout) {
                    mBinding.userLoginImgLoading.visibility = View.GONE
                    stopAnimation()
                } else {
                    mBinding.userLoginImgLoading2.visibility = View.GONE
                    stopAnimation()
                }
            }
        })
    }

    /**
     * 生成订单缓存的key
     */
    internal fun getOrderKey(goodsPackageNumber: Int, payWay: String): String {
        // Example: package 1 with pay way "2" gives "1-2".
        return "$goodsPackageNumber-$payWay"
    }

    /**
     * Fetches the package list, picks two packages, draws them and selects package one. It then
     * shows or creates package one's pay code and binds the package and pay-way actions, with
     * openId and imei captured at load time. Returns at once without network.
     */
    internal fun setGoodsInfo(openId: String, imei: String, userCreateTime: String?) {
        if (!isNetworkAvailable(context)){
            return
        }
        val client = RetrofitManager.getOkhttpClient()

        // A new Retrofit is built on the shared OkHttp client for each call, and the base URL goes
        // through Constants.redirect first.
        val call = Retrofit.Builder()
            .baseUrl(Constants.redirect("https://static-resource.example/"))
            .addConverterFactory(GsonConverterFactory.create()) // 使用 GsonConverterFactory 解析 JSON 数据
            .client(client)  // 添加自定义的 OkHttpClient
            .build()
            .create(ApiService::class.java)
        call.getGoodsInfo()

        // 使用 HTTPS 请求获取商品信息
        val goodsCall = if (isManLong) {
            call.getMlGoodsInfo()
        } else if (isPengYin) {
            call.getPyGoodsInfo()
        } else {
            call.getGoodsInfo()
        }

        // isManLong takes priority over isPengYin. Each of the two uses its own list endpoint, and
        // every other build uses the default one.
        goodsCall
            .enqueue(object : Callback<GoodsInfo> {
                override fun onResponse(call: Call<GoodsInfo>, response: Response<GoodsInfo>) {
                    try {
                        // A missing body or data list ends the callback silently.
                        val goodsList = response.body()?.data ?: return

                        // 检查获取到的套餐数量
                        if (goodsList.size < 3 && !isManLong && !isPengYin) {
                            LogTool.info("套餐数据不足3个，无法处理")
                            return
                        }
                        // Default lists need at least three entries, because indices 1 and 2 are
                        // used. The other two builds use indices 0 and 1 and need two. A default
                        // list of exactly two entries is therefore rejected.
                        if ((isManLong || isPengYin) && goodsList.size < 2) {
                            LogTool.info("Northwind套餐数据不足2个，无法处理")
                            return
                        }

                        LogTool.info("获取商品信息成功----> ${goodsList.size}")

                        // 根据版本类型选择套餐
                        if (isManLong || isPengYin) {
                            mGoodsInfo1 = goodsList[0]
                            mGoodsInfo2 = goodsList[1]
                        } else {
                            mGoodsInfo1 = goodsList[1]
                            mGoodsInfo2 = goodsList[2]
                        }

                        // 记录第一个二维码的创建时间（用于计算有效期）
                        if (firstOrderCreateTime == null) {
                            // Opens the shared payment window the first time goods load. A reload
                            // keeps the earlier start.
                            firstOrderCreateTime = System.currentTimeMillis()
                        }

                        // 默认选择第一个套餐
                        mSelectedPackage = 1
                        // Package one is selected before refreshPayQRCode, so the order key is
                        // built with 1.
                        updateSelectedPackage(1)

                        // 直接调用刷新方法处理二维码获取或显示
                        refreshPayQRCode(openId, imei, mGoodsInfo1)

                        // 更新UI
                        mGoodsInfo1?.let { goods ->
                            mBinding.userTextPackage1.text = "套餐一"
                            mBinding.userTextPackage1SkuName.text = goods.skuName
                            mBinding.userTextPrice1.text = goods.currentPrice.toString()
                            // 显示权益说明
                            mBinding.userTextDescription1.text = goods.description
                        }

                        mGoodsInfo2?.let { goods ->
                            mBinding.userTextPackage2.text = "套餐二"
                            mBinding.userTextPackage2SkuName.text = goods.skuName
                            mBinding.userTextPrice2.text = goods.currentPrice.toString()
                            // 显示权益说明
                            mBinding.userTextDescription2.text = goods.description
                        }

                        // 设置点击事件
                        mBinding.userRlGoodsInfo1.setOnClickListener {
                            // The action classes get this view plus the openId and imei captured
                            // at load time. A different user therefore needs setGoodsInfo to run
                            // again before these actions use the new identity.
                            DebounceOnClickListener.onClick(
                                SelectPackageAction(
                                    this@UserLoginView,
                                    openId,
                                    imei
                                )
                            )
                        }

                        mBinding.userRlGoodsInfo2.setOnClickListener {
                            DebounceOnClickListener.onClick(
                                SelectPackageTwoAction(
                                    this@UserLoginView,
                                    openId,
                                    imei
                                )
                            )
                        }

                        // 设置支付方式点击事件
                        mBinding.userFlWechatPayType.setOnClickListener {
                            DebounceOnClickListener.onClick(
                                SelectWeChatPayAction(
                                    this@UserLoginView,
                                    openId,
                                    imei
                                )
                            )
                        }

                        mBinding.userFlAliPayType.setOnClickListener {
                            DebounceOnClickListener.onClick(
                                SelectAliPayAction(
                                    this@UserLoginView,
                                    openId,
                                    imei
                                )
                            )
                        }

                    } catch (e: Exception) {
                        // Any exception while filling the UI ends the callback with only a log
                        // call, and whatever was drawn so far stays.
                        LogTool.info("")
                    }
                }

                override fun onFailure(call: Call<GoodsInfo>, t: Throwable) {
                    LogTool.info("商品信息获取失败----> ${t.message}")
                }
            })
    }

    /**
     * 更新支付方式UI显示
     */
    internal fun updatePayTypeUI(payWay: String) {
        // "1" highlights WeChat Pay and dims Alipay. Any other value does the reverse.
        if (payWay == "1") {
            mBinding.userLlWechatPayType.setBackgroundResource(R.color.transparent)
            mBinding.userTextWechatpay.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorWhite
                )
            )
            mBinding.userImgWechatpay.setImageResource(R.drawable.ic_wechat_pay)

            mBinding.userLlAliPayType.setBackgroundResource(R.drawable.right_pay_bg)
            mBinding.userImgAlipay.setImageResource(R.drawable.ic_alipay_no)
            mBinding.userTextAlipay.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorB7ADC5
                )
            )

        } else {
            mBinding.userLlAliPayType.setBackgroundResource(R.color.transparent)
            mBinding.userImgAlipay.setImageResource(R.drawable.ic_alipay)
            mBinding.userTextAlipay.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorWhite
                )
            )

            mBinding.userLlWechatPayType.setBackgroundResource(R.drawable.left_pay_bg)
            mBinding.userImgWechatpay.setImageResource(R.drawable.ic_wechat_pay_no)
            mBinding.userTextWechatpay.setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.colorB7ADC5
                )
            )
        }
    }

    /**
     * 获取支付方式文本
     */
    fun printPayType(payWay: String): String {
        // Label for pay-way codes. Values other than "1" and "2" get a generic label.
        return when (payWay) {
            "1" -> "微信支付"
            "2" -> "支付宝支付"
            else -> "未知支付方式"
        }
    }

    /**
     * 更新套餐选中状态
     */
    internal fun updateSelectedPackage(selectedIndex: Int) {
        // 更新套餐状态
        if (selectedIndex == 1) {
            // 选中套餐一
            mBinding.userImgPaySelect1.visibility = View.VISIBLE
            // Any index other than 1 selects package two. The two selector drawables swap between
            // the tiles, and the text colours move between the selected and unselected palettes.
            mBinding.userImgPaySelect2.visibility = View.INVISIBLE

            // 设置背景（使用selector）
            mBinding.userRlGoodsInfo1.setBackgroundResource(R.drawable.selector_package1_select_bg)
            mBinding.userRlGoodsInfo2.setBackgroundResource(R.drawable.selector_package2_select_bg)

            // 设置套餐一为选中状态颜色
            mBinding.userTextPackage1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPackage1SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPriceSymbol1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextDescription1.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))

            // 设置套餐二为未选中状态颜色
            mBinding.userTextPackage2.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))
            mBinding.userTextPackage2SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPriceSymbol2.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextDescription2.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))
        } else {
            // 选中套餐二
            mBinding.userImgPaySelect1.visibility = View.INVISIBLE
            mBinding.userImgPaySelect2.visibility = View.VISIBLE

            // 设置背景（使用selector）
            mBinding.userRlGoodsInfo1.setBackgroundResource(R.drawable.selector_package2_select_bg)
            mBinding.userRlGoodsInfo2.setBackgroundResource(R.drawable.selector_package1_select_bg)

            // 设置套餐一为未选中状态颜色
            mBinding.userTextPackage1.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))
            mBinding.userTextPackage1SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPriceSymbol1.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextPrice1.setTextColor(ContextCompat.getColor(mContext, R.color.colorFEE7BC))
            mBinding.userTextDescription1.setTextColor(ContextCompat.getColor(mContext, R.color.colorF5DFCA))

            // 设置套餐二为选中状态颜色
            mBinding.userTextPackage2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPackage2SkuName.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPriceSymbol2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextPrice2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
            mBinding.userTextDescription2.setTextColor(ContextCompat.getColor(mContext, R.color.color804C03))
        }
    }

    /**
     * 刷新支付二维码（智能检测是否需要重新生成）
     */
    internal fun refreshPayQRCode(
        openId: String,
        imei: String,
        mGoodsInfo: GoodsInfo.DataBean?,
    ) {
        // Decides between reusing a cached order and creating one. A null goods argument ends the
        // call before the network check.
        val goods = mGoodsInfo ?: return

        // Without network, the in-progress flag is cleared so a later attempt is not blocked.
        if (!isNetworkAvailable(context)){
            // 重置订单生成标识
            isGeneratingOrder = false
            return
        }

        // The key is built from the fields, not from the goods argument, so mSelectedPackage and
        // mPayWay must be updated before calling.
        val orderKey = getOrderKey(mSelectedPackage, mPayWay)
        val cachedOrder = mOrderCache[orderKey]
        val currentTime = System.currentTimeMillis()

        // 获取第一个二维码的创建时间（用于计算有效期）
        val firstCreateTime = firstOrderCreateTime ?: currentTime

        // 保存当前详细信息到局部变量
        val currentPayWay = mPayWay
        // Copied now so the asynchronous request keeps the package and pay way chosen at this
        // moment, even if the user switches before it returns.
        val currentWakaPackage = mSelectedPackage

        // 1. 如果有缓存且未过期，直接显示缓存的内容
        if (cachedOrder != null && (currentTime - firstCreateTime) < ORDER_VALID_DURATION) {
            // Example: with the first order at 0 ms and now at 299 999, a cached code is reused.
            // At 300 000 the window is over, and a new order is requested even for a cached key.
            showQRCode(cachedOrder.payCode, cachedOrder.orderNo, goods, openId, imei, currentPayWay)
        } else {
            // 2. 防止重复调用
            if (isGeneratingOrder) {
                LogTool.info("正在生成支付码，请稍候...")
                // While one request is pending, a second one is dropped, not queued.
                return
            }

            // 3. 没有缓存或已过期，生成新的支付码
            isGeneratingOrder = true
            getPaymentQRCode(openId, imei, goods, currentPayWay, currentWakaPackage)
        }
    }

    /**
     * 获取支付二维码
     */
    internal fun getPaymentQRCode(
        openId: String,
        imei: String,
        mGoodsInfo: GoodsInfo.DataBean?,
        currentPayWay: String,
        currentWakaPackage: Int,
    ) {
        // Checks network and goods again, then hands off to PaymentQRCodeListener. That listener
        // gets the time result along with the snapshot of pay way and package.
        if (!isNetworkAvailable(context)){
            return
        }

        val goodsInfo = mGoodsInfo ?: return
        TimeUtil.getBaiduTime(PaymentQRCodeListener(
            goodsInfo,
            currentPayWay,
            openId,
            imei,
            this,
            currentWakaPackage
        ))
    }

    /**
     * 显示二维码
     */
    internal fun showQRCode(
        code: String,
        orderNo: String,
        goodsInfo: GoodsInfo.DataBean,
        openId: String,
        imei: String,
        currentPayWay: String,
    ) {
        // createPayQRCodeBitmap throws IllegalArgumentException for a pay way other than "1" or
        // "2", before any view changes.
        val qrBitmap = createPayQRCodeBitmap(code, currentPayWay)

        mBinding.userImgPayCode.setImageBitmap(qrBitmap)

        // 恢复二维码显示状态
        mBinding.userLlPayCodeLayout.visibility = View.VISIBLE
        mBinding.userLlPaySuccessLayout.visibility = View.GONE
        mBinding.userImgPayCode.visibility = View.VISIBLE
        mBinding.userTextPayCountdown.visibility = View.VISIBLE
        mBinding.userFlPayExpired.visibility = View.GONE
        mBinding.userPayTextRefreshCode.visibility = View.GONE
        // The price is formatted through the text_price_format string resource.
        mBinding.userTextAmount.text =
            context.getString(R.string.text_price_format, goodsInfo.currentPrice)

        updatePayTypeUI(currentPayWay)

        // 更新当前正在显示的订单号
        mCurrentDisplayedOrderNo = orderNo

        // The expiry timer starts only when both openId and imei are non-empty.
        if (openId.isNotEmpty() && imei.isNotEmpty()) {
            // The timer's PayType is read from the mPayWay field, while the bitmap and the tiles
            // use currentPayWay.
            val payType = if (mPayWay == "1") {
                PayType.WECHAT_PAY
            } else {
                PayType.ALI_PAY
            }
            startPayCountDownTimerForOrder(
                orderNo, openId, imei, goodsInfo,
                goodsInfo.currentPrice.toString(),
                payType
            )
        }
    }

    /**
     * Main-looper handler assigned in initView during init, so it exists before any other method
     * runs. It carries the poll loop and the delayed rescan reveal.
     */
    internal lateinit var mHandler: Handler

    /**
     * 当前正在显示的二维码订单号
     */
    private var mCurrentDisplayedOrderNo: String? = null
    /**
     * Order number of the order whose timer is running. stopAllOrderTasks clears it.
     */
    internal var mFirstOrderNo: String? = null


    /**
     * Same layout steps as showQRCode, except the code image carries a text label over its centre
     * instead of a pay logo.
     */
    @Throws(WriterException::class)
    internal fun showErrorQRCode(
        code: String,
        orderNo: String,
        goodsInfo: GoodsInfo.DataBean,
        openId: String,
        imei: String,
        currentPayWay: String,
    ) {
        val qrBitmap = createErrorPayQRCodeBitmap(code, currentPayWay)

        mBinding.userImgPayCode.setImageBitmap(qrBitmap)

        // 恢复二维码显示状态
        mBinding.userLlPayCodeLayout.visibility = View.VISIBLE
        mBinding.userLlPaySuccessLayout.visibility = View.GONE
        mBinding.userImgPayCode.visibility = View.VISIBLE
        mBinding.userTextPayCountdown.visibility = View.VISIBLE
        mBinding.userFlPayExpired.visibility = View.GONE
        mBinding.userPayTextRefreshCode.visibility = View.GONE
        mBinding.userTextAmount.text =
            context.getString(R.string.text_price_format, goodsInfo.currentPrice)

        updatePayTypeUI(currentPayWay)

        // 更新当前正在显示的订单号
        mCurrentDisplayedOrderNo = orderNo

        if (openId.isNotEmpty() && imei.isNotEmpty()) {
            val payType = if (mPayWay == "1") {
                PayType.WECHAT_PAY
            } else {
                PayType.ALI_PAY
            }
            startPayCountDownTimerForOrder(
                orderNo, openId, imei, goodsInfo,
                goodsInfo.currentPrice.toString(),
                payType
            )
        }
    }

    /**
     * 查询微信订单状态
     */
    internal fun startQueryWeChatOrderStatus(
        mOrderNo: String,
        mTotal: Int,
        callback: (String, Int) -> Unit,
    ) {
        // urlPath and queryParams are what WeChatPayRequest signs. queryWeChatOrder sends the same
        // order number and mchId, so the request matches the signed values.
        val urlPath = "/v3/pay/transactions/out-trade-no/$mOrderNo"
        val queryParams = "mchid=$mchId"

        val request = WeChatPayRequest(
            context,
            "GET",
            urlPath,
            queryParams,
            null
        )

        // The authorization header is computed once per query from the request built just above.
        val authHeader = request.buildAuthorizationHeader()

        val client = RetrofitManager.getOkhttpClient()

        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.redirect("https://api.mch.weixin.qq.com/"))
            .addConverterFactory(GsonConverterFactory.create()) // 使用 GsonConverterFactory 解析 JSON 数据
            .client(client)  // 添加自定义的 OkHttpClient
            .build()

        val call = retrofit
            .create(ApiService::class.java)
            .queryWeChatOrder(
                authHeader,
                "application/json",
                mOrderNo,
                mchId
            )

        // WeChatStatusCallback receives the caller's callback and the total. The status reaches
        // handleWeChatResult only through whatever that callback does.
        call.enqueue(WeChatStatusCallback(callback, mTotal))
    }

    /**
     * 查询支付宝订单状态
     */
    internal fun startQueryAliPayOrderStatus(
        mOrderNo: String,
        mTotal: String,
        callback: (String, String) -> Unit,
    ) {
        // 1. 当前时间 yyyy-MM-dd HH:mm:ss
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(Date())

        // 2. 业务参数 JSON（biz_content）
        val bizContent = JSONObject().apply {
            put("out_trade_no", mOrderNo)
        }.toString()

        // 3. 私钥（RSA2），从 assets 读取
        val PRIVATE_KEY_2048 =
            readPemFromAssets("apiclient_alipay_key.pem")

        // The RSA2 key is read from the assets PEM on every query and passed with the other fields
        // to AliPayQueryRequest. toParams then yields the form sent to queryAliPayOrder. The
        // timestamp uses the device clock and default locale, not server time.
        val request = AliPayQueryRequest(
            "YOUR_ALIPAY_APP_ID",
            "alipay.trade.query",
            "json",
            "utf-8",
            "RSA2",
            timestamp,
            "1.0",
            bizContent,
            PRIVATE_KEY_2048
        )

        // 4. 转成最终表单
        val paramsToSend = request.toParams()

        val client = RetrofitManager.getOkhttpClient()

        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.redirect("https://openapi.alipay.com/"))
            .addConverterFactory(GsonConverterFactory.create()) // 使用 GsonConverterFactory 解析 JSON 数据
            .client(client)  // 添加自定义的 OkHttpClient
            .build()

        val call = retrofit
            .create(ApiService::class.java)
            .queryAliPayOrder(
                paramsToSend
            )

        // AliPayStatusCallback gets the caller's callback and the total as a string, mirroring the
        // WeChat path.
        call.enqueue(AliPayStatusCallback(callback, mTotal))
    }

    /**
     * 订单到期倒计时任务（用于检测订单是否过期）
     */
    private fun startPayCountDownTimerForOrder(
        orderNo: String,
        openId: String,
        imei: String,
        mGoodsInfo: GoodsInfo.DataBean,
        mTotal: String,
        payType: PayType,
    ) {
        // Starts the single expiry countdown for the payment window. Its length is whatever
        // remains of the five minutes since firstOrderCreateTime.
        val currentTime = System.currentTimeMillis()

        // 记录第一个订单的创建时间
        val firstCreateTime = if (firstOrderCreateTime == null) {
            firstOrderCreateTime = currentTime
            currentTime
        } else {
            firstOrderCreateTime!!
        }

        // 计算剩余有效时间（从第一个二维码开始计算）
        val remainingTime = ORDER_VALID_DURATION - (currentTime - firstCreateTime)

        // 如果已有任务，说明有二维码还在有效期内，不创建新任务
        if (mActiveOrderTasks.isNotEmpty()) {
            // Example: the first order was shown at 0 and a new code is shown at 120 000 while the
            // first timer runs, so the method returns here with no second timer. Had the map been
            // empty, the timer would get 300 000 − 120 000 = 180 000 ms.
            return
        }

        // 创建订单到期任务
        val task = PayCountDownTimer(remainingTime, this, openId, imei)

        // 保存任务
        mFirstOrderNo = orderNo
        // The order number and its timer are recorded together. The result handlers cancel timers
        // by order number.
        mActiveOrderTasks[orderNo] = task
        task.start()
    }


    /**
     * 处理微信订单状态
     */
    internal fun handleWeChatResult(
        status: String,
        mTotal: Int,
        orderNo: String,
        openId: String,
        imei: String,
    ) {
        // SUCCESS ends the whole payment window, shows the paid amount, refreshes membership a
        // second later and shows the success dialog, whose confirm closes the panel. REFUND,
        // REVOKED and CLOSED only drop that order's timer. Any other status changes nothing.
        when (status) {
            "SUCCESS" -> {
                // 支付成功，停止所有订单任务
                stopAllOrderTasks()

                // 隐藏二维码，显示成功界面
                mBinding.userLlPayCodeLayout.visibility = View.GONE
                mBinding.userLlPaySuccessLayout.visibility = View.VISIBLE
                mBinding.userTextPaySuccess.setText("￥$mTotal")

                // 刷新VIP信息
                CoroutineScope(Dispatchers.Main).launch {
                    // The coroutine scope is created here and is not tied to the view, so the
                    // delayed getVipInfo still runs if the panel closes within that second.
                    delay(1_000)           // 1 秒延迟（非阻塞）
                    getVipInfo(openId, PlayMedia.accessToken, imei)
                }
                // When MyApplication.getActivity() returns null, no dialog is shown.
                val activity = MyApplication.getActivity()
                activity?.runOnUiThread {
                    ToastUtils.showPaySuccess(activity) {
                        mInterface?.hiddenUserInfo()
                    }
                }
            }
            "REFUND",    // 转入退款
            "REVOKED",   // 已撤销
            "CLOSED" -> {
                LogTool.info("微信订单 $orderNo 已关闭/退款/撤销")
                mActiveOrderTasks[orderNo]?.cancel()
                mActiveOrderTasks.remove(orderNo)
            }

            else -> {

            }
        }
    }

    internal fun handleAliPayResult(
        status: String,
        mTotal: String,
        orderNo: String,
        openId: String,
        imei: String,
    ) {
        // TRADE_SUCCESS mirrors the WeChat SUCCESS path. TRADE_CLOSED and TRADE_FINISHED drop that
        // order's timer. Other statuses are ignored.
        when (status) {
            "TRADE_SUCCESS" -> {
                // 支付成功，停止所有订单任务
                stopAllOrderTasks()

                // 隐藏二维码，显示成功界面
                mBinding.userLlPayCodeLayout.visibility = View.GONE
                mBinding.userLlPaySuccessLayout.visibility = View.VISIBLE
                mBinding.userTextPaySuccess.setText("￥$mTotal")

                // 刷新VIP信息
                CoroutineScope(Dispatchers.Main).launch {
                    delay(1_000)           // 1 秒延迟（非阻塞）
                    getVipInfo(openId, PlayMedia.accessToken, imei)
                }
                val activity = MyApplication.getActivity()
                activity?.runOnUiThread {
                    ToastUtils.showPaySuccess(activity) {
                        mInterface?.hiddenUserInfo()
                    }
                }
            }
            "TRADE_CLOSED",    // 交易关闭
            "TRADE_FINISHED"-> {
                LogTool.info("支付宝订单 $orderNo 已关闭/结束")
                mActiveOrderTasks[orderNo]?.cancel()
                mActiveOrderTasks.remove(orderNo)
            }
        }
    }

    /**
     * 停止所有订单到期倒计时任务
     */
    internal fun stopAllOrderTasks() {
        // Cancelling the timers, clearing the cache and resetting firstOrderCreateTime together
        // means the next order opens a fresh five-minute window with no reused codes.
        mActiveOrderTasks.values.forEach { it.cancel() }
        mActiveOrderTasks.clear()
        mOrderCache.clear()
        mFirstOrderNo = null
        firstOrderCreateTime = null
    }

    /**
     * Reads the whole asset as text. A missing file surfaces as IOException in
     * startQueryAliPayOrderStatus.
     */
    @Throws(IOException::class)
    private fun readPemFromAssets(fileName: String): String =
        context.assets.open(fileName).bufferedReader().use { it.readText() }

    /**
     * Encodes content with zero margin at size×size, fills a row-major pixel array and overlays
     * the WeChat Pay or Alipay logo through addLogoToQRCode. Any other payType throws
     * IllegalArgumentException.
     */
    fun createPayQRCodeBitmap(content: String, payType: String, size: Int = 200): Bitmap {
        val hints = hashMapOf<EncodeHintType, Any>(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 0
        )

        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)

        // 填充二维码位图
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                // Row y starts at y × width, so with width 200 the pixel (5, 2) lands at index
                // 405. Set modules become opaque black and the rest opaque white.
                pixels[offset + x] = if (bitMatrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
            }
        }

        val qrBitmap = createBitmap(width, height).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }

        // 根据 payType 加载不同的 Logo
        val logoRes = when (payType) {
            "1" -> R.drawable.ic_wechat_pay   // 微信支付
            "2" -> R.drawable.ic_alipay   // 支付宝支付
            else -> throw IllegalArgumentException("不支持的支付方式: $payType")
        }

        // The logo is decoded from resources on every call.
        val logo = BitmapFactory.decodeResource(mContext.resources, logoRes)

        // 在二维码中央添加 logo
        return addLogoToQRCode(qrBitmap, logo)
    }



    /**
     * Same encoding as createPayQRCodeBitmap, but payType is not checked, and the centre gets a
     * text label through addTextToQRCode instead of a logo.
     */
    @Throws(WriterException::class)
    fun createErrorPayQRCodeBitmap(content: String, payType: String, size: Int = 200): Bitmap {
        val hints = hashMapOf<EncodeHintType, Any>(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.MARGIN to 0
        )

        val writer = MultiFormatWriter()
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints)

        val width = bitMatrix.width
        val height = bitMatrix.height
        val pixels = IntArray(width * height)

        // 填充二维码位图
        for (y in 0 until height) {
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (bitMatrix[x, y]) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
            }
        }

        val qrBitmap = createBitmap(width, height).apply {
            setPixels(pixels, 0, width, 0, 0, width, height)
        }

        // 在二维码中央添加文字
        return addTextToQRCode(qrBitmap, "设备ID异常")
    }

    /**
     * 在二维码图像上绘制文字（居中）
     * @param qrBitmap 二维码图像 Bitmap（ARGB_8888）
     * @param text 要绘制的文字内容
     * @return 带文字的二维码 Bitmap
     */
    private fun addTextToQRCode(qrBitmap: Bitmap, text: String): Bitmap {
        // 1. 复制一份可编辑的二维码图
        val combined = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        // Drawing happens on a mutable ARGB_8888 copy, so the bitmap passed in is left unchanged.
        val canvas = Canvas(combined)

        val width = combined.width
        val height = combined.height

        // 2. 设置画笔：黑色文字 + 抗锯齿 + 字号占图宽 10%
        val paint = Paint().apply {
            color = Color.BLACK
            // Font size is 10% of the width, which is 20 px for a 200 px code.
            textSize = width * 0.1f
            isAntiAlias = true
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            textAlign = Paint.Align.CENTER
        }

        // 3. 计算文字尺寸
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val textWidth = bounds.width()
        val textHeight = bounds.height()

        // 4. 计算居中位置
        val x = width / 2f
        // The baseline sits at the centre minus half of (descent + ascent). Because ascent is
        // negative, this puts the glyphs' vertical middle on the image centre.
        val y = height / 2f - (paint.descent() + paint.ascent()) / 2f

        // 5. 绘制白色圆角背景（以图像中心为中心）
        val bgPaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
        }
        // Padding is 20% of the measured text height. The white box is the text box plus that
        // padding on every side, centred on the image.
        val padding = textHeight * 0.2f
        val rectLeft = x - (textWidth + padding * 2) / 2f
        val rectTop = height / 2f - (textHeight + padding * 2) / 2f
        val rectRight = rectLeft + (textWidth + padding * 2)
        val rectBottom = rectTop + (textHeight + padding * 2)
        // Corner radius is 4 px. The box is drawn before the text, so the text stays on top.
        canvas.drawRoundRect(rectLeft, rectTop, rectRight, rectBottom, 4f, 4f, bgPaint)

        // 6. 绘制文字（在背景之上）
        canvas.drawText(text, x, y, paint)

        // 7. 可选：恢复画布状态
        canvas.save()
        canvas.restore()

        return combined
    }

    /**
     * 在二维码图像上绘制 Logo
     * @param qrBitmap 二维码图像 Bitmap（ARGB_8888）
     * @param logo Logo 图像 Bitmap
     * @return 带 Logo 的二维码 Bitmap
     */
    private fun addLogoToQRCode(qrBitmap: Bitmap, logo: Bitmap): Bitmap {
        // The logo is scaled to a fixed 37×33 px whatever the code size. For a 200 px code, the
        // top-left corner is ((200−37)/2, (200−33)/2) = (81, 83) by integer division.
        val icon = qrBitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(icon)

        val halfW = (qrBitmap.width - 37) / 2
        val halfH = (qrBitmap.height - 33) / 2

        // 固定logo尺寸
        val logoW = 37
        val logoH = 33

        val scaled = Bitmap.createScaledBitmap(logo, logoW, logoH, false)
        canvas.drawBitmap(scaled, halfW.toFloat(), halfH.toFloat(), null)

        return icon
    }

    /**
     * Redeems a typed code. It picks the SDK device number or "111111", reads the MAC through
     * ProcTopTool, and passes both with openId, token and the input to ExchangeCdkTimeListener
     * once the time fetch answers.
     */
    private fun toExchangeCDK(userOpenId: String, accessToken: String, inputContent: String) {  // 兑换权益码
        // 先获取设备 imei
        val sdkImei = if (!KtvSdk.isInited()) {
            val mac = "111111"
            val d = mac
            d
        } else {
            KtvSdk.getSdkImei()
        }
        var vkImei = ""

        // If getMac throws, the error is logged and vkImei stays empty, so the request still goes
        // out.
        if (ProcTopTool.getMac(mContext) !== null) {
            try {
                vkImei = ProcTopTool.getMac(mContext)
            } catch (e: Exception) {
                LogTool.info("getMac-error: ", e)
            }
        }
        TimeUtil.getBaiduTime(ExchangeCdkTimeListener(
            inputContent,
            sdkImei,
            vkImei,
            this,
            userOpenId,
            accessToken
        ))
    }

    /**
     * Same device lookup as toExchangeCDK. The two values DeviceVipQuery passes to onComplete are
     * what getVipInfo reads as firstYearPackage and vipEnd.
     */
    private fun doQueryDeviceVip(onComplete: (status: String?, vipEnd: String?) -> Unit) {  // 查询设备会员到期信息
        // 先获取设备 imei
        val sdkImei = if (!KtvSdk.isInited()) {
            val mac = "111111"
            val d = mac
            d
        } else {
            KtvSdk.getSdkImei()
        }
        var vkImei = ""

        if (ProcTopTool.getMac(mContext) !== null) {
            try {
                vkImei = ProcTopTool.getMac(mContext)
            } catch (e: Exception) {
                LogTool.info("getMac-error: ", e)
            }
        }
        TimeUtil.getBaiduTime(DeviceVipQuery(
            sdkImei,
            vkImei,
            this,
            onComplete
        ))
    }

    // ==================== 视图生命周期和状态管理 ====================
    
    /**
     * 视图从窗口分离时的处理（销毁时调用）
     *
     * 功能说明：
     * 1. 停止二维码刷新任务
     * 2. 停止所有订单相关的定时任务
     * 3. 清理所有缓存数据
     * 4. 取消所有活跃的倒计时任务
     * 5. 清理Handler消息队列
     */
    override fun onDetachedFromWindow() {
        // Detach stops the poll loop and all payment timers and clears every message on mHandler,
        // including the pending rescan reveal. Nothing here restarts on reattach, so visible() has
        // to run again.
        super.onDetachedFromWindow()

        // 1. 停止二维码刷新任务
        if (::mHandler.isInitialized && ::mRefreshRunnable.isInitialized) {
            mHandler.removeCallbacks(mRefreshRunnable)
        }

        // 2. 停止所有订单相关的定时任务
        stopAllOrderTasks()

        // 3. 清理所有缓存数据
        mOrderCache.clear()

        // 4. 取消所有活跃的倒计时任务
        mActiveOrderTasks.values.forEach { it.cancel() }
        mActiveOrderTasks.clear()

        // 5. 清理所有时间相关变量
        firstOrderCreateTime = null

        // 清理Handler消息队列
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * isConnected is ignored. visible() reads the network state itself and rebuilds the layout.
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        visible()
    }

    /**
     * Hiding path. It re-enables the control center and stops the poll loop and payment timers
     * like onDetachedFromWindow, but leaves other handler messages queued and does not change
     * visibility.
     */
    fun gone() {
        MyApplication.getActivity().controlCenter(true)

        // 1. 停止二维码刷新任务
        if (::mHandler.isInitialized && ::mRefreshRunnable.isInitialized) {
            mHandler.removeCallbacks(mRefreshRunnable)
        }

        // 2. 停止所有订单相关的定时任务
        stopAllOrderTasks()

        // 3. 清理所有缓存数据
        mOrderCache.clear()

        // 4. 取消所有活跃的倒计时任务
        mActiveOrderTasks.values.forEach { it.cancel() }
        mActiveOrderTasks.clear()

        // 5. 清理所有时间相关变量
        firstOrderCreateTime = null

        // Empties the countdown text so a reopened panel does not show an old time.
        mBinding.userTextPayCountdown.setText("")
    }

    /**
     * visible() moves focus to an avatar only when this tag equals "1".
     */
    fun tag(string: String) {
        mBinding.popUserLlLayout.tag = string
    }

    fun layoutTag(): String {
        return mBinding.popUserLlLayout.tag.toString()
    }

    /**
     * Lets callers tell whether the second (expired-member and pay) layout is showing.
     */
    fun getLoginLlVisible(): Int {
        return mBinding.loginLlSuccess2.visibility
    }

    /**
     * Rebuilds the panel from current state in priority order: token refresh in progress, no
     * network, weak network, no stored user, then a user with a cached profile, a user needing a
     * profile fetch, or a partial login. Focus is set at the end.
     */
    fun visible(){
        // While a token refresh runs, only a loading message shows, and the method returns before
        // the focus step.
        if (PlayMedia.isRefreshingToken) {
            if (!isMemberTimeout) {
                mBinding.userLlContent.visibility = View.VISIBLE
                mBinding.loginTextAppName.visibility = View.VISIBLE
                mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                mBinding.loginTextNetWorkState.isVisible = true
                mBinding.loginTextNetWorkState.text = "加载中，请稍后..."
                mBinding.loginQrcodeView.visibility = View.GONE
            } else {
                mBinding.userLlContent.visibility = View.VISIBLE
                mBinding.loginTextAppName.visibility = View.VISIBLE
                mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                mBinding.loginTextNetWorkState.isVisible = true
                mBinding.loginTextNetWorkState.text = "加载中，请稍后..."
                mBinding.loginLlSuccess2.visibility = View.GONE
                mBinding.loginQrcodeView.visibility = View.GONE
            }
            return
        } else {
            // A weak network is signalled only by PlayMedia.mWeakNetwork equal to "weak".
            val isWeakNetwork = PlayMedia.mWeakNetwork == "weak"

            // Offline, the non-member case shows the network message in the QR area. The expired
            // case keeps the pay panel, hides the code, amount and countdown, and switches the
            // control center off.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (!isMemberTimeout) {
                    MyApplication.getActivity().controlCenter(true)
                    mBinding.userLlContent.visibility = View.VISIBLE
                    mBinding.loginTextAppName.visibility = View.INVISIBLE
                    mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                    mBinding.loginTextNetWorkState.visibility = View.VISIBLE
                    mBinding.loginLlSuccess.visibility = View.GONE
                    mBinding.loginUserImgPhoto.visibility = View.GONE
                    mBinding.loginUserTextName.visibility =  View.GONE
                    mBinding.loginQrcodeView.visibility = View.GONE
                    mBinding.loginLlScanSuccess.visibility =  View.GONE
                    mBinding.loginTextReScanCode.visibility = View.GONE
                } else {
                    MyApplication.getActivity().controlCenter(false)

                    mBinding.userLlContent.visibility = View.GONE
                    mBinding.loginLlSuccess2.visibility = View.VISIBLE
                    mBinding.loginTextAppName.visibility = View.INVISIBLE
                    mBinding.loginLlNetWorkState2.visibility = View.VISIBLE
                    mBinding.loginTextNetWorkState2.visibility =  View.VISIBLE
                    mBinding.loginUserImgPhoto2.visibility = View.VISIBLE
                    mBinding.loginUserTextName2.visibility =  View.VISIBLE
                    mBinding.loginUserRlInfoContent.visibility =  View.VISIBLE
                    mBinding.userRlPayContent.visibility = View.VISIBLE

                    mBinding.userLlScanPay.visibility =  View.VISIBLE
                    mBinding.loginLlNetWorkState2.visibility =  View.VISIBLE

                    mBinding.userLlHandoffPayType.visibility =  View.GONE

                    mBinding.userLlPayCodeLayout.visibility =  View.GONE
                    mBinding.userTextAmount.visibility =  View.GONE
                    mBinding.userTextPayCountdown.visibility =  View.GONE
                }
            } else {
                // A weak network hides the QR code and requests nothing.
                if (isWeakNetwork) {
                    if (!isMemberTimeout) {
                        mBinding.userLlContent.visibility = View.VISIBLE
                        mBinding.loginTextAppName.visibility = View.VISIBLE
                        mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                        mBinding.loginTextNetWorkState.isVisible = true
                        mBinding.loginTextNetWorkState.text = "当前网络较弱"
                        mBinding.loginQrcodeView.visibility = View.GONE
                    } else {
                        mBinding.userLlContent.visibility = View.VISIBLE
                        mBinding.loginTextAppName.visibility = View.VISIBLE
                        mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                        mBinding.loginTextNetWorkState.isVisible = true
                        mBinding.loginTextNetWorkState.text = "当前网络较弱"
                        mBinding.loginLlSuccess2.visibility = View.GONE
                        mBinding.loginQrcodeView.visibility = View.GONE
                    }
                } else {
                    // The openId is read from SPUtils while the token comes from PlayMedia, so the
                    // two can disagree.
                    val userOpenId = SPUtils.getInstance(context).getUserOpenId()



                    if (userOpenId == null){
                        LogTool.info("用户userOpenId信息为null")

                    }
                    if (PlayMedia.accessToken == null){
                        LogTool.info("accessToken信息为null")
                    }
                    // The user counts as logged out only when both openId and token are empty.
                    // Example: openId "abc" with a null token skips this branch, then fails the
                    // both-non-null check below and ends in the QR branch at the bottom.
                    if (userOpenId.isNullOrEmpty() && PlayMedia.accessToken.isNullOrEmpty()) {
                        LogTool.info("用户信息为null")
                        if (!isMemberTimeout) {
                            mBinding.userLlContent.visibility = View.VISIBLE
                            mBinding.loginTextAppName.visibility = View.VISIBLE
                            mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                            mBinding.loginQrcodeView.visibility = View.VISIBLE
                            mBinding.loginTextNetWorkState.visibility = View.GONE
                            mBinding.loginTextRetry.visibility = View.GONE
                            mBinding.loginTextReScanCode.visibility = View.GONE
                            mBinding.loginTextDesc.visibility = View.VISIBLE
                            mBinding.loginLlSuccess2.visibility = View.GONE
                        } else {
                            mBinding.userLlContent.visibility = View.VISIBLE
                            mBinding.loginTextAppName.visibility = View.VISIBLE
                            mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                            mBinding.loginQrcodeView.visibility = View.VISIBLE
                            mBinding.loginTextNetWorkState.visibility = View.GONE
                            mBinding.loginTextRetry.visibility = View.GONE
                            mBinding.loginTextReScanCode.visibility = View.GONE
                            mBinding.loginTextDesc.visibility = View.VISIBLE
                            mBinding.loginLlSuccess2.visibility = View.GONE
                        }

                        // 停止刷新任务并重新获取二维码
                        if (::mRefreshRunnable.isInitialized) {
                            mHandler.removeCallbacks(mRefreshRunnable)
                        }
                        // Removing the loop first leaves a single poller once the new code
                        // arrives.
                        getQRCodes(context)

                        if (!isMemberTimeout) {
                            MyApplication.getActivity().controlCenter(true)

                        } else {
                            MyApplication.getActivity().controlCenter(true)


                        }

                    } else {
                        LogTool.info("用户信息为不null")

                        // Layout first, data second: the panel switches before the profile is
                        // redrawn or fetched.
                        if (!isMemberTimeout) {
                            mBinding.userLlContent.visibility = View.VISIBLE
                            mBinding.loginTextAppName.visibility = View.GONE
                            mBinding.loginFlQrcodeContent.visibility = View.GONE
                            mBinding.loginLlSuccess.visibility = View.VISIBLE
                            mBinding.loginTextReScanCode.visibility = View.GONE
                            mBinding.loginTextNetWorkState.visibility = View.GONE
                        } else {
                            mBinding.userLlContent.visibility = View.GONE
                            mBinding.loginTextAppName.visibility = View.GONE
                            mBinding.loginFlQrcodeContent.visibility = View.GONE
                            mBinding.loginTextReScanCode.visibility = View.GONE
                            mBinding.loginTextNetWorkState.visibility = View.GONE
                            mBinding.loginLlSuccess2.visibility = View.VISIBLE
                            mBinding.userLlScanPay.visibility = View.VISIBLE
                            mBinding.loginLlNetWorkState2.visibility = View.GONE

                            mBinding.userLlHandoffPayType.visibility = View.VISIBLE

                            mBinding.userLlPayCodeLayout.visibility = View.VISIBLE
                            mBinding.userTextAmount.visibility = View.VISIBLE
                            mBinding.userTextPayCountdown.visibility = View.VISIBLE
                        }

                        if (PlayMedia.accessToken != null && userOpenId != null) {
                            val userPhoto =
                                SPUtils.getInstance(context).getUserPhoto()
                            val userName =
                                SPUtils.getInstance(context).getUserName()

                            // With both photo and name cached, the profile is drawn from SPUtils
                            // and only membership is refetched. Otherwise showUserInfo fetches and
                            // saves them.
                            if (userPhoto != null && userName != null) {
                                LogTool.info("使用本地保存的头像和昵称----> $userOpenId")
                                if (!isMemberTimeout) {

                                    MyApplication.getActivity().controlCenter(true)


                                    // 用户已登录，显示用户信息
                                    mBinding.userLlContent.visibility = View.VISIBLE
                                    mBinding.loginUserImgPhoto.visibility = View.VISIBLE
                                    mBinding.loginUserTextName.visibility = View.VISIBLE
                                    mBinding.loginTextDesc.visibility = View.GONE

                                    GlideManager.loadImage(
                                        context,
                                        mBinding.loginUserImgPhoto,
                                        userPhoto
                                    )

                                    // 设置用户昵称
                                    if (userName == "请修改资料") {
                                        mBinding.loginUserTextName.text = "K歌之王"
                                    } else {
                                        mBinding.loginUserTextName.text = userName
                                    }

                                    val imei =
                                        if (KtvSdk.isInited()) {
                                            KtvSdk.getSdkImei()
                                        } else {
                                            "111111"
                                        }

                                    mBinding.loginUserCenterTextDeviceId.setText(
                                        context.resources.getString(R.string.text_device_id) + imei
                                    )

                                    // getVipInfo decides the final layout, and the rights text
                                    // stays hidden until it answers.
                                    getVipInfo(
                                        userOpenId,
                                        PlayMedia.accessToken,
                                        imei
                                    )
                                    mBinding.loginUserTextRights.visibility = View.GONE
                                    // Rebinding on each visible() call replaces the earlier
                                    // listener, so only one logout handler is bound.
                                    mBinding.loginUserImgPhoto.setOnClickListener { view ->
                                        ToastUtils.showExitAccount(
                                            MyApplication.getActivity(),
                                            "退出账号",
                                            "确定要退出账号吗?"
                                        ) {
                                            SPUtils.getInstance(context)
                                                .clearUserRefreshToken()
                                            SPUtils.getInstance(context)
                                                .clearUserOpenId()
                                            SPUtils.getInstance(context)
                                                .clearUserPhoto()
                                            SPUtils.getInstance(context).clearUserName()

                                            ThirdPartyLoginService.notifyLoginStateChanged(
                                                LoginEvent.Logout(userOpenId)
                                            )
                                            mBinding.userLlContent.visibility = View.VISIBLE
                                            mBinding.loginLlSuccess.visibility = View.GONE
                                            mBinding.loginTextAppName.visibility =
                                                View.VISIBLE
                                            mBinding.loginFlQrcodeContent.visibility =
                                                View.VISIBLE
                                            mBinding.loginQrcodeView.visibility = View.VISIBLE
                                            mBinding.loginTextDesc.visibility = View.VISIBLE
                                            getQRCodes(context)

                                            PlayMedia.accessToken = null
                                        }
                                    }
                                } else {
                                    LogTool.info("用户信息为不null2")

                                    // Expired member with a cached profile: pay layout, control
                                    // center off and the same membership refetch.
                                    MyApplication.getActivity().controlCenter(false)

                                    mBinding.loginUserRlInfoContent.visibility = View.VISIBLE
                                    mBinding.userRlPayContent.visibility = View.VISIBLE
                                    mBinding.userLlContent.visibility = View.GONE
                                    mBinding.loginLlSuccess2.visibility = View.VISIBLE
                                    mBinding.loginUserImgPhoto2.visibility = View.VISIBLE
                                    mBinding.loginUserTextName2.visibility = View.VISIBLE

                                    GlideManager.loadImage(
                                        context,
                                        mBinding.loginUserImgPhoto2,
                                        userPhoto
                                    )

                                    // 设置用户昵称
                                    if (userName == "请修改资料") {
                                        mBinding.loginUserTextName2.text = "K歌之王"
                                    } else {
                                        mBinding.loginUserTextName2.text = userName
                                    }

                                    val imei =
                                        if (KtvSdk.isInited()) {
                                            KtvSdk.getSdkImei()
                                        } else {
                                            "111111"
                                        }

                                    getVipInfo(
                                        userOpenId,
                                        PlayMedia.accessToken,
                                        imei
                                    )
                                    mBinding.userLoginImgRightsCode2.visibility = View.GONE
                                    // Logout from the pay layout also re-enables the control
                                    // center before requesting a new code.
                                    mBinding.loginUserTextAccountState2.setOnClickListener { view ->
                                        ToastUtils.showExitAccount(
                                            MyApplication.getActivity(),
                                            "退出账号",
                                            "确定要退出账号吗?"
                                        ) {
                                            SPUtils.getInstance(context)
                                                .clearUserRefreshToken()
                                            SPUtils.getInstance(context)
                                                .clearUserOpenId()
                                            SPUtils.getInstance(context)
                                                .clearUserPhoto()
                                            SPUtils.getInstance(context).clearUserName()

                                            ThirdPartyLoginService.notifyLoginStateChanged(
                                                LoginEvent.Logout(userOpenId)
                                            )
                                            mBinding.userLlContent.visibility = View.VISIBLE
                                            mBinding.loginLlSuccess2.visibility = View.GONE
                                            mBinding.loginLlSuccess.visibility = View.GONE
                                            mBinding.loginTextAppName.visibility =
                                                View.VISIBLE
                                            mBinding.loginFlQrcodeContent.visibility =
                                                View.VISIBLE
                                            mBinding.loginQrcodeView.visibility = View.VISIBLE
                                            mBinding.loginTextDesc.visibility = View.VISIBLE
                                            MyApplication.getActivity().controlCenter(true)
                                            getQRCodes(context)

                                            PlayMedia.accessToken = null
                                        }
                                    }
                                }
                                

                            } else {
                                LogTool.info("本地保存的用户信息为空----> $userPhoto---> $userName----> $userOpenId")

                                // The profile fetch uses the application context rather than
                                // mContext.
                                showUserInfo(
                                    MyApplication.getContext(),
                                    PlayMedia.accessToken, userOpenId
                                )
                            }
                        } else {
                            // Reached when only one of openId and token is present. The QR layout
                            // is shown and a fresh code is requested.
                            LogTool.info("用户信息为null2")
                            if (!isMemberTimeout) {
                                mBinding.userLlContent.visibility = View.VISIBLE
                                mBinding.loginLlSuccess.visibility = View.GONE
                                mBinding.loginTextAppName.visibility = View.VISIBLE
                                mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                                mBinding.loginQrcodeView.visibility = View.VISIBLE
                                mBinding.loginTextDesc.visibility = View.VISIBLE
                            } else {
                                mBinding.userLlContent.visibility = View.VISIBLE
                                mBinding.loginLlSuccess2.visibility = View.GONE
                                mBinding.loginLlSuccess.visibility = View.GONE
                                mBinding.loginTextAppName.visibility = View.VISIBLE
                                mBinding.loginFlQrcodeContent.visibility = View.VISIBLE
                                mBinding.loginQrcodeView.visibility = View.VISIBLE
                                mBinding.loginTextDesc.visibility = View.VISIBLE

                                MyApplication.getActivity().controlCenter(true)
                            }

                            getQRCodes(context)
                        }

                    }

                }
            }
        }
        // Focus moves only when the tag is "1" and the avatar of the current layout is visible.
        // Otherwise focus stays where it was.
        if (!isMemberTimeout) {
            if(mBinding.popUserLlLayout.tag.equals("1")){
                if(mBinding.loginUserImgPhoto.isVisible){
                    mBinding.loginUserImgPhoto.requestFocus()
                }

            }
        }else{
            if(mBinding.popUserLlLayout.tag.equals("1")){
                if(mBinding.loginUserImgPhoto2.isVisible){
                    mBinding.loginUserImgPhoto2.requestFocus()
                }

            }
        }

    }
}
