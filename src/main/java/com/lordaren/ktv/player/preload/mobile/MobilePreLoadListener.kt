/*
 * Preload listener for streaming. It names MobileSourceInterceptor as the step it watches and
 * builds StreamAudioData from the StreamPlayerParam attachment on the chain. When a watched step
 * finishes, it closes the timing trace and sends that trace to the callback.
 */
package com.lordaren.ktv.player.preload.mobile

import com.tencent.karaoke.recordsdk.refactor.stream.player.StreamPlayerParam
import com.lordaren.ktv.audio.model.AudioData
import com.lordaren.ktv.audio.mobile.source.StreamAudioData
import com.lordaren.ktv.player.preload.PlayPreLoaderCallback
import com.lordaren.ktv.player.preload.PlayPreLoaderListener
import privinix.support.video.ktv.KtvPlayRequestChain
import privinix.support.video.ktv.Task2

/**
 * 流式预加载监听器
 */
class MobilePreLoadListener(result: PlayPreLoaderCallback, loaderType: String) :
    PlayPreLoaderListener(result, loaderType) {

    override fun createInterceptorSet(): Set<Class<out Task2>> = setOf(
        MobileSourceInterceptor::class.java
    )

    override fun createAudioData(chain: KtvPlayRequestChain): AudioData {
        val dataLoader = chain.getAttachment(StreamPlayerParam::class.java)
        return StreamAudioData(dataLoader)
    }

    override fun onItemFinish(chain: KtvPlayRequestChain, interceptor: Task2) {
        // Only an interceptor whose exact class is in interceptorClasses ends the trace, and
        // nothing is sent when trace is null.
        if (interceptorClasses.contains(interceptor.javaClass)) {
            trace?.let {
                it.onEnd("流式资源下载耗时")
                callback.onPreloadEvent(it)
            }
        }
    }
}
