/*
 * Subclass of SongResourceDownloader that passes the song, the accompaniment, original and video
 * choices, and the request tag unchanged to the parent constructor, and adds no behavior of its
 * own.
 */
package com.lordaren.ktv.player.preload.tv;

import com.tencent.karaoke.download.request.SongResourceDownloader;
import com.lordaren.ktv.audio.model.SongInfoModel;

/**
 * 预加载任务
 * see {@link SongResourceDownloader}
 */
public class SongPreloadTask extends SongResourceDownloader {

    public SongPreloadTask(SongInfoModel songInfo,
                           boolean needAccompany,
                           boolean needOriginal,
                           boolean wantVideoResource,
                           String requestTag) {
        super(songInfo, needAccompany, needOriginal, wantVideoResource, requestTag);
    }

}
