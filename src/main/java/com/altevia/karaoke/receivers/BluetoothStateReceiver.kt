/*
 * Turns system Bluetooth broadcasts into calls on one optional listener. The filter from
 * getBluetoothIntentFilter lists exactly the three actions that onReceive handles, so the receiver
 * must be registered with that filter for any callback to fire. A listener is set through
 * setOnBluetoothStateChangeListener; until one is set, or after it is set to null, every event is
 * only logged and then dropped.
 */
package com.altevia.karaoke.receivers

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

class BluetoothStateReceiver : BroadcastReceiver() {
    private val TAG = "BluetoothStateReceiver"
    // 定义蓝牙监听接口
    interface OnBluetoothStateChangeListener {
        // 蓝牙设备连接成功
        fun onBluetoothConnected(device: BluetoothDevice)
        // 蓝牙设备断开连接
        fun onBluetoothDisconnected(device: BluetoothDevice)
        // 蓝牙开关状态变化
        fun onBluetoothSwitchChanged(state: Int, stateDesc: String)
    }

    // 广播接收器需要一个全局变量存监听器
    private var mListener: OnBluetoothStateChangeListener? = null

    // 外部调用：绑定监听器
    fun setOnBluetoothStateChangeListener(listener: OnBluetoothStateChangeListener?) {
        mListener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Returns silently on a null context, intent or action, so nothing is logged in those
        // cases.
        if (context == null || intent == null) return
        val action = intent.action ?: return

        // 打印蓝牙广播日志
        Log.d(TAG, "收到蓝牙广播：$action")

        when (action) {
            // 1. 蓝牙设备连接成功
            BluetoothDevice.ACTION_ACL_CONNECTED -> {
                // A missing device extra skips the callback and logs a warning instead; the
                // disconnect branch below behaves the same way.
                val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                device?.let {
                    mListener?.onBluetoothConnected(it)
                } ?: Log.w(TAG, "连接的蓝牙设备信息为空")
            }

            // 2. 蓝牙设备断开连接
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)
                device?.let {
                    mListener?.onBluetoothDisconnected(it)
                } ?: Log.w(TAG, "断开的蓝牙设备信息为空")
            }

            // 3. 蓝牙开关状态变化
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // Falls back to BluetoothAdapter.ERROR when the extra is absent, which lands in
                // the else branch, so the listener gets a description that embeds the raw number.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                val stateDesc = when (state) {
                    BluetoothAdapter.STATE_OFF -> "蓝牙已关闭"
                    BluetoothAdapter.STATE_ON -> "蓝牙已开启"
                    BluetoothAdapter.STATE_TURNING_ON -> "蓝牙正在开启"
                    BluetoothAdapter.STATE_TURNING_OFF -> "蓝牙正在关闭"
                    else -> "未知状态：$state"
                }
                // Called for every state, including the turning-on and turning-off steps and
                // unknown values, not just on and off.
                mListener?.onBluetoothSwitchChanged(state, stateDesc)
            }
        }
    }

    /**
     * 提供快速获取蓝牙过滤器的方法
     */
    fun getBluetoothIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        }
    }
}
