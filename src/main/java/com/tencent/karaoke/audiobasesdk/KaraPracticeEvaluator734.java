/*
 * Drives a native karaoke practice-scoring engine from two Android HandlerThreads and reports
 * every outcome through registered callbacks. Each public operation wraps its native call in a
 * Runnable and posts it to the word thread, so calls run one at a time in the order they were
 * made. Each Runnable then passes a STEP_ code and the native return value to every callback. The
 * flags mIsValid, mIsSessionCreated and mIsSessionStarted are written on the word thread and
 * decide which native calls run, so the expected order is init, createSession, startSession,
 * putVoiceBuffer, stopSession, destroySession, release. Word scores come from the word thread,
 * while sentence scoring is handed to a second thread that init creates only after the native init
 * succeeds.
 */
package com.tencent.karaoke.audiobasesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.component.log.Logger2;

import java.util.concurrent.CopyOnWriteArrayList;

public class KaraPracticeEvaluator734 {
    public static final int PRACTICE_EVLAUATE_LYRIC_ERROR = -29988;
    public static final int PRACTICE_EVLAUATE_LYRIC_NOTE_MATCH_ERROR = -29986;
    public static final int PRACTICE_EVLAUATE_NOTE_ERROR = -29987;
    /**
     * Public step identifiers passed as the first argument of onResult; they are numbered
     * differently from the private message codes below, so the two sets must not be mixed.
     */
    public static final int STEP_INIT = 0;
    public static final int STEP_FRAME_PROCESS = 1;
    public static final int STEP_CREATE_SESSION = 2;
    public static final int STEP_DESTROY_SESSION = 3;
    public static final int STEP_START_SESSION = 4;
    public static final int STEP_STOP_SESSION = 5;
    public static final int STEP_UN_INIT = 6;
    public static final int STEP_SET_CHANNEL = 7;
    private static final String TAG = "KaraPracticeEvaluator734";
    public static final int PRACTICE_EVALUATE_BUFFER_DATA_ENOUGH = 1;
    public static final int PRACTICE_EVALUATE_LAST_RESULT_VALID = 2;
    public static final int PRACTICE_EVALUATE_ALL_DATA_GOT = 2;
    private static final String WORD_THREAD = "word_thread";
    private static final String SENTENCE_THREAD = "sentence_thread";
    /**
     * Stored only in Message.what; both handlers ignore it and simply run msg.obj, so these values
     * label messages but do not steer dispatch.
     */
    private static final int INIT = 0;
    private static final int FRAME_PROCESS = 1;
    private static final int CREATE_SESSION = 3;
    private static final int DESTROY_SESSION = 4;
    private static final int START_SESSION = 5;
    private static final int STOP_SESSION = 6;
    private static final int UN_INIT = 7;
    private static final int MED_SCORE = 2;
    private static final int SET_CHANNEL = 8;
    /**
     * Evaluated once when the class loads; when loading fails, init and release skip their native
     * calls and report -1, and getQrcNoteFromRef6b returns a -1 result.
     */
    private static boolean mIsLoaded = AudiobaseContext.loadLibrary();
    private long nativeHandle;
    /**
     * A copy-on-write list lets callers add or remove callbacks while the word and sentence
     * threads are iterating; each loop walks a snapshot, so a callback removed mid-loop may still
     * be called once.
     */
    private CopyOnWriteArrayList<KaraPracticeCallback> karaPracticeCallbacks;
    private HandlerThread wordThread;
    private Handler wordHandler;
    private HandlerThread sentenceThread;
    private Handler sentenceHandler;

    public KaraPracticeEvaluator734() {
        this.karaPracticeCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * Gate flags: mIsValid requires native init to have returned 0, mIsSessionCreated requires a
     * created session, and mIsSessionStarted requires a started session; each native call checks
     * the flag of the stage before it.
     */
    private boolean mIsValid = false;
    private boolean mIsSessionCreated = false;
    private boolean mIsSessionStarted = false;

    /**
     * Recreates the word thread on every call, then queues the native init on it. Callers get
     * STEP_INIT with -1 if the library is not loaded, or with the native return value otherwise.
     */
    public void init(final String ref6bFileName, final int countPerSecond) {
        initWordThread();
        Message msg = Message.obtain();
        msg.what = INIT;
        msg.obj = (Runnable) () -> {
            int iInit = -1;
            if (mIsLoaded) {
                iInit = native_init(ref6bFileName, countPerSecond);
                mIsValid = iInit == 0;
                Logger2.info(TAG, "init -> mIsValid:" + mIsValid);
                if (mIsValid) {
                    // The sentence thread exists only after a successful init; processMEDScore
                    // posts to sentenceHandler, and it can only be reached once a session has
                    // started, which in turn requires this success.
                    initSentenceThread();
                }
            } else {
                Logger2.error(TAG, "KaraPracticeEvaluator invalid");
            }

            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_INIT, iInit);
            }
        };
        wordHandler.sendMessage(msg);
    }

    /**
     * quitSafely lets messages already queued on the old thread finish before it exits, while the
     * new handler reference makes every later post go to the fresh thread.
     */
    private void initWordThread() {
        if (wordThread != null) {
            wordThread.quitSafely();
        }
        wordThread = new HandlerThread(WORD_THREAD);
        wordThread.start();
        wordHandler = new Handler(wordThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }

                // Messages whose obj is not a Runnable are dropped without any effect.
                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    private void initSentenceThread() {
        if (sentenceThread != null) {
            sentenceThread.quitSafely();
        }
        sentenceThread = new HandlerThread(SENTENCE_THREAD);
        sentenceThread.start();
        sentenceHandler = new Handler(sentenceThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg == null) {
                    return;
                }

                if (msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    /**
     * Queues teardown behind any pending work on the word thread. If init was never called there
     * is no handler, so STEP_UN_INIT with -1 is reported at once on the caller's thread.
     */
    public void release() {
        Message msg = Message.obtain();
        msg.what = UN_INIT;
        msg.obj = (Runnable) () -> {
            int iRelease = -1;
            if (mIsLoaded) {
                // Clearing the flags before native_release makes any message still run afterwards
                // skip its native call and report -1.
                mIsValid = false;
                mIsSessionStarted = false;
                mIsSessionCreated = false;
                iRelease = native_release();
                Logger2.info(TAG, "release -> ret:" + iRelease);
            } else {
                Logger2.error(TAG, "KaraPracticeEvaluator release");
            }
            if (wordHandler != null) {
                // Drops everything queued behind this Runnable on the word thread and any pending
                // sentence scoring. The word thread itself keeps running, while the sentence
                // thread is stopped.
                wordHandler.removeCallbacksAndMessages(null);
            }
            if (sentenceHandler != null) {
                sentenceHandler.removeCallbacksAndMessages(null);
                sentenceThread.quitSafely();
            }
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_UN_INIT, iRelease);
            }
        };
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_UN_INIT, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    /**
     * Reads a flag that the word thread sets, so it stays false until the queued init Runnable has
     * run, even after init has returned.
     */
    public boolean isInited() {
        return mIsValid;
    }

    /**
     * Queues a destroy ahead of the create on the same thread, so an existing session is torn down
     * first. With no session present, callbacks first receive STEP_DESTROY_SESSION with -1 and
     * then the create result.
     */
    public void createSession(final byte[] noteClassifierFile,
                              final byte[] hSongBranchNoteMap) {
        destroySession();
        Message msg = Message.obtain();
        msg.what = CREATE_SESSION;
        msg.obj = (Runnable) () -> {
            // Result codes: -2 means init has not succeeded, -1 means an input array is null or
            // empty, and any other value comes from native_createSession, where 0 marks the
            // session as created.
            int iCreateSession = -2;
            if (mIsValid) {
                if (noteClassifierFile == null || noteClassifierFile.length == 0) {
                    Logger2.info(TAG, "createSession -> note or qrc is null");
                    iCreateSession = -1;
                } else if (hSongBranchNoteMap == null || hSongBranchNoteMap.length == 0) {
                    Logger2.info(TAG, "createSession -> note or qrc is null");
                    iCreateSession = -1;
                } else {
                    iCreateSession = native_createSession(noteClassifierFile, hSongBranchNoteMap);
                    mIsSessionCreated = iCreateSession == 0;
                    Logger2.info(TAG, "createSession -> mIsSessionCreated" + mIsSessionCreated
                            + ", ret:" + iCreateSession);
                }
            } else {
                Logger2.error(TAG, "KaraPracticeEvaluator invalid");
            }

            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_CREATE_SESSION, iCreateSession);
            }
        };
        // Without a word thread the failure is reported synchronously on the caller's thread, and
        // the Runnable is never run.
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_CREATE_SESSION, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    public void setChannels(final int channels) {
        Message msg = Message.obtain();
        msg.what = SET_CHANNEL;
        msg.obj = (Runnable) () -> {
            int iSetChannels = -1;
            if (mIsSessionCreated) {
                iSetChannels = native_setChannels(channels);
            }
            // Any nonzero value is logged here, whether the session was missing or the native call
            // itself failed.
            if (iSetChannels != 0) {
                Logger2.error(TAG, "KaraPracticeEvaluator session not created");
            }

            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_SET_CHANNEL, iSetChannels);
            }
        };
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_SET_CHANNEL, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    /**
     * The created flag is cleared only when the native call returns 0; a native failure leaves it
     * true, so a later destroy tries again.
     */
    public void destroySession() {
        Message msg = Message.obtain();
        msg.what = DESTROY_SESSION;
        msg.obj = (Runnable) () -> {
            int iDestroySession = -1;
            if (mIsSessionCreated) {
                iDestroySession = native_destroySession();
            }
            if (iDestroySession != 0) {
                Logger2.error(TAG, "destroySession: KaraPracticeEvaluator session not created");
            } else {
                mIsSessionCreated = false;
            }

            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_DESTROY_SESSION, iDestroySession);
            }
        };
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_DESTROY_SESSION, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    /**
     * Passes beginTime and endTime straight to the native session. A missing session or a nonzero
     * native return leaves mIsSessionStarted false, and then every later frame is refused with -1.
     */
    public void startSession(final int beginTime, final int endTime) {
        Message msg = Message.obtain();
        msg.what = START_SESSION;
        msg.obj = (Runnable) () -> {
            int iStartSession = -1;
            if (mIsSessionCreated) {
                Logger2.info(TAG, "startSession -> beginTime:" + beginTime + ", endTime:" + endTime);
                iStartSession = native_startSession(beginTime, endTime);
                mIsSessionStarted = iStartSession == 0;
                Logger2.error(TAG, "startSession -> mIsSessionStarted:" + mIsSessionStarted + ", ret:" + iStartSession);
            } else {
                mIsSessionStarted = false;
                Logger2.error(TAG, "KaraPracticeEvaluator session not created");
            }
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_START_SESSION, iStartSession);
            }
        };
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_START_SESSION, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    public void stopSession() {
        Message msg = Message.obtain();
        msg.what = STOP_SESSION;
        msg.obj = (Runnable) () -> {
            Logger2.info(TAG, "stopSession");
            int iStopSession = -1;
            if (mIsSessionStarted) {
                iStopSession = native_stopSession();
                // Inverted on purpose: a return of 0 (stopped) clears the flag, while a failure
                // keeps it true so that frames continue to be accepted and stop can be retried.
                mIsSessionStarted = iStopSession != 0;
            } else {
                mIsSessionStarted = false;
                Logger2.error(TAG, "KaraPracticeEvaluator session not started");
            }

            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_STOP_SESSION, iStopSession);
            }
        };
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_STOP_SESSION, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    /**
     * The lambda holds the caller's array, not a copy, so the caller must not refill that buffer
     * until this frame has run on the word thread.
     */
    public void putVoiceBuffer(final byte[] buffer, final int length, final double timestamp) {
        Message msg = Message.obtain();
        msg.what = FRAME_PROCESS;
        msg.obj = (Runnable) () -> {
            int iPutBuffer = -1;
            if (mIsSessionStarted) {
                iPutBuffer = native_putBuffer(buffer, length, timestamp);

                // A non-negative result gives one word-level report per frame: onWordScore when a
                // word score is ready, otherwise onResult carrying the non-negative code. For
                // example, a return of 0 with no word ready gives onResult(STEP_FRAME_PROCESS, 0).
                if (iPutBuffer >= 0) {
                    if (native_getWordScoreStatus()) {
                        WordScoreResult wordScoreResult = native_getWordScore();
                        for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                            callback.onWordScore(wordScoreResult);
                        }
                    } else {
                        for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                            callback.onResult(STEP_FRAME_PROCESS, iPutBuffer);
                        }
                    }
                    // sentence scoring runs on its own thread
                    if (native_getMdeStatus()) {
                        processMEDScore();
                    }
                }
            }

            // Covers both a session that was never started (-1) and a native failure. Each case
            // gives exactly one onResult, and no word or sentence scoring is attempted.
            if (iPutBuffer < 0) {
                for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                    callback.onResult(STEP_FRAME_PROCESS, iPutBuffer);
                }
            }
        };
        if (wordHandler == null) {
            for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                callback.onResult(STEP_FRAME_PROCESS, -1);
            }
        } else {
            wordHandler.sendMessage(msg);
        }
    }

    /**
     * Runs native_MEDScore on the sentence thread, so its callbacks can overlap with word-thread
     * callbacks. A return of 0 with a sentence ready gives onSentenceScore. Any other outcome,
     * including 0 with no sentence ready, is reported as onResult(STEP_FRAME_PROCESS, code).
     */
    private void processMEDScore() {
        Message msg = Message.obtain();
        msg.what = MED_SCORE;
        msg.obj = (Runnable) () -> {
            int iMDEScore = native_MEDScore();
            if (iMDEScore == 0 && native_getSentenceScoreStatus()) {
                SentenceScoreResult sentenceScoreResult = native_getSentenceScore();
                for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                    callback.onSentenceScore(sentenceScoreResult);
                }
            } else {
                for (KaraPracticeCallback callback : karaPracticeCallbacks) {
                    callback.onResult(STEP_FRAME_PROCESS, iMDEScore);
                }
            }
        };
        sentenceHandler.sendMessage(msg);
    }

    /**
     * Uses an equals check so the same callback is not registered twice, which would otherwise
     * deliver each result to it twice.
     */
    public void addKaraPracticeCallback(KaraPracticeCallback callback) {
        if (!karaPracticeCallbacks.contains(callback)) {
            karaPracticeCallbacks.add(callback);
        }
    }

    public void removeKaraPracticeCallback(KaraPracticeCallback callback) {
        karaPracticeCallbacks.remove(callback);
    }

    /**
     * Methods are called on the word thread, on the sentence thread, or on the caller's thread
     * when init was never called, so implementations must handle calls from different threads.
     */
    public interface KaraPracticeCallback {
        void onResult(int step, int resultCode);

        void onSentenceScore(SentenceScoreResult sentenceScoreResult);

        void onWordScore(WordScoreResult wordScoreResult);
    }

    /**
     * Static and synchronous on the caller's thread, with no need for init or a session. Only the
     * library load is checked before the native parse runs.
     */
    public static Ref6bQrcNote getQrcNoteFromRef6b(final String qrcFile) {
        if (!mIsLoaded) {
            return new Ref6bQrcNote(-1, null);
        }
        return native_getQrcMidi(qrcFile);
    }

    /**
     * Native entry points. Apart from native_getQrcMidi, they are called only from Runnables on
     * the word or sentence thread, after the flag checks above.
     */
    private static native Ref6bQrcNote native_getQrcMidi(final String qrcFile);

    private native int native_init(final String ref6bFile, final int countPerSecond);

    private native int native_createSession(byte[] noteClassifierFile,
                                            byte[] hSongBranchNoteMap);

    private native int native_setChannels(int channels);

    private native int native_putBuffer(final byte[] audioFrame, final int length,
                                        final double timestamp);

    private native boolean native_getWordScoreStatus();

    private native WordScoreResult native_getWordScore();

    private native boolean native_getMdeStatus();

    private native int native_MEDScore();

    private native boolean native_getSentenceScoreStatus();

    private native SentenceScoreResult native_getSentenceScore();

    private native int native_startSession(final int timeStartMs, final int timeEndMs);

    private native int native_stopSession();

    private native int native_destroySession();

    private native int native_release();
}
