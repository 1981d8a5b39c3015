/*
 * Exposes the video surface container, its surface type and slave render client sync.
 */
package com.lordaren.ktv.player.api;

import android.view.ViewGroup;

public interface IVideoView {
    ViewGroup getSurfaceContainer();

    int getSurfaceType();

    void syncSlaveRenderClients();
}
