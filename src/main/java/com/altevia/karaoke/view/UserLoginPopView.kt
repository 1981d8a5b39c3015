/*
 * Shows a full-screen, dimmed login popup that either shows a QR login area or a network error
 * with a retry button, depending on connectivity. Creating the object shows the popup at once and
 * registers a connectivity receiver. Each connectivity change and each retry press re-runs the
 * network check. A main-thread handler polls the QR code state every two seconds until the server
 * reports stat 13, then hands the auth data on. After login, a profile request and a VIP request
 * fill the success view and wire up logout. Dismissing stops polling, unregisters the receiver and
 * notifies the registered callback.
 */
package com.altevia.karaoke.view

import android.animation.ObjectAnimator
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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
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
import com.altevia.karaoke.databinding.FragmentUserLoginBinding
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Construction has side effects: the popup is shown and the receiver registered inside init, so
 * every instance must end with dismiss(), which is where the receiver is unregistered.
 */
class UserLoginPopView(private val mContext: Context) : PopupWindow(mContext), NetworkChangeReceiver.NetworkChangeListener {

    companion object {
        /**
         * Kept in the companion, so one value is shared by every instance for the life of the
         * process.
         */
        var avatarUrl: String? = null // 全局变量，保存头像URL
    }

    private val mBinding: FragmentUserLoginBinding
    /**
     * Holds the self-rescheduling poll task so that getQRCState and dismiss can remove it from
     * mHandler by reference.
     */
    private var mRefreshRunnable: Runnable? = null
    /**
     * Null until initView runs; bound to the main looper so polled work and UI updates share the
     * UI thread.
     */
    private var mHandler: Handler? = null
    private var mOnCallBack: OnCallBack? = null
    private var mNetworkChangeReceiver: NetworkChangeReceiver? = null

    init {
        mBinding = FragmentUserLoginBinding.inflate(LayoutInflater.from(mContext))
        contentView = mBinding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 0x80000000 is a Long literal because it exceeds Int.MAX_VALUE; toInt keeps the same
        // bits, giving alpha 0x80 (128 of 255) over zero RGB.
        setBackgroundDrawable(ColorDrawable(0x80000000.toInt()))
        // Anchors to the Activity's decor view when the context is an Activity, otherwise to this
        // popup's own root view.
        showAtLocation((mContext as? Activity)?.window?.decorView ?: mBinding.root, Gravity.CENTER, 0, 0)
        mNetworkChangeReceiver = NetworkChangeReceiver(this)
        val filter = NetworkUtils.getConnectivityIntentFilter()
        mContext.registerReceiver(mNetworkChangeReceiver, filter)
        // initView creates mHandler, so it must run before any poll is scheduled through
        // setNetWorkStatus.
        initView(mContext)

    }
    /**
     * 设置 TextView 的文本颜色为渐变色
     */
    private fun setGradientColor(textView: TextView) {
        val colors = intArrayOf(0xFFA7FB38.toInt(), 0xFF01CBF2.toInt()) // 渐变颜色设置
        // The gradient runs from (0,0) to (text width, text size), so it crosses the text
        // diagonally; CLAMP repeats the end colors past those bounds.
        val textWidth = textView.paint.measureText(textView.text.toString()) // 获取文本宽度

        val gradient = LinearGradient(
            0f, 0f, textWidth, textView.textSize,
            colors, null, Shader.TileMode.CLAMP
        )

        // The shader is set on the TextView's own paint, so it stays until something replaces the
        // shader.
        textView.paint.shader = gradient // 为 TextView 画笔设置渐变
    }

    private fun initView(context: Context) {
        mHandler = Handler(Looper.getMainLooper())
        // A tap on the outer layout closes the popup through the same teardown as dismiss().
        mBinding!!.popUserLlLayout.setOnClickListener {
            dismissPopup()
        }
        //重试按钮点击事件
        val retryListener = createTouchListener{
            setNetWorkStatus(mContext)
        }
        mBinding!!.loginTextRetry.setOnTouchListener(retryListener)

        setNetWorkStatus(mContext)

    }

    private fun dismissPopup() {
        if (isShowing) {
            dismiss()
        }
    }

    /**
     * 显示网络状态
     */
    internal fun setNetWorkStatus(context: Context) {
        // The online branch shows the QR area and exit-login view. The offline branch hides the QR
        // area and shows the error text and retry button, but leaves exit-login visibility as it
        // was.
        if (NetworkUtils.isNetworkAvailable(context)) {
            mBinding.loginQrcodeView.visibility=View.VISIBLE
            mBinding.loginTextNetWorkState.visibility=View.GONE
            mBinding.loginTextRetry.visibility=View.GONE
            mBinding.loginUserCenterTextExitLogin.visibility=View.VISIBLE
            getQRCodes(context)
        } else {
            mBinding.loginQrcodeView.visibility=View.GONE
            mBinding.loginTextNetWorkState.visibility=View.VISIBLE
            mBinding.loginTextRetry.visibility=View.VISIBLE
        }
    }

    private fun getQRCodes(context: Context) {
    }


    // 将 Bitmap 转换为 Drawable
    fun Bitmap?.toDrawable(context: Context): Drawable? {
        return this?.let {
            BitmapDrawable(context.resources, it)
        }
    }

    /**
     * Encodes the text as a 200×200 QR bitmap with zero margin, so the code fills the image, and
     * with level H error correction. Any encoding exception returns null instead of propagating.
     */
    private fun getQrBitmap(authorize: String): Bitmap? {
        try {
            val widthAndHeight = 200
            val hsMap: MutableMap<EncodeHintType, Any?> = HashMap()
            hsMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
            hsMap[EncodeHintType.MARGIN] = 0
            hsMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
            val matrix =
                QRCodeWriter().encode(authorize, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hsMap)
            // RGB_565 has no alpha channel, which is enough for two opaque colors and uses half
            // the memory of ARGB_8888.
            val bitmap = Bitmap.createBitmap(
                widthAndHeight, widthAndHeight,
                Bitmap.Config.RGB_565
            )
            for (y in 0 until widthAndHeight) {
                for (x in 0 until widthAndHeight) {
                    // Set matrix cells become 0xFF000000 (opaque black) and unset cells become
                    // 0xFFFFFFFF (opaque white), one bitmap pixel per matrix cell.
                    if (matrix[x, y]) {
                        bitmap.setPixel(x, y, -0x1000000)
                    } else {
                        bitmap.setPixel(x, y, -0x1)
                    }
                }
            }
            return bitmap
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The first run is posted right away. Each run then re-posts itself 2000 ms later, so polling
     * continues until removeCallbacks is called with this runnable.
     */
    private fun setQRCodeRefresh(context: Context, qrCode: String, qrSig: String) {
        // 创建并执行Runnable
        mRefreshRunnable = Runnable {
            getQRCState(context, qrCode, qrSig)
            // The next poll is scheduled as soon as the request is enqueued, without waiting for
            // its response, so slow responses can overlap.
            mHandler?.postDelayed(mRefreshRunnable!!, 2000) // 2秒后再次执行Runnable
        }

        // 启动Runnable
        mHandler?.post(mRefreshRunnable!!)
    }

    /**
     * 获取二维码状态
     */
    private fun getQRCState(context: Context, qrCode: String, qrSig: String) {

        // 发送请求获取二维码状态
        val qrCodeState: Call<ResponseWrapper> = RetrofitManager.createService(ApiService::class.java).getQrCodeState(qrCode, qrSig)
        // Retrofit on Android delivers these callbacks on the main thread, so the views and
        // mHandler can be used directly.
        qrCodeState.enqueue(object : Callback<ResponseWrapper> {
            override fun onResponse(call: Call<ResponseWrapper>, response: Response<ResponseWrapper>) {
                if (response.isSuccessful) {
                    val responseWrapper = response.body()
                    // A successful response with an empty body is ignored, and polling continues.
                    if (responseWrapper == null) return

                    val `object` = responseWrapper.data
                    val gson = Gson()
                    // The wrapper's data field is parsed a second time with Gson to read stat and
                    // the inner data.
                    val innerData = gson.fromJson(
                        `object`,
                        ResponseWrapper.InnerData::class.java
                    )
                    // Only stat 13 ends polling; any other value, or a null parse result, leaves
                    // the poll running.
                    if (innerData != null && innerData.stat == 13) {
                        // 停止刷新操作
                        mHandler?.removeCallbacks(mRefreshRunnable!!)

                        val authData = innerData.data // 获取 auth_data

                        authCallback(context, authData)
                    }
                }
            }

            // Failures are ignored; the next poll is already scheduled, so the request is simply
            // retried.
            override fun onFailure(call: Call<ResponseWrapper>, t: Throwable) {
            }
        })
    }
    /**
     * Parses text in the form year-month-day hour:minute:second with the default locale and time
     * zone. Unparseable input throws ParseException, and a null date gives 0.
     */
    @Throws(ParseException::class)
    fun parseTimeStringToMillis(timeString: String): Long {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = dateFormat.parse(timeString)
        return date?.time ?: 0L
    }


    /**
     * 成功登陆展示信息
     */
    private fun showUserInfo(context: Context, accessToken: String, openId: String) {
        // The success layout is shown before the profile request returns, so on failure it stays
        // visible with empty fields.
        mBinding!!.loginTextAppName.visibility=View.GONE
        mBinding!!.loginFlQrcodeContent.visibility=View.GONE
        mBinding!!.loginTextDesc.visibility=View.GONE
        mBinding!!.loginLlSuccess.visibility=View.VISIBLE
        LogTool.info("TAG","getUserInfo---- $openId")

        val headers = RequestKgHeader.createHeaders(accessToken, openId,"100119")
        var keywordMap: MutableMap<String, Any> = HashMap()
        // The request body asks for an icon_size of 100 and a need_account_type of 0.
        keywordMap["icon_size"] = 100
        keywordMap["need_account_type"] = 0
        val requestBody = RequestKgBody.createRequestBody(keywordMap)

        val postRequest: Call<UserPhoto> = RetrofitManager.createServiceKG(ApiService::class.java).postUserInfo( headers,requestBody)

        postRequest.enqueue(object : Callback<UserPhoto> {
            override fun onResponse(call: Call<UserPhoto>, response: Response<UserPhoto>) {
                // Only a successful response whose body has code 0 shows the user info.
                if (response.isSuccessful && response.body()?.code == 0) {
                    val uData = response.body()!!.data
                    if (uData != null) {
                        GlideManager.loadImage(context,  mBinding!!.loginUserImgPhoto,uData.user_avatar)
                        mBinding!!.loginUserTextName.text = uData.user_nick
                        // The same SDK device id is both shown and sent with the VIP request.
                        val deviceId = KtvSdk.getSdkImei()

                        mBinding!!.loginUserCenterTextDeviceId.text = context.resources.getString(R.string.text_device_id)+deviceId
                        getVipInfo(openId, accessToken, deviceId)
                        // 绑定退出事件
                        mBinding!!.loginUserCenterTextExitLogin.setOnClickListener{
                            SPUtils.getInstance(context).clearUserToken()
                            SPUtils.getInstance(context).clearUserOpenId()
                            val logout: LoginEvent = LoginEvent.Logout(openId = openId)
                            ThirdPartyLoginService.notifyLoginStateChanged(logout)

                            mBinding!!.loginLlSuccess.visibility=View.GONE
                            mBinding!!.loginTextAppName.visibility=View.VISIBLE
                            mBinding!!.loginFlQrcodeContent.visibility=View.VISIBLE
                            mBinding!!.loginTextDesc.visibility=View.VISIBLE
                            mBinding!!.loginUserCenterTextExitLogin.visibility=View.GONE
                            setNetWorkStatus(context)

                            PlayMedia.accessToken=null
                        }
                    }
                }
            }

            override fun onFailure(call: Call<UserPhoto>, t: Throwable) {
                // The success layout stays visible; only a toast reports the failure.
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show()
            }
        })

    }

    //K歌权益
    internal fun getVipInfo(openId: String, token: String, sdkImei: String) {
        val headers = RequestKgHeader.createHeaders(token, openId,"100119")
        val keywordMap: MutableMap<String, Any> = HashMap<String, Any>()
        keywordMap.put("openid",openId)
        keywordMap.put("device_id",sdkImei)
        val requestBody = RequestKgBody.createRequestBody(keywordMap)
        val vipInfo: Call<VipInfo> = RetrofitManager.createServiceKG(ApiService::class.java).postVipInfo(headers, requestBody)

        vipInfo.enqueue(object : Callback<VipInfo> {
            override fun onResponse(call: Call<VipInfo>, response: Response<VipInfo>) {
                // Requires both an HTTP success and a body code of 0; otherwise the time view is
                // left unchanged.
                if (response.isSuccessful&&response.body()!!.code==0) {


                    val data = response.body()!!.data

                    if (data!=null){
                        val device_vip_expire_time = data.device_vip_expire_time
                        // An expiry of 0 shows the not-activated text. Any other value is treated
                        // as seconds and multiplied by 1000 for Date, so 1,000,000 becomes
                        // 1,000,000,000 ms; only the activated text is shown.
                        if (device_vip_expire_time == 0L) {
                            mBinding!!.loginUserTextTime.visibility=View.VISIBLE
                            mBinding!!.loginUserTextTime.text = "K歌权益未激活"
                        } else {
                            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            val dateStr = sdf.format(Date(device_vip_expire_time.times(1000)))
                            mBinding!!.loginUserTextTime.text = "K歌权益已激活"
                        }

                    }
                }
            }

            // Failures are silent, and the time view keeps its previous state.
            override fun onFailure(call: Call<VipInfo>, t: Throwable) {
                // 请求失败
            }
        })
    }


    private fun authCallback(context: Context, authData: String) {
    }

    /**
     * 事件监听器
     */

    private fun createTouchListener(onActionUp: () -> Unit): View.OnTouchListener {
        // Returning true consumes every event, so no click listener on the view fires. The action
        // runs on each ACTION_UP, even if the finger was lifted outside the view.
        return View.OnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 按下时缩小
                    ObjectAnimator.ofFloat(view, "scaleX", 0.9f).setDuration(100).start()
                    ObjectAnimator.ofFloat(view, "scaleY", 0.9f).setDuration(100).start()
                }
                MotionEvent.ACTION_UP -> {
                    // 松开时恢复并执行动作
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0f).setDuration(100).start()
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0f).setDuration(100).start()
                    onActionUp()  // 执行传入的动作
                }
                MotionEvent.ACTION_CANCEL -> {
                    // 取消时恢复
                    ObjectAnimator.ofFloat(view, "scaleX", 1.0f).setDuration(100).start()
                    ObjectAnimator.ofFloat(view, "scaleY", 1.0f).setDuration(100).start()
                }
            }
            true
        }
    }

    /**
     * 点击回调
     */
    fun setOnCallBack(onCallBack: OnCallBack?) {
        // Only one callback is held; a new call replaces it, and passing null removes it.
        this.mOnCallBack = onCallBack
    }

    /**
     * 回调接口
     */
    interface OnCallBack {
        /**
         * Called from dismiss() after the popup has been hidden.
         */
        fun exitBack()
    }

    /**
     * Hides the popup first and then notifies the callback. It then removes the poll task and
     * unregisters the receiver, so no further network events reach this object.
     */
    override fun dismiss() {
        super.dismiss()
        // 调用回调接口
        mOnCallBack?.exitBack()
        // 移除刷新任务
        if (mHandler != null && mRefreshRunnable != null) {
            mHandler?.removeCallbacks(mRefreshRunnable!!)
        }
        // 取消注册广播接收器
        mNetworkChangeReceiver?.let {
            mContext.unregisterReceiver(it)
        }
        // 移除handler中所有的回调和消息
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Every connectivity change re-runs the full network check, so each reconnection re-requests
     * QR codes.
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        setNetWorkStatus(mContext)
    }

}
