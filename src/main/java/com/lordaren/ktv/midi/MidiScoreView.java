/*
 * Shows a singing score overlay: a scrolling pitch lane, a score bar with rank targets, and praise
 * and flying-note animations. It also slides the overlay in and out while shrinking or restoring a
 * separate video container and surface. One of three initData overloads loads note data, builds a
 * RankModel whose maximum is the sentence count times 100, and posts showScoreLayout. Scores then
 * arrive in one of three ways: a SingCompetitor watcher, direct executeScore, executeGroveHitInfo
 * or updateScore calls, or a 25 ms Handler poll of a ScoreResultRequester. Each of these routes
 * reaches postUpdateScore, which updates the model and bar on the UI thread through a reusable
 * task. The poll and competitor-watcher routes also use postFlyNote. The isScoreLayoutShow flag,
 * changed by showScoreLayout, hideScoreLayout and hideScoreDirectly, gates polling, flying notes
 * and praise.
 */
package com.lordaren.ktv.midi;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.common.util.GlobalConfig;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.midi.animation.PraiseAnimator;
import com.lordaren.ktv.midi.intonation.IntonationViewGroup;
import com.lordaren.ktv.midi.intonation.NoteData;
import com.lordaren.ktv.midi.util.ScoreEvaluateConfig;
import com.lordaren.ktv.midi.util.ViewPositionUtil;

import quavolix.common.utils.SafeTask;

import privinix.support.audio.score.GroveHitCallback;
import privinix.support.audio.score.GroveHitInfo;
import privinix.support.audio.score.ScoreResult;
import privinix.support.audio.score.ScoreResultRequester;
import privinix.support.audio.score.SingCompetitionListener;
import privinix.support.audio.score.SingCompetitionManager;
import privinix.support.audio.score.SingCompetitor;
import privinix.support.audio.score.multiscore.MultiScoreResultInfo;

/**
 * Serves as its own Handler.Callback, so MSG_POLL messages queued on mHandler come back to
 * handleMessage on the main thread.
 */
public class MidiScoreView extends RelativeLayout implements Handler.Callback {
    private final String TAG = "MidiScoreView";
    private IntonationViewGroup mIntonationViewGroup;
    private NoteFlyAnimationView mNoteFlyAnimationView;
    private KaraokeCoverAnimationLayout mKaraokeCoverAnimationLayout;
    private ScoreBarView mScoreBarView;
    /**
     * Video surface width scaled to the full screen height by updateSurfaceSize; zero means not
     * set yet, and the show animation then falls back to screenWidth.
     */
    private int mSurfaceWidth;
    /**
     * Score layout height divided by parent height, set by computeRatio; it is the fraction by
     * which the video container and surface shrink while the overlay is shown.
     */
    private float mScoreRate;
    /**
     * Drawer width divided by parent width; computeRatio only compares it to detect a change.
     */
    private float mMiniOrderRate;
    /**
     * Sentence count from the last initRankMode; times 100 it gives the maximum passed to
     * refreshScore.
     */
    private int mLyricSentenceNum;
    /**
     * Bound to the main looper, so handleMessage and the poll loop run on the UI thread whichever
     * thread calls send.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private static final int MSG_POLL = 1;
    private boolean mIsMasterSlaveMode = false;
    /**
     * Together with mIsMasterSlaveMode, makes startMidi restart the poll loop.
     */
    private boolean mIsPollMode = false;
    private RelativeLayout mScoreLayout;
    private RelativeLayout mScoreAnimationLayout;
    /**
     * Cleared on detach so a pending MSG_POLL is dropped and stops rescheduling itself.
     */
    private boolean isAttach = true;
    //数据提供者
    private ScoreResultRequester mDataRequester = null;
    /**
     * Last non-zero size of the parent view; computeRatio keeps the previous values when the
     * parent is absent or not yet measured.
     */
    private int screenWidth, screenHeight;
    /**
     * Poll interval in milliseconds, giving about 40 polls a second.
     */
    private static final long mRefreshTime = 25;

    /**
     * Reused point that computeGrovePoint fills in the pitch lane's own coordinates.
     */
    private final Point mFlyNotePosition = new Point();

    /**
     * Replaced by a new RankModel on every initRankMode and null before the first one, which is
     * why most getters check it.
     */
    private RankModel mModel;

    public ImageView mPraise;
    public int praiseId;
    public int smallpraiseId;
    /**
     * Praise image side lengths in pixels, truncated from dimension resources; which one is
     * applied is chosen in doOnScoreUpdated4NormalMode.
     */
    public int mPraiseSize1;
    public int mPraiseSize2;

    private Display mDisplay;

    /**
     * intonation view goup in score layout, in window
     */
    private final Point m_intonation_to_noteAnimationView_pos = new Point();
    /**
     * score view in score layout, in window
     */
    private final Point m_score_to_noteAnimationView_pos = new Point();

    private View mPlayUIContainerView;
    private View mMvSurface;

    private Context mContext;
    private SingCompetitor mSingCompetitor;//评唱管理

    /**
     * One instance cleared and refilled by each initData that receives notes, and the same object
     * is handed to the pitch lane.
     */
    private final NoteData mNoteData = new NoteData();

    public MidiScoreView(Context context) {
        super(context);
        mContext = context;
        // All three constructors end in initView, so the child views exist before any setter can
        // be called.
        initView();
    }

    public MidiScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public MidiScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Also done in initView, so the holder is set both at construction and again at attach.
        ApplicationContextHolder.init(getContext());
        isAttach = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttach = false;
    }

    /**
     * inflate with this as root attaches the layout and returns the root, so mScoreLayout is this
     * view itself and every child is looked up inside it.
     */
    private void initView() {
        ApplicationContextHolder.init(getContext());
        mScoreLayout = (RelativeLayout) inflate(getContext(), R.layout.layout_karaoke_score_layout, this);
        mScoreAnimationLayout = mScoreLayout.findViewById(R.id.score_animation_layout);
        mIntonationViewGroup = mScoreLayout.findViewById(R.id.intonation_view);
        mNoteFlyAnimationView = mScoreLayout.findViewById(R.id.note_fly_view);
        mKaraokeCoverAnimationLayout = mScoreLayout.findViewById(R.id.animation_cover_view);
        mPraise = mScoreLayout.findViewById(R.id.image_praise);
        mScoreBarView = mScoreLayout.findViewById(R.id.karaoke_score_view);
        mPraiseSize1 = (int)getResources().getDimension(R.dimen.tv_singer_song_list_singer_name_text_size);
        mPraiseSize2 = (int) getResources().getDimension(R.dimen.tv_sort_main_tab_height);
        praiseId = R.drawable.praise;
        smallpraiseId = R.drawable.smallpraise;

        // get() must yield a non-null Boolean, since the value is unboxed into a primitive field.
        isOpenDebugLog = (Boolean) GlobalConfig.INSTANCE.getScoreLogEnabled().get();

    }

    public void setActivity(Activity activity) {
        mIntonationViewGroup.setActivity(activity);
    }

    public View getScoreAnimationLayout() {
        return mScoreAnimationLayout;
    }

    public ScoreBarView getScoreBarView() {
        return mScoreBarView;
    }

    public IntonationViewGroup getIntonationViewGroup() {
        return mIntonationViewGroup;
    }

    public void setMvContainerView(View view) {
        mPlayUIContainerView = view;
    }

    public void setMvSurface(View mvSurface) {
        this.mMvSurface = mvSurface;
    }

    /**
     * Scores above 80 enable the competition manager before filtering; -1 and 0 stop there, any
     * other value is posted, e.g. 85 enables and posts while 0 does neither.
     */
    public void updateScore(int score) {
        if (score > 80) {
            SingCompetitionManager.getInstance().setEnabled(true);
        }
        if (score == -1 || score == 0) {
            return;
        }
        postUpdateScore(score);
    }

    /**
     * Competitor mode: registers mWatcher for score events and loads notes asynchronously through
     * getAllGrove; a null competitor instead stops and hides the overlay and clears the score,
     * leaving mSingCompetitor unchanged.
     */
    public void initData(SingCompetitor sing) {
        synchronized (this) {
            if (sing != null) {
                mSingCompetitor = sing;
                sing.addWatcher(mWatcher);
                KtvLog.logInfo(TAG, "startSing");
                // Note loading, showing and rank setup all happen inside this callback, so the
                // rank model is built on whatever thread delivers it, using the competitor's valid
                // sentence count.
                mSingCompetitor.getAllGrove(items -> {
                    if (items != null) {
                        mNoteData.clear();
                        KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> mNoteData.loadFromArray : " + items.length);
                        mNoteData.setNotes(items);
                        mIntonationViewGroup.setNoteData(mNoteData);
                    } else {
                        KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> getAllNoteItem == null.");
                    }
                    post(() -> showScoreLayout());
                    initRankMode(mSingCompetitor.getValidSentenceNum());
                });
            } else {
                post(() -> {
                    mIntonationViewGroup.stop();
                    hideScoreLayout();
                });
                if (mModel != null) {
                    mModel.clearScore();
                }
            }
        }
    }

    /**
     * Callback mode: scores are then fed in through executeScore, executeGroveHitInfo or
     * updateScore; a count of zero or below means no scoring, so it stops, hides and clears
     * without touching note data.
     */
    public void initData(NoteItem[] items, int sentenceNum) {
        synchronized (this) {
            KtvLog.logInfo(TAG, "initData--callback mode");
            if (sentenceNum <= 0) {
                post(() -> {
                    mIntonationViewGroup.stop();
                    hideScoreLayout();
                });
                if (mModel != null) {
                    mModel.clearScore();
                }
                return;
            }

            // With null items the previous notes stay in mNoteData and the pitch lane.
            if (items != null) {
                mNoteData.clear();
                KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> mNoteData.loadFromArray : " + items.length);
                mNoteData.setNotes(items);
                mIntonationViewGroup.setNoteData(mNoteData);
            } else {
                KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> getAllNoteItem == null.");
            }
            post(() -> showScoreLayout());
            initRankMode(sentenceNum);
        }
    }

    /**
     * Poll mode: same as the callback overload but stores the requester and starts the MSG_POLL
     * loop; a null requester keeps the earlier one.
     */
    public void initData(NoteItem[] items, int sentenceNum, ScoreResultRequester requester) {
        synchronized (this) {
            KtvLog.logInfo(TAG, "initData--poll mode");
            if (sentenceNum <= 0) {
                post(() -> {
                    mIntonationViewGroup.stop();
                    hideScoreLayout();
                });
                if (mModel != null) {
                    mModel.clearScore();
                }
                return;
            }

            if (requester != null) {
                mDataRequester = requester;
            }
            if (items != null) {
                mNoteData.clear();
                KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> mNoteData.loadFromArray : " + items.length);
                mNoteData.setNotes(items);
                mIntonationViewGroup.setNoteData(mNoteData);
            } else {
                KtvLog.logInfo(TAG, "tryFillNoteDateFromService -> getAllNoteItem == null.");
            }
            post(() -> showScoreLayout());
            initRankMode(sentenceNum);
            // handleMessage ends the loop whenever the layout is not shown, so polling only
            // continues once the posted showScoreLayout has set isScoreLayoutShow.
            send(MSG_POLL);
        }
    }

    /**
     * Polling is restarted only when both master-slave and poll mode flags are set; otherwise only
     * the pitch lane moves.
     */
    public void startMidi(long startTime) {
        mIntonationViewGroup.setPosition(startTime);
        mIntonationViewGroup.start();

        if (mIsMasterSlaveMode) {
            if (mIsPollMode) {
                send(MSG_POLL);
            }
        }
    }

    /**
     * Only the pitch lane position changes; score state is not touched here.
     */
    public void seekMidi(long seekTime) {
        mIntonationViewGroup.setPosition(seekTime);
    }

    public void stopMidi() {
        mIntonationViewGroup.stop();
        // Removing the pending message breaks the loop, since each poll schedules the next one.
        mHandler.removeMessages(MSG_POLL);
    }

    /**
     * Resets the bar to zero out of 1, as initRankMode does, but neither hides the overlay nor
     * stops polling.
     */
    public void releaseMidi() {
        mIntonationViewGroup.stop();
        mScoreBarView.refreshScore(0, 1);
        if (mModel != null) {
            mModel.clearScore();
        }
    }

    /**
     * Targets are the configured rank scores scaled to the sentence count, and the model maximum
     * is sentenceNum times 100, e.g. 20 sentences give a maximum of 2000.
     */
    private void initRankMode(int sentenceNum) {
        mLyricSentenceNum = sentenceNum;
        KtvLog.logInfo(TAG, "initRankMode() >>> :" + sentenceNum);
        int[] targetScores = ScoreEvaluateConfig.scaleScores(ScoreEvaluateConfig.getRankScores(), sentenceNum);
        mScoreBarView.initScoreRank(targetScores);
        mScoreBarView.refreshScore(0, 1);

        mModel = new RankModel(sentenceNum * 100, targetScores);
        // Drawing the first target must happen on the UI thread once the views exist, so
        // off-thread callers go through post.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            Log.d(TAG, String.format("initRankMode() >>> UI thread >>> isUIInit:%b", initChallengeNormalModel()));
        } else { //不在UI线程，采用发消息的形式,因为要确保终端显示已经初始化！
            mScoreLayout.post(() -> Log.d(TAG, String.format("initRankMode() >>> UI thread >>> isUIInit:%b", initChallengeNormalModel())));
        }
    }

    /**
     * Reads mModel without a null check, so it needs a prior initData with a positive sentence
     * count.
     */
    public int getCurScoreIndex() {
        return mModel.getCurScoreIndex();
    }

    public int getTotalScore() {
        if (mModel == null) {
            return 0;
        } else {
            return mModel.getCurTotalScore();
        }
    }

    public int getPercentScore() {
        if (mModel == null) {
            return 0;
        } else {
            return mModel.getPercentScore();
        }
    }

    /**
     * Unlike getTotalScore, negative totals are reported as 0.
     */
    public int getCurScore() {
        if (mModel == null || mModel.getCurTotalScore() < 0) {
            return 0;
        }

        return mModel.getCurTotalScore();
    }

    /**
     * Forwarded only when a competitor is set, i.e. in competitor mode.
     */
    public void setPitch(int pitch) {
        Log.i(TAG, "setPitch value " + pitch);
        if (mSingCompetitor != null) {
            Log.i(TAG, "setPitch really value " + pitch);
            mSingCompetitor.setPitchShift(pitch);
        }
    }

    /**
     * Draws target index 0 on the bar; returns false only when no model exists, and the result is
     * only logged.
     */
    private boolean initChallengeNormalModel() {
        if (mModel == null) {
            Log.e(TAG, "initChallengeNormalModel() >>> not instance of ChallengeNormalModel");
            return false;
        }
        Log.d(TAG, "initChallengeNormalModel() >>> ");
        mModel.onDrawTargetScore(0);

        return true;
    }

    /**
     * Inner class, so the model can post to this view and reach mModel and
     * doOnScoreUpdated4NormalMode.
     */
    public class RankModel extends ChallengeNormalModel {
        private final static String TAG = "RankModel";
        public RankModel(int maxScore, int[] targetScores) {
            super(maxScore, targetScores);
        }

        /**
         * The multi-score overload does nothing; only the single-argument overload drives the UI.
         */
        @Override
        protected void onScoreUpdated(int scoreDiff, float progress, MultiScoreResultInfo info) {
            // N/A
        }

        @Override
        public void onScoreUpdated(int scoreDiff) {
            // The superclass runs first so the totals read next already include this score.
            super.onScoreUpdated(scoreDiff);
            doOnScoreUpdated4NormalMode(getCurTotalScore(), getCurStcScore());
        }

        @Override
        public void onDrawTargetScore(int targetIndex) {
            // Indices outside the target array are only logged; valid ones refresh the bar level
            // on the UI thread.
            if (targetIndex >= 0 && targetIndex < mTargetScores.length && mModel != null) {
                Log.d(TAG, "targetScore:" + mTargetScores[targetIndex] + " targetIndex:" + targetIndex);
                post(() -> refreshScoreUI(targetIndex));
            } else {
                Log.e(TAG, "targetIndex:" + targetIndex);
            }
        }

        /**
         * Acts on mModel, the current model, which is this instance unless initRankMode has since
         * replaced it; the total is reset to zero after the target index is redrawn.
         */
        @Override
        protected void onSeek(int curTotalScore, int targetScoreIndex, int[] targetScores) {
            if (mModel == null) {
                return;
            }
            Log.d(TAG, "onSeek:" + targetScoreIndex);
            mModel.updateTargetScoreIndex(targetScoreIndex);
            mModel.onDrawTargetScore(mModel.getTargetScoreIndex());
            mModel.setCurAllScore(0);
        }
    }

    /**
     * A negative sentence score skips everything; any other score updates the strike display, and
     * praise also needs strikes above zero and a shown layout.
     */
    private void doOnScoreUpdated4NormalMode(int curTotalScore, int stcScore) {
        if (stcScore < 0) {
            return;
        }

        // show strike
        if (mModel != null) {
            showStrike();
            Log.d(TAG, "show strikes：" + mModel.getStrikes() + " isInScoring:" + isScoreLayoutShow);
            //弹出动画，加分提示
            if (mModel.getStrikes() > 0 && isScoreLayoutShow) {
                if (mModel.getStrikes() < 1) {
                    ViewGroup.LayoutParams layoutParams = mPraise.getLayoutParams();
                    layoutParams.width = layoutParams.height = mPraiseSize1;
                    mPraise.setLayoutParams(layoutParams);
                    AnimatorSet anim = PraiseAnimator.createPraiseAnimation(mPraise, smallpraiseId);
                    if(null!=anim) {
                        anim.start();
                    }
                }else {
                    ViewGroup.LayoutParams layoutParams = mPraise.getLayoutParams();
                    layoutParams.width = layoutParams.height = mPraiseSize2;
                    mPraise.setLayoutParams(layoutParams);
                    AnimatorSet anim = PraiseAnimator.createPraiseAnimation(mPraise, praiseId);
                    if(null!=anim) {
                        anim.start();
                    }
                }
            }
        }
    }

    /**
     * Strike count and evaluation index are read on the calling thread before posting, so the UI
     * shows the values of this update; index 0 or above with no strikes changes nothing.
     */
    private void showStrike() {
        final int strikes = mModel.getStrikes();
        final int evalIndex = mModel.getCurEvaluateIndex();
        post(() -> {
            if (mKaraokeCoverAnimationLayout == null) {
                Log.e(TAG, "showStrike() >>> mGlobalView is null!");
                return;
            }
            if (evalIndex >= 0 && strikes > 0) {
                Log.d(TAG, "showStrike() >>> UI Thread >>> show strike anim");
                mKaraokeCoverAnimationLayout.showEvaluateToast(evalIndex, strikes);
            } else if (evalIndex < 0) {
                Log.d(TAG, "showStrike() >>> UI Thread >>> try stop running anim");
                mKaraokeCoverAnimationLayout.stopEvaluateAnim();
            }
        });
    }

    /**
     * One reusable instance per task: with postAction removing any pending copy, at most one of
     * each is queued and the latest score wins, e.g. 60 then 70 posted before the UI runs give one
     * run with 70.
     */
    private FlyNote mFlyNote = new FlyNote();
    private UpdateScore mUpdateScore = new UpdateScore();
    private GetScoreResult mGetScoreResult = new GetScoreResult();

    private void postFlyNote(int score) {
        mFlyNote.score = score;
        postAction(mFlyNote);
    }

    private void postUpdateScore(int score) {
        mUpdateScore.score = score;
        postAction(mUpdateScore);
    }

    /**
     * Posted as a Runnable by postAction; the score is read when the task runs, not when it was
     * posted.
     */
    private class FlyNote extends SafeTask {
        public int score;
        @Override
        protected void onExecute() throws Throwable {
            flyNote(score);
        }
    }

    private class UpdateScore extends SafeTask {
        public int score;
        @Override
        protected void onExecute() throws Throwable {
            if(mScoreBarView != null) {
                mModel.onScoreUpdated(score);
                // The cover layout reads the sentence score when its own post runs, which may be
                // after later updates.
                mKaraokeCoverAnimationLayout.post(() -> mKaraokeCoverAnimationLayout.showScoreAnimation(mModel.getCurStcScore()));
                // Same maximum as initRankMode, e.g. 20 sentences give 2000.
                mScoreBarView.refreshScore(mModel.getCurTotalScore(), mLyricSentenceNum * 100);
            }
        }
    }

    /**
     * generate score result by data request
     */
    private class GetScoreResult extends SafeTask {

        /**
         * Both timestamps live in the single task instance, so they persist across polls and
         * across later initData calls.
         */
        private long mLastScoreTimestamp = -1L;
        private  long mLastGroveHitTimestamp = -1L;

        @Override
        protected void onExecute() throws Throwable {
            long time = mDataRequester.getMidiTime();
            ScoreResult result = mDataRequester.getScoreResult(time);
            int totalScore = result.getCurrentTotalScore();
            int score = result.getScore();
            long timeStamp = result.getScoreTimestamp();
            GroveHitInfo hitInfo = result.getGroveHitInfo();

            if (hitInfo != null) {
                long ts = hitInfo.getTimeStamp();
                // A repeated grove timestamp ends the whole poll, so the bar refresh and score
                // handling below are skipped too.
                if (ts == mLastGroveHitTimestamp) {
                    return;
                }
                mLastGroveHitTimestamp = ts;
                KtvLog.logInfo(TAG, "setGrove " + hitInfo.getGrove() + " timeStamp " + ts);
                // The grove mark spans from its timestamp to timestamp plus 90.
                mIntonationViewGroup.setGrove(hitInfo.getGrove(), ts, ts + 90);
            }

            // A flying note is spawned only for a hit while the overlay is shown.
            if(hitInfo != null && hitInfo.isHit()) {
                if (isScoreLayoutShow) {
                    postFlyNote(score);
                }
            }

            mScoreBarView.refreshScore(totalScore, mLyricSentenceNum * 100);

            // Each score timestamp is counted once, and only positive scores count.
            if (score > 0 && timeStamp != mLastScoreTimestamp) {
                KtvLog.logInfo(TAG, "GetScoreResult -> score: " + score);
                mLastScoreTimestamp = timeStamp;

                if (score > 80) {
                    SingCompetitionManager.getInstance().setEnabled(true);
                }

                postUpdateScore(score);
            }
        }
    }

    /**
     * A flying note is posted while the overlay is shown even for a score of 0; only positive
     * scores update the model, e.g. 0 spawns a note and nothing else.
     */
    public void executeScore(int score, int timeStamp) {
        if (isScoreLayoutShow) {
            postFlyNote(score);
        }
        if (score > 0) {
            Log.d("ScoreListenerImpl", "onCompetitorScoreAppear ->" + score);
        }
        if (score > 80) {
            SingCompetitionManager.getInstance().setEnabled(true);
        }
        if (score > 0) {
            postUpdateScore(score);
        }
    }

    /**
     * Separate from the poll task's own timestamp, so the two routes deduplicate independently.
     */
    private long mLastGroveHitTimestamp = -1L;
    /**
     * A null hit info is ignored; a timestamp equal to the last one is dropped.
     */
    public void executeGroveHitInfo(GroveHitInfo hitInfo) {
        if (hitInfo != null) {
            long ts = hitInfo.getTimeStamp();
            if (ts == mLastGroveHitTimestamp) {
                return;
            }
            mLastGroveHitTimestamp = ts;
            KtvLog.logInfo(TAG, "setGrove " + hitInfo.getGrove() + " timeStamp " + ts);
            mIntonationViewGroup.setGrove(hitInfo.getGrove(), ts, ts + 90);
        }
    }

    /**
     * For each score event, asks the competitor for the grove result and handles score and grove
     * together in its callback.
     */
    private final SingCompetitionListener mWatcher = new SingCompetitionListener() {
        @Override
        public void onCompetitorScoreAppear(SingCompetitor singCompetitor, int score, int timeStamp) {
            super.onCompetitorScoreAppear(singCompetitor, score, timeStamp);

            mSingCompetitor.getGroveAndHit(new GroveHitCallback() {
                @Override
                public void callBack(GroveHitInfo groveHitInfo) {
                    // Stamping the grove with the score event's timestamp makes deduplication key
                    // on score events; the callback needs a non-null info, as it is used before
                    // any check.
                    groveHitInfo.setTimeStamp(timeStamp);

                    // execute score
                    executeScore(score, timeStamp);

                    // execute grove
                    executeGroveHitInfo(groveHitInfo);
                }
            });
        }
    };


    /**
     * Converts the grove point and the score view's centre into the flying-note view's
     * coordinates, e.g. lane offset (0,400) plus grove point (120,35) starts the note at
     * (120,435).
     */
    private void flyNote(int score) {
        mIntonationViewGroup.computeGrovePoint(score, mFlyNotePosition);
        ViewPositionUtil.computePosition(mNoteFlyAnimationView, mIntonationViewGroup, m_intonation_to_noteAnimationView_pos);
        ViewPositionUtil.computePosition(mNoteFlyAnimationView, mScoreBarView.getScoreView(), m_score_to_noteAnimationView_pos);
        mNoteFlyAnimationView.spawnNote(
                m_intonation_to_noteAnimationView_pos.x + mFlyNotePosition.x,
                m_intonation_to_noteAnimationView_pos.y + mFlyNotePosition.y,
                m_score_to_noteAnimationView_pos.x + mScoreBarView.getScoreView().getWidth() / 2,
                m_score_to_noteAnimationView_pos.y + mScoreBarView.getScoreView().getHeight() / 2);
    }

    /**
     * Removing before posting keeps at most one pending copy of a given Runnable.
     */
    private void postAction(Runnable runnable) {
        removeCallbacks(runnable);
        post(runnable);
    }

    private void refreshScoreUI(int targetIndex) {
        mScoreBarView.refreshLevel(targetIndex);
    }

    public void setIsMasterSlaveMode(boolean isMasterSlave) {
        mIsMasterSlaveMode = isMasterSlave;
    }

    public void setIsPollMode(boolean isPollMode) {
        mIsPollMode = isPollMode;
    }

    /**
     * Stored only so the getters can return them.
     */
    private int midiViewBackgroundColor;
    private int midiViewHeight;

    public int getMidiViewBackgroundColor() {
        return midiViewBackgroundColor;
    }

    public void setMidiViewBackgroundColor(int backgroundColor) {
        midiViewBackgroundColor = backgroundColor;
        mScoreLayout.setBackgroundColor(backgroundColor);
        mScoreAnimationLayout.setBackgroundColor(backgroundColor);
    }

    public int getMidiViewHeight() {
        return midiViewHeight;
    }

    /**
     * mScoreLayout is this view, so the cast needs a FrameLayout parent, otherwise a
     * ClassCastException is thrown; both layouts get the same height and stick to the bottom.
     */
    public void setMidiViewHeight(int Height) {
        midiViewHeight = Height;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mScoreLayout.getLayoutParams();
        params.height = Height;
        params.gravity = Gravity.BOTTOM;
        mScoreLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams animationparams = (RelativeLayout.LayoutParams) mScoreAnimationLayout.getLayoutParams();
        animationparams.height = Height;
        animationparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mScoreAnimationLayout.setLayoutParams(animationparams);
    }

    /**
     * Returns whether either ratio changed, e.g. a 270 px score layout in a 1080 px parent gives a
     * score rate of 0.25.
     */
    private boolean computeRatio() {
        ViewGroup declaredView = (ViewGroup) getParent();
        if (declaredView != null && declaredView.getWidth() > 0 && declaredView.getHeight() > 0) {
            screenWidth = declaredView.getWidth();
            screenHeight = declaredView.getHeight();
        }

        Resources resources = mContext.getResources();
        float scoreHeight = resources.getDimension(R.dimen.ktv_karaoke_activity_score_layout_height);
        float miniOrderWidth = resources.getDimension(R.dimen.ktv_karaoke_activity_drawer_layout_width);
        float scoreRate = scoreHeight / screenHeight;
        float miniOrderRate = miniOrderWidth / screenWidth;
        if (scoreRate != mScoreRate || miniOrderRate != mMiniOrderRate) {
            mScoreRate = scoreRate;
            mMiniOrderRate = miniOrderRate;
            return true;
        }

        return false;
    }

    /**
     * Each pass checks attachment and visibility, posts one GetScoreResult to the UI queue, then
     * schedules the next pass 25 ms later; detaching, hiding or stopMidi ends the loop, and false
     * is returned in every case.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_POLL:
                if (!isAttach) {
                    KtvLog.logInfo(TAG, "Not Attached, ignore MSG_REFRESH_TIME");
                    return false;
                }

                if (!isScoreLayoutShow) {
                    return false;
                }

                KtvLog.logInfo(TAG, "MSG_POLL");

                postAction(mGetScoreResult);

                mHandler.sendEmptyMessageDelayed(MSG_POLL, mRefreshTime);
                break;
        }

        return false;
    }

    /**
     * Shrinks the surface by the score rate and shifts it right by half the width lost, e.g.
     * 1920x1080 at 0.25 gives 1440x810 shifted 240 px, which centres it.
     */
    public void resetSurfaceWhenScore() {
        if (mMvSurface != null) {
            computeRatio();

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (screenWidth * (1 - mScoreRate)),
                    (int) (screenHeight * (1 - mScoreRate)));
            params.setMargins(0, 0, 0, 0);
            mMvSurface.setLayoutParams(params);

            mMvSurface.setTranslationX(screenWidth * mScoreRate / 2);
            mMvSurface.setTranslationY(0);
        }
    }

    /**
     * Scales the surface width to the full screen height keeping its aspect, e.g. 1280x720 on a
     * 1080 high screen gives 1920; results wider than the screen or narrower than its height fall
     * back to screenWidth, and surfaceHeight must be non-zero.
     */
    public void updateSurfaceSize(int surfaceWidth, int surfaceHeight) {
        if (mMvSurface != null) {
            computeRatio();
            surfaceWidth = surfaceWidth * screenHeight / surfaceHeight;
            mSurfaceWidth = surfaceWidth;
            if (surfaceWidth > screenWidth || surfaceWidth < screenHeight) {
                mSurfaceWidth = screenWidth;
            }
        }
    }

    /**
     * Removing first keeps only one copy of the message queued.
     */
    private void send(int msg) {
        mHandler.removeMessages(msg);
        mHandler.sendEmptyMessage(msg);
    }

    // animation
    private Runnable showScoreLayoutTask = null;
    /**
     * Created once on first use so removeCallbacks can cancel the same Runnable later.
     */
    private Runnable hideScoreLayoutTask = null;

    /**
     * Set before the animations run, so scoring, polling and praise react at once, not at the end
     * of the slide.
     */
    private boolean isScoreLayoutShow = false;

    /**
     * Cancels any pending show or hide and starts the slide on the next animation frame; repeat
     * calls while shown do nothing.
     */
    private void showScoreLayout() {
        if (!isScoreLayoutShow) {
            isScoreLayoutShow = true;
            mScoreAnimationLayout.setVisibility(VISIBLE);
            mScoreAnimationLayout.removeCallbacks(showScoreLayoutTask);
            mScoreAnimationLayout.removeCallbacks(hideScoreLayoutTask);
            if(null==showScoreLayoutTask) {
                showScoreLayoutTask = () -> showScoreLayoutOnAnimation();
            }
            mScoreAnimationLayout.postOnAnimation(showScoreLayoutTask);
        }
    }

    /**
     * The slide-out is posted only if the layout is on screen; otherwise the views keep their
     * visibility and only the flag changes.
     */
    private void hideScoreLayout() {
        if (isScoreLayoutShow) {
            isScoreLayoutShow = false;
            mScoreAnimationLayout.removeCallbacks(showScoreLayoutTask);
            mScoreAnimationLayout.removeCallbacks(hideScoreLayoutTask);
            if (mScoreAnimationLayout.isShown()) {
                if(null==hideScoreLayoutTask) {
                    hideScoreLayoutTask = () -> hideScoreLayoutOnAnimation();
                }
                mScoreAnimationLayout.postOnAnimation(hideScoreLayoutTask);
            }
        }
    }

    /**
     * Hides at once without animating, so the video container and surface keep whatever size and
     * position they had.
     */
    public void hideScoreDirectly() {
        mScoreAnimationLayout.setVisibility(GONE);
        mScoreBarView.setVisibility(GONE);
        mIntonationViewGroup.stop();
        isScoreLayoutShow = false;
    }

    /**
     * Slides the overlay down by its height while scaling the container from 1 minus the score
     * rate back to 1, e.g. rate 0.25 at half way gives scale 0.875 and Y of -67.5 on a 1080 px
     * parent.
     */
    private void hideScoreLayoutOnAnimation() {
        computeRatio();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mScoreAnimationLayout, "translationY",
                new float[]{0, mScoreAnimationLayout.getHeight()});
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mPlayUIContainerView == null) {
                    return;
                }

                // used to restore ktv MV's playing
                float d = animation.getAnimatedFraction();
                mPlayUIContainerView.setScaleX(1 - mScoreRate * (1 - d));
                mPlayUIContainerView.setScaleY(1 - mScoreRate * (1 - d));
                mPlayUIContainerView.setY(-screenHeight * mScoreRate * (1 - d) / 2);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end the overlay is gone and the surface gets full height and
                // mSurfaceWidth, centred by half the spare width.
                mScoreAnimationLayout.setVisibility(GONE);
                mScoreBarView.setVisibility(GONE);
                mIntonationViewGroup.stop();

                if (mMvSurface == null) {
                    return;
                }
                ViewGroup.LayoutParams params = mMvSurface.getLayoutParams();
                params.height = screenHeight;
                params.width = mSurfaceWidth;
                mMvSurface.setLayoutParams(params);

                mMvSurface.setTranslationX((screenWidth - mSurfaceWidth) / 2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.play(objectAnimator);
        // Both slides last 300 ms, so shows and hides stay symmetric.
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Slides the overlay up from its height to 0 while shrinking the container to 1 minus the
     * score rate and raising it, e.g. rate 0.25 on 1080 px ends at scale 0.75 and Y -135, which
     * with a centre pivot leaves the bottom 270 px for the overlay.
     */
    private void showScoreLayoutOnAnimation() {
        computeRatio();

        ValueAnimator animator = ValueAnimator.ofInt(mScoreAnimationLayout.getHeight(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object val = animation.getAnimatedValue();
                if (val == null) {
                    return;
                }

                int v = (Integer)val;
                mScoreAnimationLayout.setTranslationY(v);

                if (mPlayUIContainerView == null) {
                    return;
                }

                float d = animation.getAnimatedFraction();
                mPlayUIContainerView.setY(-screenHeight * mScoreRate * d / 2);
                mPlayUIContainerView.setScaleX(1 - mScoreRate * d);
                mPlayUIContainerView.setScaleY(1 - mScoreRate * d);
                mPlayUIContainerView.setY(-screenHeight * mScoreRate * d / 2);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The surface jumps to its final shrunken size at the start, e.g. 1920 wide at
                // rate 0.25 becomes 1440x810 shifted 240 px.
                if (mMvSurface == null) {
                    return;
                }

                if (mSurfaceWidth == 0) {
                    mSurfaceWidth = screenWidth;
                }
                ViewGroup.LayoutParams params = mMvSurface.getLayoutParams();
                params.height = (int) (screenHeight * (1 - mScoreRate));
                params.width = (int) (mSurfaceWidth * (1 - mScoreRate));
                mMvSurface.setLayoutParams(params);

                mMvSurface.setTranslationX(mSurfaceWidth * mScoreRate / 2 + (screenWidth - mSurfaceWidth) / 2);
                mMvSurface.setTranslationY(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // score view
                mScoreBarView.setVisibility(VISIBLE);

                // Requested after the slide so the new surface size is laid out.
                if (mMvSurface != null) {
                    mMvSurface.requestLayout();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    // debug log
    private boolean isOpenDebugLog = false; // 是否已经打开了底层评分内部路径数据-log
}
