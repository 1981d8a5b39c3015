/*
 * Process-wide singleton that, once built by init, resolves the package and process names and
 * reads version data and the debuggable flag from the PackageManager. ActivityLifecycleTracker
 * feeds it add, remove, start and stop events. It keeps an ActivityStack and a started count, and
 * calls back into the tracker when the count crosses zero to announce foreground or background. It
 * also passes connectivity broadcasts on to NetworkListener objects and holds a small string map
 * of config values such as the touch-screen flag.
 */
package quavolix.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.ArrayMap;

import quavolix.common.utils.CharSequenceUtils;
import quavolix.common.utils.DeviceInfo2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class AppInfo {

    private static AppInfo instance;

    private String packageName;
    private String processName;
    private String versionName;
    private String baseVersion;
    private String patchVersion;

    private boolean mainProcess = false;

    private Handler mainHandler = new Handler( Looper.getMainLooper() );

    private ActivityStack activityStack = new ActivityStack();
    /**
     * Number of activities between start and stop; zero means the app is in the background.
     */
    private AtomicInteger startedCount = new AtomicInteger(0);

    private Map<String, Properties> propertiesCache = new ConcurrentHashMap<>();

    private boolean foreground = true;

    private AtomicBoolean disabled = new AtomicBoolean(false);
    private Application application;

    /**
     * A plain HashSet, so each iteration over it is wrapped in synchronized (listeners).
     */
    private Set<NetworkListener> listeners = new HashSet<>();
    private AppInfoProvider infoProvider;
    private int versionCode;
    private boolean debuggable = false;

    /**
     * 是否为debug版本(debuggable)
     */
    public final boolean isDebuggable() {
        return debuggable;
    }

    /**
     * Uses the provider's channel only when a provider is set and returns non-empty text;
     * otherwise it falls back to versionName.
     */
    public String getChannel() {
        if (infoProvider != null) {
            String rs = infoProvider.getChannel();
            if (!CharSequenceUtils.isEmpty(rs)) {
                return rs;
            }
        }
        return versionName;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Throws NullPointerException through checkInfoProvider until setInfoProvider has been called.
     */
    public String getProvidedVersion() {
        checkInfoProvider();
        return this.infoProvider.getVersion();
    }

    private void readPackageInfo() {
        PackageManager pm = application.getPackageManager();

        PackageInfo pi = null;
        try {
            // A versionName of "1.2.3" splits at its last dot into baseVersion "1.2" and
            // patchVersion "3".
            pi = pm.getPackageInfo(packageName, 0);
            versionCode =  pi.versionCode;
            versionName = pi.versionName;
            int lastDotIndex = versionName.lastIndexOf(".");
            baseVersion = versionName.substring(0, lastDotIndex);
            patchVersion = versionName.substring(lastDotIndex + 1, versionName.length());
        } catch (Exception e) {
            e.printStackTrace();
            if (CharSequenceUtils.isEmpty(baseVersion)) {
                baseVersion = versionName;
            }
            if (CharSequenceUtils.isEmpty(patchVersion)) {
                patchVersion = "0";
            }
        }
    }


    /**
     * 进程名称
     */
    public String getProcessName() {
        return processName;
    }

    /**
     * 包名
     */
    public String getPackageName() {
        return packageName;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * 是否为主进程
     *
     * @return true
     */
    public boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * 根据上下文获取进程Name
     *
     * @return 当前进程名称
     */
    private String resolveProcessName() {
        // Tries sources in order: Application.getProcessName on API 28 and up, the running-process
        // entry whose pid matches this process, /proc/self/cmdline, then the manifest's process
        // name. It returns null only when application is null and the earlier sources fail.
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        if (application != null) {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
            if (processInfoList != null && processInfoList.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info != null && info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }

        String cmdLineName = readProcessCmdline();
        if (!CharSequenceUtils.isEmpty(cmdLineName)) {
            return cmdLineName;
        }
        if (application != null) {
            return application.getApplicationInfo().processName;
        }
        return null;
    }

    private AppInfo(Application application) {
        this.application = application;
        this.packageName = application.getApplicationInfo().packageName;
        this.processName = resolveProcessName();

        // Android names the default process after the package, so a secondary process such as
        // "pkg:remote" makes this false.
        mainProcess = packageName.equals(processName);

        readPackageInfo();
        ApplicationInfo appInfo = getApplication().getApplicationInfo();
        debuggable = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        configMap = new ArrayMap<>(4);
    }

    public interface AppInfoProvider {
        String getVersion();
        String getChannel();
    }


    /**
     * 初始化单例，之后可通过{@link #getInstance()}获取。
     */

    public static synchronized AppInfo init(Application application) {
        if (instance == null) {
            instance = new AppInfo(application);
        }
        return instance;
    }

    /**
     * @param appInfoProvider 提供版本的app info
     */
    public void setInfoProvider(AppInfoProvider appInfoProvider) {
        infoProvider = appInfoProvider;
    }


    /**
     * @return 返回初始化参数中传递的 Application 全局实例
     */
    public final Application getApplication() {
        return application;
    }


    /**
     * <strong>默认的一个单例入口</strong>
     * 首次使用之前需要调用{@link #init(Application)}。
     */
    public static AppInfo getInstance() {
        return instance;
    }

    private void checkInfoProvider() throws NullPointerException {
        if (infoProvider == null) {
            throw new NullPointerException("mAppInfoProvider is null!");
        }
    }

    /**
     * 读取/proc/self/cmdline中的进程名
     */
    private static String readProcessCmdline() {
        File file = new File("/proc/self/cmdline");
        if (file.exists() && !file.isDirectory()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                // The file holds NUL-separated arguments; trim strips leading and trailing
                // characters up to U+0020, NUL included, so the padding after the name is removed.
                String packageName = reader.readLine();
                if (!TextUtils.isEmpty(packageName)) {
                    packageName = packageName.trim();
                    return packageName;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    void onActivityAdded(Activity activity) {
        if (disabled.get()) {
            return;
        }
        activityStack.push(activity);
    }

    void onActivityRemoved(Activity activity) {
        if (disabled.get()) {
            return;
        }
        activityStack.remove(activity);
    }

    void onAppStarted() {
        if (disabled.get()) {
            return;
        }
        // getAndIncrement returns the old value, so only the step from 0 to 1 reports foreground;
        // the tracker's getInstance throws if the tracker was never initialized.
        if (startedCount.getAndIncrement() == 0) {
            // went to foreground
            ActivityLifecycleTracker.getInstance().notifyForeground();
            foreground = true;
        }
    }

    void onAppStopped() {
        if (disabled.get()) {
            return;
        }
        // Ignores a stop with no matching start; otherwise the count would go below zero and the
        // next start would not see 0.
        if (startedCount.get() == 0) {
            return;
        }
        if (startedCount.decrementAndGet() == 0) {
            // went to background
            ActivityLifecycleTracker.getInstance().notifyBackground();
            foreground = false;
        }
    }

    /**
     * 获取当前 {@link Application} 的快捷方式
     */
    public static Application getCurrentApplication() {
        // Throws NullPointerException before init, because getInstance returns null then.
        return getInstance().getApplication();
    }

    /**
     * Reacts only to the connectivity action: when DeviceInfo2.isNetworkAvailable() is true it
     * announces a connection with the wifi flag, otherwise a loss.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (DeviceInfo2.isNetworkAvailable()) {
                    notifyConnectivityChanged(DeviceInfo2.isWifi());
                } else {
                    notifyConnectivityLost();
                }
            }

        }
    };


    private void notifyConnectivityChanged(boolean wifi) {
        synchronized (listeners) {
            for (NetworkListener l: listeners) {
                l.dispatchConnected(wifi);
            }
        }
    }

    private void notifyConnectivityLost() {
        synchronized (listeners) {
            for (NetworkListener l: listeners) {
                l.dispatchLost();
            }
        }
    }

    /**
     * Subclass and override the hooks. With a handler set, a dispatch posts message 1 (connected,
     * with the wifi flag kept in pendingConnected) or message 2 (lost) instead of calling the
     * hook; without one, the hook runs on the calling thread.
     */
    public static class NetworkListener {
        private Handler handler = null;
        private boolean pendingConnected;
        protected void onConnectivityChanged(boolean wifi) {
        };

        protected void onLost() {
        }

        private void dispatchConnected(boolean wifi) {
            if (handler != null) {
                pendingConnected = wifi;
                handler.sendEmptyMessage(1);
            } else {
                onConnectivityChanged(wifi);
            }
        }

        private void dispatchLost() {
            if (handler != null) {
                handler.sendEmptyMessage(2);
            } else {
                onLost();
            }
        }

    }

    private Map<String, String> configMap;

    public void setTouchScreen(boolean v) {
        configMap.put("CONFIG_IS_TOUCH_SCREEN", String.valueOf(v));
    }

    /**
     * 检查TV或盒子的操作方式
     *
     * @return true表示触屏方式
     */
    public boolean isTouchScreen() {
        // Compares against "true", so a flag never set reads as false.
        return Boolean.TRUE.toString().equals(configMap.get("CONFIG_IS_TOUCH_SCREEN"));
    }
}
