package privinix.support.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;

import quavolix.common.utils.ThreadWorker;
import privinix.support.audio.exceptions.AudioPlayException;

/**
 * Forwards player callbacks to the delegate on the handler's thread; when no looper is given, a
 * shared worker thread is used.
 */
public class AudioCallbackDispatcher extends AudioPlayerCallback {
    AudioPlayerCallback delegate;
    private final Handler handler;
    private static ThreadWorker ioThread;

    /**
     * Each posted task checks delegate at run time and prints errors instead of throwing, so one
     * failing callback does not kill the dispatch thread.
     */
    protected abstract class DispatchTask implements Runnable {
        @Override
        public final void run() {
            // Setting delegate to null drops tasks that are already queued but have not run yet.
            if(delegate==null){
                return;
            }
            try {
                invoke();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        protected abstract void invoke() throws Throwable;
    }


    public AudioCallbackDispatcher(AudioPlayerCallback delegate, Looper looper) {
        this.delegate = delegate;
        if(looper==null){
            // The fallback worker is created lazily, once for the whole class, and every instance
            // built without a looper shares it.
            synchronized (AudioCallbackDispatcher.class) {
                if(ioThread==null){
                    ioThread = new ThreadWorker("AudioCallbackDispatcher");
                }
            }
            looper = ioThread.getLooper();
        }
        this.handler = new Handler(looper);
    }

    @Override
    protected void onBufferingChanged(final AudioPlayer player, final boolean isBuffering, final boolean isEndMark) throws Throwable {
        // The callback is posted, not run, so it happens later and in posting order; what the
        // delegate throws never reaches the caller.
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onBufferingChanged(player, isBuffering, isEndMark);
            }
        });
    }

    @Override
    protected void onPositionChange(final AudioPlayer player, final long position) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPositionChange(player, position);
            }
        });
    }

    @Override
    protected void onPrepare(final AudioPlayer player) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPrepare(player);
            }
        });
    }

    @Override
    protected void onStop(final AudioPlayer player) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onStop(player);
            }
        });
    }

    @Override
    protected void onRelease(final AudioPlayer player) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onRelease(player);
            }
        });
    }

    @Override
    protected void onOutputDetached(final AudioPlayer player, final AudioOutput output, final AudioReceiver receiver, final com.tencent.karaoketv.audiochannel.AudioParams params) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onOutputDetached(player, output, receiver, params);
            }
        });
    }

    @Override
    protected void onOutputAttached(final AudioPlayer player, final AudioOutput output, final AudioReceiver receiver, final com.tencent.karaoketv.audiochannel.AudioParams params) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onOutputAttached(player, output, receiver, params);
            }
        });
    }

    @Override
    protected void onPlayStateChanged(final AudioPlayer player, final boolean isPlaying, final boolean isEndMark) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPlayStateChanged(player, isPlaying, isEndMark);
            }
        });
    }

    @Override
    protected void onPlayError(final AudioPlayer player, final AudioPlayException ex) {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPlayError(player, ex);
            }
        });
    }

    @Override
    protected boolean shouldContinue(AudioPlayer player) {
        // Runs at once on the caller's thread because a result is needed; the delegate must be
        // safe to call from that thread.
        return delegate.shouldContinue(player);
    }

    @Override
    public boolean handleMessage2(Message message) {
        // Also synchronous, so the caller gets the delegate's return value straight away.
        return delegate.handleMessage2(message);
    }

    @Override
    public void onStateChange(final AudioPlayer player, final int newState) {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onStateChange(player, newState);
            }
        });
    }

    @Override
    public void onSeekComplete(final AudioPlayer player, final long currentTimeMillis, final boolean isSuccess) {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onSeekComplete(player, currentTimeMillis, isSuccess);
            }
        });
    }
}
