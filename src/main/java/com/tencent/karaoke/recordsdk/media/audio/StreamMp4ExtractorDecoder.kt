/*
 * Decodes MP4 audio into the caller's byte arrays by pairing an Mp4Extractor with a MediaCodec.
 * Each decode call first empties bytes left over from the previous call. It then alternates
 * between two steps: reading one sample from sampleQueue into a free codec input buffer, and
 * copying one codec output buffer into the caller's array. Output beyond what the caller asked for
 * is kept in remainderBytes for the next call. seekTo moves the extractor, clears the leftover
 * bytes, flushes the codec and sets pendingSeekUs, which decode then resolves against output
 * timestamps. codec, extractor and extractorInput must all be set before decode produces anything.
 */
package com.tencent.karaoke.recordsdk.media.audio

import android.media.MediaCodec
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.FormatHolder
import com.google.android.exoplayer2.decoder.DecoderInputBuffer
import com.google.android.exoplayer2.extractor.DefaultExtractorInput
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.PositionHolder
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.source.SampleQueue
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.tencent.common.log.Logger2
import com.tencent.karaoke.decodesdk.AbstractM4aDecoder
import com.tencent.karaoke.decodesdk.M4AInformation
import com.tencent.karaoke.recordsdk.refactor.stream.base.StreamDataSourceV2

/**
 * The extractor, codec, sample queue and holders below are shared across calls, so decode, seekTo
 * and release are meant to run on one thread in sequence.
 */
@Suppress("RedundantOverride")
class StreamMp4ExtractorDecoder : AbstractM4aDecoder() {
    // 每次解码后 outputBytes 中可能有多余数据还未拷贝出去，记录起来下次继续拷贝
    private var remainderBytes = ByteArray(4)
    /**
     * remainderOffset and remainderLength describe the unread window of remainderBytes; a length
     * of 0 means nothing is pending, whatever the offset holds.
     */
    private var remainderOffset = 0
    private var remainderLength = 0
    // 用于保存解码数据
    private var outputBytes = ByteArray(1024)
    // 读取 codec 数据缓存
    private val bufferInfo = MediaCodec.BufferInfo()
    // 解码器
    private var codec: MediaCodec? = null
    /**
     * getDuration falls back to 0 while this is null.
     */
    private var information: M4AInformation? = null
    private val positionHolder = PositionHolder()
    private val formatHolder = FormatHolder()
    private val sampleBuffer = DecoderInputBuffer(DecoderInputBuffer.BUFFER_REPLACEMENT_MODE_NORMAL)
    private var extractor: Mp4Extractor? = null
    private var extractorInput: DefaultExtractorInput? = null
    /**
     * This is in microseconds; getCurrentTime divides by 1000, so 2_500_000 is reported as 2500.
     */
    private var currentTimeUs = 0L
    /**
     * A value of -1 means no seek is pending. Otherwise it holds the seek target, and decode only
     * clears it when an output buffer carries exactly that timestamp.
     */
    private var pendingSeekUs = -1L
    /**
     * The queue is built on first use, and its allocator hands out 65536-byte blocks.
     */
    private val sampleQueue: SampleQueue by lazy {
        SampleQueue.createWithoutDrm(DefaultAllocator(true, 65536))
    }

    override fun getAudioInformation(): M4AInformation? = information

    override fun getCurrentTime(): Int = (currentTimeUs / 1000).toInt()

    override fun getDecodePosition(): Int {
        return 0
    }

    override fun getDuration(): Int = information?.duration ?: 0

    /**
     * The frame size is fixed at 1024 and also scales the value that seekTo returns.
     */
    override fun getFrameSize(): Int = 1024

    override fun init(filePath: String?): Int {
        return 0
    }

    override fun init(obbM4aFile: String?, oriM4aFile: String?): Int {
        return 0
    }

    override fun init(filePath: String?, isEncrypt: Boolean): Int {
        return 0
    }

    override fun init(obbM4aFile: String?, oriM4aFile: String?, isEncrypt: Boolean): Int {

        return 0
    }

    /**
     * This returns bufLen once the buffer is full, fewer bytes if end of stream arrives first, 0
     * if a component is missing, and -1 on any exception.
     */
    @Suppress("KDocUnresolvedReference")
    override fun decode(bufLen: Int, buffer: ByteArray): Int {
        return try {
            val codec = codec ?: return 0
            val extractor = extractor ?: return 0
            var extractorInput = extractorInput ?: return 0

            var decodeBufLen = bufLen

            // Leftover bytes go to the front of buffer. For example, with bufLen 4096 and 1000
            // bytes pending, 1000 are copied and decodeBufLen becomes 3096, so new output starts
            // at offset bufLen - decodeBufLen = 1000.
            decodeBufLen -= drainRemainder(decodeBufLen, buffer)
            if (decodeBufLen == 0) {
                return bufLen
            }

            // Both dequeue calls use a zero timeout, so the loop spins, feeding at most one input
            // and draining at most one output per pass.
            while (true) {
                // 从数据源读取二进制数据，分为 sampleQueue 和 extractor

                // dequeueInputBuffer 然后 Extract -> SampleQueue -> queueInputBuffer
                val inIndex: Int =
                    codec.dequeueInputBuffer(0L)
                // If no input buffer is free, the pass goes straight to draining output.
                if (inIndex < 0) {

                } else {
                    val inputBuffer = codec.getInputBuffer(inIndex)
                    if (inputBuffer != null) {
                        inputBuffer.clear()
                        clearSampleBuffer()
                        val extractorReadResult =
                            extractor.read(extractorInput, positionHolder)
                        when (extractorReadResult) {
                            Extractor.RESULT_END_OF_INPUT -> {
                                // 通知后续没有数据
                                codec.queueInputBuffer(
                                    inIndex,
                                    0,
                                    0,
                                    0L,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                                )
                            }
                            // The extractor advanced, so a sample may now be readable; pointing
                            // sampleBuffer.data at the codec's input buffer makes the sample read
                            // land there directly.
                            Extractor.RESULT_CONTINUE -> {
                                sampleBuffer.data = inputBuffer
                                val sampleQueueReadResult =
                                    sampleQueue.read(formatHolder, sampleBuffer, 0, false)
                                if (sampleQueueReadResult == C.RESULT_BUFFER_READ) {
                                    // flip sets the limit to the bytes just written, and that
                                    // limit becomes the queued size.
                                    inputBuffer.flip()
                                    codec.queueInputBuffer(
                                        inIndex,
                                        0,
                                        inputBuffer.limit(),
                                        sampleBuffer.timeUs,
                                        0
                                    )
                                } else {
                                    // When no sample was read, the index is handed back empty with
                                    // size 0, and the loop restarts without polling output on this
                                    // pass.
                                    Logger2.info(TAG, "continueReadResult = $sampleQueueReadResult")
                                    inputBuffer.clear()
                                    clearSampleBuffer()
                                    codec.queueInputBuffer(inIndex, 0, 0, 0L, 0)
                                    continue
                                }
                            }
                            // The extractor asked to continue at positionHolder.position. The
                            // input is rebuilt on the same reader starting there, then stored in
                            // the field so later calls keep reading from the new place.
                            Extractor.RESULT_SEEK -> {
                                // 需要把源数据流的偏移地址更新
                                (extractorInput.dataReader as? StreamDataSourceV2)?.resetStartPosition(
                                    positionHolder.position
                                )
                                extractorInput = DefaultExtractorInput(
                                    extractorInput.dataReader,
                                    positionHolder.position,
                                    extractorInput.length
                                )
                                this@StreamMp4ExtractorDecoder.extractorInput = extractorInput
                                var seekReadQueued = false
                                // Reading continues until one sample fills this same input buffer,
                                // or until the extractor returns anything other than
                                // RESULT_CONTINUE.
                                while (extractor.read(extractorInput, positionHolder) == Extractor.RESULT_CONTINUE) {
                                    sampleBuffer.data = inputBuffer
                                    val seekReadResult =
                                        sampleQueue.read(formatHolder, sampleBuffer, 0, false)
                                    if (seekReadResult == C.RESULT_BUFFER_READ) {
                                        inputBuffer.flip()
                                        codec.queueInputBuffer(
                                            inIndex,
                                            0,
                                            inputBuffer.limit(),
                                            sampleBuffer.timeUs,
                                            0
                                        )
                                        seekReadQueued = true
                                        break
                                    }
                                    Logger2.info(TAG, "seekReadResult = $seekReadResult")
                                    inputBuffer.clear()
                                    clearSampleBuffer()
                                }
                                // If no sample was obtained, the dequeued index still has to go
                                // back to the codec, so it is queued with size 0.
                                if (!seekReadQueued) {
                                    codec.queueInputBuffer(inIndex, 0, 0, 0L, 0)
                                }
                            }
                        }
                    }
                }

                val outputIndex = codec.dequeueOutputBuffer(bufferInfo, 0)

                if (outputIndex < 0) {

                } else {
                    val outputBuffer = codec.getOutputBuffer(outputIndex) ?: break
                    if (bufferInfo.size > 0) {
                        // While a seek is pending, outputs whose timestamps differ from the target
                        // leave currentTimeUs at the seek value.
                        if (pendingSeekUs == -1L) {
                            // 没有待完成的 seek，直接记录当前时间
                            currentTimeUs = bufferInfo.presentationTimeUs
                        } else if (pendingSeekUs == bufferInfo.presentationTimeUs) {
                            // seek 时，如果命中时应该从刚读取的数据开始写入
                            currentTimeUs = bufferInfo.presentationTimeUs
                            // 完成 seek
                            pendingSeekUs = -1
                        }
                        // The array only grows, so it keeps the largest output size seen so far.
                        if (outputBytes.size < bufferInfo.size) {
                            outputBytes = ByteArray(bufferInfo.size)
                        }
                        outputBytes.fill(0)
                        outputBuffer.get(outputBytes, 0, outputBuffer.remaining())
                        // Take 3096 bytes still wanted. A 2048-byte output is copied whole and
                        // 1048 remain wanted. A 4096-byte output copies 3096 and stores 1000 in
                        // remainderBytes. An exact 3096-byte output just fills the buffer.
                        if (decodeBufLen > bufferInfo.size) {
                            System.arraycopy(outputBytes, 0,
                                buffer, bufLen - decodeBufLen, bufferInfo.size)
                            // 当前 buffer 中数据不足目标填充地址，继续填充剩下的地址
                            decodeBufLen -= bufferInfo.size
                        } else {
                            if (decodeBufLen < bufferInfo.size) {
                                // 当前 buffer 中有多余的数据，进行截断
                                System.arraycopy(outputBytes, 0,
                                    buffer, bufLen - decodeBufLen, decodeBufLen)
                                // 剩余的数据记录下来，下次拷贝
                                val remainderLength = bufferInfo.size - decodeBufLen
                                // remainderBytes also only grows, and the stored window always
                                // starts at offset 0.
                                if (remainderBytes.size < remainderLength) {
                                    remainderBytes = ByteArray(remainderLength)
                                }
                                System.arraycopy(outputBytes, decodeBufLen,
                                    remainderBytes, 0, remainderLength)
                                this.remainderLength = remainderLength
                                remainderOffset = 0
                            } else {
                                System.arraycopy(outputBytes, 0,
                                    buffer, bufLen - decodeBufLen, decodeBufLen)
                            }
                            decodeBufLen = 0
                        }
                        // The output buffer is released before returning so the codec can reuse
                        // it.
                        if (decodeBufLen == 0) {
                            // 数据已经填充满了，可以返回了
                            codec.releaseOutputBuffer(outputIndex, false)
                            return bufLen
                        }
                    }
                    codec.releaseOutputBuffer(outputIndex, false)
                }
                // The loop ends only when an output's flags equal end of stream; the bytes written
                // so far are then returned.
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    break
                }
            }

            bufLen - decodeBufLen
        } catch (e: Exception) {
            Logger2.info(TAG, "error decode", e)
            -1
        }
    }

    override fun decode(bufLen: Int, buffer: ByteArray?, bufLen2: Int, buffer2: ByteArray?): Int {
        return 0
    }

    override fun decodeSnapShot(bufLen: Int, buffer: ByteArray?, stepLength: Int): Int {
        return 0
    }

    /**
     * 读取 sampleQueue 数据前重置 sampleBuffer
     */
    private fun clearSampleBuffer() {
        sampleBuffer.data = null
    }

    /**
     * The time argument is in milliseconds and is converted to microseconds for the extractor. If
     * the chosen seek point matches currentTimeUs, nothing is reset.
     */
    override fun seekTo(time: Int): Int {
        val extractor = extractor ?: return -1
        val points = extractor.getSeekPoints(time * 1000L, 0)
        if (currentTimeUs != points.second.timeUs) {
            extractor.seek(points.second.position, points.second.timeUs)
            Logger2.info(TAG, "seekTo: time = $time, points.second.timeUs = ${points.second.timeUs}")
            remainderBytes.fill(0)
            remainderLength = 0
            currentTimeUs = points.second.timeUs
            pendingSeekUs = points.second.timeUs
            try {
                // The flush drops queued input and output, so decoding restarts from the
                // extractor's new position. A failed flush is only logged.
                codec?.flush()
            } catch (e : Exception) {
                Logger2.error(TAG, "codec flush error", e)
            }
        }
        // The return scales the position to frame units. For example, time 30000 against a 120000
        // ms duration gives 0.25 × 1024 = 256.
        return (time / getDuration().toFloat() * getFrameSize()).toInt()
    }

    /**
     * After release, decode returns 0 and seekTo returns -1, because both check for the nulled
     * fields.
     */
    override fun release(): Int {
        Logger2.info(TAG, "release: ")
        codec?.release()
        codec = null
        extractor?.release()
        extractor = null
        return 0
    }

    /**
     * 消耗 [remainderBytes] 中暂留的数据
     */
    private fun drainRemainder(decodeBufLen: Int, buffer: ByteArray): Int {
        // This copies into buffer starting at index 0 and returns how many bytes it supplied. For
        // example, with 1000 pending and 600 requested, it copies 600 and leaves offset 600 and
        // length 400. A following request of 4096 then takes those 400 and resets the window to
        // empty.
        val length = remainderLength
        return if (length >= decodeBufLen) {
            // 保存的数据可以把填充地址填充满
            System.arraycopy(remainderBytes, remainderOffset, buffer, 0, decodeBufLen)
            remainderOffset += decodeBufLen
            remainderLength -= decodeBufLen
            decodeBufLen
        } else if (length > 0) {
            System.arraycopy(remainderBytes, remainderOffset, buffer, 0, length)
            remainderOffset = 0
            remainderLength = 0
            length
        } else {
            0
        }
    }

    companion object {
        private const val TAG = "StreamMP4ExtractorDecoder"
    }

}

// DefaultExtractorInput keeps its reader private; read it so a seek can reopen at a new position.
private val DefaultExtractorInput.dataReader: com.google.android.exoplayer2.upstream.DataReader
    get() = DefaultExtractorInput::class.java.getDeclaredField("dataReader").apply { isAccessible = true }.get(this) as com.google.android.exoplayer2.upstream.DataReader
