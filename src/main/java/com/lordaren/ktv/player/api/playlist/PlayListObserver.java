/*
 * Receives each playlist change as an event plus its data; DefaultPlayList calls it on the main
 * thread.
 */
package com.lordaren.ktv.player.api.playlist;

/**
 * 歌单监听
 */
public abstract class PlayListObserver {
    public abstract void onPlayListChange(PlayList.Event event, PlayList.EventData eventData);
}
