/*
 * Plays scoring feedback over the intonation view: a short "good" animation, queued "perfect"
 * animations with a count label and an optional mirrored edge combo, and queued multi-score
 * effects. Each one sets a one-shot frame drawable as a container's background, then posts a
 * Runnable that hides it after the drawable's duration (or 1200 ms) and starts the next queued
 * item. Priority is fixed: a multi-score effect stops any good or perfect and clears the perfect
 * queue, perfect stops good but is dropped while a multi-score effect is active, and good plays
 * only when nothing else is active or queued. When GlobalConfig disables the view at construction,
 * nothing is inflated and every public entry point returns early.
 */
package com.lordaren.ktv.intonation.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.config.ResourceMapper
import com.lordaren.ktv.intonation.util.AnimationDrawableLoader
import com.lordaren.ktv.intonation.util.BitmapDecoderThreads
import com.lordaren.ktv.intonationview.IntonationViewFlags
import com.lordaren.ktv.log.KtvLog
import com.lordaren.ktv.theme.ThemeTemplates
import java.io.File
import java.util.LinkedList

class PerfectAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Perfect run now playing; it stays set until perfectGone dequeues the next one, and together
     * with the queue it decides isPerfectRunning.
     */
    private var running: PerfectRun? = null
    private var runningMultiScore: MultiScoreEffectRun? = null
    /**
     * FIFO of pending perfect runs, polled by dequeue each time the current run's hide timer
     * fires.
     */
    private val queue: LinkedList<PerfectRun> = LinkedList<PerfectRun>()
    private val multiScoreEffectQueue: LinkedList<MultiScoreEffectRun> = LinkedList<MultiScoreEffectRun>()

    private lateinit var animContainer: FrameLayout
    private var comboContainer: ViewGroup? = null

    private lateinit var perfectCountView: CustomFontTextView
    /**
     * When true, only the edge combo effect is skipped; the perfect animation itself still plays.
     */
    private var disabledPerformanceAnimation = false

    private lateinit var multiScoreAnimContainer: FrameLayout
    /**
     * Set only in init when the global flag is off; the lateinit views are then never assigned, so
     * public methods check this before touching them.
     */
    private var isDisabled = false
    private var isGoodRunning = false
    private lateinit var leftEdgeView: FrameAnimView
    private lateinit var rightEdgeView: FrameAnimView
    /**
     * Cached prototypes loaded on first use; the getters hand out new drawables from constantState
     * so each playback has its own frame state.
     */
    private var perfectAnimationDrawable: Drawable? = null
    private var goodAnimationDrawable: Drawable? = null
    private var wanMeiJieZouAnimationDrawable: Drawable? = null
    private var wanMeiQiXiAnimationDrawable: Drawable? = null
    private var wanMeiYinZhunAnimationDrawable: Drawable? = null

    /**
     * Clearing the flag here is what lets a later good() play again.
     */
    private val goodGone = Runnable {
        gone()
        isGoodRunning = false
    }
    /**
     * Chains playback: dequeue starts the next queued perfect, or sets running to null when the
     * queue is empty.
     */
    private val perfectGone = Runnable {
        gone()
        dequeue()
    }
    /**
     * Also run directly to skip an effect, which hides the container and advances the effect queue
     * at once.
     */
    private val multiScoreGone = Runnable {
        multiScoreAnimContainer.visibility = INVISIBLE
        dequeueMultiScoreEffect()
    }

    init {
        init()
    }

    private fun init() {
        // Returning before inflation leaves every lateinit view unassigned.
        if (!GlobalConfig.isEnablePerfectAnim) {
            isDisabled = true
            return
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.karaoketv_perfect_anim_view, this)
        animContainer = findViewById<FrameLayout>(R.id.perfect_anim_container)!!
        perfectCountView = findViewById<CustomFontTextView>(R.id.perfect_count)!!
        multiScoreAnimContainer = findViewById<FrameLayout>(R.id.multiScore_anim_container)!!
        leftEdgeView = findViewById<FrameAnimView>(R.id.left_edge_anim)!!
        rightEdgeView = findViewById<FrameAnimView>(R.id.right_edge_anim)!!
        // The right edge mirrors the left edge animation
        rightEdgeView.scaleX = -1f
        // Starts hidden, with the count label collapsed to zero width until getEnlargeAnim scales
        // it.
        gone()
    }

    fun setDisabledHighPerformanceAnimation(isDisabled: Boolean) {
        if (this.isDisabled) return
        disabledPerformanceAnimation = isDisabled
    }

    fun setComboContainer(container: ViewGroup) {
        if (isDisabled) return
        this.comboContainer = container
    }

    /**
     * Maps a score type id to its drawable; any other id gives null, and playMultiScoreEffect then
     * skips straight to the next queued effect.
     */
    private fun getMultiScoreDrawable(which: Int): AnimationListDrawable? {
        return if (which == ScoreTypeIds.RHYTHM) {
            perfectRhythmAnimationDrawable
        } else if (which == ScoreTypeIds.LONG_TONE) {
            longToneAnimationDrawable
        } else if (which == ScoreTypeIds.STABLE) {
            perfectStableAnimationDrawable
        } else null
    }

    fun good() {
        if (isDisabled) return
        if (!isShown) return
        // Any queued perfect or effect blocks good, even one that has not started yet.
        if (isGoodRunning || isPerfectRunning() || isMultiScoreEffectRunning()) return
        isGoodRunning = true
        animContainer.visibility = VISIBLE
        multiScoreAnimContainer.visibility = INVISIBLE
        val drawable = getGoodAnimation()
        drawable?.setOneShot(true)
        startAnimation(animContainer, drawable)
        if (drawable != null) {
            // Without a drawable, the fixed 1200 ms timer still clears isGoodRunning so good() is
            // not blocked forever.
            postDelayed(goodGone, drawable.getDuration())
        } else {
            postDelayed(goodGone, 1200)
        }
    }

    /**
     * Stops the view's current background animation, sizes an AnimationListDrawable to the view
     * once it has been laid out, installs the drawable as background and starts it.
     */
    @Suppress("DEPRECATION")
    fun startAnimation(view: View?, drawable: Drawable?) {
        if (isDisabled) return
        if (view == null) return
        stopAnimation(view)
        try {
            if (view.width > 0 && view.height > 0 && drawable is AnimationListDrawable) {
                drawable.setViewSize(view.width, view.height)
            }
            view.setBackgroundDrawable(drawable)
        } catch (e: OutOfMemoryError) {
            System.gc()
            try {
                view.setBackgroundDrawable(drawable)
            } catch (e2: OutOfMemoryError) {
                return
            }
        }
        val background = view.background
        if (background is AnimationDrawable) {
            background.start()
        } else if (background is AnimationListDrawable) {
            // Play mode 0 is switched to 2 before starting; any other mode is kept.
            if (background.getPlayMode() == 0) {
                background.setPlayMode(2)
            }
            background.start()
        }
    }

    fun stopAnimation(view: View?) {
        if (isDisabled) return
        if (view == null) return
        val background = view.background
        if (background is AnimationDrawable) {
            background.stop()
        } else if (background is AnimationListDrawable) {
            background.stop()
        }
    }

    /**
     * A queued run that has not started yet also counts as running.
     */
    private fun isPerfectRunning(): Boolean {
        return running != null || !queue.isEmpty()
    }

    private fun isMultiScoreEffectRunning(): Boolean {
        return runningMultiScore != null || !multiScoreEffectQueue.isEmpty()
    }

    /**
     * Removing perfectGone keeps dequeue from firing later, and resetPerfectView empties the
     * queue, so a following multi-score effect sees no perfect active.
     */
    private fun stopPerfect() {
        stopAnimation(animContainer)
        removeCallbacks(perfectGone)
        gone()
        resetPerfectView()
    }

    private fun stopGood() {
        stopAnimation(animContainer)
        removeCallbacks(goodGone)
        gone()
        isGoodRunning = false
    }

    private fun gone() {
        perfectCountView.scaleX = 0f
        animContainer.visibility = INVISIBLE
    }

    /**
     * When the view is hidden, pending runs are dropped but the running one is left to finish;
     * during a multi-score effect the count is ignored.
     */
    fun perfect(perfectCount: Int) {
        if (isDisabled) return
        if (isGoodRunning) {
            stopGood()
        }
        if (!isShown) {
            queue.clear()
            return
        }
        if (isMultiScoreEffectRunning()) return
        enqueue(perfectCount)
    }

    /**
     * return@run skips the duplicate check when nothing is running, while the plain return leaves
     * enqueue; e.g. with count 5 playing, perfect(5) is ignored and perfect(6) queues behind it.
     */
    private fun enqueue(perfectCount: Int) {
        run {
            val lastCount = running ?: return@run
            if (lastCount.perfectCount == perfectCount) {
                Log.d(TAG, "enqueue: ignore same perfect count =$perfectCount")
                return
            }
        }

        Log.d(TAG, "enqueue: perfect count =$perfectCount")
        val isEmpty = queue.isEmpty()
        val perfectRun = PerfectRun(perfectCount)
        queue.offer(perfectRun)
        // Starts at once only when idle; otherwise the current run's perfectGone reaches this
        // entry in turn.
        if (isEmpty && running == null) {
            dequeue()
        }
    }

    private fun dequeue() {
        // On an empty queue poll returns null, which clears running and ends the chain.
        running = queue.poll()
        Log.d(TAG, "dequeue: ${running?.perfectCount}")
        running?.start()
    }

    /**
     * A multi-score effect preempts good and any perfect, including its queued runs, before being
     * queued.
     */
    fun multiScoreEffect(whichEffect: Int) {
        if (isDisabled) return
        if (!isShown) {
            multiScoreEffectQueue.clear()
            KtvLog.logDebug(TAG, "give up multiScoreEffect")
            return
        }
        if (isGoodRunning) {
            stopGood()
        }
        if (running != null) {
            stopPerfect()
        }
        enqueueMultiScoreEffect(whichEffect)
    }

    private fun enqueueMultiScoreEffect(whichEffect: Int) {
        // A repeat of the effect id now playing is ignored.
        if (runningMultiScore != null && runningMultiScore!!.which == whichEffect) {
            return
        }
        val isEmpty = multiScoreEffectQueue.isEmpty()
        val multiScoreEffectRun = MultiScoreEffectRun(whichEffect)
        multiScoreEffectQueue.offer(multiScoreEffectRun)
        if (isEmpty && runningMultiScore == null) {
            dequeueMultiScoreEffect()
        }
    }

    private fun dequeueMultiScoreEffect() {
        runningMultiScore = multiScoreEffectQueue.poll()
        runningMultiScore?.start()
    }

    /**
     * Pivot at the top-left makes the label shrink from 1.5x toward that corner over 200 ms; alpha
     * has no duration set, so it keeps the ObjectAnimator default. A hardware layer is used while
     * it runs, and the layer type is reset after the end.
     */
    private fun getEnlargeAnim(view: View, startDelay: Long): AnimatorSet {
        view.pivotX = 0f
        view.pivotY = 0f
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.5f, 1.0f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.5f, 1.0f)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)

        scaleX.duration = 200
        scaleY.duration = 200
        val set = AnimatorSet()
        set.startDelay = startDelay
        set.play(scaleX).with(scaleY).with(alpha)
        view.setLayerType(LAYER_TYPE_HARDWARE, null)
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                view.post { view.setLayerType(LAYER_TYPE_NONE, null) }
            }
        })
        return set
    }

    private fun isComboPlaying(): Boolean {
        return leftEdgeView.isRunning || rightEdgeView.isRunning
    }

    /**
     * Loads the bundled animation once; each call returns a fresh copy, or null if loading or the
     * constant state gives nothing.
     */
    private fun getPerfectAnimation(): AnimationListDrawable? {
        if (perfectAnimationDrawable == null) {
            perfectAnimationDrawable = AnimationDrawableLoader.loadFromResId(
                resources,
                R.drawable.score_anim_perfect,
                null
            ) as AnimationListDrawable?
        }
        return perfectAnimationDrawable?.constantState?.newDrawable() as AnimationListDrawable?
    }

    private fun getGoodAnimation(): AnimationListDrawable? {
        if (goodAnimationDrawable == null) {
            goodAnimationDrawable = AnimationDrawableLoader.loadFromResId(
                resources,
                R.drawable.score_anim_good,
                null
            ) as AnimationListDrawable?
        }
        return goodAnimationDrawable?.constantState?.newDrawable() as AnimationListDrawable?
    }

    /**
     * Resolves the default-theme animation path and uses its grandparent directory as the theme
     * root, e.g. "/t/anims/perfect" gives "/t"; frames decode on a looper from
     * BitmapDecoderThreads. The result is not cached, and any exception is logged and yields null.
     */
    private fun getRemoteResDrawable(resName: String): AnimationListDrawable? {
        try {
            val animPath: String = ResourceMapper.getAnimPath(ThemeTemplates.SDK_DEFAULT_THEME, resName)
            if (TextUtils.isEmpty(animPath)) return null
            val file = File(animPath)
            if (!file.exists()) return null
            val configFile = file.parentFile ?: return null
            val themeDirPath = configFile.parentFile?.absolutePath ?: return null
            val drawable = AnimationDrawableLoader.loadFromDirectory(
                resources,
                themeDirPath,
                animPath,
                BitmapDecoderThreads.obtainLooper()
            )
            return drawable?.constantState?.newDrawable() as? AnimationListDrawable
        } catch (ex: Exception) {
            KtvLog.logErrorWithCause(TAG, "getRemoteResDrawable error", ex)
        }
        return null
    }

    /**
     * With IntonationViewFlags enabled, the themed resource is reloaded on every call and the
     * cache is bypassed; otherwise the bundled drawable is cached once.
     */
    private val perfectRhythmAnimationDrawable: AnimationListDrawable?
        get() {
            if (IntonationViewFlags.enabled) {
                return getRemoteResDrawable("perfect_rhythm_animation")
            }
            if (wanMeiJieZouAnimationDrawable == null) {
                wanMeiJieZouAnimationDrawable = AnimationDrawableLoader.loadFromResId(
                    resources,
                    R.drawable.multi_score_perfect_rhythm,
                    null
                ) as AnimationListDrawable?
            }
            return wanMeiJieZouAnimationDrawable?.constantState?.newDrawable() as AnimationListDrawable?
        }

    private val longToneAnimationDrawable: AnimationListDrawable?
        get() {
            if (IntonationViewFlags.enabled) {
                return getRemoteResDrawable("perfect_longtone_animation")
            }
            if (wanMeiQiXiAnimationDrawable == null) {
                wanMeiQiXiAnimationDrawable = AnimationDrawableLoader.loadFromResId(
                    resources,
                    R.drawable.multi_score_perfect_longtone,
                    null
                ) as AnimationListDrawable?
            }
            return wanMeiQiXiAnimationDrawable?.constantState?.newDrawable() as AnimationListDrawable?
        }

    private val perfectStableAnimationDrawable: AnimationListDrawable?
        get() {
            if (IntonationViewFlags.enabled) {
                return getRemoteResDrawable("perfect_stable_animation")
            }
            if (wanMeiYinZhunAnimationDrawable == null) {
                wanMeiYinZhunAnimationDrawable = AnimationDrawableLoader.loadFromResId(
                    resources,
                    R.drawable.multi_score_perfect_stable,
                    null
                ) as AnimationListDrawable?
            }
            return wanMeiYinZhunAnimationDrawable?.constantState?.newDrawable() as AnimationListDrawable?
        }

    /**
     * Stops the edge effects and clears the perfect queue, but the container is not hidden and a
     * pending perfectGone is not removed, so that callback later runs dequeue on an empty queue.
     */
    fun resetPerfectView() {
        if (isDisabled) return
        leftEdgeView.stopAnimation()
        rightEdgeView.stopAnimation()
        queue.clear()
        running = null
    }

    /**
     * Whether to show the combo is fixed at construction: counts of COMBO_THRESHOLD (4) or more,
     * e.g. 4 and 7 but not 3.
     */
    inner class PerfectRun(val perfectCount: Int) {
        private val playCombo: Boolean

        init {
            playCombo = perfectCount >= COMBO_THRESHOLD
        }

        fun start() {
            // If the edges are still looping from an earlier run, the combo is not restarted, but
            // the perfect animation still plays.
            if (playCombo && !isComboPlaying()) {
                playCombo()
            }
            playPerfect()
        }

        private fun playPerfect() {
            // Label reads e.g. "x5"; it is scaled in only after a 600 ms delay, while the frame
            // animation starts at once.
            perfectCountView.text = "x$perfectCount"
            animContainer.visibility = VISIBLE
            multiScoreAnimContainer.visibility = INVISIBLE
            getEnlargeAnim(perfectCountView, 600).start()
            val drawable = getPerfectAnimation()
            drawable?.setOneShot(true)
            startAnimation(animContainer, drawable)
            if (drawable != null) {
                postDelayed(perfectGone, drawable.getDuration())
            } else {
                postDelayed(perfectGone, 1200)
            }
        }

        private fun playCombo() {
            if (disabledPerformanceAnimation) return
            // Edge frames are loaded on the first combo and reused afterwards, each edge looping 6
            // times.
            if (leftEdgeView.getAnimationDrawable() == null) {
                leftEdgeView.setAnimationFrameResources(R.drawable.perfect_anim_edge)
                leftEdgeView.loopCount = 6
                if (leftEdgeView.getAnimationDrawable() != null) {
                    // The right edge gets its own copy of the left edge frames
                    rightEdgeView.setAnimationDrawable(
                        leftEdgeView.getAnimationDrawable()!!.constantState
                            ?.newDrawable() as AnimationListDrawable)
                    rightEdgeView.loopCount = 6
                }
            }
            leftEdgeView.startAnimation()
            rightEdgeView.startAnimation()
        }
    }

    inner class MultiScoreEffectRun(val which: Int) {
        fun start() {
            playMultiScoreEffect(which)
        }

        private fun playMultiScoreEffect(which: Int) {
            // State is checked again here because a good or a perfect may have started between
            // enqueue and this dequeue; skipping goes through multiScoreGone so the queue keeps
            // moving.
            if (!isShown) {
                KtvLog.logDebug(TAG, "give up multiScoreEffect bcs notShown")
                multiScoreGone.run()
                return
            } else if (isGoodRunning || isPerfectRunning()) {
                KtvLog.logDebug(TAG, "give up multiScoreEffect isGoodRunning: $isGoodRunning")
                multiScoreGone.run()
                return
            }
            val drawable = getMultiScoreDrawable(which)
            if (drawable != null) {
                multiScoreAnimContainer.visibility = VISIBLE
                animContainer.visibility = INVISIBLE
                drawable.setOneShot(true)
                startAnimation(multiScoreAnimContainer, drawable)
                postDelayed(multiScoreGone, drawable.getDuration())
            } else {
                multiScoreGone.run()
            }
        }
    }

    companion object {
        const val TAG: String = "PAG/PerfectAnimView"
        const val COMBO_THRESHOLD: Int = 4
    }
}
