/*
 * Runs a list of Task2 steps one after another on a given Looper's thread, reporting chain start,
 * item start and finish, progress, chain finish, error and cancel to one listener. Each step is
 * started by execute(this), and the chain advances only when start() is called again. start() runs
 * the next step directly when already on the looper thread, and otherwise posts the chain itself.
 * processError and cancelWithReason end the chain by posting a finish or cancel task to the same
 * handler. After normal finish, error or cancel, the listener is dropped, so no further callbacks
 * arrive. Attachments keyed by class let steps share objects such as the downloader.
 */
package privinix.support.video.ktv;

import android.os.Handler;
import android.os.Looper;

import com.tencent.karaoke.download.request.SongResDownService;
import com.tencent.karaoke.download.request.SongResourceDownloader;
import com.lordaren.ktv.audio.model.SongInfoObject;
import com.lordaren.ktv.log.KtvLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KtvPlayRequestChain implements Runnable {
    private List<Task2> chainItems = new ArrayList<>();
    /**
     * -1 before the first step; the first runNext sets it to 0 and fires onChainStart once.
     */
    private int currentIndex = -1;
    private Handler handler = null;
    /**
     * Set only by the cancel task; done and finishing below cover normal completion and errors,
     * and isFinished checks finished and done.
     */
    private boolean finished = false;
    private boolean done = false;
    private boolean finishing = false;
    private Task2 currentItem = null;
    private KtvPlayRequestChainListener listener;
    private SongInfoObject songInfo;
    private Throwable error = null;
    private String label = null;
    private Looper looper;
    private int maxResolution = 480;
    private long startTime = 0;
    private Map<Class, Object> attachments = new HashMap<>();
    public boolean preload = false;
    /**
     * Written on the handler thread by setPaused and readable from any thread, hence volatile.
     */
    private volatile boolean paused = false;
    private volatile boolean completed = false;
    private HashMap<String, String> extras = new HashMap<>();
    private String requestTag;
    private boolean retryable = true;
    private boolean skipCache = false;
    /**
     * A single reused instance, so a second cancel posted before the first runs overwrites the
     * reason.
     */
    private CancelTask cancelTask = new CancelTask();
    private byte[] noteBytes;
    private byte[] qrcBytes;
    private byte[] lrcBytes;
    /**
     * Runs on the handler thread after processError. It gives the error to the current item and
     * then to onItemError, and drops the listener.
     */
    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            done = true;
            finishing = true;
            if (listener != null) {
                if (currentItem != null) {
                    currentItem.setError(error);
                }
                listener.onItemError(KtvPlayRequestChain.this, currentItem, error);
            }
            KtvLog.logDebug("KtvPlayRequestChain",
                    "KtvPlayRequestChainListener finishError = " + currentItem);
            listener = null;
        }
    };

    public KtvPlayRequestChain(SongInfoObject songInfo, Looper looper, Collection<Task2> items, KtvPlayRequestChainListener listener) {
        this.listener = listener;
        this.songInfo = songInfo;
        this.looper = looper;
        handler = new Handler(looper);
        chainItems.addAll(items);
        // These arrays are captured from the song at construction; setSongInfo does not refresh
        // them.
        noteBytes = songInfo.mNoteBytes;
        qrcBytes = songInfo.mQrcBytes;
        lrcBytes = songInfo.mLrcBytes;
    }

    public void setSongInfo(SongInfoObject songInfo) {
        this.songInfo = songInfo;
    }

    public SongInfoObject getSongInfo() {
        return songInfo;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public Task2 getItem(int index) {
        return chainItems.get(index);
    }

    public int getItemCount() {
        return chainItems.size();
    }

    public KtvPlayRequestChain addAttachment(Object attachment) {
        if (attachment == null) {
            return this;
        }
        // Keyed by runtime class, so a second attachment of the same class replaces the first, and
        // a subclass instance is not found under its superclass.
        attachments.put(attachment.getClass(), attachment);
        return this;
    }

    public KtvPlayRequestChain putAttachment(Class clazz, Object attachment) {
        if (attachment == null) {
            return this;
        }
        attachments.put(clazz, attachment);
        return this;
    }

    public <T> T getAttachment(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // An unchecked cast; a value stored by putAttachment under a class it is not an instance
        // of makes the caller's assignment throw ClassCastException.
        return (T) attachments.get(clazz);
    }

    public final String getMid() {
        return songInfo.getMid();
    }

    public final int getSongType() {
        return songInfo.getSongType();
    }

    public final void processError(Throwable error) {
        KtvLog.logDebug("KtvPlayRequestChain", "processError " + error.getMessage());
        // Only the first error is kept; later errors, and errors after a cancel has run, are
        // ignored.
        if (finished || finishing) {
            return;
        }
        done = true;
        finishing = true;
        this.error = error;
        // Posted rather than called, so onItemError is delivered on the looper thread.
        handler.post(finishTask);
    }

    public final void start() {
        if (isFinished()) {
            return;
        }

        // On the looper thread, the next step runs synchronously inside the caller. From another
        // thread, any pending advance is removed first, so only one advance is queued.
        if (Looper.myLooper() == looper) {
            runNext();
        } else {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    public final void reportProgress(int progress) {
        if (listener != null) {
            listener.onChainProgress(this, getCurrentIndex(), getItemCount(), progress);
        }
    }

    public boolean isFinished() {
        return this.finished || this.done;
    }

    private void runNext() {
        if (isFinished()) {
            return;
        }
        //通知上一步已完成
        if (currentItem != null) {
            KtvLog.logDebug("KtvPlayRequestChain", "execute " + currentItem + " finish");
            if (listener != null) {
                listener.onItemFinish(this, currentItem);
            }
            currentItem = null;
        }
        //开始或者执行下一步
        int nextIndex;
        // The first call moves to index 0; later calls step past the current index. Example: with
        // 3 items the calls run items 0, 1 and 2, and the fourth call finds 3 >= 3 and finishes
        // the chain.
        if (currentIndex < 0) {
            nextIndex = 0;
            currentIndex = 0;
            if (listener != null) {
                listener.onChainStart(this);
            }
        } else {
            nextIndex = currentIndex + 1;
        }

        //全部任务执行完成
        if (nextIndex >= chainItems.size()) {
            // Setting done makes isFinished true, so later start calls return without effect.
            done = true;
            if (listener != null) {
                listener.onChainFinish(this);
            }
            KtvLog.logDebug("KtvPlayRequestChain",
                    "KtvPlayRequestChainListener processInternal = " + currentItem);
            listener = null;
            return;
        }

        currentItem = chainItems.get(nextIndex);

        KtvLog.logDebug("KtvPlayRequestChain", "execute " + currentItem + " start");
        currentIndex = nextIndex;
        try {
            if (listener != null) {
                listener.onItemStart(this, currentItem);
            }
            // A throw from onItemStart or execute goes to processError, which ends the chain
            // through onItemError.
            currentItem.execute(this);
        } catch (Throwable e) {
            processError(e);
        }
    }

    @Override
    public final void run() {
        runNext();
    }

    public final void cancelWithReason(String reason) {
        // Cancels the attached downloader, if any, removes a pending advance and posts the cancel
        // task; only a cancel that has already run stops this.
        if (finished) {
            return;
        }
        SongResourceDownloader task = getAttachment(SongResourceDownloader.class);
        SongResDownService.getInstance().cancelDownload(task);
        handler.removeCallbacks(this);
        if (handler != null) {
            cancelTask.reason = reason;
            handler.post(cancelTask);
        }
    }


    public void setPaused(final boolean paused) {
        // The flag changes only when the posted runnable runs, so isPaused may still report the
        // old value right after this call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                KtvPlayRequestChain.this.paused = paused;
            }
        });
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSkipCache() {
        return skipCache;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public KtvPlayRequestChain setRequestTag(String requestTag) {
        this.requestTag = requestTag;
        return this;
    }

    private class CancelTask implements Runnable {

        public String reason;

        @Override
        public void run() {
            if (finished) {
                return;
            }
            finished = true;
            if (currentItem != null) {
                // Exceptions from onComplete are swallowed, so the listener still receives
                // onChainCancel.
                try {
                    currentItem.onComplete(KtvPlayRequestChain.this);
                } catch (Throwable ignore) {
                }
                currentItem = null;
            }
            if (listener != null) {
                listener.onChainCancel(KtvPlayRequestChain.this, reason);
            }
            KtvLog.logDebug("KtvPlayRequestChain",
                    "KtvPlayRequestChainListener cancel Runnable= " + currentItem);
            listener = null;
        }
    }
}
