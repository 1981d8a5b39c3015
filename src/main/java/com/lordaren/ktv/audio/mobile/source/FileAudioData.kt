package com.lordaren.ktv.audio.mobile.source

import com.lordaren.ktv.audio.model.AudioData

/**
 * Audio of a song played from its downloaded files.
 */
class FileAudioData : AudioData("_file_impl") {
    /**
     * Shows only the factory, not which files are played.
     */
    override fun toString(): String = "FileAudioData(factory=$factory)"
}
