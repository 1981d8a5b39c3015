/*
 * Runs MultiDex.install once on a dedicated background looper thread, then reports through
 * InitCallback and ends the thread.
 */
package quavolix.common.app;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.multidex.MultiDex;

import java.util.concurrent.atomic.AtomicBoolean;

public class MultidexThread extends HandlerThread {

    private static final MultidexThread instance = new MultidexThread();
    private MultidexHandler handler = null;
    private AtomicBoolean started = new AtomicBoolean(false);
    private InitCallback callback = null;
    private Application application;

    public interface InitCallback {
        void onInstalled();
    }
    /**
     * The thread starts when the class is initialized; getLooper blocks until the looper is ready,
     * so the handler can be built right away.
     */
    private MultidexThread() {
        super("MultidexInitor");
        setPriority(Thread.MAX_PRIORITY);
        start();
        handler = new MultidexHandler(getLooper());
    }
    public static MultidexThread getInstance() {
        return instance;
    }
    private class MultidexHandler extends Handler {
        MultidexHandler(Looper looper) {
            super(looper);
        }
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    installMultidex();
                    break;
            }
        }
    }
    /**
     * Runs on the worker thread; quit afterwards stops the looper, so the thread ends after this
     * single install.
     */
    private void installMultidex() {
        MultiDex.install(application);
        InitCallback cb = callback;
        if (cb != null) {
            cb.onInstalled();
        }
        quit();
    }
    public void initAsync(Application app, InitCallback initCallback) {
        // Only the first call takes effect; the fields are set before the message is sent, so the
        // handler finds them filled in.
        if (!started.getAndSet(true)) {
            callback = initCallback;
            application = app;
            handler.sendEmptyMessage(1);
        }
    }
}
