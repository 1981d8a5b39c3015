/*
 * Pairs each audio source type number with the preloader class built for it.
 */
package com.lordaren.ktv.player

import com.lordaren.ktv.player.preload.PlayPreLoader
import com.lordaren.ktv.player.preload.mobile.StreamPreLoader
import com.lordaren.ktv.player.preload.tv.TvPreLoader

enum class AudioPreLoaderType(val clazz: Class<out PlayPreLoader>,val audioSourceType:Int) {
    TV(TvPreLoader::class.java, 0),
    RECORD(StreamPreLoader::class.java, 1);

    /**
     * Java callers see this as getName(), which is separate from the enum's own name().
     */
    @get:JvmName("getName")
    val typeName: String
        get() = when (this) {
            TV -> "file"
            RECORD -> "stream"
        }
}
