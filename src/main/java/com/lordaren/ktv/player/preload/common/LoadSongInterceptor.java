/*
 * Builds a PendSong from the chain's mid (obtain throws on an empty mid), turns reporting off,
 * clears skipQuerySong, then hands the chain to requestSong.
 */
package com.lordaren.ktv.player.preload.common;

import com.lordaren.ktv.player.playlist.PendSong;
import privinix.support.video.ktv.KtvPlayRequestChain;

public class LoadSongInterceptor extends PlayPreloader {

    @Override
    public void execute(KtvPlayRequestChain chain) throws Throwable {
        songMid = chain.getMid();
        pendSong = PendSong.obtain(songMid);
        reportEnabled = false;
        chain.getSongInfo().setSkipQuerySong(false);
        requestSong(chain);
    }

}
