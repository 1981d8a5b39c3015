package quavolix.support.app;

import quavolix.common.app.ActivityLifecycleTracker;
import quavolix.common.app.EasyApplication;
import quavolix.support.utils.QuavoLixManager;

public class BaseQuavoLixApplication extends EasyApplication {

    @Override
    protected void onConfigLoaded(ActivityLifecycleTracker tracker) {
        // Key and focus handling in BaseQuavoLixActivity depends on this registration done once
        // configuration is loaded.
        QuavoLixManager.getInstance().registerCallbacks(this);
    }
}
