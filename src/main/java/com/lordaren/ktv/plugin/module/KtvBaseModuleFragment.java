/*
 * Base fragment whose view is a fixed shell: a KtvActionBar above a StatusFrameLayout whose inner
 * content container holds the subclass's layout. The shell is built in onCreateView. The subclass
 * then configures the bar in onActionBarReady, after which a set of bit flags decides which bar
 * items show. Key-up events switch the bar's focusability depending on the subclass's focus view.
 */
package com.lordaren.ktv.plugin.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.lordaren.ktv.buildaar.R;
import com.lordaren.ktv.plugin.module.util.DebugLauncher;
import com.lordaren.ktv.plugin.widget.StatusFrameLayout;
import com.lordaren.ktv.widget.base.KtvBaseFragment;

public abstract class KtvBaseModuleFragment extends KtvBaseFragment {

    private Context appContext;
    private LayoutInflater layoutInflater;
    private View rootView;
    private KtvActionBar actionBar;
    private StatusFrameLayout statusLayout;
    private FrameLayout contentContainer;
    // 1: logo, 2: 点歌, 4: 清空, 8: 打乱, 16: 歌手名
    private int flags = 1;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a fallback for getContext once the fragment has no activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Order matters. The views are looked up, the debug launcher is bound to the order-song
     * button, and then the subclass callback runs. updateActionBar runs last, so the flag bits
     * override any visibility the subclass set on those five items.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.ktv_base_module, container, false);
        actionBar = rootView.findViewById(R.id.ktv_base_module_actionbar);
        statusLayout = rootView.findViewById(R.id.ktv_base_module_status_layout);
        contentContainer = statusLayout.getContent();
        DebugLauncher.INSTANCE.bindTo(actionBar.getOrderSong());
        onActionBarReady(getActivity(), actionBar);
        updateActionBar();
        return rootView;
    }

    public void setStatus(StatusFrameLayout.Status status) {
        statusLayout.setStatus(status);
    }

    protected LayoutInflater getInflater() {
        return layoutInflater;
    }

    protected final void setContentLayout(@LayoutRes int contentLayoutId) {
        // View.NO_ID (-1) is ignored. Otherwise the old content is cleared and the new layout is
        // inflated into the container.
        if (contentLayoutId != View.NO_ID) {
            contentContainer.removeAllViewsInLayout();
            View.inflate(getActivity(), contentLayoutId, contentContainer);
        }
    }

    @SuppressWarnings("unchecked")
    public final <T extends View> T findChildView(@IdRes int viewId) {
        // Searches the whole shell, the action bar included, not only the content.
        return rootView.findViewById(viewId);
    }

    /**
     * 添加标志位 <p>
     * 标志位发生变化时刷新 ActionBar
     */
    protected KtvBaseModuleFragment addFlags(int flags) {
        // Bits can only be set here; nothing in this class clears them. Example: flags 1 with
        // addFlags(4 | 8) becomes 13 and refreshes the bar, while a second addFlags(4) changes
        // nothing and skips the refresh. A change needs actionBar to exist, so call this after
        // onCreateView, for example from onActionBarReady.
        int originFlags = this.flags;
        this.flags |= flags;
        if (originFlags != this.flags)
            updateActionBar();
        return this;
    }

    private boolean hasFlag(int flags) {
        // True if any bit of the argument is set.
        return (this.flags & flags) != 0;
    }

    private void updateActionBar() {
        actionBar.setKtvLogoVisible(hasFlag(1))
                .setClearSongVisible(hasFlag(4))
                .setOrderSongContainerVisible(hasFlag(2))
                .setUpsetSequenceVisible(hasFlag(8))
                .setSingerNameVisible(hasFlag(16));
    }

    @Override
    public final Context getContext() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        if (appContext != null) {
            return appContext;
        }
        return super.getContext();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only events other than ACTION_DOWN adjust the bar. Releasing DPAD_LEFT while the
        // subclass's focus view holds focus blocks focus from the bar; any other release makes it
        // focusable. The event is passed on in every case.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT
                    && getKeyFocusView() != null
                    && getKeyFocusView().hasFocus()) {
                actionBar.setFocusableMode(false);
            } else {
                actionBar.setFocusableMode(true);
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Subclasses return the view whose focus state governs the left-key rule; with the default
     * null, the bar is always made focusable.
     */
    protected View getKeyFocusView() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * ActionBar 创建完成后回调，子类可在此配置 ActionBar
     */
    protected abstract void onActionBarReady(Activity activity, KtvActionBar actionBar);

}
