/*
 * A PopupWindow whose content is inflated from PopUserLoginBinding. It implements
 * NetworkChangeReceiver.NetworkChangeListener, so it can be passed to a receiver that reports
 * connectivity changes. It also declares its own single-method OnCallBack interface for an exit
 * action.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.altevia.karaoke.databinding.PopUserLoginBinding
import com.altevia.karaoke.utils.NetworkChangeReceiver

class PopUserLogin(context: Context) : PopupWindow(context), NetworkChangeReceiver.NetworkChangeListener {
    private val mContext: Context = context
    private val mBinding = PopUserLoginBinding.inflate(LayoutInflater.from(context))
    private var mOnCallBack: UserLoginPopView.OnCallBack? = null
    private var mNetworkChangeReceiver: NetworkChangeReceiver?= null
    private var mHandler: Handler? = null
    private var mRefreshRunnable: Runnable?= null

    override fun onNetworkChanged(isConnected: Boolean) {
        TODO("Not yet implemented")
    }

    /**
     * Has exactly one callback, exitBack, for the host to react when the popup is left.
     */
    interface OnCallBack{
        fun exitBack()
    }
}
