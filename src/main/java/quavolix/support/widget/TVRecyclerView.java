/*
 * RecyclerView that passes context and attributes to the superclass unchanged and keeps a Rect
 * field.
 */
package quavolix.support.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TVRecyclerView extends RecyclerView {

    private Rect tempRect = new Rect();

    public TVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
