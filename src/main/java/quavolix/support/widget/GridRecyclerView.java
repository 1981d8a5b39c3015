/*
 * Shows the items of a wrapped adapter in a grid and adds one extra, empty, full-width item after
 * them. The RecyclerView's real adapter is always the private FooterAdapter. The adapter passed to
 * setAdapter is only stored inside it, and the footer's height comes from scrollBottom when it is
 * bound. A span-size lookup makes the footer take a whole row, and SpaceDecoration pads every
 * item, the footer included, by the spacing read from the attributes.
 */
package quavolix.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lordaren.ktv.buildaar.R;

public class GridRecyclerView extends LoadingMoreRecyclerView {

    private int scrollTop   = 0;
    private int scrollBottom = 0;
    private int spanCount   = 4;
    //表项之间的水平间隔
    private int spanSpace;
    private int rowSpace;


    private FooterAdapter footerAdapter = new FooterAdapter();
    private GridLayoutManager layoutManager;

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read into the fields before initLayout, which passes each one through its
        // setter, so negative spacing from XML is clamped to zero there.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GridRecyclerViewStyle);
        scrollTop = a.getDimensionPixelSize(R.styleable.GridRecyclerViewStyle_GridRecyclerView_scrollTop, 0);
        scrollBottom = a.getDimensionPixelSize(R.styleable.GridRecyclerViewStyle_GridRecyclerView_scrollBottom, 0);
        spanCount = a.getInteger(R.styleable.GridRecyclerViewStyle_GridRecyclerView_spancount, 4);
        rowSpace = a.getDimensionPixelSize(R.styleable.GridRecyclerViewStyle_GridRecyclerView_rowspace, 0);
        spanSpace = a.getDimensionPixelSize(R.styleable.GridRecyclerViewStyle_GridRecyclerView_spanspace, 0);
        a.recycle();

        initLayout(context);
    }

    private void initLayout(Context context){
        // The span count 4 is only provisional: setSpanCount in initLayout replaces it and
        // installs the footer lookup. The manager therefore has to exist before the setters run.
        layoutManager = new GridLayoutManager(context, 4);
        setLoadMoreLayoutManager(layoutManager);

        // super is used because this class's own setAdapter only swaps the wrapped adapter, while
        // the wrapper stays the adapter the RecyclerView really sees.
        super.setAdapter(footerAdapter);

        // No wrapped adapter exists yet, so the footer count is 0 and these setters only store
        // their values.
        setScrollTop(scrollTop);
        setScrollBottom(scrollBottom);
        setSpanCount(spanCount);
        setRowSpace(rowSpace);
        setSpanSpace(spanSpace);

        addItemDecoration(new SpaceDecoration());
    }

    /*
     * @method     setScrollBottom
     * @brief      设置底部滑动距离
     *
     * @param y 底部滑动距离对应的坐标值
     * @returns    无
     */
    public final void setScrollBottom(int y){
        scrollBottom = y;

        // A count of 0 means there is no footer item to rebind. With 10 wrapped items the count is
        // 11, and position 10, the footer, is rebound so onBindViewHolder applies the new height.
        if(footerAdapter.getExtendedCount() != 0){
            footerAdapter.notifyItemRangeChanged(footerAdapter.getExtendedCount()-1, 1);
        }
    }

    /*
     * @method     setScrollTop
     * @brief      设置顶部滑动距离
     *
     * @param y 顶部滑动距离对应的坐标值
     * @returns    无
     */
    public final void setScrollTop(int y){
        scrollTop = y;

        if(footerAdapter.getExtendedCount() != 0){
            footerAdapter.notifyItemRangeChanged(0, 1);
        }
    }

    /*
     * @method     setSpanSpace
     * @brief      设置表项水平间隔
     *
     * @param space表项间隔（pixel），小于等于0则视为0
     * @returns    无
     */
    public final void setSpanSpace(int space) {
        spanSpace = space > 0 ? space : 0;
        requestLayout();
    }

    /*
     * @method     setRowSpace
     * @brief      设置表项行间隔
     *
     * @param space表项间隔（pixel），小于等于0则视为0
     * @returns    无
     */
    public final void setRowSpace(int space) {
        rowSpace = space > 0 ? space : 0;
        requestLayout();
    }

    /*
     * @method     setSpanCount
     * @brief      设置表格一行展示项数量
     *
     * @param count 表格一行展示项数量
     * @returns    无
     */
    public void setSpanCount(int count){
        spanCount = count;
        // The lookup reads the spanCount field each time it is asked, so it follows later count
        // changes. With 4 spans and 10 wrapped items, positions 0 to 9 span 1 each and fill rows
        // of 4, 4 and 2. Position 10 needs 4 spans, does not fit beside the last 2 and starts its
        // own row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(footerAdapter.getExtendedCount() > 0 &&
                        position == footerAdapter.getExtendedCount()-1){
                    return spanCount;
                }
                else{
                    return 1;
                }
            }
        });
        layoutManager.setSpanCount(count);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // super.setAdapter is not called here, so the RecyclerView keeps the wrapper and only its
        // contents change, followed by a full refresh.
        footerAdapter.wrappedAdapter = adapter;
        footerAdapter.notifyDataSetChanged();
    }

    /**
     * Wrapped adapters must not use -1 as a view type, or their items would be taken for the
     * footer.
     */
    private static final int TYPE_FOOTER = -1;

    private class FooterAdapter extends RecyclerView.Adapter{
        private RecyclerView.Adapter wrappedAdapter = null;

        private AdapterObserver observer = new AdapterObserver(this);

        /**
         * A null or empty wrapped adapter gives 0, which leaves the list with no footer either; n
         * items give n + 1.
         */
        public int getExtendedCount(){
            if(wrappedAdapter != null && wrappedAdapter.getItemCount() != 0){
                return 1 + wrappedAdapter.getItemCount();
            }
            else{
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            return getExtendedCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions before the footer map one to one onto the wrapped adapter, so no index
            // shifting is needed.
            return position == getExtendedCount() - 1 ? TYPE_FOOTER : wrappedAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new ViewHolder(new View(parent.getContext())) {};
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                // The extra item is an empty row as tall as the bottom scroll distance.
                holder.itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, scrollBottom));
                return;
            }
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    private class AdapterObserver extends RecyclerView.AdapterDataObserver{
        private FooterAdapter owner;

        public AdapterObserver(FooterAdapter owner){
            this.owner = owner;
        }
    }

    private class SpaceDecoration extends ItemDecoration{


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if(outRect == null){
                return;
            }

            // Both sides get the full spacing, so neighbours are separated by twice the value. For
            // example, spanSpace 8 gives 16 px between items and 8 px at each outer edge; rows use
            // rowSpace the same way.
            if(spanSpace != 0){
                outRect.left = spanSpace;
                outRect.right = spanSpace;
            }
            if(rowSpace != 0){
                outRect.top = rowSpace;
                outRect.bottom = rowSpace;
            }
        }
    }
}
