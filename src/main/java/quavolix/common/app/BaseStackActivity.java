/*
 * Base activity that announces itself to ActivityLifecycleTracker from its constructor and lets
 * the tracker's flags decide whether to save and restore instance state and whether to drop the
 * title bar.
 */
package quavolix.common.app;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class BaseStackActivity extends FragmentActivity {
    private ActivityLifecycleTracker lifecycleConfig;

    /**
     * Runs before onCreate, and throws IllegalStateException if ActivityLifecycleTracker.init has
     * not run.
     */
    public BaseStackActivity() {
        lifecycleConfig = ActivityLifecycleTracker.getInstance();
        ActivityLifecycleTracker.getInstance().notifyCreated(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ActivityLifecycleTracker.getInstance().notifyActivityFlag(this, hasFocus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, which is why this check
        // comes before super.onCreate.
        if (lifecycleConfig.isWindowFeatureEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState,
                                    @NonNull final PersistableBundle outPersistentState) {
        // When saving is disabled, super is skipped, so the framework writes no view or fragment
        // state into outState.
        if (lifecycleConfig.isSaveStateEnabled()) {
            super.onSaveInstanceState(outState, outPersistentState);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lifecycleConfig.isRestoreStateEnabled()) {
            super.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull final Bundle savedInstanceState,
                                       @Nullable final PersistableBundle persistentState) {
        if (lifecycleConfig.isRestoreStateEnabled()) {
            super.onRestoreInstanceState(savedInstanceState, persistentState);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        if (lifecycleConfig.isSaveStateEnabled()) {
            super.onSaveInstanceState(outState);
        }
    }
}
