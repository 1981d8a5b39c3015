/*
 * Shows a full-screen, dimmed popup that serves as the user center: with no stored open id or
 * access token it shows the QR login layout, otherwise the signed-in profile, device id and VIP
 * status. The constructor inflates the binding, shows the window at once and registers a network
 * receiver, and checkNetWorkStatus, reached from onNetworkChanged and from the logout button,
 * picks which layout is visible. The signed-in path chains two Retrofit calls, showUserInfo then
 * getVipInfo, whose callbacks write straight into the binding. A main-thread Handler can poll the
 * QR state every two seconds until the state call reports stat 13, and dismiss stops that poll,
 * unregisters the receiver and notifies the caller.
 */
package com.altevia.karaoke.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.altevia.karaoke.R
import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.PlayMedia
import com.altevia.karaoke.bean.ResponseWrapper
import com.altevia.karaoke.bean.UserPhoto
import com.altevia.karaoke.bean.VipInfo
import com.altevia.karaoke.databinding.FragmentUserCenterBinding
import com.altevia.karaoke.http.RequestKgBody
import com.altevia.karaoke.http.RequestKgHeader
import com.altevia.karaoke.manager.GlideManager
import com.altevia.karaoke.utils.NetworkChangeReceiver
import com.altevia.karaoke.utils.NetworkUtils
import com.altevia.karaoke.utils.RetrofitManager
import com.altevia.karaoke.utils.SPUtils
import com.lordaren.ktv.api.KtvSdk
import com.lordaren.ktv.login.api.LoginEvent
import com.lordaren.ktv.login.api.ThirdPartyLoginService
import com.tools.LogTool

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * @Describe: 用户中心PopupWindow
 */
class UserCenterPopView : PopupWindow, NetworkChangeReceiver.NetworkChangeListener {
    /**
     * Kept so that callbacks and dismiss can reach resources, SPUtils and the receiver
     * registration after construction.
     */
    private val mContext: Context
    /**
     * Registered in the constructor and unregistered in dismiss, so each popup instance owns
     * exactly one registration for its lifetime.
     */
    private var mNetworkChangeReceiver: NetworkChangeReceiver? = null
    /**
     * Created in initView on the main looper, so the posted poll and the Retrofit callbacks that
     * touch views run on the UI thread.
     */
    private lateinit var mHandler: Handler
    /**
     * Assigned only by setQRCodeRefresh, which is why dismiss checks isInitialized before removing
     * it.
     */
    private lateinit var mRefreshRunnable: Runnable
    /**
     * All view state is switched through this binding; the popup never looks views up by id.
     */
    private val mBinding: FragmentUserCenterBinding

    /**
     * The order matters: the binding must exist before contentView is set and before
     * showAtLocation, and initView runs last, after the receiver is registered.
     */
    @SuppressLint("MissingInflatedId")
    constructor(context: Context) : super(
        context
    ) {
        mContext = context
        // 初始化视图
        mBinding = FragmentUserCenterBinding.inflate(LayoutInflater.from(context))
        // Width and height both MATCH_PARENT make the popup cover the whole window, so the dimmed
        // background fills the screen behind the content.
        contentView = mBinding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 半透明黑色背景
        setBackgroundDrawable(ColorDrawable(Int.MIN_VALUE))
        // Anchors to the Activity's decor view when the context is an Activity; otherwise it falls
        // back to the popup's own root view as the anchor token.
        showAtLocation((context as? Activity)?.window?.decorView ?: mBinding.root, Gravity.CENTER, 0, 0)

        // The layout is not filled in here directly; which layout shows depends on
        // checkNetWorkStatus running from the receiver's callback.
        mNetworkChangeReceiver = NetworkChangeReceiver(this)
        context.registerReceiver(mNetworkChangeReceiver, NetworkUtils.getConnectivityIntentFilter())

        initView(context)
    }

    /**
     * @Describe: 设置文字渐变色
     * @Param: TextView textView
     */
    private fun setGradientColor(textView: TextView) {
        // Gradient end colors are packed ARGB ints written as negative hex literals.
        val startColor = -0x5804c8 // 起始颜色
        val endColor = -0xfe340e // 结束颜色
        val colors = intArrayOf(startColor, endColor)

        // 获取文字的实际宽度
        val textWidth = textView.paint.measureText(textView.text.toString())
        // The gradient runs diagonally from the text's top-left corner to (text width, text size);
        // CLAMP repeats the end colors past those bounds, and because the width is measured from
        // the current text, this must be called after the text is set.
        val shader = LinearGradient(
            0f,
            0f,
            textWidth,
            textView.textSize,
            colors,
            null,
            Shader.TileMode.CLAMP
        )
        textView.paint.setShader(shader)
    }

    /**
     * @Describe: 初始化视图
     * @Param: Context context
     */
    private fun initView(context: Context) {
        // Must run before any poll is posted, since setQRCodeRefresh and dismiss both use this
        // handler.
        mHandler = Handler(Looper.getMainLooper())

        // 点击空白区域关闭PopupWindow
        mBinding.popUserLlLayout.setOnClickListener {
            dismissPopup()
        }
    }

    /**
     * @Describe: 消失
     */
    private fun dismissPopup() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * @Describe: 检查网络状态
     * @Param: Context context
     */
    private fun checkNetWorkStatus(context: Context) {
        // Three outcomes: online and logged out shows the QR layout, online and logged in shows
        // the profile, offline hides only the QR view and shows the network message and retry,
        // leaving other views as they were.
        if (NetworkUtils.isNetworkAvailable(context)) {
            val userOpenId = SPUtils.getInstance(context).userOpenId
            // A null or empty value in either the stored open id or PlayMedia.accessToken counts
            // as logged out.
            if (userOpenId.isNullOrEmpty() || PlayMedia.accessToken.isNullOrEmpty()) {
                mBinding.userCenterTextExitLogin.visibility = View.GONE
                mBinding.loginTextAppName.visibility = View.VISIBLE
                mBinding.userCenterFlQrcodeContent.visibility = View.VISIBLE
                mBinding.loginQrcodeView.visibility = View.VISIBLE
                mBinding.userCenterTextDesc.visibility = View.VISIBLE

                mBinding.loginTextNetWorkState.visibility = View.GONE
                mBinding.loginTextRetry.visibility = View.GONE
                getQRCodes()
            } else {
                // This branch is reached only when both the open id and the token were non-empty
                // in the check above, which the non-null assertion on openId relies on.
                val openId = SPUtils.getInstance(mContext).userOpenId
                if (PlayMedia.accessToken != null) {
                    LogTool.info("用户中心----token ${PlayMedia.accessToken}")
                    showUserInfo(PlayMedia.accessToken!!, openId!!)
                }

                mBinding.userCenterTextExitLogin.visibility = View.VISIBLE
            }
        } else {
            // 没网
            mBinding.loginQrcodeView.visibility = View.GONE
            mBinding.loginTextNetWorkState.visibility = View.VISIBLE
            mBinding.loginTextRetry.visibility = View.VISIBLE
        }
    }

    /**
     * @Describe: 把Bitmap转为Drawable
     */
    fun Bitmap?.toDrawable(context: Context): Drawable? {
        // A null receiver yields null instead of a drawable; otherwise the bitmap is wrapped with
        // the context's resources for density handling.
        return this?.let {
            BitmapDrawable(context.resources, this)
        }
    }

    /**
     * @Describe: 生成二维码
     * @Param:  String content 二维码携带信息
     */
    private fun getQrBitmap(content: String): Bitmap? {
        // Any encoding or bitmap failure is caught, and the method returns null instead of
        // throwing.
        try {
            // 1. 设置二维码相关配置,生成BitMatrix(位矩阵)对象
            val hints: MutableMap<EncodeHintType, Any> = HashMap()
            hints[EncodeHintType.CHARACTER_SET] = "UTF-8" // 字符转码格式设置
            // Level H lets the code stay readable with part of it covered, and margin 0 drops the
            // quiet zone so the code fills the 200×200 bitmap edge to edge.
            hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H // 容错率设置
            hints[EncodeHintType.MARGIN] = 0 // 空白区域大小设置

            val bitMatrix = QRCodeWriter().encode(
                content,
                BarcodeFormat.QR_CODE,
                200,
                200,
                hints
            )
            // 2. 将BitMatrix转换成ARGB像素数据
            val qrCodeWidth = 200
            val qrCodeHeight = 200
            // Pixels are stored row-major: for x = 3, y = 2 the index is 2 × 200 + 3 = 403.
            val pixels = IntArray(qrCodeWidth * qrCodeHeight)
            for (y in 0 until qrCodeHeight) {
                for (x in 0 until qrCodeWidth) {
                    if (bitMatrix[x, y]) {
                        pixels[y * qrCodeWidth + x] = -0x1000000  // 黑色像素
                    } else {
                        pixels[y * qrCodeWidth + x] = -0x1  // 白色像素
                    }
                }
            }

            // 3. 通过像素数据创建Bitmap
            val bitmap = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.RGB_565)

            // The second pass reads the same row-major index, so writing in column order still
            // lands each pixel correctly; RGB_565 has no alpha, which is enough because both
            // colors are opaque.
            for (x in 0 until qrCodeWidth) {
                for (y in 0 until qrCodeHeight) {
                    bitmap.setPixel(x, y, pixels[y * qrCodeWidth + x])
                }
            }
            return bitmap
        } catch (e: Exception) {
        }
        return null
    }

    /**
     * 设置二维码刷新时间
     */
    private fun setQRCodeRefresh(qrCode: String, qrSig: String) {
        // The runnable re-posts itself after each request is enqueued, so a new state request goes
        // out every two seconds whether or not the previous one has answered.
        mRefreshRunnable = Runnable {
            getQRCState(qrCode, qrSig)
            mHandler.postDelayed(mRefreshRunnable, 2000) // 2秒后再次执行该任务
        }
        // The first check runs at once on the main thread; later ones follow at the two-second
        // interval.
        mHandler.post(mRefreshRunnable) // 开始执行任务
    }


    /**
     * 获取 qrCodeId 对应的二维码状态
     */
    private fun getQRCState(qrCode: String, qrSig: String) {
        // 创建Retrofit接口实例
        val apiService = RetrofitManager.createService(ApiService::class.java)
        // 发起网络请求
        val call = apiService.getQrCodeState(qrCode, qrSig)
        // The enqueued callback is delivered on the main thread, so it can remove the runnable
        // from the handler and update views directly.
        call.enqueue(object : Callback<ResponseWrapper> {
            override fun onResponse(
                call: Call<ResponseWrapper>,
                response: Response<ResponseWrapper>
            ) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        // The data field holds a JSON string that is parsed a second time into
                        // InnerData.
                        val bodyData = body.data
                        // 使用gson将字符串转为对象
                        val responseData =
                            Gson().fromJson(bodyData, ResponseWrapper.InnerData::class.java)
                        // Only stat 13 stops polling and hands the inner data string to
                        // authCallback; any other stat, an HTTP error or a failure leaves the poll
                        // running.
                        if (responseData != null && responseData.stat == 13) {
                            // 获取到登录信息后停止任务
                            mHandler.removeCallbacks(mRefreshRunnable)
                            authCallback(responseData.data)
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResponseWrapper>, t: Throwable) {
            }

        })
    }

    private fun getQRCodes() {
    }

    @Throws(ParseException::class)
    fun parseTimeStringToMillis(timeString: String): Long {
        // Parses in the pattern yyyy-MM-dd HH:mm:ss using the device's default locale and time
        // zone; an unparseable string throws ParseException, and a null parse result returns 0.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

        val date = dateFormat.parse(timeString)

        return date?.time ?: 0
    }

    /**
     * 获取用户信息
     */
    private fun showUserInfo(token: String, openId: String) {
        // 授权成功之后
        // 隐藏页面二维码相关布局
        mBinding.loginTextAppName.visibility = View.GONE
        // The QR layout is hidden and the success container shown before the request completes, so
        // a failed request leaves an empty success layout.
        mBinding.userCenterFlQrcodeContent.visibility = View.GONE
        mBinding.userCenterTextDesc.visibility = View.GONE
        mBinding.userCenterLlSuccess.visibility = View.VISIBLE

        val headers = RequestKgHeader.createHeaders(
            token,
            openId,
            "100119"
        )
        // Sent as the JSON body built by RequestKgBody, with the access token and open id carried
        // in the headers instead.
        val bodyMap: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("icon_size", 100)
            put("need_account_type", 0)
        }
        val requestBody: RequestBody = RequestKgBody.createRequestBody(bodyMap)
        val call = RetrofitManager.createServiceKG(ApiService::class.java).postUserInfo(
            headers,
            requestBody
        )

        call.enqueue(object : Callback<UserPhoto> {
            override fun onResponse(
                call: Call<UserPhoto>,
                response: Response<UserPhoto>
            ) {
                val responseData = response.body()
                // A response counts as usable only if it is HTTP-successful, has a body, carries
                // code 0 and has non-null data; each other case is logged and the UI is left as it
                // is.
                if (response.isSuccessful && responseData != null) {
                    if (responseData.code == 0) {
                        val data = responseData.data
                        if (data != null) {
                            GlideManager.loadImage(
                                mContext,
                                mBinding.userCenterImgPhoto,
                                data.user_avatar
                            )
                            mBinding.userCenterTextName.text = data.user_nick

                            // 加载授权信息
                            // 获取sdk设备id
                            val deviceId: String =
                                if (!KtvSdk.isInited()) "111111" else KtvSdk.getSdkImei()
                            mBinding.userCenterTextDeviceId.text =
                                mContext.resources.getString(R.string.text_device_id) + deviceId

                            // 获取VIP信息
                            getVipInfo(openId, deviceId)

                            // 更新应用全局的登录状态
                            mBinding.userCenterTextExitLogin.visibility = View.VISIBLE
                            // The listener captures openId from this request, so logout clears and
                            // reports that same user.
                            mBinding.userCenterTextExitLogin.setOnClickListener {
                                // 清除用户的登录信息
                                SPUtils.getInstance(mContext).clearUserToken()
                                // Stored credentials are cleared before checkNetWorkStatus runs,
                                // so if clearing leaves the open id null or empty, the check takes
                                // the QR branch even though PlayMedia.accessToken is reset only
                                // afterwards.
                                SPUtils.getInstance(mContext).clearUserOpenId()
                                // 告知SDK用户退出登录
                                ThirdPartyLoginService.notifyLoginStateChanged(LoginEvent.Logout(openId))

                                // 点击退出登录后重置UI
                                mBinding.userCenterLlSuccess.visibility = View.GONE
                                // 重置登录页面UI
                                mBinding.loginTextAppName.visibility = View.VISIBLE
                                mBinding.userCenterFlQrcodeContent.visibility = View.VISIBLE
                                mBinding.userCenterTextDesc.visibility = View.VISIBLE

                                // 点击退出登录后,需要更改全局的token
                                mBinding.userCenterTextExitLogin.visibility = View.GONE
                                checkNetWorkStatus(mContext)

                                PlayMedia.accessToken = null
                            }
                        } else {
                            LogTool.info("showUserInfo----> 响应数据为空")
                        }
                    } else {
                        LogTool.info("showUserInfo----> 服务器返回错误码: ${responseData.code}")
                    }
                } else {
                    // Only 400 and 401 bodies are parsed for error_code and error_msg; every
                    // non-successful response still ends with the generic log line below.
                    if (response.code() == 400 || response.code() == 401) {
                        val errorBody = response.errorBody()
                        try {
                            // The error body stream can be read only once, so it is converted to a
                            // string a single time before Gson parses it.
                            val body = errorBody?.string()
                            val jsonObject: JsonObject? =
                                Gson().fromJson(body, JsonObject::class.java)

                            if (jsonObject != null && jsonObject.has("error_code")) {
                                // error_msg is read with a safe call because only error_code is
                                // checked for presence.
                                val errorCode = jsonObject["error_code"].asInt
                                val errorMsg = jsonObject["error_msg"]?.asString
                                LogTool.info("showUserInfo----> ${errorCode} ----> ${errorMsg}")
                            }
                        } catch (e: Exception) {
                            LogTool.info("showUserInfo----> 错误信息解析失败: ${e.message}")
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

    /**
     * @Describe: 获取VIP信息
     */
    private fun getVipInfo(openId: String, deviceId: String) {
        // 显示VIP相关信息
        val vipHeaders: Map<String, String> =
            RequestKgHeader.createHeaders(
                PlayMedia.accessToken,
                openId,
                "100119"
            )
        // The VIP request uses PlayMedia.accessToken as it stands when this runs, not the token
        // passed to showUserInfo.
        val vipBodyMap: HashMap<String, Any> = HashMap<String, Any>().apply {
            put("openid", openId)
            put("device_id", deviceId)
        }
        val vipRequestBody: RequestBody = RequestKgBody.createRequestBody(vipBodyMap)
        val vipCall = RetrofitManager.createServiceKG(ApiService::class.java).postVipInfo(
            vipHeaders,
            vipRequestBody
        )
        vipCall.enqueue(object : Callback<VipInfo> {
            override fun onResponse(call: Call<VipInfo>, response: Response<VipInfo>) {
                if (response.isSuccessful) {
                    // Asserts that an HTTP-successful response has a body.
                    val responseBody = response.body()!!
                    if (responseBody.code == 0) {
                        val data = responseBody.data
                        if (data != null) {
                            //  设备VIP过期时间（单位:s）
                            val deviceVipExpireTime = data.device_vip_expire_time
                            // A value of 0 means no device VIP is active; any other value is
                            // treated as an expiry time in seconds.
                            if (deviceVipExpireTime == 0L) {
                                mBinding.userCenterTextTime.visibility = View.VISIBLE
                                mBinding.userCenterTextTime.text = "K歌权益未激活"
                            } else {
                                val dateFormat: SimpleDateFormat =
                                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                // Seconds are multiplied by 1000 for Date, which expects
                                // milliseconds: 86400 becomes 86,400,000 ms.
                                val expireDate = dateFormat.format(Date(deviceVipExpireTime * 1000))
                                mBinding.userCenterTextTime.text = "K歌权益已激活"
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<VipInfo>, t: Throwable) {

            }
        })
    }

    private fun authCallback(qCodeResult: String) {
    }

    /**
     * The callback fires on every dismiss, including a tap on the blank area through dismissPopup.
     */
    override fun dismiss() {
        super.dismiss()
        mOnCallBack?.exitBack()

        // The runnable exists only after polling has started, so both lateinit fields are checked
        // before removing it.
        if (this::mHandler.isInitialized && this::mRefreshRunnable.isInitialized) {
            mHandler.removeCallbacks(mRefreshRunnable) // 停止任务
        }
        if (mNetworkChangeReceiver != null) {
            mContext.unregisterReceiver(mNetworkChangeReceiver)
        }
        // 在不再需要时移除所有消息和回调消息
        mHandler.removeCallbacksAndMessages(null)
    }


    /**
     * @Describe: 监听网络改变接口回调
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        // The isConnected flag is ignored; checkNetWorkStatus asks NetworkUtils again and rebuilds
        // the layout from stored login state.
        checkNetWorkStatus(mContext)
    }

    /**
     * @Describe: 退出按钮回调接口
     */
    interface OnCallBack {
        /**
         * Called from dismiss so the owner can react when the popup closes.
         */
        fun exitBack()
    }

    /**
     * Optional; a null value means dismiss notifies no one.
     */
    private var mOnCallBack: OnCallBack? = null

    fun setOnCallBack(onCallBack: OnCallBack?) {
        mOnCallBack = onCallBack
    }

    companion object {
        /**
         * Stored in the companion object, so one value is shared by every instance for the life of
         * the process.
         */
        private var avatarUrl: String? = null

        fun setAvatarUrl(url: String) {
            avatarUrl = url
        }

        fun getAvatarUrl(): String? {
            return avatarUrl
        }
    }
}
