/*
 * Builds one crash-reporting module that wires a crash store to Java, native and ANR handlers and
 * passes configuration on to them. init creates it once. The constructor creates the CrashStore
 * first, because the Java, native and ANR handlers all receive it, and then links the native
 * handler back into the shared info collector. Strategy changes go to the three handlers and then
 * schedule a delayed upload of stored crashes. That upload runs under a file lock and is capped at
 * 20 entries.
 */
package com.lordaren.fireeye.crash.crashmodule;

import android.content.Context;

import com.lordaren.fireeye.crash.b.CrashHandleCallback;
import com.lordaren.fireeye.crash.comm.cache.ModuleCache;
import com.lordaren.fireeye.crash.comm.config.ConfigManager;
import com.lordaren.fireeye.crash.comm.device.FileLockUtil;
import com.lordaren.fireeye.crash.comm.device.ThreadManager;
import com.lordaren.fireeye.crash.comm.device.TraceLog;
import com.lordaren.fireeye.crash.comm.info.CrashInfoCollector;
import com.lordaren.fireeye.crash.comm.strategy.StrategyBean;
import com.lordaren.fireeye.crash.comm.strategy.StrategyManager;
import com.lordaren.fireeye.crash.crashmodule.anr.AnrMonitor;
import com.lordaren.fireeye.crash.crashmodule.jni.NativeCrashHandler;
import com.lordaren.fireeye.lib.base.crash.CrashListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashModule {
    private static CrashModule instance = null;
    public CrashListener listener;
    public CrashHandleCallback callback;
    public final ThreadManager threadManager;
    public final CrashStore crashStore;
    private final Context context;
    public final StrategyManager strategyManager;
    private final JavaCrashHandler javaCrashHandler;
    private final NativeCrashHandler nativeCrashHandler;
    private final AnrMonitor anrMonitor;
    /**
     * Bit mask read by the isFlag methods: 0x10 is ANR, 0x8 native, 0x4 Java, 0x2 signal and 0x1
     * core. The default 31 is 0x1F, so all five report true until setFlags changes it.
     */
    private int uploadFlags = 31;
    /**
     * Static, and overwritten by every constructor call with its type argument.
     */
    public static int sdkType = 0;
    public static int maxLogCount = 2;
    public static boolean enableCrashUpload = true;
    /**
     * 20480 is 20 × 1024, the same default as maxStackSize.
     */
    public static int maxLogSize = 20480;
    public static int maxStackSize = 20480;
    /**
     * 604800000 ms is 7 days (7 × 24 × 3600 × 1000).
     */
    public static long crashExpireMillis = 604800000L;
    public static String packageName;
    public static String appVersion;
    public static String channel;
    public static String processName;
    public static boolean debugMode = false;
    public static boolean isCrashing;
    public static int timeoutMillis = 5000;
    public static boolean enableAnr = true;
    private boolean isTestMode = false;

    /**
     * Order matters here. The context is normalised first so every collaborator gets the same one.
     * The store is built before the handlers that take it. The native handler is stored into the
     * info collector only after it exists.
     */
    protected CrashModule(final int type, final Context context, final ThreadManager threadManager, final boolean isTest, final CrashListener listener, final CrashHandleCallback callback, final String processName) {
        sdkType = type;
        this.context = FileLockUtil.getAppContext(context);
        this.strategyManager = StrategyManager.getInstance();
        this.threadManager = threadManager;
        this.listener = listener;
        this.callback = callback;
        final ModuleCache moduleCache = ModuleCache.getInstance();
        final ConfigManager configManager = ConfigManager.getInstance();
        this.crashStore = new CrashStore(type, this.context, moduleCache, configManager, this.strategyManager, this.listener, this.callback);
        final CrashInfoCollector infoCollector = CrashInfoCollector.getInstance(this.context);
        this.javaCrashHandler = new JavaCrashHandler(this.context, this.crashStore, this.strategyManager, infoCollector);
        this.nativeCrashHandler = NativeCrashHandler.getInstance(this.context, infoCollector, this.crashStore, this.strategyManager, this.threadManager, isTest, processName);
        infoCollector.nativeCrashHandler = this.nativeCrashHandler;
        this.anrMonitor = AnrMonitor.getInstance(this.context, this.strategyManager, infoCollector, this.threadManager, configManager, this.crashStore, listener);
    }

    /**
     * Synchronized lazy singleton: only the first call builds the module. Later calls return that
     * instance and ignore all their arguments, including a different context or listener.
     */
    public static synchronized CrashModule init(final int type, final Context context, final boolean isTest, final CrashListener crashListener, final CrashHandleCallback crashCallback, final String crashProcessName) {
        if (CrashModule.instance == null) {
            CrashModule.instance = new CrashModule(type, context, ThreadManager.getInstance(), isTest, crashListener, crashCallback, crashProcessName);
        }
        return CrashModule.instance;
    }

    /**
     * Only the store's callback is replaced; this module's own callback field keeps the value
     * passed at construction.
     */
    public synchronized void setCrashCallback(final CrashHandleCallback callback) {
        if (this.crashStore != null) {
            this.crashStore.callback = callback;
        }
    }

    /**
     * Returns null until init has run.
     */
    public static synchronized CrashModule getInstance() {
        return CrashModule.instance;
    }

    /**
     * Each handler gets the new strategy before the stored crashes are scheduled for upload 3000
     * ms later.
     */
    public void onStrategyChanged(final StrategyBean strategyBean) {
        this.javaCrashHandler.onStrategyChanged(strategyBean);
        this.nativeCrashHandler.onStrategyChanged(strategyBean);
        this.anrMonitor.onStrategyChanged(strategyBean);
        this.uploadLocalCrashes(3000L);
    }

    public void unregisterJavaHandler() {
        this.javaCrashHandler.unregistJavaCrashHandler();
    }

    public void registerJavaHandler() {
        this.javaCrashHandler.registJavaCrashHandler();
    }

    public void enableUserCrash() {
        this.nativeCrashHandler.setUserOpened(true);
    }

    public void enableAnrMonitor() {
        this.anrMonitor.setUserOpened(true);
    }

    public synchronized void testNativeCrash(final boolean nativeCrash, final boolean userOpened, final boolean enable) {
        this.nativeCrashHandler.testNativeCrash(nativeCrash, userOpened, enable);
    }

    public synchronized void stopAnrMonitor() {
        this.anrMonitor.stop();
    }

    public boolean isAnrRunning() {
        return this.anrMonitor.isRunning();
    }

    /**
     * Hands the crash straight to the store; no upload flag is checked here.
     */
    public void reportCrash(final CrashDetailBean crashDetailBean) {
        this.crashStore.handleCrash(crashDetailBean);
    }

    //上报堆积的crash
    public void uploadLocalCrashes(final long delayMillis) {
        // Runs on the shared ThreadManager after delayMillis. The whole read-and-upload step is
        // guarded by the file lock named local_crash_lock, requested with a 10000 ms argument.
        ThreadManager.getInstance().runDelayed(new Thread() {
            @Override
            public void run() {
                // If the lock is not obtained, the task returns without reading the list and
                // without calling unlockFile.
                if (!FileLockUtil.lockFile(CrashModule.this.context, "local_crash_lock", 10000L)) {
                    TraceLog.info("Failed to lock file for uploading local crash.");
                    return;
                }
                final List crashList = CrashModule.this.crashStore.getCrashList();
                if (crashList != null && crashList.size() > 0) {
                    TraceLog.info("Size of crash list: %s", crashList.size());
                    List list = null;
                    final int size = crashList.size();
                    // 超过20条时只上报最新的20条
                    if (size > 20L) {
                        list = new ArrayList();
                        Collections.sort(crashList);
                        for (int i = 0; i < 20L; ++i) {
                            list.add(crashList.get(size - 1 - i));
                        }
                    }
                    else {
                        // With 20 or fewer entries, the store's list is passed on unsorted.
                        list = crashList;
                    }
                    CrashModule.this.crashStore.uploadCrashes(list, 0L, true, false, false);
                }
                // Reached only after the lock was taken; it releases the lock for the next
                // scheduled upload.
                FileLockUtil.unlockFile(CrashModule.this.context, "local_crash_lock");
            }
        }, delayMillis);
    }

    //检查并上报Native记录的crash
    public void checkUploadRecord() {
        this.nativeCrashHandler.checkUploadRecordCrash();
    }

    /**
     * Replaces all five bits at once. For example, setFlags(0x14) leaves only ANR and Java
     * reported as set.
     */
    public void setFlags(final int uploadFlags) {
        this.uploadFlags = uploadFlags;
    }

    public void setTestMode(final boolean isTestMode) {
        this.isTestMode = isTestMode;
    }

    /**
     * (uploadFlags & mask) > 0 works as a bit test because each mask is a single positive bit; the
     * four methods below use the same pattern.
     */
    public boolean isFlagAnrSet() {
        return (this.uploadFlags & 0x10) > 0;
    }

    public boolean isFlagNativeSet() {
        return (this.uploadFlags & 0x8) > 0;
    }

    public boolean isFlagJavaSet() {
        return (this.uploadFlags & 0x4) > 0;
    }

    public boolean isFlagSignalSet() {
        return (this.uploadFlags & 0x2) > 0;
    }

    public boolean isFlagCoreSet() {
        return (this.uploadFlags & 0x1) > 0;
    }
}
