/*
 * Hands a pair of driver results, a third-party one and a default one (each a FlaggedPair of
 * receiver and output installers), from the thread that produces them to a thread that asks for
 * them. dispatchUpdate stores the pair, wakes any thread blocked in getDriverResult, then calls
 * the subclass's onDriverResult. getDriverResult waits on this object's monitor for up to
 * waitTimeout milliseconds and returns whatever pair is stored by then.
 */
package privinix.support.audio.devices;

import android.os.SystemClock;
import android.util.Log;

import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

/**
 * 回调驱动返回
 */
public abstract class DriverObserver {
    /**
     * Only used to tell observers apart in log lines and through getToken.
     */
    private final String token;
    DriverResultPair driverResult;
    /**
     * Wait bound in milliseconds; 0 or less means getDriverResult never blocks. After a dispatch
     * it is set to 1, so later getDriverResult calls wait at most 1 ms.
     */
    volatile long waitTimeout = 0;

    public DriverObserver(long waitTimeout, String reason) {
        this.waitTimeout = waitTimeout;
        this.token = reason;
    }

    public DriverObserver() {
        // Defaults to a 100 ms wait; two observers built in the same uptime millisecond get the
        // same token.
        this(100, "COMMON_" + SystemClock.uptimeMillis());
    }

    public final void dispatchUpdate(
            FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> thirdDriverResult,
            FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultDriverResult
    ) {
        // Stored before entering the lock, so a thread woken by notifyAll reads this pair.
        driverResult = new DriverResultPair(thirdDriverResult, defaultDriverResult);
        synchronized (this) {
            Log.d("DriverObserver", "dispatchUpdate ，notify , token=" + token);
            if (waitTimeout > 0) {
                notifyAll();
            }
            waitTimeout = 1;
        }
        // Runs on the dispatching thread, after the monitor is released.
        onDriverResult(driverResult);
    }

    public String getToken() {
        return token;
    }

    public DriverResultPair getDriverResult() {
        try {
            synchronized (this) {
                Log.d("DriverObserver", "getDriverResult ，waitTimeout=" + waitTimeout);
                if (waitTimeout > 0) {
                    // wait releases the monitor until notifyAll or timeout; with the default 100
                    // ms and no dispatch, the call returns after about 100 ms with an empty pair.
                    wait(waitTimeout);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DriverResultPair result = driverResult;
        // Never returns null: a missing result shows as a pair whose two halves are both null.
        return result == null ? new DriverResultPair(null, null) : result;
    }

    abstract public void onDriverResult(DriverResultPair driverResultPair);

    public static class DriverResultPair {
        private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> thirdDriverResult;
        private FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultDriverResult;

        public DriverResultPair(
                FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> thirdDriverResult,
                FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> defaultDriverResult
        ) {
            this.defaultDriverResult = defaultDriverResult;
            this.thirdDriverResult = thirdDriverResult;
        }

        public FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> getDefaultDriverResult() {
            return defaultDriverResult;
        }

        public FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> getThirdDriverResult() {
            return thirdDriverResult;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "thirdDriverResult=" + thirdDriverResult +
                    ", defaultDriverResult=" + defaultDriverResult +
                    '}';
        }
    }
}
