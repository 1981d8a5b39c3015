/*
 * Runs one shared, already started HandlerThread that hands the pooled sample buffer carried by
 * each message to every registered RouteListener, then releases it. The listener set is
 * copy-on-write, so each delivery walks a snapshot and changes take effect from the next message;
 * a listener added twice is kept once.
 */
package privinix.support.audio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import privinix.support.buffer.PooledSampleBuffer;

public class RouteThread extends HandlerThread {

    private static final RouteThread INSTANCE = new RouteThread();
    private RouteHandler handler;

    private Set<RouteListener> listeners = new CopyOnWriteArraySet<>();

    private RouteThread() {
        super("audio_input_route");
        start();
        // getLooper waits until the started thread has its looper.
        handler = new RouteHandler(getLooper());
    }

    public static RouteThread getInstance() {
        return INSTANCE;
    }


    public synchronized void addListener(RouteListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }


    public synchronized void removeListener(RouteListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }


    private class RouteHandler extends Handler {
        RouteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            PooledSampleBuffer buffer = (PooledSampleBuffer) msg.obj;
            for (RouteListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                try {
                    listener.onRouteChanged(buffer);
                } catch (Throwable ignored) {
                    // a failing listener must not keep the others from receiving the buffer
                }
            }
            // Released after every listener has returned, so listeners cannot rely on the buffer
            // beyond their call.
            buffer.release();
        }
    }

    public interface RouteListener {
        void onRouteChanged(PooledSampleBuffer buffer);
    }
}
