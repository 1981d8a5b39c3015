package com.lordaren.fireeye.crash.comm.device;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

/**
 * Named locks on files in the app's files directory, so that two processes do not do the same
 * work at once.
 */
public class FileLockUtil {
    /**
     * Held locks by name. Their channels stay open until unlockFile.
     */
    private static final Map<String, FileLock> locks = new HashMap<>();

    public static Context getAppContext(Context context) {
        if (context == null) {
            return null;
        }
        Context app = context.getApplicationContext();
        return app != null ? app : context;
    }

    /**
     * Tries every 100 ms until the lock is taken or the timeout has passed.
     */
    public static boolean lockFile(Context context, String name, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        File file = new File(context.getFilesDir(), name + ".lock");
        try {
            // The channel stays open while the lock is held, because closing it releases the lock.
            FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
            while (true) {
                FileLock lock = null;
                try {
                    lock = channel.tryLock();
                } catch (OverlappingFileLockException e) {
                    // held by this process
                }
                if (lock != null) {
                    synchronized (locks) {
                        locks.put(name, lock);
                    }
                    return true;
                }
                // The lock is tried before the deadline is checked, so a timeout of 0 still makes
                // one attempt.
                if (System.currentTimeMillis() >= deadline) {
                    channel.close();
                    return false;
                }
                Thread.sleep(100L);
            }
        } catch (Exception e) {
            TraceLog.info("lock %s failed: %s", name, e);
            return false;
        }
    }

    /**
     * Unlocking a name that is not held does nothing. The lock is released before its channel is
     * closed.
     */
    public static void unlockFile(Context context, String name) {
        FileLock lock;
        synchronized (locks) {
            lock = locks.remove(name);
        }
        if (lock == null) {
            return;
        }
        try {
            lock.release();
            lock.channel().close();
        } catch (Exception e) {
            TraceLog.info("unlock %s failed: %s", name, e);
        }
    }
}
