/*
 * Tracks every MixFileRequest made in the process and deletes their files on disk in bulk. init
 * must run first: it sets the base and temp directories that createRequest dereferences, then
 * force-wipes the base directory and recreates both. Each new request becomes the current one.
 * Older entries beyond the newest four are marked for auto-delete, and clearCurrentFiles then
 * deletes and drops every marked request other than the current one. clearAll either deletes every
 * request or, when forced, wipes the base directory whatever the list holds.
 */
package privinix.support.audio;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import quavolix.common.utils.FileUtils2;
import privinix.support.audio.utils.LogWriter;

public class MixRequestManager {
    private static final LogWriter LOG = new LogWriter("MixRequest");
    private static File baseDir, tempDir;
    static MixFileRequest currentRequest = null;
    /**
     * Kept in creation order, oldest first; cleanupStaleRequests relies on this order to spare the
     * newest entries.
     */
    static List<MixFileRequest> requests = new ArrayList<>();
    private static AtomicBoolean initialized = new AtomicBoolean(false);

    public static void init(String basePath, String tempPath) {
        baseDir = new File(basePath);
        tempDir = new File(tempPath);
        clearAll(true, "init");
    }

    public static synchronized MixFileRequest createRequest(String tag, long decodeHandle, boolean needEncryptMicFile) {
        currentRequest = new MixFileRequest(baseDir.getAbsolutePath(), tempDir.getAbsolutePath(),
                tag, decodeHandle, needEncryptMicFile);
        requests.add(currentRequest);
        cleanupStaleRequests(currentRequest);
        return currentRequest;
    }

    private static void cleanupStaleRequests(MixFileRequest currentRequest) {
        // Indices below size minus four count as old: with six requests, entries 0 and 1 are
        // marked and the newest four stay; with four or fewer, nothing is marked.
        for (int i = 0; i < requests.size() - 4; i++) {
            MixFileRequest stale = requests.get(i);
            if (currentRequest == stale) {
                continue;
            }
            if (stale != null && !stale.autoDelete) {
                stale.setAutoDelete(true, "onCurrentMixFileChanged");
            }
        }
        // Runs under createRequest's class lock; clearCurrentFiles takes the same lock again,
        // which Java allows because the lock is reentrant.
        clearCurrentFiles("onCurrentMixFileChanged");
    }

    public static synchronized MixFileRequest getCurrentRequest() {
        return currentRequest;
    }

    public static void clearCurrentFiles(String cause) {
        long startTime = System.currentTimeMillis();
        LOG.write("call clearCurrentFiles cause " + cause);
        int deletedCount = 0;
        synchronized (MixRequestManager.class) {
            // 获取当前请求
            MixFileRequest current = getCurrentRequest();
            // Without a current request nothing is deleted, even entries already marked for
            // auto-delete.
            if (current == null) {
                long duration = System.currentTimeMillis() - startTime;
                LOG.write("clearCurrentFiles completed in " + duration + "ms, no current request");
                return;
            }
            // 确保当前请求在列表中
            if (!requests.contains(current)) {
                requests.add(current);
            }
            Iterator<MixFileRequest> iterator = requests.iterator();
            while (iterator.hasNext()) {
                MixFileRequest request = iterator.next();
                // 跳过标记为不删除的请求
                if (!request.autoDelete) {
                    continue;
                }
                // 跳过当前请求
                if (request == currentRequest) {
                    continue;
                }
                // 删除请求及其文件
                request.deleteFiles(cause);
                deletedCount++;
                // 清除当前请求引用（如果需要）
                if (request == currentRequest) {
                    currentRequest = null;
                }
                // 从列表中移除
                iterator.remove();
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        LOG.write("clearCurrentFiles completed in " + duration + "ms, deleted " + deletedCount + " requests");
    }

    public static void clearAll(boolean isForce, String cause) {
        long startTime = System.currentTimeMillis();
        LOG.write("call clear() isForce = " + isForce + ", cause=" + cause);
        int deletedCount = 0;
        // A non-forced clear marks and deletes every request, including the current one, and
        // leaves the list empty.
        if (!isForce) {
            synchronized (MixRequestManager.class) {
                Iterator<MixFileRequest> iterator = requests.iterator();
                while (iterator.hasNext()) {
                    MixFileRequest request = iterator.next();
                    if (!request.autoDelete) {
                        request.setAutoDelete(true, "time out");
                    }
                    request.deleteFiles(cause);
                    iterator.remove();
                    deletedCount++;

                    // 注意：这里删除所有请求，包括当前请求
                    // 如果当前请求被删除，应该清除 currentRequest 引用
                    if (request == currentRequest) {
                        currentRequest = null;
                    }
                }
            }
        }
        synchronized (MixRequestManager.class) {
            // The directory wipe happens when forced, even while requests remain in the list, or
            // after a non-forced clear has emptied it.
            if (isForce || requests.isEmpty()) {
                FileUtils2.deleteRecursively(baseDir);
                // Both directories are recreated after the wipe so later requests can write their
                // files.
                baseDir.mkdirs();
                tempDir.mkdirs();
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        LOG.write("clear completed in " + duration + "ms, deleted " + deletedCount +
                " requests, count: " + requests.size());
    }
}
