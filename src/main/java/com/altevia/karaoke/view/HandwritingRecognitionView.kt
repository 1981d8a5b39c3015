/*
 * Combines a HandwritingView drawing surface with a HandwritingRecognizer into one view. Every
 * time the pen lifts, the drawing view calls back here. recognizeHandwriting then takes a snapshot
 * of all current strokes and passes it to recognizeAsync. The result goes to the
 * HandwriteResultListener. The recognizer's own listener sends model-status and error messages to
 * the onRecognitionResult and onError lambdas. The init block wires the view before creating the
 * recognizer, so recognizer is always assigned once construction finishes.
 */
package com.altevia.karaoke.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.altevia.karaoke.bean.interfaces.HandwriteResultListener
import com.altevia.karaoke.databinding.HandwritingRecognitionLayoutBinding
import com.tools.LogTool

/**
 * 组合视图：手写板 + 手写识别
 */
class HandwritingRecognitionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private var lifecycleOwner: LifecycleOwner? = null
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToRoot true so the layout becomes this FrameLayout's child; it is
     * declared above init so it already exists when initViews runs.
     */
    private val binding = HandwritingRecognitionLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var recognizer: HandwritingRecognizer
    private var mHandwriteResultListener: HandwriteResultListener? = null

    /**
     * Fed only by the recognizer's listener callback; per-request results from
     * recognizeHandwriting go to mHandwriteResultListener instead.
     */
    var onRecognitionResult: ((String) -> Unit)? = null
    /**
     * Receives messages from both model download failure and recognition failure.
     */
    var onError: ((String) -> Unit)? = null

    init {
        initViews()
        initRecognizer()
    }

    fun setHandwriteResultListener(l: HandwriteResultListener) {
        mHandwriteResultListener = l
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        this.lifecycleOwner = owner
    }

    private fun initViews() {
        // HandwritingView invokes this synchronously on each ACTION_UP, after the finished stroke
        // has been stored.
        binding.handwritingView.recognitionListener = object : HandwritingView.RecognitionListener {
            override fun recognizeHandwriting() {
                this@HandwritingRecognitionView.recognizeHandwriting()
            }
        }
    }

    private fun initRecognizer() {
        recognizer = HandwritingRecognizer(context)
        // Registered once at construction; it stays the only route for download status and
        // recognition errors.
        recognizer.initialize(object : HandwritingRecognizer.RecognitionResultListener {
            override fun onModelDownloaded() {
                LogTool.info("模型已就绪")
            }

            override fun onModelDownloadFailed(error: String) {
                LogTool.info("模型下载失败")
                onError?.invoke(error)
            }

            override fun onRecognitionResult(text: String) {
                onRecognitionResult?.invoke(text)
            }

            override fun onRecognitionError(error: String) {
                LogTool.info("模型识别失败==$error")
                onError?.invoke(error)
            }
        })
    }

    /**
     * Sends every stroke still on the canvas, not just the newest one, so each result covers all
     * writing since the last clear.
     */
    private fun recognizeHandwriting() {
        val strokes = binding.handwritingView.getStrokes()
        recognizer.recognizeAsync(strokes) { result ->
            mHandwriteResultListener?.setHandWriteString(result)
        }
    }

    /**
     * Runs recognition on demand over the current strokes, using the same path as a pen lift.
     */
    fun firstWrite() {
        recognizeHandwriting()
    }

    fun setPenColor(color: Int) {
        binding.handwritingView.setPenColor(color)
    }

    fun setPenWidth(width: Float) {
        binding.handwritingView.setPenWidth(width)
    }

    fun getResult(): String {
        return ""
    }

    /**
     * Pushes an empty string after wiping the canvas so the listener's shown text resets along
     * with the strokes.
     */
    fun clearAll() {
        binding.handwritingView.clearCanvas()
        mHandwriteResultListener?.setHandWriteString("")
    }

    fun release() {
        recognizer.release()
    }
}
