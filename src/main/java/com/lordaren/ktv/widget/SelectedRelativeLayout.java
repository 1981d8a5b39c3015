/*
 * Relative layout that marks its focused state by scaling itself and by showing a child view
 * tagged "border". On focus gain it animates up to scaleFactor and shows the border; on focus loss
 * it animates back to 1.0 and hides the border. In touch mode, with the press effect turned on,
 * pressing shows and hides the same border instead. The SelectStatus styled attributes set
 * needScale and scaleFactor at construction, and the setters can change them later. A one-shot
 * fakeFocused flag makes the next focus gain be ignored, and setFocusStatus is an empty hook
 * called after each handled focus change.
 */
package com.lordaren.ktv.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordaren.ktv.buildaar.R;

public class SelectedRelativeLayout
extends RelativeLayout {
    /**
     * Tag that the border child must carry; the lookups below use the same literal string.
     */
    protected final String borderTag = "border";
    /**
     * Drawable resource given to the border on focus gain; it is applied only when greater than
     * zero, so 0 leaves the border's background as it is.
     */
    protected int focusBorderBackground;
    protected View borderView;
    protected boolean useSpecialFocusBg;
    private Context context;
    private boolean needScale = true;
    /**
     * Target scale on focus; the default 1.05 enlarges the view by 5 percent.
     */
    protected float scaleFactor = 1.05f;
    protected AnimatorSet animatorSet;
    private boolean supportPressActionEffect = false;
    /**
     * One-shot flag that is cleared by the next focus gain; that gain then skips scaling, the
     * border and setFocusStatus.
     */
    private boolean fakeFocused;

    public SelectedRelativeLayout(Context context) {
        super(context);
        this.init(context, null);
    }

    public SelectedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public SelectedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    /**
     * Runs from every constructor; when attrs is null, as with the code-only constructor, the
     * defaults true and 1.05 stay in place.
     */
    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectStatus, 0, 0);
            this.needScale = a.getBoolean(R.styleable.SelectStatus_needScale, true);
            this.scaleFactor = a.getFloat(R.styleable.SelectStatus_selectScaleFactor, 1.05f);
            a.recycle();
        }
        // Children are not clipped to this layout's bounds.
        this.setClipChildren(false);
    }

    public void setSupportPressActionEffect(boolean supportPressActionEffect) {
        this.supportPressActionEffect = supportPressActionEffect;
    }

    /**
     * The border follows the pressed state only when the press effect is on, the device is in
     * touch mode and this view is not focusable in touch mode; otherwise it returns after the
     * normal pressed dispatch.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        if (!supportPressActionEffect) {
            return;
        }
        if (!isInTouchMode()) {
            return;
        }
        if (this.isFocusableInTouchMode()) {
            return;
        }
        // The border is looked up again on each call, so a child added or replaced later is still
        // found.
        this.borderView = this.findViewWithTag("border");
        if (pressed) {
            if (this.borderView != null) {
                this.borderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.borderView != null) {
                this.borderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        this.borderView = this.findViewWithTag("border");
        if (gainFocus) {
            // Only a gain is skipped, and it returns before setFocusStatus; a later focus loss
            // still scales down and hides the border.
            if (this.fakeFocused) {
                this.fakeFocused = false;
                return;
            }
            if (this.needScale) {
                this.scaleUp((View)this);
            }
            if (this.borderView != null) {
                if (this.focusBorderBackground > 0) {
                    this.borderView.setBackgroundResource(this.focusBorderBackground);
                }
                this.borderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (this.needScale) {
                this.scaleDown((View)this);
            }
            if (this.borderView != null) {
                this.borderView.setVisibility(View.GONE);
            }
        }
        // Hook reached on every focus change except a skipped fake gain.
        this.setFocusStatus(gainFocus);
    }

    public void setFocusBorderBackground(int focusedBorderRes) {
        this.focusBorderBackground = focusedBorderRes;
    }

    public void setActiveStatus(boolean active) {
    }

    public void setFocusStatus(boolean focus) {
    }

    public void setUseSpecialFocusBg(boolean useSpecialFocusBg) {
        this.useSpecialFocusBg = useSpecialFocusBg;
    }

    /**
     * Runs scaleX and scaleY together from 1.0 to scaleFactor around the default centre pivot;
     * with 1.05, a 200 px wide view grows to 210 px. Each call replaces animatorSet with a new
     * set.
     */
    protected void scaleUp(View view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0f, this.scaleFactor});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0f, this.scaleFactor});
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(scaleXAnim).with(scaleYAnim);
        this.animatorSet.start();
    }

    /**
     * Always starts from scaleFactor, whatever the current scale is, and ends at 1.0.
     */
    protected void scaleDown(View view) {
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", new float[]{this.scaleFactor, 1.0f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", new float[]{this.scaleFactor, 1.0f});
        this.animatorSet = new AnimatorSet();
        this.animatorSet.play(scaleXAnim).with(scaleYAnim);
        this.animatorSet.start();
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    /**
     * Changes only the next scale animation and does not rescale a view that is already enlarged.
     */
    public void setScaleFactor(float factor) {
        this.scaleFactor = factor;
    }

    protected void setFakeFocused(boolean fakeFocused) {
        this.fakeFocused = fakeFocused;
    }
}
