/*
 * Activity base that scales display density through ScreenCompat, turns a bare focus layout tag
 * into a FocusLayout and reports key events to the shared QuavoLixManager. When a subclass
 * supplies a ScreenRate, every setContentView path wraps the content in one reused CompatLayout.
 * At measure time that layout letterboxes the content to the target aspect ratio whenever the
 * screen's width/height ratio falls outside the allowed range. The content's background moves onto
 * the wrapper, so the bars match it.
 */
package quavolix.support.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import quavolix.common.app.BaseStackActivity;
import quavolix.common.debugs.DebugFlags;
import quavolix.support.compat.ScreenCompat;
import quavolix.support.utils.QuavoLixManager;
import quavolix.support.widget.FocusLayout;

public abstract class BaseQuavoLixActivity extends BaseStackActivity {
    private static final boolean debug = DebugFlags.isDebugEnabled();

    private CompatLayout compatLayout = null;

    /**
     * FIT keeps the whole target-ratio area on screen, while SCALE_FIT fills the width and pins
     * the content to the top; the mode also picks the density scaling used in getResources.
     */
    public enum ScaleMode {
        FIT, SCALE_FIT
    }

    /**
     * Screen ratios between minRate and maxRate are shown unwrapped; otherwise the content is
     * resized to currentRate.
     */
    protected static class ScreenRate {
        float minRate;
        float maxRate;
        float currentRate;

        public boolean isInRange(float v) {
            return v >= minRate && v <= maxRate;
        }

        @Override
        public String toString() {
            return "[ScreenRate :" + "currentRate = " + currentRate + "]";
        }
    }

    protected ScaleMode getScaleMode() {
        return ScaleMode.FIT;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("focus".equals(name)) {
            return new FocusLayout(context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public Resources getResources() {
        ScaleMode scaleMode = getScaleMode();
        scaleMode = scaleMode == null ? ScaleMode.FIT : scaleMode;

        Resources r = super.getResources();
        DisplayMetrics dm = r.getDisplayMetrics();
        // The metrics and configuration go to ScreenCompat on every call, before the Resources are
        // returned.
        if (scaleMode == ScaleMode.SCALE_FIT) {
            ScreenCompat.applyDensityScaleSimple(dm, r.getConfiguration());
        } else {
            ScreenCompat.applyDensityScale(dm, r.getConfiguration());
        }
        return r;
    }

    protected void logCompat(String log) {
    }

    /**
     * Raw width over height, so 1920x1080 gives about 1.78; it is read through super so this
     * class's density scaling is not run.
     */
    private float getDisplayRate() {
        DisplayMetrics dm = super.getResources().getDisplayMetrics();
        return (dm.widthPixels + 0f) / (dm.heightPixels);
    }

    /**
     * Null by default, which makes setContentView attach views directly with no compat wrapper.
     */
    protected ScreenRate getCompatRate() {
        return null;
    }

    protected int getCompatBackgroundRes() {
        return -1;
    }

    protected int getCompatBackgroundColor() {
        return Color.BLACK;
    }

    /**
     * Controls only whether the content's background moves to the wrapper; wrapping depends on
     * getCompatRate alone.
     */
    protected boolean isCompatEnabled() {
        return true;
    }

    @Override
    public final void setContentView(View view) {
        if (getCompatRate() == null) {
            super.setContentView(view);
        } else {
            // wrap the view to do compat layout
            if (compatLayout == null) {
                // first init
                super.setContentView(compatLayout = new CompatLayout(this));
                compatLayout.setContent(view);
            } else {
                // reset view
                compatLayout.setContent(view);
            }

            if (isCompatEnabled()) {
                // 将view的背景绘制在compatLayout上
                Drawable d = view.getBackground();
                if (d != null) {
                    logCompat("change compat background = " + d);
                    // Making the view transparent draws the background once, behind both the
                    // content and the letterbox bars.
                    view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    compatLayout.setBackgroundDrawable(d);
                } else {
                    logCompat("insert view background is null");
                }
            }
        }
    }

    @Override
    public final void setContentView(int layoutResID) {
        // Inflating with a null root drops the XML root's layout_ attributes; the compat path
        // gives the content MATCH_PARENT params anyway.
        View view = getLayoutInflater().inflate(layoutResID, null);
        setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // When a new view is wrapped, setContent replaces these params with MATCH_PARENT frame
        // params.
        view.setLayoutParams(params);
        setContentView(view);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Key down reaches the manager before the view hierarchy sees it, and key up after it; any
        // other action, such as ACTION_MULTIPLE, resets the manager's focus first.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            QuavoLixManager.getInstance().handleKeyDown(this, event);
            result = super.dispatchKeyEvent(event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            result = super.dispatchKeyEvent(event);
            QuavoLixManager.getInstance().handleKeyUp(this, event);
        } else {
            QuavoLixManager.getInstance().resetFocus(this);
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * FrameLayout that holds one content view and resizes it during measurement to keep the
     * activity's target aspect ratio.
     */
    private static class CompatLayout extends FrameLayout {
        private BaseQuavoLixActivity activity;
        private View content;
        private ScreenRate rate;

        private int contentWidth;
        private int contentHeight;

        public CompatLayout(BaseQuavoLixActivity activity) {
            super(activity);
            this.activity = activity;

            int bgres = this.activity.getCompatBackgroundRes();
            if (bgres != -1) {
                setBackgroundResource(bgres);
            } else {
                setBackgroundColor(this.activity.getCompatBackgroundColor());
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            rate = activity.getCompatRate();
            float displayRate = activity.getDisplayRate();

            activity.logCompat("displayRate = " + displayRate + ",compat rate = " + rate);

            // Only out-of-range ratios are corrected; otherwise the frame measures as usual.
            if (rate != null && !rate.isInRange(displayRate)) {
                int sw = MeasureSpec.getSize(widthMeasureSpec);
                int sh = MeasureSpec.getSize(heightMeasureSpec);

                ScaleMode scaleMode = activity.getScaleMode();
                scaleMode = scaleMode == null ? ScaleMode.FIT : scaleMode;

                float dh = activity.getDisplayRate();
                FrameLayout.LayoutParams params = (LayoutParams) content.getLayoutParams();
                // If the screen is narrower than the target, the width is filled and the height
                // derived, so a 1280x1024 screen (1.25) with currentRate 16/9 gives 1280x720,
                // centred.
                if (dh < rate.currentRate) {
                    // use width to display
                    contentWidth = sw;
                    contentHeight = (int) (sw / rate.currentRate);
                    params.gravity = Gravity.CENTER;
                } else {

                    // If the screen is wider, FIT fills the height, so 2560x1080 with 16/9 gives
                    // 1920x1080 centred; SCALE_FIT fills the width, giving 2560x1440 pinned to the
                    // top and overflowing below.
                    if (scaleMode == ScaleMode.FIT) {
                        contentHeight = sh;
                        contentWidth = (int) (sh * rate.currentRate);
                        params.gravity = Gravity.CENTER;
                    } else if (scaleMode == ScaleMode.SCALE_FIT) {
                        contentWidth = sw;
                        contentHeight = (int) (sw / rate.currentRate);
                        params.gravity = Gravity.TOP;
                    }
                }

                // The size is written into the child's params and set again, so the super call
                // below measures the child at exactly these pixels.
                content.getLayoutParams().width = contentWidth;
                content.getLayoutParams().height = contentHeight;
                content.setLayoutParams(content.getLayoutParams());

                activity.logCompat("screen.size = " + sw + "x" + sh);
                activity.logCompat("content.size = " + contentWidth + "x" + contentHeight);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }

            this.rate = null;

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        public final void setContent(View childView) {
            // Passing the same view again does nothing; a new view replaces the old one, which is
            // removed without requesting another layout pass.
            if (this.content != childView) {
                if (this.content != null) {
                    removeViewInLayout(content);
                }

                this.content = childView;
                if (this.content != null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    addView(content, params);
                }
            }

        }
    }
}
