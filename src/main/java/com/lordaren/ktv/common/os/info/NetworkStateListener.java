/*
 * Callback that receives the prior and the new network state together.
 */
package com.lordaren.ktv.common.os.info;

public interface NetworkStateListener {
    void onNetworkStateChanged(NetworkState oldState, NetworkState newState);
}
