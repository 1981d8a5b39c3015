/*
 * HandlerThread that starts itself on construction, raises its Java thread priority and builds a
 * Handler bound to its looper.
 */
package quavolix.common.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class LooperThread extends HandlerThread {

    private Handler handler;

    public LooperThread(String name) {
        super(name);
        start();
        setPriority(Thread.MAX_PRIORITY);
        handler = new Handler(this.getLooper());
    }

}
