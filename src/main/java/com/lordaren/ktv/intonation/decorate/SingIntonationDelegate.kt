/*
 * Drives a karaoke pitch (intonation) view, a score bar and a perfect/good animation view from
 * singing score data, keeping a running total plus streak and multi-score bonuses. Note data and
 * the sentence count arrive through one of three initData overloads: from a SingCompetitor
 * watcher, from caller callbacks, or from a ScoreResultRequester polled about every 33 ms.
 * Incoming scores are written into one shared SUpdateScore task and posted to a main-looper
 * Handler. When that task runs it feeds RankModel, whose update hook computes bonuses and posts
 * animation messages back through handleMessage. Score-bar setup goes through the same handler,
 * while the initData overloads serialize their state changes on mSyncLock.
 */
package com.lordaren.ktv.intonation.decorate

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import com.tencent.karaoke.audiobasesdk.NoteItem
import com.lordaren.ktv.common.util.GlobalConfig
import com.lordaren.ktv.intonation.AbstractIntonationView
import com.lordaren.ktv.intonation.NoteData
import com.lordaren.ktv.intonation.model.ChallengeNormalModel
import com.lordaren.ktv.intonation.view.PerfectAnimView
import com.lordaren.ktv.intonation.model.ScoreThresholds
import com.lordaren.ktv.intonation.view.ScoreTypeIds
import com.lordaren.ktv.intonation.view.SimpleScoreBar
import com.lordaren.ktv.log.KtvLog
import quavolix.common.utils.SafeTask
import privinix.support.audio.AudioSettings
import privinix.support.audio.score.GroveHitInfo
import privinix.support.audio.score.ScoreResult
import privinix.support.audio.score.ScoreResultRequester
import privinix.support.audio.score.SingCompetitionListener
import privinix.support.audio.score.SingCompetitionManager
import privinix.support.audio.score.SingCompetitor
import privinix.support.audio.score.multiscore.MultiScoreResultInfo

/**
 * The view parameters are nullable and most uses go through safe calls, so a missing view skips
 * its part. startMidi starts the poll loop only when mIsPollMode and mIsMasterSlaveMode are both
 * true.
 */
class SingIntonationDelegate(
    private val mContainerView: ViewGroup?,
    private val mIntonationViewer: AbstractIntonationView?,
    private val mScoreBar: SimpleScoreBar?,
    private val mPerfectAnimView: PerfectAnimView?,
    private var mUserHeadUrl: String? = null,
    private var mIsPollMode: Boolean = false,
    private var mIsMasterSlaveMode: Boolean = false,
) : Handler.Callback {

    private var onGetTimeStampLis: OnGetTimeStampLis? = null

    /**
     * Created lazily on first use and bound to the main looper with this class as callback, so
     * every message and posted task below runs on the main thread, whatever thread sent it.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper(), this)
    }
    /**
     * Length of the current run of perfect-level sentences. It sets the bonus from
     * additionalPerfectScore and the combo number sent with MSG_SHOW_PERFECT_EFFECT, and any lower
     * level resets it to 0.
     */
    private var mPerfectCounts = 0
    /**
     * Good-level sentences counted since the last good effect; cleared by a perfect or after every
     * second good.
     */
    private var mGoodCounts = 0
    private var mRankModel: RankModel? = null
    /**
     * One reused task: postUpdateScore overwrites its fields and reposts it, so a burst of updates
     * before the main thread runs collapses into one run carrying only the latest values.
     */
    private val mUpdateScore = SUpdateScore()
    /**
     * Sentence count from the last initRankMode; the score bar's maximum is this value times 100.
     */
    private var mLyricSentenceNum: Int = 0
    /**
     * Reused holder that incoming grove info is copied into before drawing.
     */
    private var mGroveHitInfo: GroveHitInfo = GroveHitInfo(null)
    private val mRefreshTime = 33L
    private val mGetScoreResult = GetScoreResult()
    /**
     * Wall-clock time of the last processed poll, compared against MIN_FRAME_INTERVAL in
     * shouldProcessFrame.
     */
    private var lastFrameTime = 0L
    private val MIN_FRAME_INTERVAL = 33L

    /**
     * Holds the last rhythm, long-tone and stable scores, indexed by ScoreTypeIds.
     * postPerfectAnimation reuses it and clearCaches zeroes it.
     */
    private val mCachedScoreArrays = IntArray(3)

    private val mSyncLock = Any()
    /**
     * Reused for log lines and emptied after each write.
     */
    private val logBuilder = StringBuilder()
    private val mNoteData = NoteData()

    private var mSingCompetitor: SingCompetitor? = null

    /**
     * Only the callback-mode initData sets this.
     */
    private var validSentenceNum = 0

    var isPerfectAnimEnabled = true
        private set

    init {
        mPerfectAnimView?.setComboContainer(mContainerView!!)
        mPerfectAnimView?.setDisabledHighPerformanceAnimation(false)
        // The hit pitch threshold is taken from the audio latency in milliseconds.
        mIntonationViewer?.setHitPitchThreshold(AudioSettings.getLatencyMs())
        mIntonationViewer?.setAudioNoteType(3)
        // Low-CPU mode turns off the perfect and good effect messages and the viewer's heavier
        // drawing effects.
        if (GlobalConfig.isEnableLowCpuMode) {
            setEnablePerfectAnim(false)
            mIntonationViewer?.setShowAudioNoteAnim(false)
            mIntonationViewer?.setFullAnimationMode(false)
            mIntonationViewer?.setEnableFadeEffect(false)
        }
    }


    fun setUserHeadUrl(avatarUrl: String?) {
        mUserHeadUrl = avatarUrl
    }

    private var isSupportParticleEffect: Boolean = true

    private var mDataRequester: ScoreResultRequester? = null

    /**
     * Only gates the perfect and good effect messages; streak counting and bonus points still run
     * when this is false.
     */
    fun setEnablePerfectAnim(enabled: Boolean) {
        isPerfectAnimEnabled = enabled
        KtvLog.logDebug(TAG, "setEnablePerfectAnim: $enabled")
    }

    fun setOnGetTimeStampLis(onGetTimeStampLis: OnGetTimeStampLis?) {
        this.onGetTimeStampLis = onGetTimeStampLis
    }

    private fun showScoreLayout() {

    }

    private fun hideScoreLayout() {

    }

    val scoreBar: SimpleScoreBar?
        get() = mScoreBar


    /**
     * Clears the score bar and perfect view, then re-prepares the pitch view with the notes
     * already loaded.
     */
    private fun resetScoreUI() {
        mScoreBar?.reset()
        mPerfectAnimView?.resetPerfectView()
        mIntonationViewer?.prepare(mNoteData)
    }

    fun setSupportParticleEffect(isSupport: Boolean) {
        isSupportParticleEffect = isSupport
        mIntonationViewer?.setFullAnimationMode(isSupport)
    }

    /**
     * The getter reads 0 until initRankMode has created a model. The setter ignores negative
     * values and has no effect while there is no model.
     */
    var totalScore: Int
        get() = mRankModel?.curTotalScore ?: 0
        set(totalScore) {
            KtvLog.logInfo(TAG, "setTotalScore: $totalScore")
            if (totalScore < 0) {
                return
            }
            mRankModel?.curTotalScore = totalScore
        }

    fun getValidSentence(): Int {
        return validSentenceNum
    }


    // ============ 音准计分 ==================
    fun getPercentScore(): Int {
        return mRankModel?.percentScore ?: 0
    }

    /**
     * A negative model total is reported as 0.
     */
    fun getCurScore(): Int {
        val totalScore = mRankModel?.curTotalScore ?: 0
        return if (totalScore > 0) totalScore else 0
    }

    /**
     * Called from RankModel after each score update. It returns early when stcScore is negative,
     * there is no model, or no multi-score info is given.
     */
    private fun postPerfectAnimation(stcScore: Int, multiScoreInfo: MultiScoreResultInfo?) {
        if (stcScore < 0 || mRankModel == null
            || multiScoreInfo == null
        ) {
            return
        }
        // Finds the largest of the three scores. If it reaches MULTI_SCORE_MIN, the backward scan
        // takes the last index holding that value, so ties go to the higher index.
        val cacheArr = mCachedScoreArrays
        cacheArr[ScoreTypeIds.RHYTHM] = multiScoreInfo.getLastRhythmScore()
        cacheArr[ScoreTypeIds.LONG_TONE] = multiScoreInfo.getLastLongToneScore()
        cacheArr[ScoreTypeIds.STABLE] = multiScoreInfo.getLastStableScore()
        var largestScoreIndex = ScoreTypeIds.NONE
        var maxVolume = ScoreTypeIds.NONE
        for (i in cacheArr) {
            if (i > maxVolume) {
                maxVolume = i
            }
        }
        if (maxVolume >= ScoreThresholds.MULTI_SCORE_MIN) {
            val size = cacheArr.size
            for (i in size - 1 downTo 0) {
                if (cacheArr[i] == maxVolume) {
                    largestScoreIndex = i
                    break
                }
            }
        }
        // Each score adds its own bonus. For example, rhythm 100, long tone 99 and stable 80 give
        // 10 + 5 + 0 = 15 added to the total.
        var multiScoreAddition = 0
        for (cacheInt in cacheArr) {
            val addition: Int = additionalMultiScore(cacheInt)
            multiScoreAddition += addition
        }
        if (multiScoreAddition > 0) {
            mRankModel!!.additionalTotalScore(multiScoreAddition)
        }
        // handleNonMultiScore runs on both branches; only when no multi-score effect is shown does
        // it also apply the perfect bonus and send the perfect or good effect.
        if (largestScoreIndex != ScoreTypeIds.NONE) {
            handleNonMultiScore(true)
            handleMultiScore(largestScoreIndex)
        } else {
            handleNonMultiScore(false)
        }
    }

    private fun handleMultiScore(which: Int) {
        // Removing any pending message first means only the newest multi-score effect is shown
        // when several arrive before the main thread runs.
        mHandler.removeMessages(MSG_SHOW_MULTI_SCORE_EFFECT)
        Message.obtain(mHandler, MSG_SHOW_MULTI_SCORE_EFFECT, which, 0).sendToTarget()
    }

    /**
     * evaluateIndex is the model's level for the sentence: 2 or more counts as perfect, 1 as good,
     * and anything lower only breaks the perfect streak. With onlyCalLevel true only the counters
     * change, and no bonus or effect is produced.
     */
    private fun handleNonMultiScore(onlyCalLevel: Boolean) {
        mRankModel?.apply {
            val strikes = strikes
            val evaluateIndex = currentEvaluateIndex
            logBuilder.append("onCompetitorScoreAppear: perfect count =")
                .append(strikes)
                .append(",evaluateIndex=")
                .append(evaluateIndex)
                .append(",mPerfectCounts=")
                .append(mPerfectCounts)
            KtvLog.logInfo(TAG, logBuilder.toString())
            logBuilder.setLength(0)
            // A perfect extends the streak, clears the good count and cancels any queued good
            // effect.
            if (evaluateIndex >= 2) {
                mPerfectCounts++
                if (mGoodCounts != 0) {
                    mGoodCounts = 0
                }
                mHandler.removeMessages(MSG_SHOW_GOOD_EFFECT)
                if (!onlyCalLevel) {
                    // Example: the 3rd perfect in a row adds 5 points, and the 6th and later each
                    // add 10. The streak length goes out as arg1 for the combo display.
                    val perfectScoreAdd = additionalPerfectScore(mPerfectCounts)
                    this.additionalTotalScore(perfectScoreAdd)
                    if (isPerfectAnimEnabled) {
                        Message.obtain(mHandler, MSG_SHOW_PERFECT_EFFECT, mPerfectCounts, 0).sendToTarget()
                    }
                }
            } else {
                mPerfectCounts = 0
                if (evaluateIndex == 1) {
                    mHandler.removeMessages(MSG_SHOW_GOOD_EFFECT)
                    mGoodCounts++
                    if (!onlyCalLevel) {
                        // Every second good shows one effect and restarts the count. Levels below
                        // 1 leave mGoodCounts as it is, so goods separated by them still pair up.
                        if (mGoodCounts % 2 == 0) {
                            if (isPerfectAnimEnabled) {
                                Message.obtain(mHandler, MSG_SHOW_GOOD_EFFECT).sendToTarget()
                            }
                            mGoodCounts = 0
                        }
                    }
                }
            }
        }
    }


    /**
     * Resets the UI, then stops the viewer and clears the score and cached multi scores.
     */
    fun onSongPlayComplete() {
        KtvLog.logDebug(TAG, "onSongPlayComplete mPlayType.")
        resetScoreUI()
        releaseMidi()
    }

    // ===================== 音准 UI ===========================

    private fun resetIntonationViewUI() {
        mIntonationViewer?.prepare(mNoteData)
        mIntonationViewer?.triggerDrawView()
    }

    /**
     * Runs on the main thread from MSG_INIT_SCORE_BAR. Each sentence is worth 100 points, so 20
     * sentences give a 2000 maximum, and ScoreThresholds scales the rank targets to the sentence
     * count.
     */
    private fun doInitScoreBar(lyricNum: Int) {
        // 满星分数目标
        val scores = ScoreThresholds.scaleScores(ScoreThresholds.getRankScores(), lyricNum)!!

        // 计算总分
        val totalScore = 100 * lyricNum

        mRankModel = RankModel(totalScore, scores)
        mScoreBar?.initScoreBar(totalScore, mUserHeadUrl ?: "")
        mScoreBar?.initScoreRank(scores)
        val isUIInit = initScoreRankModel()
        KtvLog.logDebug(
            TAG,
            String.format(
                "initRankMode >>> UI thread >>> isUIInit:%b",
                isUIInit
            )
        )
    }

    /**
     * For a fresh model, drawing target index 0 posts MSG_REFRESH_SCORE_INDEX so the bar refreshes
     * its level. Returns false when there is no model.
     */
    private fun initScoreRankModel(): Boolean {
        if (mRankModel == null) {
            KtvLog.logError(TAG, "initScoreRankModel fail.initScoreRanked -> no instance.")
            return false
        }
        KtvLog.logDebug(TAG, "initScoreRankModel finished.")

        mRankModel!!.onDrawTargetScore(0)
        return true
    }

    /**
     * The poll loop keeps rescheduling itself only while the viewer reports isStart, so it is
     * started after viewer start.
     */
    fun startMidi() {
        mIntonationViewer?.start()
        if (mIsMasterSlaveMode && mIsPollMode) {
            mHandler.sendEmptyMessage(MSG_POLL)
        }
    }

    /**
     * Posted to the viewer so the seek happens before start. MSG_POLL is sent after start so that
     * the first poll already sees isStart.
     */
    fun startMidi(playtime: Long) {
        mIntonationViewer?.post(Runnable {
            mIntonationViewer?.seekTo(playtime)
            mIntonationViewer?.start()
            if (mIsPollMode && mIsMasterSlaveMode) {
                mHandler.sendEmptyMessage(MSG_POLL)
            }
        })
    }

    fun stopMidi() {
        mIntonationViewer?.stop()
        // Removing MSG_POLL ends the poll loop even if a run is already queued.
        mHandler.removeMessages(MSG_POLL)
    }

    /**
     * Unlike stopMidi, this also resets the score bar, clears the model's score and zeroes the
     * cached multi scores. The poll loop ends once the viewer no longer reports isStart.
     */
    fun releaseMidi() {
        mIntonationViewer?.stop()
        mScoreBar?.reset()
        mRankModel?.clearScore()
        // 清除一些临时变量
        clearCaches()
    }

    fun seekMidi(position: Long) {
        mIntonationViewer?.seekTo(position)
    }

    /**
     * Competitor mode registers mWatcher for live grove drawing and loads notes through
     * getAllGrove. The sentence count for the rank model is read from the competitor inside that
     * callback. When competitor is null, the trailing block stops the viewer, hides the score
     * layout and clears the score.
     */
    fun initData(competitor: SingCompetitor?) {
        synchronized(mSyncLock) {
            competitor?.let {
                mSingCompetitor = it
                it.addWatcher(mWatcher)
                KtvLog.logInfo(TAG, "startSing")
                mSingCompetitor!!.getAllGrove { allGroves ->
                    if (allGroves != null) {
                        mNoteData.clear()
                        KtvLog.logDebug(TAG,
                            "tryFillNoteDateFromService -> mNoteData.loadFromArray : " + allGroves.size
                        )
                        mNoteData.setNotes(allGroves)
                        mIntonationViewer?.prepare(mNoteData)
                    } else {
                        KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> getAllNoteItem == null.")
                    }
                    mContainerView?.post {
                        showScoreLayout()
                    }
                    initRankMode(mSingCompetitor!!.getValidSentenceNum())
                }
            } ?: {
                mIntonationViewer?.stop()
                mContainerView?.post {
                    hideScoreLayout()
                }
                mRankModel?.clearScore()
            }.invoke()
        }
    }

    /**
     * 回调模式：音符数据由调用方传入
     */
    fun initData(noteItems: Array<NoteItem>?, validSentenceNumber: Int) {
        // A positive sentence count loads the notes (when given) and builds the rank model. Zero
        // or less stops the viewer and clears the score.
        synchronized(mSyncLock) {
            KtvLog.logInfo(TAG, "initData--callback mode")
            if (validSentenceNumber > 0) {
                if (noteItems != null) {
                    mNoteData.clear()
                    KtvLog.logDebug(TAG,
                        "tryFillNoteDateFromService -> mNoteData.loadFromArray : " + noteItems.size
                    )
                    mNoteData.setNotes(noteItems)
                    mIntonationViewer?.prepare(mNoteData)
                } else {
                    KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> getAllNoteItem == null.")
                }

                mContainerView?.post {
                    showScoreLayout()
                }
                validSentenceNum = validSentenceNumber
                initRankMode(validSentenceNumber)
            } else {
                mIntonationViewer?.stop()
                mContainerView?.post {
                    hideScoreLayout()
                }
                mRankModel?.clearScore()
            }
        }
    }

    /**
     * 轮询模式：音符数据由调用方传入，分数通过 dataRequester 轮询获取
     */
    fun initData(
        noteItems: Array<NoteItem>?,
        validSentenceNumber: Int,
        dataRequester: ScoreResultRequester
    ) {
        // The requester is stored only for a positive count, but MSG_POLL is sent in both cases.
        // The loop continues only while the viewer is started, and GetScoreResult reads nothing
        // without a requester.
        synchronized(mSyncLock) {
            KtvLog.logInfo(TAG, "initData--poll mode")
            if (validSentenceNumber > 0) {
                mDataRequester = dataRequester
                if (noteItems != null) {
                    mNoteData.clear()
                    KtvLog.logDebug(TAG,
                        "tryFillNoteDateFromService -> mNoteData.loadFromArray : " + noteItems.size
                    )
                    mNoteData.setNotes(noteItems)
                    mIntonationViewer?.prepare(mNoteData)
                } else {
                    KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> getAllNoteItem == null.")
                }

                mContainerView?.post {
                    showScoreLayout()
                }
                initRankMode(validSentenceNumber)
            } else {
                mIntonationViewer?.stop()
                mContainerView?.post {
                    hideScoreLayout()
                }
                mRankModel?.clearScore()
            }
            mHandler.sendEmptyMessage(MSG_POLL)
        }
    }

    /**
     *
     * 更新通知颗粒状态
     * @param groveHitInfo Grove grove; boolean isHit;
     */
    fun updateGroveHitInfo(groveHitInfo: GroveHitInfo?) {
        groveHitInfo?.let {
            mGroveHitInfo.copyFrom(groveHitInfo)
            // The grove is drawn in a window that starts 10 ms before the viewer's current time
            // and lasts 100 ms: at 5000 it spans 4990 to 5090.
            val timeStamp = (mIntonationViewer?.getCurrentTime() ?: 0L) - 10
            mIntonationViewer?.setGrove(
                mGroveHitInfo.getGrove(), mGroveHitInfo.isHit,
                timeStamp, timeStamp + 100, mIntonationViewer?.hitPaintColor ?: 0
            )
        }
    }

    /**
     * 更新通知总分数
     */
    fun updateLastSentenceScore(lastSentenceScore: Int) {
        // Scores above 80 enable the competition manager. Negative scores are dropped, but 0 is
        // still posted, unlike the other postUpdateScore overload.
        if (lastSentenceScore > 80) {
            SingCompetitionManager.getInstance().setEnabled(true)
        }
        if (lastSentenceScore >= 0) {
            postUpdateScore(lastSentenceScore, null)
        }
    }

    /**
     * Returning false lets the Handler's own handleMessage see the message too, per the
     * Handler.Callback contract.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            MSG_INIT_SCORE_BAR -> {
                doInitScoreBar(msg.arg1)
            }
            MSG_POLL -> {
                // 之后33ms更新一次,30fps
                if (shouldProcessFrame()) {
                    pollInternal()
                }
                // Reschedules only while the viewer is started; stopMidi removes any pending run.
                if (mIntonationViewer?.isStart == true) {
                    mHandler.sendEmptyMessageDelayed(MSG_POLL, mRefreshTime)
                }
            }
            MSG_SHOW_PERFECT_EFFECT -> {
               mPerfectAnimView?.perfect(msg.arg1)
            }
            MSG_SHOW_MULTI_SCORE_EFFECT -> {
               mPerfectAnimView?.multiScoreEffect(msg.arg1)

            }
            MSG_SHOW_GOOD_EFFECT -> {
               mPerfectAnimView?.good()
            }
            MSG_REFRESH_SCORE_INDEX -> {
                refreshScoreUI(msg.arg1)
            }
        }
        return false
    }

    /**
     * Example: with the last frame at 1000 ms, a poll at 1020 is skipped and one at 1033 is
     * processed.
     */
    private fun shouldProcessFrame(): Boolean {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastFrameTime < MIN_FRAME_INTERVAL) {
            return false
        }
        lastFrameTime = currentTime
        return true
    }

    private fun pollInternal() {
        if (mIntonationViewer?.isStart == true) {
            postAction(mGetScoreResult)
        }
    }

    private fun refreshScoreUI(targetIdx: Int) {
        mScoreBar?.refreshLevel()
    }

    /**
     * 初始化分数条和分数对象
     */
    private fun initRankMode(lyricNum: Int) {
        // Stores the count for the score bar maximum and defers model and bar creation to the
        // main-thread handler.
        KtvLog.logDebug(TAG, "initRankMode::: lyricNum=$lyricNum")
        mLyricSentenceNum = lyricNum
        Message.obtain(
            mHandler,
            MSG_INIT_SCORE_BAR,
            lyricNum,
            0
        ).sendToTarget()
    }

    /**
     * 更新总得分
     */
    fun postUpdateScore(score: Int, info: GroveHitInfo?) {
        // Callback path: the task carries the grove info, a 0 timestamp and reset multi-score
        // data.
        KtvLog.logDebug(TAG, "postUpdateScore::: score=$score,groveHitInfo=$info")
        mUpdateScore.release()
        mUpdateScore.score = score
        mUpdateScore.groveHitInfo = info
        postAction(mUpdateScore)
    }

    fun postUpdateScore(score: Int, timeStamp: Float, multiScoreInfo: MultiScoreResultInfo?) {
        // Scores of -1 and 0 are dropped, and scores above 70 enable the manager. The multi-score
        // info is copied into the task's own instance, so later changes by the caller do not reach
        // the queued task.
        if (score == -1 || score == 0) {
            return
        }
        if (score > 70) {
            SingCompetitionManager.getInstance().setEnabled(true)
        }
        mUpdateScore.release()
        mUpdateScore.score = score
        mUpdateScore.timeStamp = timeStamp
        multiScoreInfo?.let {
            mUpdateScore.multiScoreInfo.copyFrom(it)
        }
        postAction(mUpdateScore)
    }

    private fun postAction(runnable: Runnable) {
        // Removing before posting keeps at most one queued copy of a given task.
        mHandler.removeCallbacks(runnable)
        mHandler.post(runnable)
    }

    // 达到一定的分值才触发Perfect动画
    inner class SUpdateScore : SafeTask() {
        var score = 0
        var groveHitInfo: GroveHitInfo? = null
        var timeStamp = 0f
        var multiScoreInfo = MultiScoreResultInfo()

        fun release() {
            score = 0
            groveHitInfo = null
            timeStamp = 0f
            multiScoreInfo.resetAll()
        }

        /**
         * Runs on the main thread. onScoreUpdated is RankModel's override, so bonus and effect
         * handling happen before the bar is redrawn. The bar shows the total, clamped at 0,
         * against mLyricSentenceNum times 100.
         */
        override fun onExecute() {
            KtvLog.logDebug(TAG, "SUpdateScore onExecute-> score=$score")
            mRankModel?.apply {
                onScoreUpdated(score, groveHitInfo, timeStamp, multiScoreInfo)

                // 总分小于0时按0显示
                var curTotalScore = curTotalScore
                if (curTotalScore < 0) {
                    curTotalScore = 0
                }
                mScoreBar?.updateUserScore(curTotalScore, mLyricSentenceNum * 100, 0)
            }
        }
    }

    /**
     * 为渲染目标分数的流程
     */
    inner class RankModel(maxScore: Int, targetScore: IntArray) :
        ChallengeNormalModel(maxScore, targetScore) {
        override fun onScoreUpdated(
            stcScore: Int,
            info: GroveHitInfo?,
            timeStamp: Float,
            multiScoreInfo: MultiScoreResultInfo?
        ) {
            // The base model records the score first, so the streak and bonus handling in
            // postPerfectAnimation see the updated level and total.
            super.onScoreUpdated(stcScore, info, timeStamp, multiScoreInfo)
            KtvLog.logDebug("ChallengeNormalModel", "onScoreUpdated:::stcScore=$stcScore")
            postPerfectAnimation(stcScore, multiScoreInfo)
        }

        override fun onDrawTargetScore(targetIndex: Int) {
            // Indices outside mTargetScores are logged and dropped. Valid ones go to the main
            // thread as MSG_REFRESH_SCORE_INDEX.
            if (targetIndex in mTargetScores.indices && mRankModel != null) {
                KtvLog.logDebug(
                    "ChallengeNormalModel",
                    "RankModel::targetScore:" + mTargetScores[targetIndex] + " targetIndex:" + targetIndex
                )

                Message.obtain(
                    mHandler,
                    MSG_REFRESH_SCORE_INDEX,
                    targetIndex,
                    0
                ).sendToTarget()
            } else {
                KtvLog.logError("ChallengeNormalModel", "RankModel::targetIndex:$targetIndex")
            }
        }

        override fun onSeek(
            lyricIndex: Int,
            totalScoreAfterSeek: Int,
            scoresAfterSeek: IntArray?
        ) {
            KtvLog.logDebug("ChallengeNormalModel", "RankModel::onSeek:$totalScoreAfterSeek")

            // After a seek, the target index is recomputed from the total at the new position and
            // redrawn, and the current all-score is set to 0.
            mRankModel?.apply {
                updateTargetScoreIndex(totalScoreAfterSeek)
                onDrawTargetScore(targetScoreIndex)
                setCurAllScore(0)
            }
        }
    }

    private fun clearCaches() {
        mCachedScoreArrays.fill(0)
    }

    /**
     * Poll task: it asks the requester for the MIDI time and then for the result at that time.
     * Nothing is read when either is null.
     */
    inner class GetScoreResult : SafeTask() {
        /**
         * Timestamps of the last handled score and grove, starting at -1, so repeated results for
         * the same moment are handled once.
         */
        private var mLastScoreTimeStamp: Long = -1
        private var mLastGroveHitInfoTimestamp = -1L
        override fun onExecute() {
            var currentTotalScore: Int?
            var score: Int?
            var scoreTimestamp: Long?
            var grove: GroveHitInfo?
            val midiTime:Long? = mDataRequester?.getMidiTime()
            val scoreResult: ScoreResult? =
                if (midiTime != null) mDataRequester?.getScoreResult(midiTime)
                else null
            currentTotalScore = scoreResult?.currentTotalScore
            score = scoreResult?.score
            scoreTimestamp = scoreResult?.scoreTimestamp
            grove = scoreResult?.groveHitInfo

            // update grove
            grove?.let {
                // If the grove timestamp is the same as last time, only the grove drawing is
                // skipped; the score part below still runs for this poll.
                if (grove.getTimeStamp() == mLastGroveHitInfoTimestamp) {
                    return@let
                }
                mLastGroveHitInfoTimestamp = grove.getTimeStamp()
                // Same 10 ms-before, 100 ms-long window as updateGroveHitInfo, but anchored on the
                // grove's own timestamp.
                val timeStamp = grove.getTimeStamp() - 10
                mIntonationViewer?.setGrove(
                    grove.getGrove(), grove.isHit,
                    timeStamp, timeStamp + 100,
                    mIntonationViewer?.hitPaintColor ?: 0
                )
            }

            // update score
            score?.let {
                // This return leaves the whole onExecute; -1 and 0 mean there is no new sentence
                // score.
                if (it == -1 || it == 0) {
                    return
                }
                if (scoreTimestamp == mLastScoreTimeStamp) {
                    return
                }
                mLastScoreTimeStamp = scoreTimestamp!!
                // The bar first shows the requester's own total. postUpdateScore then feeds the
                // sentence score into the model, whose task redraws the bar again with the model
                // total.
                mScoreBar?.updateUserScore(currentTotalScore ?: 0, mLyricSentenceNum * 100, 0)
                postUpdateScore(it, mLastScoreTimeStamp.toFloat(), null)
            }
        }
    }

    /**
     * Competitor-mode watcher: each score appearance fetches the latest grove and draws it scaled
     * by a volume factor read once at creation. For example, grove 40 with factor 1.5 draws at 60.
     */
    private val mWatcher: SingCompetitionListener = object : SingCompetitionListener() {
        private val groveFactor: Float = AudioSettings.getVolumeScale()

        override fun onCompetitorScoreAppear(
            competitor: SingCompetitor?,
            score: Int,
            timeStamp: Int
        ) {
            super.onCompetitorScoreAppear(competitor, score, timeStamp)
            mSingCompetitor?.getGroveAndHit { it ->
                    it?.let{
                        mGroveHitInfo.copyFrom(it)
                        val timeStamp =
                            (mIntonationViewer?.getCurrentTime() ?: 0L) - 10
                        mIntonationViewer?.apply {
                            setGrove(
                                (mGroveHitInfo.getGrove() * groveFactor).toInt(),
                                mGroveHitInfo.isHit(), timeStamp,timeStamp + 100, hitPaintColor
                            )
                        }
                    }
                }
        }
    }


    fun onBuffingStart() {

    }
    fun onBufferingEnd() {

    }

    /**
     * Example: 100 gives 10, 99 gives 5, and 98 or below gives 0.
     */
    private fun additionalMultiScore(score: Int): Int {
        return when {
            score >= 100 -> {
                10
            }
            score >= 99 -> {
                5
            }
            else -> {
                0
            }
        }
    }

    /**
     * Streak bonus: 1 to 5 gives 5, 6 or more gives 10, and 0 or below gives 0.
     */
    private fun additionalPerfectScore(perfectCounts: Int): Int {
        return when {
            perfectCounts in 1..5 -> {
                5
            }
            perfectCounts >= 6 -> {
                10
            }
            else -> {
                0
            }
        }
    }

    /**
     * Supplied through setOnGetTimeStampLis.
     */
    interface OnGetTimeStampLis {
        fun onGetTimeStamp(): Long
    }

    /**
     * Message ids dispatched in handleMessage; each must be distinct for removeMessages to cancel
     * only its own kind.
     */
    companion object {
        const val TAG = "SingIntonationDelegate"
        const val MSG_INIT_SCORE_BAR = 0x1001
        const val MSG_SHOW_PERFECT_EFFECT = 0x1002
        const val MSG_SHOW_GOOD_EFFECT = 0x1003
        const val MSG_REFRESH_SCORE_INDEX = 0x1004
        const val MSG_POLL = 0x1006
        const val MSG_SHOW_MULTI_SCORE_EFFECT = 5
    }

}
