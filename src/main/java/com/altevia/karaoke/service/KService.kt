package com.altevia.karaoke.service

import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.altevia.karaoke.bean.ProcTopTool
import com.altevia.karaoke.event.AppTokenRefreshedEvent
import com.altevia.karaoke.manager.TokenManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.greenrobot.eventbus.EventBus

/**
 * The app's background service: it keeps the device MAC, the AudioManager, the app token of the
 * KG gateway (fetched at start, renewed hourly and on demand) and the phone-ordering QR code, which
 * carries the MAC the phone addresses its commands to.
 */
class KService : Service() {

    companion object {
        @JvmField
        var mac: String? = null

        @JvmField
        var audioManager: AudioManager? = null

        /**
         * Set in onCreate and cleared in onDestroy only if it still points at this instance.
         */
        var myService: KService? = null
        var myToken: String = ""
        var imgBitmap: Bitmap? = null

        fun getMac(): String? = mac

        /**
         * 3,300,000 ms is 55 minutes.
         */
        private const val REFRESH_INTERVAL = 3_300_000L
        private const val RETRY_DELAY = 10_000L
        /**
         * Three retries, so a round makes at most 4 fetches, 10 s apart.
         */
        private const val MAX_RETRY = 3
    }

    /**
     * The hourly renewals and the retries run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val hourlyRefresh = object : Runnable {
        // Each hourly round starts with a retry count of 0.
        override fun run() {
            refreshToken(false, 0)
            // The Runnable posts itself again and keeps running until onDestroy clears the
            // handler.
            handler.postDelayed(this, REFRESH_INTERVAL)
        }
    }

    override fun onCreate() {
        super.onCreate()
        myService = this
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        mac = ProcTopTool.getMac(this)
        // Without a MAC no QR is made, and imgBitmap stays null.
        if (!mac.isNullOrEmpty()) imgBitmap = createQrBitmap(mac!!, 300)
        refreshToken(true, 0)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Drops the pending hourly renewal and any retry still waiting.
        handler.removeCallbacksAndMessages(null)
        if (myService === this) myService = null
        super.onDestroy()
    }

    /**
     * Fetches a new app token and announces it (AppTokenRefreshedEvent). start also schedules the
     * hourly renewal; a failed fetch is tried again up to MAX_RETRY times, retry counting them.
     */
    fun refreshToken(start: Boolean, retry: Int) {
        // Every call with start=true adds another hourly chain.
        if (start) handler.postDelayed(hourlyRefresh, REFRESH_INTERVAL)
        TokenManager.getInstance(this).fetchNewToken { token ->
            if (!token.isNullOrEmpty()) {
                myToken = token
                EventBus.getDefault().post(AppTokenRefreshedEvent(token))
            } else if (retry < MAX_RETRY) {
                // An empty or null token is retried until retry reaches MAX_RETRY, then dropped
                // until the next hourly round.
                handler.postDelayed({ refreshToken(false, retry + 1) }, RETRY_DELAY)
            }
        }
    }

    private fun createQrBitmap(content: String, size: Int): Bitmap {
        // MARGIN 0 drops the white border, so the code fills the whole bitmap.
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 0)
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        // Pixels are stored row by row. With size 300, index 301 is x 1, y 1.
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }
}
