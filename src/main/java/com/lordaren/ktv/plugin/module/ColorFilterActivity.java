/*
 * Activity that puts every content view inside one FrameLayout wrapper, created lazily and
 * attached as the real window content, so subclasses' content always sits one level below it. Both
 * setContentView overloads route through the same wrapper and replace whatever it held before.
 */
package com.lordaren.ktv.plugin.module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * 内容外包一层 FrameLayout <p>
 * 该层持有一个去饱和度（灰化）的画笔 <p>
 */
public class ColorFilterActivity extends FragmentActivity {

    /**
     * Wrapper layout that builds a Paint with a zero-saturation color matrix when constructed;
     * drawing is left to the FrameLayout superclass.
     */
    private static class GrayscaleLayout extends FrameLayout {
        private Paint grayPaint = null;

        public GrayscaleLayout(Context context) {
            super(context);
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 maps every color to a gray of the same luminance.
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            paint.setColorFilter(filter);
            this.grayPaint = paint;
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
        }

    }


    private GrayscaleLayout grayscaleLayout = null;

    private boolean grayEnabled = false;

    /**
     * Creates the wrapper on first use and reuses it afterwards, giving it a view id taken from
     * this activity's hashCode.
     */
    private GrayscaleLayout getGrayscaleLayout() {
        if (grayscaleLayout == null) {
            GrayscaleLayout layout = new GrayscaleLayout(this);
            layout.setId(hashCode());
            grayscaleLayout = layout;
        }
        return grayscaleLayout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The superclass receives null instead of the saved state bundle.
        super.onCreate(null);
        super.setContentView(getGrayscaleLayout());
    }

    @Override
    public final void setContentView(View view) {
        GrayscaleLayout layout = getGrayscaleLayout();
        // Attaches the wrapper only once, so repeated calls, or a call before onCreate, do not add
        // it twice.
        if (layout.getParent() == null)
            super.setContentView(layout);
        // Clears the previous content without requesting a layout pass; addView requests one. The
        // -1, -1 params are MATCH_PARENT in both directions.
        layout.removeAllViewsInLayout();
        layout.addView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(int layoutResID) {
        GrayscaleLayout layout = getGrayscaleLayout();
        if (layout.getParent() == null)
            super.setContentView(layout);
        layout.removeAllViewsInLayout();
        // Inflating with the wrapper as root attaches the new views to it directly.
        View.inflate(this, layoutResID, layout);
    }

}
