/*
 * Relays Bluetooth state callbacks to MainActivity, posting each one to the UI thread before it
 * touches views. Connect and STATE_ON set gro6 on the title bar's Bluetooth image, and STATE_OFF
 * sets gro7.
 */
package com.altevia.karaoke

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice

import com.altevia.karaoke.receivers.BluetoothStateReceiver

class InitBluetoothReceiverListener(private val activity: MainActivity) : BluetoothStateReceiver.OnBluetoothStateChangeListener {

    override fun onBluetoothConnected(device: BluetoothDevice) {
        activity.runOnUiThread {
            activity.mTitleBinding?.topBluetoothImg?.setBackgroundResource(R.drawable.gro6)
        }
    }

    /**
     * On disconnect the image is left as it is, and the activity registers its Bluetooth receiver
     * again.
     */
    override fun onBluetoothDisconnected(device: BluetoothDevice) {
        activity.runOnUiThread {
            activity.registerBluetoothReceiver()
        }
    }

    override fun onBluetoothSwitchChanged(state: Int, stateDesc: String) {
        activity.runOnUiThread {
            // Any other state, such as the turning-on or turning-off states, leaves the image
            // unchanged.
            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    activity.mTitleBinding?.topBluetoothImg?.setBackgroundResource(R.drawable.gro7)
                }
                BluetoothAdapter.STATE_ON -> {
                    activity.mTitleBinding?.topBluetoothImg?.setBackgroundResource(R.drawable.gro6)
                }
            }
        }
    }
}
