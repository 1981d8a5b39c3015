/*
 * Wraps a delegate callback and re-posts each event to a Handler, so the delegate runs on a chosen
 * looper rather than on the caller's thread. With no looper given, a single worker thread shared
 * by all instances is created lazily. Each posted task checks the delegate when it runs and
 * catches whatever the delegate throws. Events posted to the same looper run in posting order. The
 * two callbacks that return a value, onLackOfAudioResource and onMessage, call the delegate
 * directly instead.
 */
package privinix.support.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.karaoketv.audiochannel.AudioOutput;
import com.tencent.karaoketv.audiochannel.AudioParams;
import com.tencent.karaoketv.audiochannel.AudioReceiver;

import quavolix.common.utils.ThreadWorker;
import privinix.support.audio.exceptions.AudioPlayException;

public class AudioCallbackDispatcher extends AudioPlayerCallback {
    /**
     * Read when each task runs, not when it is posted, so clearing it silently drops events
     * already queued.
     */
    AudioPlayerCallback delegate;
    private final Handler handler;
    /**
     * Static, so every dispatcher built without a looper shares this one worker thread.
     */
    private static ThreadWorker ioThread;

    /**
     * Catching Throwable keeps one failing delegate call from stopping the looper thread and the
     * tasks queued after it.
     */
    protected abstract class DispatchTask implements Runnable {
        @Override
        public final void run() {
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
            // The class lock ensures that concurrent constructors create only one shared worker.
            synchronized (AudioCallbackDispatcher.class) {
                if(ioThread==null){
                    ioThread = new ThreadWorker("AudioCallbackDispatcher");
                }
            }
            looper = ioThread.getLooper();
        }
        this.handler = new Handler(looper);
    }

    /**
     * Returns at once, so a Throwable from the delegate is printed by the task and never reaches
     * this caller.
     */
    @Override
    protected void onReleased(final AudioPlayer player, final boolean isBuffering, final boolean isEndMark) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onReleased(player, isBuffering, isEndMark);
            }
        });
    }

    @Override
    protected void onSeekComplete(final AudioPlayer player, final long position) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onSeekComplete(player, position);
            }
        });
    }

    @Override
    protected void onPlaybackStart(final AudioPlayer player) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPlaybackStart(player);
            }
        });
    }

    @Override
    protected void onDataSourceReady(final AudioPlayer player) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onDataSourceReady(player);
            }
        });
    }

    @Override
    protected void onSetDataSource(final AudioPlayer player) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onSetDataSource(player);
            }
        });
    }

    @Override
    protected void onDevicesOpened(final AudioPlayer player, final AudioOutput output, final AudioReceiver receiver, final com.tencent.karaoketv.audiochannel.AudioParams params) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onDevicesOpened(player, output, receiver, params);
            }
        });
    }

    @Override
    protected void onPlayReady(final AudioPlayer player, final AudioOutput output, final AudioReceiver receiver, final com.tencent.karaoketv.audiochannel.AudioParams params) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPlayReady(player, output, receiver, params);
            }
        });
    }

    @Override
    protected void onComplete(final AudioPlayer player, final boolean isPlaying, final boolean isEndMark) throws Throwable {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onComplete(player, isPlaying, isEndMark);
            }
        });
    }

    /**
     * Also asynchronous: the delegate sees the error only after earlier posted events have run.
     */
    @Override
    protected void onError(final AudioPlayer player, final AudioPlayException ex) {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onError(player, ex);
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread because the caller needs the result. This call has
     * no null check and no catch, unlike the posted tasks.
     */
    @Override
    protected boolean onLackOfAudioResource(AudioPlayer player) {
        return delegate.onLackOfAudioResource(player);
    }

    /**
     * Synchronous for the same reason, so any exception from the delegate reaches the caller.
     */
    @Override
    public boolean onMessage(Message message) {
        return delegate.onMessage(message);
    }

    /**
     * Posted like the protected callbacks, even though it is public and declares no checked
     * exception.
     */
    @Override
    public void onSourceSwitched(final AudioPlayer player, final int newState) {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onSourceSwitched(player, newState);
            }
        });
    }

    @Override
    public void onPlayingChanged(final AudioPlayer player, final long currentTimeMillis, final boolean isSuccess) {
        handler.post(new DispatchTask() {
            @Override
            protected void invoke() throws Throwable {
                delegate.onPlayingChanged(player, currentTimeMillis, isSuccess);
            }
        });
    }
}
