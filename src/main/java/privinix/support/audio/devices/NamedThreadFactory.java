/*
 * Creates PidThread instances named "prefix#n", where n counts from 0 separately in each factory.
 * Each thread joins the calling thread's group and gets the factory's stack size and daemon flag.
 */
package privinix.support.audio.devices;

import android.text.TextUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import privinix.support.audio.PidThread;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * 512 KiB stack size used by the two shorter constructors.
     */
    private static final int STACK_SIZE = 512 * 1024;
    /**
     * Atomic so that concurrent newThread calls get distinct numbers.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(0);
    private final long stackSize;
    private String namePrefix;
    private boolean daemon = false;

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, false);
    }

    public NamedThreadFactory(final String namePrefix, final boolean isDaemon) {
        this(namePrefix, isDaemon, STACK_SIZE);
    }

    public NamedThreadFactory(String namePrefix, boolean isDaemon, long stackSize) {
        // A null or empty prefix falls back to "CommonThreadFactory".
        if (TextUtils.isEmpty(namePrefix)) {
            namePrefix = "CommonThreadFactory";
        }
        this.namePrefix = namePrefix;
        this.daemon = isDaemon;
        this.stackSize = stackSize;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // Group of whichever thread calls newThread, not of the thread that built the factory.
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        Thread thread = new PidThread(group, runnable,
                namePrefix + "#" + threadNumber.getAndIncrement(),
                stackSize);
        thread.setDaemon(daemon);
        return thread;
    }
}
