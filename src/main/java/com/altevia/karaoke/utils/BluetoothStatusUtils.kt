/*
 * Reports the Bluetooth adapter state as a display string and lists bonded devices that are
 * currently connected. getConnectedBluetoothDevices first checks the connect permission, which is
 * BLUETOOTH_CONNECT on Android 12+ and BLUETOOTH before that, then checks that an adapter exists
 * and is enabled. It then asks each bonded device for its connection state through reflection, and
 * when that call fails it falls back to a reflective isConnected() call. isDeviceConnected builds
 * on that list, so it inherits every one of those checks, and no state is kept between calls.
 */
package com.altevia.karaoke.utils

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat

/**
 * 蓝牙连接状态工具类：获取所有已连接的蓝牙设备
 */
object BluetoothStatusUtils {
    private const val TAG = "BluetoothStatusUtils"

    /**
     * 获取蓝牙适配器实例
     */
    private fun getBluetoothAdapter(context: Context): BluetoothAdapter? {
        // The adapter is null on hardware without Bluetooth, which getBluetoothSwitchState reports
        // as unsupported and getConnectedBluetoothDevices treats as an empty list.
        return (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    /**
     * 检查是否有蓝牙连接权限（适配Android 12+）
     */
    private fun hasBluetoothPermission(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
        }
    }

    /**
     * 获取蓝牙开关状态
     */
    fun getBluetoothSwitchState(context: Context): String {
        val adapter = getBluetoothAdapter(context)
        if (adapter == null) return "不支持蓝牙"

        // Any state code outside the four listed constants maps to the unknown-state label.
        return when (adapter.state) {
            BluetoothAdapter.STATE_ON -> "开启"
            BluetoothAdapter.STATE_OFF -> "关闭"
            BluetoothAdapter.STATE_TURNING_ON -> "正在开启"
            BluetoothAdapter.STATE_TURNING_OFF -> "正在关闭"
            else -> "未知状态"
        }
    }

    /**
     * 获取所有已连接的蓝牙设备列表
     */
    fun getConnectedBluetoothDevices(context: Context): List<BluetoothDevice> {
        // A failed permission check returns an empty list, which callers cannot tell apart from
        // having no connected devices.
        if (!hasBluetoothPermission(context)) {
            Log.w(TAG, "缺少蓝牙权限，无法获取已连接设备")
            return emptyList()
        }

        val adapter = getBluetoothAdapter(context) ?: return emptyList()
        if (!adapter.isEnabled) {
            Log.w(TAG, "蓝牙未开启，无已连接设备")
            return emptyList()
        }

        val connectedDevices = mutableListOf<BluetoothDevice>()

        // 只遍历已配对设备
        val bondedDevices = adapter.bondedDevices

        // Only bonded devices are examined, so a device that is connected but not paired is never
        // returned.
        bondedDevices.forEach { device ->
            // 检查设备是否处于连接状态（BluetoothProfile.STATE_CONNECTED）
            if (getDeviceConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                connectedDevices.add(device)
                // 打印设备信息（name+address）
                Log.d(TAG, "已连接设备：${device.name ?: "未知设备"}，MAC：${device.address}")
            }
        }

        return connectedDevices
    }

    /**
     * 检查指定MAC地址的设备是否已连接
     */
    fun isDeviceConnected(context: Context, macAddress: String): Boolean {
        // Compares address strings exactly and case-sensitively, so the MAC must match the format
        // that BluetoothDevice.address returns.
        return getConnectedBluetoothDevices(context).any { it.address == macAddress }
    }

    /**
     * 获取设备的真实连接状态（优化兼容性）
     */
    private fun getDeviceConnectionState(device: BluetoothDevice): Int {
        return try {
            // 方法1：反射获取 connection state（部分设备支持）
            val method = BluetoothDevice::class.java.getMethod("getConnectionState", Int::class.javaPrimitiveType)
            // Passes Int.MIN_VALUE as the single int argument and casts the result to Int. A
            // missing method, an invocation error or a failed cast all fall into the catch block
            // below.
            method.invoke(device, Int.MIN_VALUE) as Int
        } catch (e: Exception) {
            // 方法2：降级方案（已配对且 isConnected() 返回 true 才视为已连接）
            when {
                // Fallback treats a bonded device as connected only when the hidden isConnected()
                // reports it connected.
                device.bondState == BluetoothDevice.BOND_BONDED && isDeviceConnectedByReflection(device) -> BluetoothProfile.STATE_CONNECTED
                else -> BluetoothProfile.STATE_DISCONNECTED
            }
        }
    }

    /**
     * 通过反射检查设备是否已连接
     * BluetoothDevice类有一个隐藏方法 isConnected()，可反射调用
     */
    private fun isDeviceConnectedByReflection(device: BluetoothDevice): Boolean {
        // Called by the bonded fallback of getDeviceConnectionState; any reflection failure,
        // including a non-Boolean result, yields false.
        return try {
            // 反射获取 BluetoothDevice 类的隐藏方法 isConnected()
            val method = BluetoothDevice::class.java.getMethod("isConnected")
            // Any exception from here or from invoke is caught below and logged with its message.
            method.isAccessible = true // 设置可访问（隐藏方法需要手动暴露）

            // 调用 isConnected() 方法（参数为空，返回值为 boolean）
            method.invoke(device) as Boolean
        } catch (e: Exception) {
            // 反射失败（如权限不足/设备不支持），按未连接处理
            Log.w(TAG, "反射获取连接状态失败：${e.message}")
            false
        }
    }
}
