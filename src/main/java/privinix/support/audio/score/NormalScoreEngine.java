/*
 * Wraps one IScore from ScoreFacade behind ScoreEngine. The scorer is created in the constructor
 * but becomes usable only after reset, which initializes it with the bytes from the LyricLoader
 * and the timeline. After that, writeAudio feeds it PCM and the getters read its result. The
 * volatile started and closed flags turn writes, seeks and queries into no-ops with default
 * returns before a successful reset or after close. Sentence results are pushed to the
 * MultiScoreCallback set through setMultiScoreListener.
 */
package privinix.support.audio.score;

import android.util.Log;

import com.tencent.karaoke.audiobasesdk.NoteItem;
import com.tencent.karaoke.audiobasesdk.scorer.IScore;
import com.tencent.karaoke.audiobasesdk.scorer.IScoreResult;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreConfig;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreFacade;
import com.tencent.karaoke.audiobasesdk.scorer.ScoreResultCallback;

import com.lordaren.ktv.log.KtvLog;

import quavolix.common.utils.EmptyUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import privinix.support.audio.score.multiscore.MultiScoreCallback;
import privinix.support.audio.source.AudioConfig;
import privinix.support.audio.source.LyricLoader;

class NormalScoreEngine implements ScoreEngine {
    private final static String TAG = "AudioScorer";
    private static final NoteItem[] EMPTY_NOTES = new NoteItem[0];
    //算分对象
    private IScore scorer;
    //算分对象是否已经关闭。
    private volatile boolean closed = false;
    //是否已经初始化完成。
    private volatile boolean started = false;
    private LyricLoader midiSource;
    private int[] scoreTimes;
    private byte[] pcmData;
    /**
     * A single instance, refilled in place by each setResultListener call and handed to the
     * callback, so receivers get the same object every time.
     */
    private GroveHitInfo grooveHitInfo = new GroveHitInfo(null);
    private MultiScoreCallback multiScoreCallback;

    public NormalScoreEngine(LyricLoader input, int[] times, ScoreConfig builder) {
        this.midiSource = input;
        this.scoreTimes = times;

        // Forces the single-score settings, whatever the factory or caller put on the config.
        builder.setEnableMultiScore(false);
        builder.setEnableBottomUpPlan(true);

        this.scorer = ScoreFacade.Companion.createScore(builder);
    }

    @Override
    public void reset() {
        AudioConfig audioConfig = createMidiConfig();
        initScorer(audioConfig);

    }

    private AudioConfig createMidiConfig() {
        AudioConfig audioConfig = new AudioConfig();
        audioConfig.sampleRate = 44100L;
        audioConfig.channels = 2;
        return audioConfig;
    }

    /**
     * 初始化算分对象。
     * @param config
     */
    public void initScorer(AudioConfig config) {
        // Returns without work once the engine is closed or already started, so repeated reset
        // calls initialize it only once.
        if (closed) {
            return;
        }
        if (started) return;
        try {
            pcmData = midiSource.getLyricBytes();
            scorer.initWithNoteArray(pcmData, scoreTimes, 0, null, null, null);

            started = true;
            scorer.setScoreResultCallback(new ScoreResultCallback() {

                @Override
                public void calorieResultCallback(IScoreResult iScoreResult, boolean b) {
                }

                @Override
                public void scoreResultCallback(IScoreResult iScoreResult, float B) {
                    if (iScoreResult == null) {
                        KtvLog.logError(TAG, "scoreResultCallback fail iScoreResult=null");
                        return;
                    }

                    if (multiScoreCallback == null) {
                        return;
                    }

                    // Listener exceptions are logged here so they do not propagate back into the
                    // scorer's callback.
                    try {
                        multiScoreCallback.onScore(iScoreResult.getLastScore(), B);
                    } catch (Throwable t) {
                        KtvLog.logError(TAG, "scoreResultCallback fail:" + Log.getStackTraceString(t));
                    }
                }
            });
        } catch (Throwable t) {
            t.printStackTrace();
            // On any load or init failure the scorer is finished and set to null, so checkState
            // rejects later writes and queries.
            try {
                scorer.finish();
                scorer = null;
            } catch (Throwable ignored) {
            }
            started = false;
        }
    }

    @Override
    public int writeAudio(byte[] pcmBuf, int pcmBufSize, int timestamp) {
        boolean pcmBufIsEmpty = EmptyUtils.isEmpty(pcmBuf);
        // Rejects empty buffers, non-positive sizes and negative timestamps. Every path returns 0;
        // the score is read separately through getScore.
        if (pcmBufIsEmpty || pcmBufSize <= 0 || timestamp < 0) {
            KtvLog.logInfo(TAG, "score return 0 case0----pcmBufIsEmpty: " + pcmBufIsEmpty + "  pcmBufSize: "
                    + pcmBufSize + " timestamp: " + timestamp);
            return 0;
        }
        if (!checkState("normal score")) {
            return 0;
        }
        try {
            scorer.processWithBuffer(pcmBuf, timestamp, pcmBufSize, null);
        } catch (Throwable t) {
            KtvLog.logError(TAG, "normal score exp " + t.getMessage());
        }
        return 0;
    }

    @Override
    public int getScore() {
        // Gives the last sentence score from the scorer's result, or 0 when the engine is not
        // ready or has no result.
        if (checkState("getLastScore")) {
            IScoreResult iScoreResult = scorer.getScoreResult();
            if (iScoreResult != null) {
                return iScoreResult.getLastScore();
            }
        }

        return 0;
    }

    @Override
    public int getTotalScore() {
        // Gives the scorer's valid sentence count rather than a score; -1 marks an engine that is
        // not ready.
        if (checkState("getValidSentenceNum")) {
            return scorer.getValidSentenceNum();
        }

        return -1;
    }


    @Override
    public final void setPitchShift(int pitchShift) {
        // Checks only that a scorer exists, not the started flag, so a pitch shift can be applied
        // before reset.
        if (scorer != null) {
            scorer.setPitch(pitchShift);
        }
    }

    @Override
    public void setNoteListener(NoteItemCallback noteCallback) {
        if (!checkState("getAllGrove")) {
            return;
        }
        if (noteCallback == null) {
            return;
        }
        if (scorer != null) {
            // Adapts the callback to the Kotlin function the scorer expects; the notes reach
            // noteCallback whenever the scorer invokes it.
            scorer.getAllGrove(new Function1<NoteItem[], Unit>() {
                @Override
                public Unit invoke(NoteItem[] noteItems) {
                    noteCallback.callBack(noteItems);
                    return null;
                }
            });
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes on garbage collection as a fallback; close ignores repeated calls.
        close();
        super.finalize();
    }


    @Override
    public int[] getPitches() {
        if (checkState("getAllScores")) {
            IScoreResult sr = scorer.getScoreResult();
            int[] scores = new int[0];
            if (sr != null) {
                // Per-sentence scores are the second half of the result's sentence-score pair;
                // with no result the array is empty.
                scores = sr.getSentenceScores().getSecond();
            }
            return scores;
        }

        return new int[0];
    }

    @Override
    public void setResultListener(GroveHitCallback hitCallback) {
        if (!started || closed) {
            return;
        }
        if (hitCallback == null) {
            return;
        }
        if (scorer != null) {
            // The returned array refills the shared info, and the callback then runs synchronously
            // on the calling thread.
            grooveHitInfo.fillGroveHitInfo(scorer.getGroveAndHit(0.0f, 0.0f, null));
            hitCallback.callBack(grooveHitInfo);
        }
    }

    @Override
    public void close() {
        // The decision is made under the lock so only one caller goes on to finish the scorer.
        // Before a successful initScorer, close only marks the engine closed, which also stops any
        // later initScorer.
        synchronized (this) {
            if (!started) {
                closed = true;
                return;
            }

            if (closed) {
                return;
            }

            closed = true;
        }

        // finish and midiSource.close run outside the lock, and their failures are ignored so one
        // does not stop the other.
        try {
            scorer.finish();
        } catch (Throwable ignored) {
        }

        try {
            if (midiSource != null) {
                midiSource.close();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int seek(long millseconds) {
        // Returns -1 when not ready, or 0 after passing the position to the scorer.
        if (!checkState("seek-1")) {
            return -1;
        }
        scorer.seek(millseconds);
        return 0;
    }

    private boolean checkState(String tag) {
        if (closed || !started) {
            KtvLog.logError(TAG, tag + "fail isClosed=" + this.closed);
            return false;
        }

        if (scorer == null) {
            KtvLog.logError(TAG, tag + "fail normalScoreImpl=null");
            return false;
        }

        return true;
    }

    @Override
    public void setMultiScoreListener(MultiScoreCallback listener) {
        this.multiScoreCallback = listener;
        KtvLog.logInfo(TAG, "setScoreResultCallBack: " + (this.multiScoreCallback != null));
    }

    @Override
    public void setEventListener(ScoreNotifier eventListener) {

    }
}
