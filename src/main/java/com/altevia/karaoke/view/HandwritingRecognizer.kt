/*
 * Wraps ML Kit digital ink recognition for Simplified Chinese handwriting. initialize checks
 * whether the model is on the device, downloads it when missing, and only then builds the
 * recognizer, so recognition works only after that chain succeeds. recognize and recognizeAsync
 * both turn lists of timed points into an Ink and ask the recognizer for candidates.
 * recognizeAsync keeps one tracked job in currentRecognitionJob, cancelling the previous active
 * one before launching, and reports on the main thread through both its callback and the shared
 * listener. release cancels the scope's coroutines and closes the recognizer if it was built.
 */
package com.altevia.karaoke.view

import android.content.Context
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.vision.digitalink.DigitalInkRecognition
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModel
import com.google.mlkit.vision.digitalink.DigitalInkRecognitionModelIdentifier
import com.google.mlkit.vision.digitalink.DigitalInkRecognizer
import com.google.mlkit.vision.digitalink.DigitalInkRecognizerOptions
import com.google.mlkit.vision.digitalink.Ink
import com.google.mlkit.vision.digitalink.RecognitionCandidate
import com.google.mlkit.vision.digitalink.RecognitionResult
import com.tools.LogTool
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HandwritingRecognizer(context: Context) {

    /**
     * Assigned only by setupRecognizer, after the model check or download succeeds; recognize
     * reads it without checking, so an early call throws inside its try and yields null.
     */
    private lateinit var recognizer: DigitalInkRecognizer
    private val modelManager = RemoteModelManager.getInstance()
    /**
     * Null when the language tag is not supported; initialize reports that through
     * onModelDownloadFailed and returns early.
     */
    private val modelIdentifier: DigitalInkRecognitionModelIdentifier? = DigitalInkRecognitionModelIdentifier.fromLanguageTag("zh-Hans")

    // 识别结果回调
    private var resultListener: RecognitionResultListener? = null

    /**
     * SupervisorJob keeps one failed recognition from cancelling the scope and every later
     * request; Main is only the default, since launches here override it with IO.
     */
    private val recognitionScope = CoroutineScope(Dispatchers.Main + SupervisorJob()) // 绑定到主线程
    /**
     * The cancellation checks inside the result listeners read this field when the result arrives,
     * so they see whichever job was launched last.
     */
    private var currentRecognitionJob: Job? = null // 当前进行中的识别任务


    interface RecognitionResultListener {
        fun onRecognitionResult(text: String)
        fun onRecognitionError(error: String)
        fun onModelDownloaded()
        fun onModelDownloadFailed(error: String)
    }



    /**
     * Stores the listener before anything else, so the check and download failure callbacks, which
     * read resultListener, reach it; the unsupported-language path calls the argument directly.
     */
    fun initialize(listener: RecognitionResultListener? = null) {
        resultListener = listener
        val model = modelIdentifier?.let {
            DigitalInkRecognitionModel.builder(it).build()
        } ?: run {
            listener?.onModelDownloadFailed("不支持的语言")
            return
        }

        modelManager.isModelDownloaded(model)
            .addOnSuccessListener { isDownloaded ->
                if (isDownloaded) {
                    LogTool.info("模型已下载")
                    setupRecognizer(model)
                } else {
                    LogTool.info("模型未下载")
                    downloadModel(model)
                }
            }
            .addOnFailureListener { e ->
                resultListener?.onModelDownloadFailed("模型检查失败: ${e.message}")
            }
    }

    /**
     * Builds the recognizer before calling onModelDownloaded, so a listener may start recognizing
     * right inside that callback.
     */
    private fun downloadModel(model: DigitalInkRecognitionModel) {
        val conditions = DownloadConditions.Builder().build()
        modelManager.download(model, conditions)
            .addOnSuccessListener {
                setupRecognizer(model)
                resultListener?.onModelDownloaded()
            }
            .addOnFailureListener { e ->
                resultListener?.onModelDownloadFailed("模型下载失败: ${e.message}")
            }
    }

    /**
     * Assigning the field is what makes the isInitialized checks in recognizeAsync and release
     * pass.
     */
    private fun setupRecognizer(model: DigitalInkRecognitionModel) {
        val recognizerOptions = DigitalInkRecognizerOptions.builder(model).build()
        recognizer = DigitalInkRecognition.getClient(recognizerOptions)
    }

    /**
     * Runs on IO, bridges the recognition Task to the coroutine with suspendCoroutine, and returns
     * the candidate list; any exception, including an unbuilt recognizer or a recognition failure,
     * becomes null.
     */
    suspend fun recognize(strokes: List<List<HandwritingView.PointF>>): List<RecognitionCandidate>? =
        withContext(Dispatchers.IO) {
            try {
                // 转换笔画为Ink
                val inkBuilder = Ink.builder()
                // Each inner list becomes one stroke, and each point's t is passed as the Ink
                // point's timestamp.
                strokes.forEach { strokePoints ->
                    val strokeBuilder = Ink.Stroke.builder()
                    strokePoints.forEach { point ->
                        strokeBuilder.addPoint(Ink.Point.create(point.x, point.y, point.t))
                    }
                    inkBuilder.addStroke(strokeBuilder.build())
                }

                val result = suspendCoroutine<RecognitionResult?> { continuation ->
                    recognizer.recognize(inkBuilder.build())
                        .addOnSuccessListener { continuation.resume(it) }
                        .addOnFailureListener { continuation.resumeWithException(it) }
                }
                result?.candidates
            } catch (e: Exception) {
                // 识别失败时返回 null
                null
            }
        }

    /**
     * 异步执行识别的方法
     * @param strokes 笔画数据
     * @param callback 识别完成后的回调
     */
    fun recognizeAsync(
        strokes: List<List<HandwritingView.PointF>>,
        callback: (String?) -> Unit // 回调参数为识别结果（字符串）或 null（若失败）
    ) {
        // 取消上一次未完成的任务
        currentRecognitionJob?.let {
            // A job that already completed is left alone; only one still running is cancelled.
            if (it.isActive) {
                // Kotlin's coroutine CancellationException is this same JVM type, so the catch
                // below also sees ordinary coroutine cancellation.
                it.cancel(CancellationException("新的识别请求已触发，取消前一次任务"))
                LogTool.info("取消前一次未完成的识别任务")
            }
        }
        // 启动新的识别任务
        currentRecognitionJob = recognitionScope.launch(Dispatchers.IO) {
            try {
                // Without a recognizer the request ends at once with a null callback and an error
                // to the listener.
                if (::recognizer.isInitialized) {
                    // 转换笔画为 Ink
                    val inkBuilder = Ink.builder()
                    strokes.forEach { strokePoints ->
                        val strokeBuilder = Ink.Stroke.builder()
                        strokePoints.forEach { point ->
                            strokeBuilder.addPoint(
                                Ink.Point.create(
                                    point.x,
                                    point.y,
                                    point.t
                                )
                            )
                        }
                        inkBuilder.addStroke(strokeBuilder.build())
                    }

                    // Calls recognize on the main thread; the block returns as soon as the
                    // listeners are registered, so the coroutine finishes before the result
                    // arrives and a later cancel no longer changes it.
                    withContext(Dispatchers.Main) {
                        // 若任务已被取消，直接终止后续逻辑
                        if (currentRecognitionJob?.isCancelled == true) {
                            LogTool.info("当前识别任务已被取消，终止执行")
                            return@withContext
                        }
                        recognizer.recognize(inkBuilder.build())
                            .addOnSuccessListener { result ->
                                // 再次检查任务是否已取消（避免结果回调时任务已取消）
                                if (currentRecognitionJob?.isCancelled == true) {
                                    LogTool.info("识别结果返回，但任务已被取消，忽略结果")
                                    return@addOnSuccessListener
                                }

                                // Keeps the first character of each non-empty trimmed candidate
                                // until six are collected; candidates "天", "大 ", "夫人" give "天大夫".
                                // No candidates give an empty string, not null.
                                var txt = ""
                                for (candidate in result.candidates) {
                                    val tempTxt=candidate.text.trim()
                                    if(tempTxt.isNotEmpty()&&txt.length<6){
                                        txt+=tempTxt[0]
                                    }
                                }
                                // A success reaches both the per-call callback and the shared
                                // listener, in that order.
                                callback(txt)
                                resultListener?.onRecognitionResult(txt)
                            }.addOnFailureListener { e ->
                                // 再次检查任务是否已取消（避免异常回调时任务已取消）
                                if (currentRecognitionJob?.isCancelled == true) {
                                    LogTool.info("识别失败，但任务已被取消，忽略异常：${e.message}")
                                    return@addOnFailureListener
                                }

                                // A failure gives the callback null and the listener the error
                                // message.
                                callback(null)
                                resultListener?.onRecognitionError("识别失败: ${e.message}")
                            }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        callback(null)
                        resultListener?.onRecognitionError("识别器未初始化")
                    }
                }
            } catch (e: CancellationException) {
                // 捕获取消异常，回调 null
                LogTool.info("识别任务被取消：${e.message}")
                withContext(Dispatchers.Main) { callback(null) }
            } catch (e: Exception) {
                // Any other exception, such as one from building the Ink, is logged and reported
                // like a recognition failure.
                LogTool.info("识别异常: ${e.message}")
                withContext(Dispatchers.Main) {
                    callback(null)
                    resultListener?.onRecognitionError("识别异常: ${e.message}")
                }
            }
        }
    }

    /**
     * The scope stays cancelled afterwards, so later recognizeAsync launches do not run their
     * body.
     */
    fun release() {
        // 取消所有协程
        recognitionScope.cancel()
        // 清理任务引用
        currentRecognitionJob = null
        // 关闭识别器
        if (::recognizer.isInitialized) {
            recognizer.close()
        }
    }

    /**
     * 手动取消当前识别任务
     */
    fun cancelCurrentRecognition() {
        // If the latest job has already registered its listeners and finished, this leaves it
        // uncancelled and the pending result is still delivered.
        currentRecognitionJob?.cancel()
        LogTool.info("手动取消当前识别任务")
    }

}
