/*
 * Fetches a network time in milliseconds through a chain of asynchronous requests that ends in
 * exactly one listener callback. getBaiduTime reads the HTTP Date header of its response. On a bad
 * status, a missing header or a transport error, it hands the same listener to getTaobaoTime,
 * which works the same way and falls back to getTime. getTime reads the time from the parsed
 * response body and ends the chain, so only its failures reach listener.onFailure. getYmdNow uses
 * the device clock instead.
 */
package com.altevia.karaoke.utils

import com.altevia.karaoke.api.ApiService
import com.altevia.karaoke.bean.SystemTime
import com.altevia.karaoke.bean.interfaces.TimeResultListener
import com.tools.LogTool
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * This is the last link: every outcome here calls exactly one of onSuccess or onFailure, with
     * no further fallback. A new ApiService is created on each call.
     */
    fun getTime(listener: TimeResultListener) {
        val apiService = RetrofitManager.getSystemTimeRetrofit().create(
            ApiService::class.java
        )
        apiService.systemTime.enqueue(object : Callback<SystemTime?> {

            override fun onResponse(call: Call<SystemTime?>, response: Response<SystemTime?>) {
                if(response.isSuccessful){
                    // A successful status can still carry an empty body, and that case is reported
                    // as a failure.
                    val systemTime: SystemTime = response.body() ?: kotlin.run {
                        listener.onFailure("获取系统服务器时间失败，对象为空")
                        return
                    }
                    systemTime.data?.let {
                        listener.onSuccess(it.toLong())
                    } ?: kotlin.run {
                        listener.onFailure("获取系统服务器时间data为null")
                    }
                }else{
                    listener.onFailure("获取系统服务器时间失败")
                }
            }

            override fun onFailure(call: Call<SystemTime?>, throwable: Throwable) {
                listener.onFailure("获取系统服务器时间失败-->${throwable.message}")
            }
        })
    }

    /**
     * This is the entry point of the chain. The time comes from the Date response header, so the
     * body is ignored.
     */
    fun getBaiduTime(listener: TimeResultListener) {
        val apiService = RetrofitManager.getBaiduSystemTimeRetrofit().create(
            ApiService::class.java
        )
        apiService.webTime.enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if(response.isSuccessful) {
                    // 获取服务器返回的时间
                    val serverTime = response.headers().getDate("Date")
                    // Headers.getDate returns null when the header is absent or cannot be parsed,
                    // and that case is handled like a failed request.
                    if(serverTime == null) {
                        LogTool.info("获取百度服务器时间失败，Date头部为空")
                        getTaobaoTime(listener)
                        return
                    }
                    // Date.time is in milliseconds since the epoch. HTTP dates have one-second
                    // resolution, so the value always ends in 000.
                    listener.onSuccess(serverTime.time)
                } else {
                    getTaobaoTime(listener)
                }
            }

            override fun onFailure(call: Call<Void?>, throwable: Throwable) {
                LogTool.info("获取百度服务器时间失败-->${throwable.message}")
                getTaobaoTime(listener)
            }
        })
    }
    // 通过淘宝服务器获取时间，失败时回退到系统服务器
    fun getTaobaoTime(listener: TimeResultListener) {
        // This is the second link, reached from getBaiduTime. It mirrors that method step for
        // step, but falls back to getTime.
        val apiService = RetrofitManager.getTaobaoSystemTimeRetrofit().create(
            ApiService::class.java
        )
        apiService.webTime.enqueue(object : Callback<Void?> {
            override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                if(response.isSuccessful) {
                    // 获取服务器返回的时间
                    val serverTime = response.headers().getDate("Date")
                    if(serverTime == null) {
                        LogTool.info("获取淘宝服务器时间失败，Date头部为空")
                        getTime(listener)
                        return
                    }
                    listener.onSuccess(serverTime.time)
                } else {
                    getTime(listener)
                }
            }
            override fun onFailure(call: Call<Void?>, throwable: Throwable) {
                LogTool.info("获取淘宝服务器时间失败-->${throwable.message}")
                getTime(listener)
            }
        })
    }

    /**
     * Returns the object itself, so TimeUtil.instance and TimeUtil refer to the same singleton.
     */
    val instance: TimeUtil get() = this

    /** Today's date on this device, as yyyy-MM-dd. */
    fun getYmdNow(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
}
