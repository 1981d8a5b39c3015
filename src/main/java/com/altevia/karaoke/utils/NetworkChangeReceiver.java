/*
 * Broadcast receiver for the connectivity-change action. On each such broadcast it works out
 * whether the active network uses Wi-Fi, cellular or Ethernet and passes that boolean to the
 * listener given at construction. Broadcasts with any other action are ignored.
 */
package com.altevia.karaoke.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.tools.LogTool;

/**
 * 网络变化监听器
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * May be null, in which case onReceive only logs.
     */
    private NetworkChangeListener mNetworkChangeListener;

    public NetworkChangeReceiver(NetworkChangeListener listener) {
        this.mNetworkChangeListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is dropped without effect.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean isNetworkAvailable = isNetworkAvailable(context);
            if (mNetworkChangeListener != null) {
                mNetworkChangeListener.onNetworkChanged(isNetworkAvailable);
            }
            //网络恢复时
            if (isNetworkAvailable) {
                LogTool.info("网络恢复，去刷新token");
            }

        }
    }

    /**
     * True only when there is an active network whose capabilities list Wi-Fi, cellular or
     * Ethernet transport. A missing manager, no active network or missing capabilities all give
     * false. Only the transport type is checked, not whether the network actually reaches the
     * internet.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network network = connectivityManager.getActiveNetwork();
            if (network != null) {
                NetworkCapabilities capabilities =
                        connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
                }
            }
        }
        return false;
    }

    /**
     * Called with the result of isNetworkAvailable on every connectivity broadcast, whether the
     * network came up or went down.
     */
    public interface NetworkChangeListener {
        void onNetworkChanged(boolean isNetworkAvailable);
    }
}
