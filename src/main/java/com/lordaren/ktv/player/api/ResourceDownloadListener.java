/*
 * Single callback taking the SongInfoModel whose resources have all downloaded.
 */
package com.lordaren.ktv.player.api;

import com.lordaren.ktv.audio.model.SongInfoModel;

public interface ResourceDownloadListener {

    void onAllResourceDownloadFinish(SongInfoModel infoModel);
}
