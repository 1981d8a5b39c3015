/*
 * FrameLayout that holds ids for an empty-state and an error-state layout and forwards clicks to a
 * retry callback. The ids are read from the current theme's attributes, not from the view's XML,
 * and stay -1 when the theme sets none.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lordaren.ktv.buildaar.R;

import quavolix.common.utils.TagLogger;

public class StateFrameLayout extends FrameLayout implements View.OnClickListener {


    public interface StateCallback {
        public void onRetry(StateFrameLayout layout);
    }

    private static final TagLogger LOG = new TagLogger(StateFrameLayout.class).addTag("rroe");

    private LayoutInflater inflater;
    private StateCallback callback;
    private int state = 0;


    private String retryTag;

    private int emptyLayoutId = -1;
    private int errorLayoutId = -1;

    public void setCallback(StateCallback callback) {
        this.callback = callback;
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        final TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.StateFrameLayoutAttr);
        emptyLayoutId = a.getResourceId(R.styleable.StateFrameLayoutAttr_state_emptyLayout, -1);
        errorLayoutId = a.getResourceId(R.styleable.StateFrameLayoutAttr_state_errorLayout, -1);
        a.recycle();

        retryTag = context.getString(R.string.StateFrameLayout_Retry_TAG);
    }

    /**
     * Any view that registers this layout as its click listener triggers onRetry; with no callback
     * set the click is ignored.
     */
    @Override
    public void onClick(View v) {
        if(callback != null) {
            callback.onRetry(this);
        }
    }
}
