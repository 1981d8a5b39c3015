/*
 * A TVRecyclerView that attaches its scroll listener only when the layout manager is a
 * LinearLayoutManager or a subclass, such as GridLayoutManager.
 */
package quavolix.support.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class LoadingMoreRecyclerView extends TVRecyclerView {
    private OnLoadMoreListener loadMoreListener;

    private LoadMoreScrollListener scrollListener = new LoadMoreScrollListener();

    public LoadingMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        loadMoreListener = null;
    }

    public void setLoadMoreLayoutManager(LayoutManager layout){
        super.setLayoutManager(layout);

        // Removing before adding stops repeated calls from registering the listener twice. It also
        // drops the listener when a non-linear manager replaces a linear one.
        removeOnScrollListener(scrollListener);

        if (LinearLayoutManager.class.isInstance(layout)) {
            addOnScrollListener(scrollListener);
        }
    }

    public interface OnLoadMoreListener {
    }

    private class LoadMoreScrollListener extends OnScrollListener {
    }
}
