/*
 * Base class for an audio device installer. Subclasses override the on* hooks, and callers drive
 * them through final methods that guard state flags and catch or log failures. Create runs once
 * per instance. Enter-play and exit-play alternate through a flag. Install and uninstall change
 * the installed flag only when their hook returns true. A usage counter reports each change to an
 * optional observer. Mic events and app events run on a Handler's thread, the main looper by
 * default: directly when the caller is already on that thread, otherwise by posting.
 */
package com.tencent.karaoketv.audiochannel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DeviceInstaller {
    private DeviceInfoProvider mDeviceInfoProvider;
    private DebugPrinter printer;
    /**
     * Changed only by install() and unInstall(), from their hook's result. notifyOnInstall and
     * notifyOnUnInstall leave it untouched.
     */
    private boolean mIsInstalled = false;

    /**
     * True between a successful onEnterPlay and a successful onExitPlay. If a hook throws, the
     * flag keeps its old value, so the same dispatch can be tried again.
     */
    private boolean mIsEnterPlayed = false;

    /**
     * Never reset, so after one completed onCreate, later dispatchCreate calls do nothing.
     */
    private boolean mIsCreated = false;


    /**
     * Count of current users. decrementUsage keeps it from going below zero.
     */
    private AtomicInteger usageCounter = new AtomicInteger(0);
    private AudioInstallerObserver observer = null;

    public interface InstallerListener {

        void onInstalled(DeviceInstaller installer, int no);

        void onUninstalled(DeviceInstaller installer, int no);
    }

    private InstallerListener mInstallerListener;

    /**
     * A copy-on-write list lets event delivery iterate while processors are added from other
     * threads. Insertion order decides which processor gets the first chance to consume an event.
     */
    protected final CopyOnWriteArrayList<AudioEventProcessor> mEventProcessors = new CopyOnWriteArrayList<>();
    /**
     * Defaults to the main looper; setAudioEventHandler replaces it.
     */
    private Handler mEventProcessorHandler = new Handler(Looper.getMainLooper());

    public final void setAudioInstallerObserver(AudioInstallerObserver observer) {
        this.observer = observer;
    }

    public final String[] getRequestPermissions() {
        return onRequestPermissions();
    }

    public final boolean checkInstallerEnable() {
        return onCheckInstallerEnable();
    }

    public void setInstallerListener(InstallerListener listener) {
        this.mInstallerListener = listener;
    }

    public void setDeviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
        this.mDeviceInfoProvider = deviceInfoProvider;
    }

    public DeviceInfoProvider getDeviceInfoProvider() {
        return this.mDeviceInfoProvider;
    }


    protected void onCreate() {

    }


    protected abstract boolean onCheckInstallerEnable();

    /**
     * Returning false reports failure and leaves the installed flag as it was; throwing is treated
     * the same way by install().
     */
    protected boolean onInstall() throws Throwable {
        return true;
    }

    protected boolean onUninstall() throws Throwable {
        return true;
    }

    protected void onEnterPlay() throws Throwable {
    }

    protected void onExitPlay() throws Throwable {
    }


    protected String[] onRequestPermissions() {
        return null;
    }

    /**
     * The default returns null and never calls the callback.
     */
    public Object invokeMethod(String methodName, MethodCallback callback) {
        return null;
    }

    /**
     * Calls onCreate only once per instance.
     */
    public final void dispatchCreate() {
        if (!mIsCreated) {
            printlnToLog("dispatchCreate " + this);
            onCreate();
            // The flag is set only after onCreate returns. If onCreate throws, the exception
            // reaches the caller and the next call runs onCreate again.
            mIsCreated = true;
        }

    }

    /**
     * Calls onEnterPlay unless play has already been entered; errors are only logged.
     */
    public final void dispatchEnterPlay() {
        if (!mIsEnterPlayed) {
            try {
                printlnToLog("dispatchEnterPlay " + this);
                onEnterPlay();
                mIsEnterPlayed = true;
            } catch (Throwable e) {
                printlnToLog(e);
            }

        }
    }

    /**
     * Calls onExitPlay only if play was entered before; errors are only logged.
     */
    public final void dispatchExitPlay() {
        if (mIsEnterPlayed) {
            try {
                printlnToLog("dispatchExitPlay " + this);
                onExitPlay();
                mIsEnterPlayed = false;
            } catch (Throwable e) {
                printlnToLog(e);
            }

        }
    }

    public final boolean install() {
        boolean flag = false;
        try {
            // A throwing hook is printed and false is returned, with mIsInstalled unchanged.
            flag = onInstall();
            if (flag) {
                mIsInstalled = true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return flag;
    }

    public final boolean unInstall() {
        boolean flag = false;
        try {
            flag = onUninstall();
            if (flag) {
                mIsInstalled = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean isInstalled() {
        return this.mIsInstalled;
    }

    /**
     * The listener is only told when a subclass calls this; install() itself never notifies it.
     */
    protected final void notifyOnInstall(int code) {
        if (mInstallerListener != null) {
            mInstallerListener.onInstalled(this, code);
        }
    }

    protected final void notifyOnUnInstall(int code) {
        if (mInstallerListener != null) {
            mInstallerListener.onUninstalled(this, code);
        }
    }

    public final DebugPrinter getDebugPrinter() {
        // Created lazily on first use. If onCreateDebugPrinter returns null, it is asked again on
        // every later call.
        if (printer == null) {
            printer = onCreateDebugPrinter();
        }
        return printer;
    }

    public final void printlnToLog(String message) {
        // Logging never throws to the caller: any failure in creating or using the printer is
        // swallowed.
        try {
            DebugPrinter DebugPrinter = getDebugPrinter();
            if (DebugPrinter != null) {
                DebugPrinter.println(message);
            }
        } catch (Throwable ignored) {
        }

    }

    public final void printlnToLog(Throwable throwable) {
        try {
            DebugPrinter DebugPrinter = getDebugPrinter();
            if (DebugPrinter != null) {
                DebugPrinter.printThrowable(throwable);
            }
        } catch (Throwable ignored) {
        }

    }


    protected DebugPrinter onCreateDebugPrinter() {
        // The tag is the runtime subclass's simple name, so a subclass named UsbInstaller would
        // log under "UsbInstaller".
        return new LogDebugPrinter(getClass().getSimpleName());
    }

    static class LogDebugPrinter implements DebugPrinter {

        private String TAG;

        LogPrinter logPrinter = new LogPrinter();

        public LogDebugPrinter(String TAG) {
            this.TAG = TAG;
        }

        @Override
        public void println(String message) {
            logPrinter.d(TAG, message);
        }

        @Override
        public void printThrowable(Throwable throwable) {
            if (throwable == null) {
                return;
            }
            // Prefixing "" turns a null message into the text "null" rather than passing null.
            logPrinter.d(TAG, "" + throwable.getLocalizedMessage(), throwable);
        }
    }


    /**
     * Synchronized with decrementUsage, so the observer sees counts in the order they changed; it
     * gets the new value, e.g. 1 after the first call.
     */
    synchronized void incrementUsage() {
        int counter = usageCounter.incrementAndGet();
        if (observer != null) {
            observer.dispatchUsersCountChange(this, counter);
        }
    }

    synchronized void decrementUsage() {
        // Extra decrements clamp at zero: at 0, decrementAndGet gives -1, which is reset to 0, and
        // the observer is told 0.
        if (usageCounter.decrementAndGet() < 0) {
            usageCounter.set(0);
        }
        if (observer != null) {
            observer.dispatchUsersCountChange(this, usageCounter.get());
        }
    }

    public int getUsage() {
        return usageCounter.get();
    }


    public void addEventProcessor(AudioEventProcessor AudioEventProcessor) {
        if (AudioEventProcessor == null) return;
        // Duplicates, judged by equals, are ignored, so a processor never gets the same event
        // twice.
        if (!mEventProcessors.contains(AudioEventProcessor)) {
            mEventProcessors.add(AudioEventProcessor);
            printlnToLog("addEventProcessor " + AudioEventProcessor);
        }
    }

    public void removeEventProcessor(AudioEventProcessor micDonglePluginReceiver) {
        printlnToLog("removeEventProcessor " + micDonglePluginReceiver);
    }

    /**
     * Passes the event to the processors on the handler's thread; stops at the first processor that consumes it.
     */
    public void notifyMicEvent(final AudioChannelEvent event) {
        printlnToLog("notifyMicEvent " + event);
        // On the handler's thread, processors run before this returns. From any other thread, the
        // event is queued and this returns at once.
        if (mEventProcessorHandler != null && mEventProcessorHandler.getLooper().getThread() == Thread.currentThread()) {
            for (AudioEventProcessor processor : mEventProcessors) {
                try {
                    // A true result consumes the event and later processors are skipped. An
                    // exception from one processor is printed and the loop moves on to the next.
                    if (processor.onAudioEvent(event)) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            mEventProcessorHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (AudioEventProcessor processor : mEventProcessors) {
                        try {
                            if (processor.onAudioEvent(event)) {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    public void sendAppEvent(final AudioAppEvent event) {
        printlnToLog("sendAppEvent " + event);
        // Same thread rule as notifyMicEvent: direct call on the handler's thread, otherwise
        // posted.
        if (mEventProcessorHandler != null && mEventProcessorHandler.getLooper().getThread() == Thread.currentThread()) {
            onAppEvent(event);
        } else {
            mEventProcessorHandler.post(new Runnable() {
                @Override
                public void run() {
                    onAppEvent(event);
                }
            });
        }
    }

    /**
     * The default ignores app events; subclasses override this to react.
     */
    protected void onAppEvent(AudioAppEvent event) {
    }

    /**
     * Sets the handler used to deliver events; null falls back to the main looper.
     */
    public void setAudioEventHandler(Handler handler) {
        // Runnables already posted to the previous handler still run on its thread.
        if (handler == null) {
            mEventProcessorHandler = new Handler(Looper.getMainLooper());
        } else {
            mEventProcessorHandler = handler;
        }
    }

}
