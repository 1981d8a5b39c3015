/*
 * Keeps a FrameLayout's measured size within optional minimum and maximum widths and heights from
 * XML, where 0 turns each bound off. It measures normally, then measures again with an exact size
 * for each dimension that fell outside its range.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lordaren.ktv.buildaar.R;

public class LimitSizeLayout extends FrameLayout {
    private int minWidth, minHeight;
    private int maxWidth, maxHeight;

    public LimitSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitSizeLayoutAttr);
        minWidth = a.getDimensionPixelOffset(R.styleable.LimitSizeLayoutAttr_limit_min_width, 0);
        minHeight = a.getDimensionPixelOffset(R.styleable.LimitSizeLayoutAttr_limit_min_height, 0);
        maxWidth = a.getDimensionPixelOffset(R.styleable.LimitSizeLayoutAttr_limit_max_width, 0);
        maxHeight = a.getDimensionPixelOffset(R.styleable.LimitSizeLayoutAttr_limit_max_height, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minHeight > 0 || minWidth > 0 || maxHeight > 0 || maxWidth > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            boolean needMeasure = false;
            if (minWidth > 0 && width < minWidth) {
                needMeasure = true;
                // OR-ing a size with EXACTLY builds the same spec as MeasureSpec.makeMeasureSpec
                // for a valid size. For example, max_width 300 and a natural width of 420
                // remeasure at exactly 300, while the height keeps the caller's original spec.
                widthMeasureSpec = minWidth | MeasureSpec.EXACTLY;
            }
            if (maxWidth > 0 && width > maxWidth) {
                needMeasure = true;
                widthMeasureSpec = maxWidth | MeasureSpec.EXACTLY;
            }
            if (minHeight > 0 && height < minHeight) {
                heightMeasureSpec = minHeight | MeasureSpec.EXACTLY;
                needMeasure = true;
            }
            if (maxHeight > 0 && height > maxHeight) {
                heightMeasureSpec = maxHeight | MeasureSpec.EXACTLY;
                needMeasure = true;
            }
            // The second pass runs only when a bound was broken, so the usual case costs a single
            // measure.
            if (needMeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
