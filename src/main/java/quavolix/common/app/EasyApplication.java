/*
 * Application base that sets up the singletons in a fixed order. AppInfo comes first because the
 * tracker reads it when built, then the tracker, the toast helper and the subclass hooks, and last
 * an asynchronous MultiDex install.
 */
package quavolix.common.app;

import android.app.Application;

import quavolix.common.toast.ActivityToast;

public class EasyApplication extends Application implements MultidexThread.InitCallback {
    private AppInfo appInfo;
    private ActivityLifecycleTracker appConfig;
    /**
     * 是否异步初始化MultiDex，默认返回true。
     * @return true
     */
    protected boolean shouldInitMultidex() {
        return true;
    }

    @Override
    public void onInstalled() {}

    @Override
    public void onCreate() {
        super.onCreate();

        AppInfo.init( this );
        // The onPreInit hook that follows runs before the tracker exists, so calling
        // ActivityLifecycleTracker.getInstance() there would throw.
        appInfo = AppInfo.getInstance();

        // pre init
        onPreInit();

        // app配置
        appConfig = ActivityLifecycleTracker.init( this );


        // 常用库的初始化
        ActivityToast.install(this);
        // load的配置文件
        onConfigLoaded(appConfig);

        // post init
        onPostInit();

        // 异步的进行multidex的初始化
        if (shouldInitMultidex()) {
            // Returns at once; the install runs on MultidexThread, and onInstalled is later called
            // on that thread.
            MultidexThread.getInstance().initAsync(this, this);
        }
    }

    protected void onConfigLoaded(ActivityLifecycleTracker config) {

    }
    protected void onPreInit() {

    }
    protected void onPostInit() {

    }

}
