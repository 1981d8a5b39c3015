/*
 * Drives one singer's scoring session on top of a ScoreEngine. Chained setters configure modes and
 * listeners, createScoreEngine posts the instance to SingCompetitionManager, and setupEngine
 * builds the engine through the static factory. The isBegin, isExit and isRelease flags, combined
 * in isEnable, gate scoring and queries. PCM enters through score, which wraps it in a pooled
 * ScoreFrame and posts it, and scoreOnEngine later writes it to the engine and reports the score.
 * Results go to watchers, or in master-slave mode to a server callback or, when polling, to
 * time-keyed maps read by getScoreResult.
 */
package privinix.support.audio.score;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreConfig;
import com.lordaren.ktv.log.TaggedLogger;

import quavolix.common.utils.ResourceUtils;
import privinix.support.audio.score.multiscore.AudioMultiScorer;
import privinix.support.audio.score.multiscore.MultiScoreCallback;
import privinix.support.audio.source.LyricLoader;
import privinix.support.buffer.GenericObjectPool;
import privinix.support.buffer.PooledSampleBuffer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 唱歌实体类
 */
public class SingCompetitor {
    private static final boolean DEBUG_LOG = false;
    private static final TaggedLogger LOG = new TaggedLogger("SingCompetitor", false);

    /**
     * Shared by every instance and guarded by the ScoreEngineFactory class lock; it stays null
     * until install or the first createScoreEngine call.
     */
    private static ScoreEngineFactory scoreEngineFactory = null;

    private final LyricLoader midiSource;

    private final int[] times;

    /**
     * Must be set before setScoreResult runs in callback mode, where it is used without a null
     * check.
     */
    private NewScoreCallBack servercallback;

    //算分引擎
    private ScoreEngine scoreEngine = null;
    private MultiScoreCallback mScoreResultCallBack = null;
    private ScoreNotifier mScoreExpCallBack = null;

    /**
     * Set only by startSing and never cleared here; with the one-way isExit, this means an exited
     * competitor cannot start again.
     */
    private boolean isBegin = false;
    private final CopyOnWriteArrayList<SingCompetitionListener> watchers = new CopyOnWriteArrayList<SingCompetitionListener>();
    /**
     * Both flags flip once through getAndSet, which limits exit posting and engine closing to a
     * single run even with concurrent callers.
     */
    private AtomicBoolean isExit = new AtomicBoolean(false);
    private AtomicBoolean isRelease = new AtomicBoolean(false);
    private NoteItem[] noteItems = null;
    /**
     * Set to true once an enabled scoreOnEngine call sees a positive byte count; nothing resets
     * it.
     */
    private boolean havePcmData = false;
    private boolean isMultiScorer = false;

    //sentence count, only use for multi score
    private int sentenceCount = 0;

    //weak ref recently competitor
    WeakReference<SingCompetitor> theCurrent = new WeakReference<SingCompetitor>(this);

    /**
     * Multiplier for scores handed to watchers; the second constructor leaves it at 1.0.
     */
    private float mScoreFactor = 1.0f;
    /**
     * Sum of every score passed to setScoreResult; startSing, exit(boolean) and release set it
     * back to 0.
     */
    private int accumulateScore = 0;
    private boolean isScoreMasterSlaveMode = false;
    private boolean isScorePollMode = false;

    /**
     * Sorted by timestamp so floorEntry finds the latest sentence score at or before a queried
     * time; it is filled only in poll mode.
     */
    private ConcurrentSkipListMap<Long, Integer> mScoreMap = new ConcurrentSkipListMap<Long, Integer>();
    /**
     * Hit info keyed by timestamp, stored by GroveCallback when it has no server callback.
     */
    private ConcurrentSkipListMap<Long, GroveHitInfo> mGroveHitMap = new ConcurrentSkipListMap<Long, GroveHitInfo>();

    /**
     * Cache of the last successful score lookup in getScoreResult; -1 means nothing is cached.
     */
    private long lastScoreTimestamp = -1;
    private int lastScoreValue = -1;
    private long lastScoreEntryTimestamp = -1;

    private long lastGroveTimestamp = -1;
    private GroveHitInfo lastGroveHitInfo = null;

    private final GenericObjectPool<ScoreFrame> frameBufferPool = new GenericObjectPool<>(2,
            ScoreFrame::new);
    private final GenericObjectPool<GroveCallback> groveCallbackPool = new GenericObjectPool<>(2,
            GroveCallback::new);

    //"score is disabled" 日志的剩余打印次数
    private int scoreEnginDisplayLogCount = 20;

    //多维评分数据
    private String multiScoreJson;

    private LyricLoader multiScoreSource;

    /**
     * @param midiSource    旧歌词
     * @param times         时间轴
     * @param mScoreFactor  算分倍率
     * @param multiScoreSource 多维评分数据，为null时使用空字符串
     * @param sentenceCount  句子数量
     */
    SingCompetitor(
            LyricLoader midiSource,
            int[] times,
            float mScoreFactor,
            String multiScoreSource,
            int sentenceCount
    ) {
        String source;
        // Null is replaced so multiScoreJson is never null on this path; the factory picks the
        // engine type from whether it is empty.
        if (multiScoreSource == null) {
            source = "";
        } else {
            source = multiScoreSource;
        }

        this.midiSource = midiSource;
        this.times = times;
        this.multiScoreJson = source;
        this.sentenceCount = sentenceCount;
        this.mScoreFactor = mScoreFactor;

    }

    SingCompetitor(
            LyricLoader midiSource,
            int[] times,
            float mScoreFactor,
            LyricLoader multiScoreSource,
            int sentenceCount,
            MultiScoreCallback callback
    ) {
        // Leaves multiScoreJson null and mScoreFactor at 1.0, so with the default factory
        // setupEngine builds a NormalScoreEngine.
        this.midiSource = midiSource;
        this.times = times;
        this.multiScoreSource = multiScoreSource;
        this.sentenceCount = sentenceCount;
        this.mScoreResultCallBack = callback;
    }

    /**
     * 创建评分引擎，交给 SingCompetitionManager 处理
     *
     * @return 自己（用于链式调用）
     */
    public SingCompetitor createScoreEngine() {
        // Returns right after posting; scoreEngine stays null until setupEngine runs.
        SingCompetitionManager.getInstance().postSetup(this);
        return this;
    }

    /**
     * 设置多维评分结果回调
     *
     * @param callback 结果回调
     * @return 自己
     */
    public SingCompetitor setScoreResultCallBack(MultiScoreCallback callback) {
        // setupEngine reads this field once, so a callback set afterwards does not reach an
        // existing engine.
        this.mScoreResultCallBack = callback;
        return this;
    }

    /**
     * 客户端 服务端 主从分设置
     *
     * @param isMasterSlaveMode true:主从分 false：通知本地观察者
     * @return
     */
    public SingCompetitor setScoreMasterSlaveMode(boolean isMasterSlaveMode) {
        // Read on every notifyScoreAppear call; true sends hit info to the server side instead of
        // notifying watchers.
        isScoreMasterSlaveMode = isMasterSlaveMode;
        return this;
    }

    /**
     * @param isPollMode 服务端是否使用轮询 true 轮询 false：回调
     * @return
     */
    public SingCompetitor setEnableScorePoll(boolean isPollMode) {
        // Selects whether sentence scores and hit info are kept in the time-keyed maps for polling
        // or pushed to the server callback.
        isScorePollMode = isPollMode;
        return this;
    }

    public SingCompetitor setScoreExpCallBack(ScoreNotifier expCallBack) {
        mScoreExpCallBack = expCallBack;
        return this;
    }
    /**
     * 添加观察者
     *
     * @param watcher 观察者
     * @return 自己
     */
    public SingCompetitor addWatcher(SingCompetitionListener watcher) {
        if (watcher == null) {
            return this;
        }

        //避免相同的加入
        if (watchers.contains(watcher)) {
            return this;
        }

        watchers.add(watcher);
        return this;
    }

    /**
     * 提交评分
     *
     * @param buffer    PCM数据
     * @param byteCount PCM数据长度
     * @param timeStamp PCM数据对应的时间戳
     * @param callback  评分回调
     * @return 固定返回0，结果通过回调给出
     */
    public final int score(byte[] buffer, int byteCount, long timeStamp, ScoreCallback callback) {
        // The chunk goes into a pooled buffer and frame; the frame holds only a weak reference to
        // this competitor, so a queued frame does not keep it reachable.
        PooledSampleBuffer pcmBuffer = PooledSampleBuffer.obtainCleared(byteCount);
        pcmBuffer.putBytes(buffer, byteCount);

        ScoreFrame frame = frameBufferPool.acquire();
        frame.pooled = true;
        frame.fill(pcmBuffer, byteCount, timeStamp);
        frame.callback = callback;
        frame.competitor = theCurrent;

        // Always returns 0; the score reaches the callback later from scoreOnEngine, which also
        // returns the frame to its pool.
        SingCompetitionManager.getInstance().postScore(frame);

        return 0;
    }

    public void setServerScoreCallBack(NewScoreCallBack callBack) {
        servercallback = callBack;
    }

    public void notifyScoreAppear(int group, int score, int timestamp) {
        if (!isEnable()) {
            return;
        }

        // Scales the score and caps it at 100: with factor 1.5, a score of 60 gives 90 and a score
        // of 80 gives 100. Only watchers receive this value.
        int finalScore = (int) Math.min(100.0f, score * mScoreFactor);

        // In master-slave mode a pooled GroveCallback carries the timestamp and goes back to the
        // pool when the engine invokes it.
        if (isScoreMasterSlaveMode) {
            if (isScorePollMode) {
                GroveCallback callback = groveCallbackPool.acquire();
                callback.timestamp = timestamp;
                getGroveAndHit(callback);
            } else {
                GroveCallback callback = groveCallbackPool.acquire();
                callback.timestamp = timestamp;
                // Only this branch attaches the server callback; GroveCallback stores results in
                // mGroveHitMap when its callback is null.
                callback.callback = servercallback;
                getGroveAndHit(callback);
            }

        } else {
            // Exceptions from one watcher are swallowed so the rest are still notified.
            for (SingCompetitionListener watcher : watchers) {
                try {
                    watcher.onCompetitorScoreAppear(this, finalScore, timestamp);
                } catch (Throwable ignored) {
                }
            }
        }
    }


    /**
     * 开始唱歌（进入房间、开始下一首歌等场景时调用）
     */
    public void startSing() {
        LOG.infoMessage("startSing isBegin: " + isBegin + "  isExit.get(): " + isExit.get());
        // One-shot: a second call, or any call after exit, does nothing.
        if (isBegin) {
            return;
        }
        if (isExit.get()) {
            return;
        }

        isBegin = true;
        SingCompetitionManager.getInstance().postEnter(this);
        accumulateScore = 0;
    }


    /**
     * 初始化评分引擎并通知观察者
     */
    public void startScoreEngine() {
        // Requires setupEngine to have produced an engine, since scoreEngine is used without a
        // null check; watchers hear onEngineInit after reset.
        scoreEngine.reset();
        for (SingCompetitionListener watcher : watchers) {
            try {
                watcher.onEngineInit(this);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 不再唱歌时调用
     */
    public void exit(boolean isRemoveCallback) {
        LOG.infoMessage("exit isBegin: " + isBegin + "  isExit.get(): " + isExit.get());
        if (!isBegin) {
            return;
        }

        //只能执行1次，避免资源释放问题
        if (!isExit.getAndSet(true)) {
            // The multi-score listener is detached before the exit is posted, and only on the
            // first exit.
            if (isRemoveCallback && scoreEngine != null) {
                scoreEngine.setMultiScoreListener(null);
            }
            SingCompetitionManager.getInstance().postExit(this);
        }
        // Runs on every call after start, even when the exit was already posted.
        accumulateScore = 0;
    }

    /**
     * Same one-shot exit, but it keeps the multi-score listener and leaves accumulateScore
     * unchanged.
     */
    public void exit() {
        LOG.infoMessage("exit isBegin: " + isBegin + "  isExit.get(): " + isExit.get());
        if (!isBegin) {
            return;
        }

        //只能执行1次，避免资源释放问题
        if (!isExit.getAndSet(true)) {
            SingCompetitionManager.getInstance().postExit(this);
        }
    }

    /**
     * 不再使用对象时调用，释放内存
     */
    void release() {
        LOG.infoMessage("release");
        // The maps are cleared on every call; closing the engine and dropping the watchers happen
        // only on the first.
        mScoreMap.clear();
        mGroveHitMap.clear();

        //只能执行1次，避免资源释放问题
        if (!isRelease.getAndSet(true)) {
            ResourceUtils.closeQuietly(scoreEngine);


            watchers.clear();
        }
        accumulateScore = 0;
    }

    public ScoreEngine getScoreEngine(){
        return scoreEngine;
    }

    /**
     * 是否有效
     */
    public boolean isEnable() {

        // True only between startSing and the first exit or release.
        return isBegin && !isExit.get() && !isRelease.get();
    }

    /**
     * 获取当前累计总分
     */
    public final int getTotalScore() {
        // Returns the local sum built by setScoreResult, not a value from the engine.
        if (!isEnable()) {
            return 0;
        }

        return accumulateScore;
    }

    /**
     * 所有得分
     */
    public final int[] getAllScores() {
        if (!isEnable()) {
            return new int[0];
        }

        // A missing engine or any engine failure yields an empty array instead of an exception.
        try {
            return scoreEngine.getPitches();
        } catch (Throwable ignored) {
            return new int[0];
        }
    }

    /**
     * 获取评分提示
     */
    public void getGroveAndHit(GroveHitCallback hitCallback) {
        if (!isEnable()) {
            return;
        }

        try {
            scoreEngine.setResultListener(hitCallback);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 获取所有音符 点
     */
    public void getAllGrove(NoteItemCallback noteCallback) {
        if (!isEnable()) {
            return;
        }
        try {
            scoreEngine.setNoteListener(noteCallback);
        } catch (Throwable ignored) {
        }
    }


    /**
     * 获取上一句得分
     */
    public int getLastScore() {
        if (!isEnable()) {
            return 0;
        }

        try {
            return scoreEngine.getScore();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * 获取有效的句子
     */
    public int getValidSentenceNum() {
        if (!isEnable()) {
            return 0;
        }

        try {
            // Maps to the engine's getTotalScore, which NormalScoreEngine answers with the valid
            // sentence count, passing its -1 not-ready value through.
            return scoreEngine.getTotalScore();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * 外部设置变调后用来通知评分模块
     */
    public void setPitchShift(int pitchShift) {
        SingCompetitionManager.getInstance().setPitchShift(this, pitchShift);
    }

    /**
     * 外部设置变调后用来通知评分模块
     */
    protected void setPitchShiftOnEngine(int pitchShift) {
        if (!isEnable()) {
            return;
        }

        try {
            scoreEngine.setPitchShift(pitchShift);
        } catch (Throwable ignored) {
        }

    }

    /**
     * 是否有pcm数据流
     */
    public boolean isHavePcmData() {
        return havePcmData;
    }

    public NoteItem[] getNoteItems() {
        return noteItems;
    }

    public void setNoteItems(NoteItem[] noteItems) {
        this.noteItems = noteItems;
    }


    public void setScoreResult(long timestamp, int score, boolean isEnd) {
        // Every call adds to the total, whether or not the sentence ended; only end calls record
        // or report. Example: (1000, 20, false) then (2000, 30, true) leave the total at 50 and,
        // when polling, map 2000 to 30.
        accumulateScore += score;
        if (!isEnd) {
            return;
        }

        //当前句得分
        if (isScorePollMode) {
            mScoreMap.put(timestamp, score);
        } else {
            servercallback.onLastScoreReceived(score, (int) timestamp);
            servercallback.onCurrentTotalScoreReceived(accumulateScore);
        }
    }

    public ScoreResult getScoreResult(long midiTimeMs) {
        // Once a score has been found, a repeated query at the same time returns the cached values
        // without searching the maps again.
        if (midiTimeMs == lastScoreTimestamp && lastScoreTimestamp != -1) {
            return new ScoreResult(accumulateScore, lastScoreValue, lastScoreEntryTimestamp, lastGroveHitInfo);
        }

        // floorEntry picks the latest entry at or before the query: with scores at 1000 and 3000,
        // a query at 2500 returns the score stored at 1000 and scoreTimestamp 1000.
        Map.Entry<Long, Integer> scoreEntry = mScoreMap.floorEntry(midiTimeMs);
        Map.Entry<Long, GroveHitInfo> pitchEntry = mGroveHitMap.floorEntry(midiTimeMs);

        // With nothing at or before the query, score and scoreTimestamp are -1 and the hit info is
        // null.
        int score = scoreEntry == null ? -1 : scoreEntry.getValue();
        long scoreTimestamp = scoreEntry != null ? scoreEntry.getKey() : -1;
        GroveHitInfo groveHitInfo = pitchEntry == null ? null : pitchEntry.getValue();

        if (scoreEntry != null) {
            // The cache key is the requested time, not the entry key, so a repeated query at this
            // time uses the cache.
            lastScoreTimestamp = midiTimeMs;
            lastScoreValue = score;
            lastScoreEntryTimestamp = scoreTimestamp;
        }

        if (pitchEntry != null) {
            lastGroveTimestamp = midiTimeMs;
            lastGroveHitInfo = groveHitInfo;
        }

        return new ScoreResult(accumulateScore, score, scoreTimestamp, groveHitInfo);
    }

    public static void install(ScoreEngineFactory factory) {
        // Uses the same lock as createScoreEngine, so a factory swap never interleaves with engine
        // creation; engines built earlier are unaffected.
        synchronized (ScoreEngineFactory.class) {
            scoreEngineFactory = factory;
        }
    }

    public static ScoreEngine createScoreEngine(LyricLoader input, int[] times, ScoreConfig config, String multiScoreSource, int multiSentenceCount) {
        synchronized (ScoreEngineFactory.class) {
            // Falls back to DefaultScoreEngineFactory on first use without install; any factory
            // exception is printed and turned into null.
            if (scoreEngineFactory == null) {
                scoreEngineFactory = new DefaultScoreEngineFactory();
            }

            try {
                return scoreEngineFactory.createEngine(input, times, config, multiScoreSource, multiSentenceCount);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
                return null;
            }
        }
    }

    public boolean isMultiScorer() {
        return isMultiScorer;
    }

    public interface ScoreCallback {
        void onScore(long timestamp, int score);
    }

    private ScoreConfig getScoreConfig() {

        return ScoreConfig.Companion.with(builder -> {
            // Sets 44100 Hz, two channels and bit depth 2; the multi-score switch set here is
            // overwritten by the factory according to the multi-score source.
            builder.setSample(44100);
            builder.setChannel(2);
            builder.setBitDepth(2);
            builder.enableMultiScore();
            return builder.build();
        });
    }

    public int seek(long timestamp) {
        if (!isEnable()) {
            return 0;
        }
        try {
            // Returns the engine's result, which for NormalScoreEngine is -1 when not ready;
            // disabled or failing calls give 0.
            return scoreEngine.seek(timestamp);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    public void setupEngine() {
        ScoreConfig config = getScoreConfig();
        this.scoreEngine = createScoreEngine(midiSource, times, config, multiScoreJson, sentenceCount);
        this.isMultiScorer = scoreEngine instanceof AudioMultiScorer;
        if (scoreEngine != null) {
            // Listeners are attached only here, so setters called later do not reach this engine.
            scoreEngine.setMultiScoreListener(mScoreResultCallBack);
            scoreEngine.setEventListener(mScoreExpCallBack);
        } else {
            LOG.infoMessage("setScoreResultCallBack fail scoreEngine is null ");
        }
    }

    /**
     * 提交评分到引擎
     *
     * @return 同步返回评分结果
     */
    public int scoreOnEngine(ScoreFrame frame) {
        // The finally block resets the frame, which releases its PCM buffer, and returns it to the
        // pool on every path, so the frame must not be touched after this call.
        try {
            if (!isEnable()) {
                return 0;
            }

            // The frame's sample count is the byte count stored by score, and the timestamp is
            // narrowed to int, so values above Integer.MAX_VALUE wrap.
            final int score = scoreOnEngine(frame.getPcmBytes(), frame.getSampleCount(), (int) frame.getTimestamp());
            if (frame.getSampleCount() > 0) {
                havePcmData = true;
            }
            if (frame.callback != null) {
                frame.callback.onScore(frame.getTimestamp(), score);
            }
            return score;
        } finally {
            frame.reset();
            frameBufferPool.release(frame);
        }
    }

    /**
     * 提交评分到引擎
     *
     * @return 同步返回评分结果
     */
    public final int scoreOnEngine(byte[] buffer, int byteCount, long timeStamp) {
        if (!isEnable()) {
            // The disabled message is logged at most 20 times over the instance's life.
            if (scoreEnginDisplayLogCount > 0) {
                LOG.infoMessage("score is disabled");
                scoreEnginDisplayLogCount--;
            }
            return 0;
        }

        if (scoreEngine == null) {
            return 0;
        }
        int retValue = scoreEngine.writeAudio(buffer, byteCount, (int) timeStamp);
        if (byteCount > 0) {
            havePcmData = true;
        }
        // A positive engine return is used directly; NormalScoreEngine's writeAudio returns 0, so
        // its score comes from getLastScore, the last sentence score.
        if (retValue > 0) {
            return retValue;
        }
        return getLastScore();
    }


    /**
     * Pooled adapter that stamps the received hit info with the requested timestamp and routes it
     * to the server callback or, without one, into mGroveHitMap.
     */
    private class GroveCallback implements GroveHitCallback {

        long timestamp = 0;
        NewScoreCallBack callback;

        @Override
        public void callBack(GroveHitInfo groveHitInfo) {
            // The fields are copied before this object goes back to the pool, so another acquire
            // cannot change them while the result is delivered.
            long ts = timestamp;
            NewScoreCallBack cb = callback;
            groveCallbackPool.release(this);
            groveHitInfo.setTimeStamp(ts);
            if (cb != null) {
                cb.onGroveHitInfoReceived(groveHitInfo);
            } else {
                mGroveHitMap.put(ts, groveHitInfo);
            }
        }
    }
}
