/*
 * Adapts an SDK scorer, built through ScoreFacade, to ScoreEngine. The constructor creates the
 * scorer, reset() loads it once with the loader's lyric bytes, the pitches and the line count and
 * registers the sentence and final-result callbacks, and writeAudio() then feeds audio buffers
 * into it. Sentence results go to the MultiScoreCallback, and the result for the last sentence
 * index makes finishScorer() finish and drop the SDK scorer. isInited and isClosed gate
 * writeAudio, setNoteListener, getPitches, setResultListener and seek, so each of these does
 * nothing until reset() succeeds and again after close().
 */
package privinix.support.audio.score.multiscore;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.tencent.karaoke.audiobasesdk.commom.PublicPitchUtil;
import com.tencent.karaoke.audiobasesdk.commom.RecordPublicProcessorModule;
import com.tencent.karaoke.audiobasesdk.scorer.IMultiScore;
import com.tencent.karaoke.audiobasesdk.scorer.IScore;
import com.tencent.karaoke.audiobasesdk.scorer.IScoreResult;
import com.tencent.karaoke.audiobasesdk.scorer.MultiScoreResult;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreConfig;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreFacade;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreResultCallback;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import com.lordaren.ktv.log.KtvLog;
import privinix.support.audio.score.GroveHitInfo;
import privinix.support.audio.score.GroveHitCallback;
import privinix.support.audio.score.ScoreEngine;
import privinix.support.audio.score.ScoreNotifier;
import privinix.support.audio.score.NoteItemCallback;
import privinix.support.audio.source.LyricLoader;

public class AudioMultiScorer implements ScoreEngine {

    private static final String TAG = "AudioMultiScorer";
    private static final NoteItem[] EMPTY_NOTES = new NoteItem[0];

    private LyricLoader noteSource;
    /**
     * Set to null by releaseScorer once finish() succeeds; readers copy it to a local first so the
     * null check and the call use the same reference.
     */
    private IScore scoreImpl;

    private int[] pitches;
    private String configTag;
    /**
     * Size of the latest writeAudio buffer, recorded even when the scorer is not ready;
     * setResultListener passes it to getGroveAndHit.
     */
    private int bufferSize;

    /**
     * Read without a lock by checkReady, reset and seek; volatile so writes made by close() or
     * reset() on one thread are seen on others.
     */
    private volatile boolean isClosed = false;
    private volatile boolean isInited = false;

    /**
     * Number of lyric lines; the result callback treats index sentenceCount - 1 as the last
     * sentence, and a value of 0 or less turns that automatic finish off.
     */
    private int sentenceCount = 0;
    /**
     * Running count of scoring exceptions, sent with each report so the notifier sees 1, 2, 3 and
     * so on; it is never reset.
     */
    private int expTimes = 0;
    /**
     * Last sentence index from the sentence callback, -1 until the first result; also passed to
     * onFinalScore.
     */
    private int lastIndex = -1;

    /**
     * groveHitFunc copies grove and hit into this two-slot buffer and refills the single reused
     * GroveHitInfo, so its contents change on every callback.
     */
    private static final int GROVE_HIT_SIZE = 2;
    private int[] groveHitBuffer = new int[GROVE_HIT_SIZE];
    private GroveHitInfo groveHitInfo = new GroveHitInfo(null);

    private GroveHitCallback groveHitCallback = null;
    private MultiScoreCallback scoreCallback;
    /**
     * getScore returns a sentence score only when the SDK's last index differs from this value; -1
     * lets the first result through.
     */
    private int lastReportedIndex = -1;
    private NoteItemCallback allGroveCallback = null;
    private ScoreNotifier scoreExpCallback = null;

    /**
     * Only creates the SDK scorer; nothing is loaded until reset(). lineCount becomes
     * sentenceCount and tag goes to initWithNoteArray.
     */
    public AudioMultiScorer(ScoreConfig config, LyricLoader loader, int[] pitches, int lineCount, String tag) {
        this.scoreImpl = ScoreFacade.Companion.createScore(config);
        this.noteSource = loader;

        this.pitches = pitches;
        this.configTag = tag;
        this.sentenceCount = lineCount;
    }

    /**
     * Returns at once when already initialised or closed, so a second call does nothing, while a
     * failed init leaves isInited false and a later call retries with a fresh IMultiScore.
     */
    @Override
    public void reset() {
        if (isClosed || isInited) {
            return;
        }

        if (scoreImpl == null) {
            KtvLog.logInfo(TAG, "AudioMultiScorer init fail multiScorer=null");
            reportError("MultiScorer is null fail");
            return;
        }

        try {
            IMultiScore iMultiScore = ScoreFacade.Companion.createMultiScore();
            int result = scoreImpl.initWithNoteArray(noteSource.getLyricBytes(), pitches, sentenceCount,
                    null, iMultiScore, configTag);
            // The SDK signals success with 0; any other code counts as failure.
            isInited = result == 0;
            if (!isInited) {
                KtvLog.logInfo(TAG, "AudioMultiScorer initWithNoteArray fail");
                reportError("init fail");
            }
        } catch (Throwable e) {
            isInited = false;
            String error = "AudioMultiScorer init fail" + e.getMessage();
            KtvLog.logInfo(TAG, error);
            reportError(error);
        }

        // Callbacks and public pitch are wired only after a successful init.
        if (!isInited) {
            KtvLog.logInfo(TAG, "init fail so return");
            return;
        }

        scoreImpl.setScoreResultCallback(new ScoreResultCallback() {
            @Override
            public void scoreResultCallback(IScoreResult iScoreResult, float progress) {
                if (iScoreResult == null) {
                    KtvLog.logInfo(TAG, "scoreResultCallback fail bcs iScoreResult is null");
                    return;
                }
                // Stored before the listener check so the last-sentence test and onFinalScore see
                // the current index even with no listener set.
                lastIndex = iScoreResult.getLastIndex();
                KtvLog.logDebug(TAG, " iScoreResult.getLastIndex() " + lastIndex);
                if (scoreCallback == null) {
                    KtvLog.logDebug(TAG, " scoreResultCallback multiScoreResultCallBack is null");
                    return;
                }
                // A listener exception is logged and swallowed so it cannot skip the finish check
                // below.
                try {
                    scoreCallback.onSentenceScore(
                            iScoreResult.getLastScore(),
                            progress,
                            iScoreResult.lastLongtoneScore(),
                            iScoreResult.lastRhythmScore(),
                            iScoreResult.lastStableScore(),
                            iScoreResult.dynamicScore(),
                            iScoreResult.skillScore(),
                            iScoreResult.getLastSkillTrillCount(),
                            iScoreResult.getLastSkillGlintCount(),
                            iScoreResult.getLastSkillTransliterationCount());
                } catch (Throwable t) {
                    KtvLog.logInfo(TAG, "multiScoreResultCallBack fail:" + t.getMessage());
                }
                // Example: with sentenceCount 20, the result for index 19 calls finishScorer(),
                // which finishes and releases the SDK scorer; later writeAudio calls still pass
                // checkReady but find scoreImpl null and skip processing.
                if (sentenceCount > 0 && lastIndex == sentenceCount - 1) {
                    KtvLog.logDebug(TAG, " multiScorer done, finishScorer ");
                    finishScorer();
                }
            }

            @Override
            public void calorieResultCallback(IScoreResult iScoreResult, boolean needRecalculate) {
                // 不处理
            }
        });

        // Only the first MultiScoreResult supplies the final scores; the second is used just for
        // logging. The last argument is the sentence count.
        scoreImpl.setFinalMultiScoreResultCallback(new Function2<MultiScoreResult, MultiScoreResult, Unit>() {
            @Override
            public Unit invoke(MultiScoreResult multiScoreResult, MultiScoreResult multiScoreResult2) {
                if (multiScoreResult == null) {
                    KtvLog.logInfo(TAG, "final MultiScore fail multiScoreResult is null");
                    return null;
                }
                if (scoreCallback == null) {
                    return null;
                }
                try {
                    if (multiScoreResult2 != null) {
                        KtvLog.logDebug(TAG, " finalMultiScoreResultCallBack mLastSentenceIndex" + lastIndex +
                                " multiScoreResult.lastSentenceMultiScoreIndex() " +
                                multiScoreResult.lastSentenceMultiScoreIndex() +
                                " multiScoreResult2.lastSentenceMultiScoreIndex() " + multiScoreResult2.lastSentenceMultiScoreIndex());
                    }
                    scoreCallback.onFinalScore(
                            multiScoreResult.longtoneScore(),
                            multiScoreResult.rhythmScore(),
                            multiScoreResult.stableScore(),
                            multiScoreResult.dynamicScore(),
                            multiScoreResult.skillScore(),
                            lastIndex,
                            sentenceCount
                    );
                } catch (Throwable t) {
                    KtvLog.logError(TAG, "finalMultiScoreResultCallBack fail:" + t.getMessage());
                }
                return null;
            }
        }, null, sentenceCount);


        // When public pitch is on, the scorer is bound to the shared pitch processor's native
        // handle once the module's init callback runs, with 0L when no processor exists; scoreImpl
        // is read at that moment, so a released scorer is not bound.
        if (PublicPitchUtil.INSTANCE.isOpenPublicPitch()) {
            RecordPublicProcessorModule.INSTANCE.init("", new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    Long externalNativeHandleId = 0L;
                    if (RecordPublicProcessorModule.INSTANCE.getMPublicPitchProcessor() != null) {
                        externalNativeHandleId = RecordPublicProcessorModule.INSTANCE.getMPublicPitchProcessor().getExternalNativeHandleId();
                    }
                    IScore iScore = AudioMultiScorer.this.scoreImpl;
                    if (iScore != null) {
                        iScore.bindPublicPitch(externalNativeHandleId);
                    }
                    return null;
                }
            });
        }
    }

    /**
     * Does nothing when no ScoreNotifier is set, so errors raised in reset() before
     * setEventListener() are only logged.
     */
    private void reportError(String error) {
        ScoreNotifier notifier = scoreExpCallback;
        if (notifier != null) {
            notifier.notifyStatus(error, true);
        }
    }

    private void reportErrorWithCount(String error, int count) {
        ScoreNotifier notifier = scoreExpCallback;
        if (notifier != null) {
            notifier.notifyScore(error, count, true);
        }
    }

    /**
     * Returns 0 when not ready and 1 otherwise, even when the scorer was released or processing
     * threw; such failures reach the notifier with the running count instead.
     */
    @Override
    public int writeAudio(byte[] buffer, int offset, int size) {
        bufferSize = size;
        if (!checkReady("multi_score")) {
            return 0;
        }
        // With public pitch enabled, the processor computes pitches and the buffer is scored
        // inside its callback together with them; otherwise the raw buffer is scored with a null
        // pitch array.
        if (RecordPublicProcessorModule.INSTANCE.isEnablePublicPitch()) {
            RecordPublicProcessorModule.INSTANCE.processData(buffer, offset, size, new Function1<long[], Unit>() {
                @Override
                public Unit invoke(long[] pitchs) {
                    if (pitchs == null) {
                        KtvLog.logDebug(TAG, "pitchs is null");
                        return null;
                    }
                    try {
                        IScore iScore = scoreImpl;
                        if (iScore != null) {
                            iScore.processWithBuffer(buffer, size, offset, pitchs);
                        }
                    } catch (Throwable t) {
                        String soreExpMsg = "sore happen exp " + t.getMessage();
                        expTimes++;
                        KtvLog.logDebug(TAG, soreExpMsg + " soreExpTimes: " + expTimes);
                        reportErrorWithCount(soreExpMsg, expTimes);
                    }
                    return null;
                }
            });
        } else {
            try {
                IScore iScore = scoreImpl;
                if (iScore != null) {
                    iScore.processWithBuffer(buffer, size, offset, null);
                }
            } catch (Throwable e) {
                KtvLog.logDebug(TAG, "throwable-1: " + e.getMessage());
                String messgae = "sore happen exp " + e.getMessage();
                reportErrorWithCount(messgae, ++expTimes);
            }
        }
        return 1;
    }

    /**
     * Returns each sentence score once and -1 otherwise. Example: after index 3 is scored, the
     * first call returns its score and sets lastReportedIndex to 3, and further calls return -1
     * until the index changes.
     */
    @Override
    public int getScore() {
        IScore iScore = scoreImpl;
        if (iScore != null) {
            IScoreResult iScoreResult = iScore.getScoreResult();
            if (iScoreResult != null) {
                int index = iScoreResult.getLastIndex();
                if (lastReportedIndex != index) {
                    lastReportedIndex = index;
                    return iScoreResult.getLastScore();
                }
            }
        }
        return -1;
    }

    /**
     * Returns the SDK's valid-sentence count, or 0 once the scorer is released.
     */
    @Override
    public int getTotalScore() {
        IScore iScore = scoreImpl;
        if (iScore != null) {
            return iScore.getValidSentenceNum();
        }
        return 0;
    }

    @Override
    public void setPitchShift(int pitchShift) {
        IScore iScore = scoreImpl;
        if (iScore != null) {
            iScore.setPitch(pitchShift);
        }
    }

    /**
     * The listener is stored before getAllGrove so allGroveFunc can hand it the notes; nothing is
     * stored when not ready.
     */
    @Override
    public void setNoteListener(NoteItemCallback callback) {
        if (!checkReady("getAllGrove")) {
            return;
        }
        IScore iScore = scoreImpl;
        if (iScore != null) {
            allGroveCallback = callback;
            iScore.getAllGrove(allGroveFunc);
        }
    }

    /**
     * Returns the second element of getSentenceScores(), or an empty array when not ready,
     * released or without a result.
     */
    @Override
    public int[] getPitches() {
        if (!checkReady("getAllScores")) {
            return new int[0];
        }
        IScore iScore = scoreImpl;
        if (iScore != null) {
            IScoreResult iScoreResult = iScore.getScoreResult();
            if (iScoreResult != null) {
                Pair<Integer, int[]> result = iScoreResult.getSentenceScores();
                return result.getSecond();
            }
        }
        return new int[0];
    }

    /**
     * Requests grove and hit data sized by the latest writeAudio buffer; bufferSize is still 0 if
     * no audio has been written.
     */
    @Override
    public void setResultListener(GroveHitCallback callback) {
        if (!checkReady("getGroveHitInfo-1")) {
            return;
        }

        IScore iScore = scoreImpl;
        if (iScore != null) {
            groveHitCallback = callback;
            iScore.getGroveAndHit(bufferSize, 0, groveHitFunc);
        }
    }

    /**
     * False before a successful reset() and after close(); the log line names the calling method.
     */
    private boolean checkReady(String method) {
        if (isClosed || !isInited) {
            KtvLog.logError(TAG, method + " fail isClosed=" + isClosed);
            return false;
        }
        return true;
    }

    /**
     * Returns -1 before init or after close, otherwise 0, including when the scorer was already
     * released and no seek happened.
     */
    @Override
    public int seek(long time) {
        if (!isInited || isClosed) {
            return -1;
        }

        IScore iScore = scoreImpl;
        if (iScore != null) {
            iScore.seek(time);
        }
        return 0;
    }

    @Override
    public void setMultiScoreListener(MultiScoreCallback callback) {
        scoreCallback = callback;
        KtvLog.logInfo(TAG, "setScoreResultCallBack:" + (scoreCallback != null));
    }

    @Override
    public void setEventListener(ScoreNotifier multiScoreResultExpCallBack) {
        this.scoreExpCallback = multiScoreResultExpCallBack;
        KtvLog.logInfo(TAG, "setScoreExpCallBack:" + (scoreExpCallback != null));
    }

    /**
     * Clearing the reference is what makes later calls skip the SDK and return their defaults.
     */
    private void releaseScorer(String from) {
        scoreImpl = null;
        KtvLog.logDebug(TAG, "make multiScoreImpl to null " + from);
    }

    /**
     * The unlocked null test skips the lock once released, and the second test under the lock
     * keeps finish() from running twice when close() and the last-sentence callback race. If
     * finish() throws, the reference is kept, so a later call tries again.
     */
    private void finishScorer() {
        if (scoreImpl == null) {
            KtvLog.logDebug(TAG, "finishScorer multiScoreImpl is null");
            return;
        }

        synchronized (this) {
            if (scoreImpl == null) {
                return;
            }
            try {
                scoreImpl.finish();
                releaseScorer("finishScorer");
            } catch (Throwable throwable) {
                KtvLog.logDebug(TAG, "close error " + throwable);
            }
        }
    }

    /**
     * The state switch runs under the same lock as finishScorer so only one caller gets past it.
     * Closing before init only marks the object closed, which also blocks any later reset();
     * otherwise the grove listeners are cleared and the scorer is finished.
     */
    @Override
    public void close() {
        synchronized (this) {
            if (!this.isInited) {
                this.isClosed = true;
                return;
            }
            if (isClosed) {
                return;
            } else {
                this.isClosed = true;
            }
        }

        this.allGroveCallback = null;
        this.groveHitCallback = null;
        finishScorer();
    }

    /**
     * The SDK's totalScore is ignored; only grove and hit reach the listener, and listener
     * exceptions are logged instead of reaching the SDK.
     */
    private Function3<Integer, Integer, Float, Unit> groveHitFunc = new Function3<Integer, Integer, Float, Unit>() {
        @Override
        public Unit invoke(Integer grove, Integer hit, Float totalScore) {
            try {
                if (groveHitCallback != null) {
                    groveHitBuffer[0] = grove;
                    groveHitBuffer[1] = hit;
                    groveHitInfo.fillGroveHitInfo(groveHitBuffer);
                    groveHitCallback.callBack(groveHitInfo);
                }
            } catch (Throwable t) {
                KtvLog.logError(TAG, "getGroveAndHitCallBack fail: " + t.getMessage());
            }
            return null;
        }
    };

    /**
     * Passes the SDK's note array straight to the listener; exceptions are logged, not rethrown
     * into the SDK.
     */
    private Function1<NoteItem[], Unit> allGroveFunc = new Function1<NoteItem[], Unit>() {
        @Override
        public Unit invoke(NoteItem[] groves) {
            try {
                if (allGroveCallback != null) {
                    allGroveCallback.callBack(groves);
                }
            } catch (Throwable t) {
                KtvLog.logError(TAG, "mAllGroveCallBack fail: " + t.getMessage());
            }
            return null;
        }
    };

}
