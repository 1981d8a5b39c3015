/*
 * A LinearLayout that behaves like the platform one but wraps its draw, child drawing, measure,
 * layout and layer build in DebugTrace begin/end pairs, each labelled with its method name.
 */
package quavolix.common.debugs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import quavolix.common.utils.TagLogger;

public class DebugLinearLayout extends LinearLayout {
    private static final TagLogger logger = new TagLogger(DebugLinearLayout.class);

    public DebugLinearLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DebugLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DebugLinearLayout(final Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        // View.draw calls dispatchDraw inside, so that nested span replaces this one in DebugTrace
        // and this draw record is left with no elapsed time set.
        DebugTrace.begin("DebugLinearLayout.draw");
        super.draw(canvas);
        DebugTrace.end();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        DebugTrace.begin("DebugLinearLayout.dispatchDraw");
        super.dispatchDraw(canvas);
        DebugTrace.end();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A traced child measured inside super.onMeasure opens its own span the same way, which
        // also leaves this record without an elapsed time.
        DebugTrace.begin("DebugLinearLayout.onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        DebugTrace.end();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        DebugTrace.begin("DebugLinearLayout.onLayout");
        super.onLayout(changed, left, top, right, bottom);
        DebugTrace.end();
    }

    @Override
    public void buildLayer() {
        DebugTrace.begin("DebugLinearLayout.buildLayer");
        super.buildLayer();
        DebugTrace.end();
    }
}
