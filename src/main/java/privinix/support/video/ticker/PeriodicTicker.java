/*
 * Repeats a TICK message on a Handler every interval milliseconds while the condition says to
 * continue, with this object as the Handler's callback. start drops pending ticks and posts one
 * immediately. Each handled tick reposts itself with a delay only if a condition is set and
 * returns true. close removes pending ticks and sets stopped, after which any tick still delivered
 * is ignored.
 */
package privinix.support.video.ticker;

import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.IOException;

public class PeriodicTicker implements Handler.Callback, Closeable{

    public interface TickCondition {
        boolean shouldContinue();
    }

    private static final int TICK = 1;

    private long interval;
    private Handler handler;
    private boolean stopped;
    private TickCondition condition;


    @Override
    public boolean handleMessage(Message message) {
        // Returning false lets the Handler's own message handling run as well.
        switch (message.what) {
            case TICK:
                if (stopped) {
                    return false;
                } else if (condition != null && condition.shouldContinue()) {
                    handler.sendEmptyMessageDelayed(TICK, interval);
                }
                break;
        }
        return false;
    }

    public synchronized void start(){
        if(handler != null){
            // Clearing first keeps a restart from running two tick chains at once.
            cancelTicks();
            handler.sendEmptyMessage(TICK);
        }
    }

    @Override
    public synchronized void close() throws IOException {
        if (handler != null) {
            cancelTicks();
        }
        stopped = true;
    }

    public synchronized void cancelTicks(){
        handler.removeMessages(TICK);
    }

}
