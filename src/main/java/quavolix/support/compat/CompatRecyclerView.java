/*
 * RecyclerView subclass that only forwards the two XML-inflation constructors to the base class.
 * It adds no behavior of its own.
 */
package quavolix.support.compat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class CompatRecyclerView extends RecyclerView {

    private boolean pendingScroll = false;
    private boolean pendingLayout = false;

    public CompatRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
