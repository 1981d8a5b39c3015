/*
 * Renders a PK-style score bar: a user avatar, a numeric score, a row of six grade labels and a
 * ScoreBackgroundView whose drawable width acts as a progress bar. initScoreBar loads the avatar
 * and then reset sets the labels dim, the text to "0" and the progress to a fixed starting width.
 * Each score update clamps the score and shows it with a bounce. updateRankLevel then turns the
 * reached grade label white, and the progress width is computed inside that grade's segment of the
 * level bar. rankTargetScores must be set before grades or progress can advance. When the parent
 * is hidden, animations are skipped, and progress is applied without animation.
 */
package com.lordaren.ktv.intonation.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.lordaren.ktv.api.ImageLoaderOption
import com.lordaren.ktv.api.KtvProxyCenter
import com.lordaren.ktv.buildaar.R
import com.lordaren.ktv.log.KtvLog

class PkScoreBar(private val parent: FrameLayout): ScoreBar {

    private var levelViewC: CustomFontTextView? = null
    private var levelViewB: CustomFontTextView? = null
    private var levelViewA: CustomFontTextView? = null
    private var levelViewS: CustomFontTextView? = null
    private var levelViewSs: CustomFontTextView? = null
    private var levelViewSss: CustomFontTextView? = null
    private var userIcon: ImageView? = null
    private var singleBg: View? = null

    private var scoreProgress: ScoreBackgroundView? = null
    private var scoreText: CustomFontTextView? = null
    private var levelBar: LinearLayout? = null

    /**
     * Ordered C, B, A, S, SS, SSS, so rankIndex is used directly as an index into this array.
     */
    private var userScoreViews: Array<CustomFontTextView>? = null

    private var rankTargetScores: IntArray? = null
    private var rankIndex: Int = 1

    // 当前已经获得的得分
    private var curScore: Int = 0
    // 总得分
    private var totalScore: Int = 100

    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(parent.context).inflate(R.layout.karaoke_simple_layout_score_pk_bar, parent, true)

        levelViewC = parent.findViewById(R.id.user_c)
        levelViewB = parent.findViewById(R.id.user_b)
        levelViewA = parent.findViewById(R.id.user_a)
        levelViewS = parent.findViewById(R.id.user_s)
        levelViewSs = parent.findViewById(R.id.user_ss)
        levelViewSss = parent.findViewById(R.id.user_sss)

        userIcon = parent.findViewById(R.id.user_icon)
        singleBg = parent.findViewById(R.id.single_bg)

        scoreProgress = parent.findViewById(R.id.user_score_progress)
        scoreText = parent.findViewById(R.id.score_user)
        levelBar = parent.findViewById(R.id.score_level_bar)

        // The !! here require the inflated layout to contain all six grade views; a missing id
        // throws during construction.
        userScoreViews = arrayOf(levelViewC!!, levelViewB!!, levelViewA!!, levelViewS!!, levelViewSs!!, levelViewSss!!)

        // The C label starts hidden; no code here makes it visible again.
        levelViewC!!.visibility = View.INVISIBLE
    }

    override fun initScoreBar(userScore: Int, userIcon: String) {
        KtvLog.logDebug("SimpleScoreBar", "initScoreBar userScore:$userScore  userIcon:$userIcon")
        val option = ImageLoaderOption().apply {
            placeHolder = ResourcesCompat.getDrawable(parent.resources, R.drawable.empty_icon, null)
            isRoundImage = true
        }
        val imageLoader = KtvProxyCenter.imageLoader
        // If no image loader is registered, the avatar is not loaded, but the rest of
        // initialization still runs.
        imageLoader?.displayImage(userIcon, this.userIcon!!, option)
        this.totalScore = userScore
        this.curScore = 0
        this.singleBg!!.visibility = View.VISIBLE
        reset()
    }

    override fun getRankIndex(): Int {
        return this.rankIndex
    }

    override fun getCurScore(): Int {
        return this.curScore
    }

    override fun updateUserScore(score: Int, total: Int, cardCount: Int) {
        if (total <= 0 || score < 0) {
            KtvLog.logError("SimpleScoreBar", "SCORE_ERROR: updateUserScore --> score:$score, totalScore:$total, currentScore:$curScore")
            return
        }

        this.totalScore = total
        this.curScore = score
        if (this.curScore > this.totalScore) {
            this.curScore = this.totalScore
        }
        KtvLog.logDebug("SimpleScoreBar", "SCORE_OK : updateUserScore --> mTotalUserScore:$totalScore, mUserCurScore:$curScore")
        if (cardCount > 0) {
            scoreText!!.text = "${cardCount}卡"
        } else {
            scoreText!!.text = curScore.toString()
        }
        // Pivot at (0, height) makes the score grow from its bottom-left corner.
        playScaleAnimation(scoreText!!, 0F, scoreText!!.height.toFloat())

        updateRankLevel()

        val levelBarLeft = levelBar!!.left
        // This is the width of one grade segment, the level bar's width split evenly among its
        // children.
        val levelBarWidth = levelBar!!.width / levelBar!!.childCount
        // The level bar's left offset is added so the progress lines up with where the segments
        // start.
        val progressWidth = levelBarLeft + calcProgressWidth(score, levelBarWidth)
        animateProgress(scoreProgress!!, progressWidth)
    }

    override fun updateUserScore(score: Int, total: Int, cardCount: Int, maxWeightScore: Int) {
        if (total <= 0 || score < 0) {
            KtvLog.logError("SimpleScoreBar", "SCORE_ERROR: updateUserScore --> userCurTotalScore:$score, realTotalScore:$total, currentScore:$curScore")
            return
        }

        this.totalScore = total
        this.curScore = score
        if (this.curScore > (this.totalScore + maxWeightScore)) {
            this.curScore = this.totalScore + maxWeightScore
        }
        KtvLog.logDebug("SimpleScoreBar", "SCORE_OK : updateUserScore --> mTotalUserScore:$totalScore, mUserCurScore:$curScore , maxWeightScore:$maxWeightScore")
        if (cardCount > 0) {
            scoreText?.text = "${cardCount}卡"
        } else {
            scoreText?.text = curScore.toString()
        }
        scoreText?.apply { playScaleAnimation(this, 0F, this.height.toFloat()) }
        updateRankLevel()
        // Each missing view here ends the update quietly instead of throwing; the score text and
        // grade have already been updated above.
        val levelBarLeft = levelBar?.left ?: return
        val levelBarWidth = levelBar?.width ?: return
        val childCount = levelBar?.childCount ?: return
        // Only the progress uses a score capped at total; the displayed score and grade may
        // include the bonus above total.
        val barScore = if (score > this.totalScore) this.totalScore else score
        val progressWidth = levelBarLeft + calcProgressWidth(barScore, levelBarWidth / childCount)
        scoreProgress?.apply {
            animateProgress(this, progressWidth)
        }
    }

    // 根据当前等级区间计算进度条宽度
    private fun calcProgressWidth(score: Int, width: Int): Float {
        // Segment rankIndex covers scores from scoreTarget[rankIndex-1] up to
        // scoreTarget[rankIndex]. With segment width 100, targets [60,70,80] and rankIndex 2,
        // score 75 gives 200 + 100*(5/10) = 250. With rankIndex 0, score 30 gives 100*(30/60) =
        // 50.
        val scoreTarget = rankTargetScores?:return 0f
        return if (rankIndex <= 0) {
            width * (score.toFloat() / scoreTarget[0])
        } else if (rankIndex < scoreTarget.size) {
            // When rankIndex equals the target count, the bar is filled across every target
            // segment.
            width * rankIndex + width * ((score - scoreTarget[rankIndex - 1]).toFloat() / (scoreTarget[rankIndex] - scoreTarget[rankIndex - 1]))
        } else {
            (width * scoreTarget.size).toFloat()
        }
    }

    override fun updateRankLevel() {
        val scoreTarget = rankTargetScores ?: return
        val views = userScoreViews!!
        var index = 0
        // Counts leading thresholds reached, stopping at the first one above curScore.
        for (target in scoreTarget) {
            if (curScore < target) break
            index++
        }
        // Clamped to 5 so a longer threshold array cannot index past the six grade views.
        index = if (index >= views!!.size) views.size - 1 else index
        rankIndex = index
        if (rankIndex < views.size) {
            val levelView = views[rankIndex]
            playScaleAnimation(levelView , 0F, levelView.height.toFloat())
            // Only the reached label is turned white here. Labels lit by earlier updates stay
            // white until reset, so passed grades remain highlighted.
            levelView.setTextColor(parent.resources.getColor(R.color.white))
        }
    }

    private fun playScaleAnimation(view: View, pX: Float, pY: Float) {
        // No animation is started while the bar is not shown on screen; the view keeps its current
        // scale.
        if (!parent.isShown) {
            return
        }
        view.pivotX = pX
        view.pivotY = pY
        val scaleAnim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.3f)
        val scaleAnim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.3f)
        val scaleAnim3 = ObjectAnimator.ofFloat(view, "scaleX", 1.3f, 1.0f)
        val scaleAnim4 = ObjectAnimator.ofFloat(view, "scaleY", 1.3f, 1.0f)
        val duration: Long = 300
        scaleAnim1.duration = duration
        scaleAnim2.duration = duration
        scaleAnim3.duration = duration
        scaleAnim4.duration = duration

        val animatorSet = AnimatorSet()
        animatorSet.play(scaleAnim1).with(scaleAnim2)
        // Both axes grow from 1.0 to 1.3 together over 300 ms, then shrink back together once the
        // growth ends, for 600 ms in total.
        animatorSet.play(scaleAnim3).with(scaleAnim4).after(scaleAnim1)
        animatorSet.start()
    }

    private fun animateProgress(view: ScoreBackgroundView, progressWidth: Float) {
        // When the bar is hidden, the final width is applied at once so it is correct when the bar
        // is shown.
        if (!view.isShown) {
            view.drawableWidth = progressWidth.toInt()
            return
        }
        // Interpolates from the width held at start to the target over 600 ms, but applies only
        // every fifth update frame, and skips a frame if the width has not changed.
        var counter = 0
        val startWidth = view.drawableWidth
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = 600
        animator.addUpdateListener { animation ->
            if (counter++ % 5 == 0) {
                val updateWidth =
                    (startWidth + (progressWidth - startWidth) * (animation.animatedValue as Float)).toInt()
                if (view.drawableWidth != updateWidth) {
                    view.drawableWidth = updateWidth
                }
            }
        }
        animator.start()
    }

    override fun reset() {
        this.rankIndex = 1
        this.curScore = 0
        this.totalScore = 100
        // The starting progress width comes from a dimension resource, not from a score, so an
        // empty bar still shows this width.
        val progressWidth = parent.resources.getDimensionPixelSize(R.dimen.pk_score_bar_progress_0)
        // Every grade label is dimmed, so after reset no grade is highlighted until
        // updateRankLevel runs again.
        for (view in this.userScoreViews!!) {
            view.setTextColor(parent.resources.getColor(R.color.white_50))
        }
        scoreText!!.text = "0"
        scoreProgress!!.drawableWidth = progressWidth
    }

    override fun setRankTargetScores(rankTargetScores: IntArray) {
        this.rankTargetScores = rankTargetScores
    }

    override fun setProgressDrawable(drawable: Drawable) {
        scoreProgress?.setDrawable(drawable)
    }

    override fun refreshLayout(landscape: Boolean) {
        // Only a change to landscape asks the progress view to lay out again; portrait does
        // nothing here.
        if (!landscape) return
        scoreProgress?.requestLayout()
    }

}
