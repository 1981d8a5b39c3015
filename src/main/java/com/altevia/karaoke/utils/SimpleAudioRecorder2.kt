/*
 * Captures mono 16 kHz 16-bit PCM from the default audio source and hands copies of each chunk it
 * reads to a callback. The callback runs on a background thread. start checks the recording
 * permission, builds and starts the AudioRecord, sets the volatile isRecording flag and spawns a
 * reader thread, and that thread is the one that releases the recorder. stop stops the recorder
 * and clears the flag and field. A start made while recording, or a stop made while idle, does
 * nothing.
 */
package com.altevia.karaoke.utils

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.app.ActivityCompat
import com.tools.LogTool
import kotlin.concurrent.thread

/**
 * onDataUpdate runs on the reader thread, each time with a new array sized exactly to the bytes
 * just read.
 */
class SimpleAudioRecorder2(private val onDataUpdate: (ByteArray) -> Unit) {
    private var audioRecord: AudioRecord? = null
    private val TAG = "SimpleAudioRecorder"
    @Volatile
    private var isRecording = false

    // 配置
    private val sampleRate = 16000
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    // 计算缓冲区大小
    private val bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)

    fun start(context: Context) {
        if (isRecording) return
        // Without the recording permission, start returns silently and leaves the object idle.
        if (ActivityCompat.checkSelfPermission(context,
                android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        audioRecord =
            AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, audioFormat, bufferSize)

        if (audioRecord?.state == AudioRecord.STATE_INITIALIZED) {
            audioRecord?.startRecording()
            // The local reference lets the reader thread keep using and then release the recorder
            // after stop has nulled the field.
            val recorder = audioRecord!!
            isRecording = true

            // 启动线程循环读取
            thread {
                val byteBuffer = com.lordaren.ktv.common.util.ByteBuffer.obtain(4096)
                while (isRecording && recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    // A zero or negative count (an error code) is not passed to the callback, and
                    // the loop keeps reading while the flag and recording state allow.
                    val readCount = recorder.read(byteBuffer.buffer, 0, byteBuffer.totalSize)
                    byteBuffer.setEffectiveSize(readCount)
                    if (readCount > 0) {
                        // 拷贝数据出来
                        val audioData = ByteArray(readCount)
                        // The data is copied because the shared buffer is overwritten by the next
                        // read.
                        System.arraycopy(byteBuffer.buffer, 0, audioData, 0, readCount)
                        // 将数据通过回调传递出去
                        onDataUpdate(audioData)
                    }
                }
                recorder.release()
            }
        } else {
            // A recorder that failed to initialize is released at once and the field is cleared,
            // so a later start can try again.
            LogTool.info(TAG,"录音初始化失败")
            audioRecord?.release()
            audioRecord = null
        }
    }

    fun stop() {
        if (!isRecording) return
        // The recorder is stopped before the flag is cleared: the reader loop exits once
        // recordingState leaves RECORDSTATE_RECORDING and releases the recorder itself after
        // leaving read, so it never releases it before this stop call.
        audioRecord?.stop()
        isRecording = false
        audioRecord = null
    }
}
