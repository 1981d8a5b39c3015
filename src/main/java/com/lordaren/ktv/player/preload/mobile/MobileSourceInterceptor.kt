/*
 * Pipeline step that starts stream preloading from the song's mid, accUrl and oriUrl and attaches
 * the loader's result to the chain. It then continues the chain at once and reports the download
 * outcome when the loader calls back.
 */
package com.lordaren.ktv.player.preload.mobile

import com.lordaren.ktv.audio.mobile.source.StreamPreLoader2
import com.lordaren.ktv.player.report.PlayReporter
import privinix.support.video.ktv.KtvPlayRequestChain
import privinix.support.video.ktv.Task2

/**
 * 流播放
 */
class MobileSourceInterceptor : Task2(), StreamPreLoader2.Listener {
    /**
     * Each interceptor owns its own loader, and StreamPreLoader creates a fresh interceptor every
     * time it builds a step list.
     */
    private val sourceLoader = StreamPreLoader2()

    @Throws(InterruptedException::class)
    override fun execute(chain: KtvPlayRequestChain) {
        val songInfo = chain.songInfo
        val mid = songInfo.getMid()
        val accUrl = songInfo.getAccUrl()
        val oriUrl = songInfo.getOriUrl()
        chain.addAttachment(sourceLoader.preload(mid, accUrl, oriUrl, this))
        // start runs the next step right after preload returns; completion is reported separately through
        // onComplete.
        chain.start()
    }

    override fun onComplete(code: Int, message: String?) {
        PlayReporter.reportDownload(false, code, message)
    }
}
