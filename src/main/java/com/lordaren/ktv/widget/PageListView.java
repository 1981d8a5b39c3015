/*
 * Pages through items from a SelectAdapter inside one FitSizeGridRecyclerView. The inner
 * PageAdapter rounds the item count up to whole pages, wrapping real items in PageItemView and
 * filling the rest with UnfocusableView. Changes in the SelectAdapter arrive through
 * PageDataObserver, which refreshes the recycler. When activation reaches a PageItemView, its page
 * becomes the current page: setPageIndexForced scrolls the recycler to it and notifies the
 * OnItemSelectListener. focusSearch keeps vertical focus inside the grid and clears activation
 * when focus leaves it.
 */
package com.lordaren.ktv.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class PageListView extends FrameLayout implements SelectHost {

  /**
   * -1 means no page has been selected yet.
   */
  private int pageIndex = -1;

  private SelectAdapter dataSource;


  /**
   * One observer instance, so it can be unregistered from the old adapter when the adapter
   * changes.
   */
  private PageDataObserver dataObserver = new PageDataObserver();


  private FitSizeGridRecyclerView recyclerView;

  private PageAdapter pageAdapter = new PageAdapter();

  private OnItemSelectListener pageListener = null;
  private int rowSpacing = 0;
  private int columnSpacing = 0;

  public PageListView(Context context) {
    this(context, null);
  }

  @Override
  public void clearChildFocus(View child) {
    super.clearChildFocus(child);
  }

  public PageListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    //初始化recycleView逻辑
    recyclerView = new FitSizeGridRecyclerView(getContext());
    addView(recyclerView,
        new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    recyclerView.setAdapter(pageAdapter);
    needsIndexUpdate = false;
  }

  public FitSizeGridRecyclerView getRecyclerView() {
    return recyclerView;
  }

  @Override
  public void clearFocus() {
    super.clearFocus();
  }

  public void setRowSpacing(int rowSpacing) {
    this.rowSpacing = rowSpacing;
  }

  /**
   * If a page is already selected, the new listener is told about it at once instead of waiting
   * for the next change.
   */
  public void setListener(OnItemSelectListener listener) {
    this.pageListener = listener;
    if (pageIndex != -1 && listener != null) {
      listener.onItemSelect(this, pageIndex);
    }
  }

  public final void setColumnSpacing(int columnSpacing) {
    this.columnSpacing = columnSpacing;
  }

  public final void setPageRow(int row) {
    recyclerView.setPageRow(row);
  }

  public final void setPageColumn(int column) {
    recyclerView.setPageColumn(column);
  }

  /**
   * Setting the same adapter again does nothing. With null, the old adapter is detached and the
   * recycler refreshes to show no items.
   */
  public final void setAdapter(SelectAdapter adapter) {
    if (dataSource == adapter) {
      return;
    }
    if (adapter == null) {
      if (dataSource != null) {
        dataSource.setHost(null);
        dataSource.unregisterDataSetObserver(dataObserver);
        dataSource = null;
      }
      pageAdapter.notifyDataSetChanged();
      return;
    }

    // The old adapter is unhooked before the new one is stored, so it no longer reports changes or
    // refers to this view as its host.
    if (dataSource != null) {
      dataSource.setHost(null);
      dataSource.unregisterDataSetObserver(dataObserver);
    }
    this.dataSource = adapter;
    // The observer is registered before notifyDataSetChanged, so that call reaches
    // PageDataObserver and refreshes the recycler.
    adapter.registerDataSetObserver(dataObserver);
    dataSource.setHost(this);
    dataSource.notifyDataSetChanged();
  }

  public int getAdapterItemCount() {
    if (dataSource != null) {
      return dataSource.getCount();
    }
    return 0;
  }

  /**
   * Counts partially filled pages as whole pages, and returns 0 when the page size is not yet
   * known or there is no adapter.
   */
  public int getPageCount() {
    int itemsPerPage = recyclerView.getItemCountPerPage();
    if (itemsPerPage <= 0) {
      return 0;
    }
    if (dataSource == null) {
      return 0;
    }
    int count = dataSource.getCount();
    // For example, 10 items with 4 per page give 10 / 4 = 2 and a remainder of 2, so 3 pages.
    int page = count / itemsPerPage;
    return (count % itemsPerPage > 0) ? (page + 1) : page;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  /**
   * Adjusts the default focus target so vertical movement stays within the grid or on the current
   * view.
   */
  @Override
  public View focusSearch(View focused, int direction) {
    View view = super.focusSearch(focused, direction);
    // Moving left or right out of the recycler clears the activated state of its items.
    if ((direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) && view != null
        && !ViewUtils.isDescendantOf(view, recyclerView)) {
      recyclerView.dispatchSetActivated(false);
    }

    // A vertical target inside the recycler is accepted as is; a vertical target outside it clears
    // this view's activated state.
    if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
      if (view != null && ViewUtils.isDescendantOf(view, recyclerView)) {
        return view;
      } else if (view != null && !ViewUtils.isDescendantOf(view, recyclerView)) {
        dispatchSetActivated(false);
      }
    }

    // Moving down to a target outside this view is refused and focus stays put; moving up with no
    // target also keeps the current focus.
    if (direction == View.FOCUS_DOWN && !ViewUtils.isDescendantOf(view, this)) {
      return focused;
    } else if (direction == View.FOCUS_UP && view == null) {
      return focused;
    }
    return view;
  }

  /**
   * Each change from the SelectAdapter refreshes the recycler and then re-applies a pending page
   * index, if one is flagged.
   */
  private class PageDataObserver extends DataSetObserver {

    @Override
    public void onChanged() {
      pageAdapter.notifyDataSetChanged();
      applyPendingPageIndex();
    }
  }

  /**
   * Number of recycler slots: whole pages times page size; for example, 3 pages of 4 give 12 slots
   * for 10 real items.
   */
  private int getAutoFillPageCount() {
    if (dataSource != null) {
      return getPageCount() * recyclerView.getItemCountPerPage();
    }
    return 0;
  }

  /**
   * Stable ids equal the position, so each slot keeps its identity across notifyDataSetChanged.
   */
  private class PageAdapter extends RecyclerView.Adapter {

    public PageAdapter() {
      setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
      // Type 1 is a real item and type 2 is padding; positions from getCount up to the padded
      // total are padding.
      if (dataSource == null) {
        return 2;
      }

      if (position < dataSource.getCount()) {
        return 1;
      }
      return 2;
    }

    public PageViewHolder createPageHolder(ViewGroup parent, int viewType) {
      // Padding slots get an UnfocusableView, so they take up grid space but receive no
      // PageItemView binding.
      if (viewType == 1) {
        return new PageViewHolder(new PageItemView(getContext()));
      } else {
        return new PageViewHolder(new UnfocusableView(getContext()));
      }
    }

    public final void bindPageHolder(PageViewHolder pageViewHolder, int index) {
      pageViewHolder.bindIndex(index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createPageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindPageHolder((PageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
      return getAutoFillPageCount();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  }

  private static class PageViewHolder extends RecyclerView.ViewHolder {

    public PageViewHolder(View itemView) {
      super(itemView);
    }

    void bindIndex(int index) {
      if (itemView instanceof PageItemView) {
        ((PageItemView) itemView).bindPage(index);
      }
    }
  }

  /**
   * Wraps one adapter view. It maps its position to a page number and enlarges its content while
   * it holds focus.
   */
  private class PageItemView extends FrameLayout
      implements ViewTreeObserver.OnGlobalFocusChangeListener {

    private View pageContent;
    private int itemPageIndex;
    private int pageNumber;

    public PageItemView(Context context) {
      super(context);
      setClipChildren(false);
      setClipToPadding(false);
    }

    /**
     * Returns the factor that makes the content fill this wrapper; it falls back to 1 before
     * layout or when there is no content.
     */
    private float getFitScale() {
      if (getWidth() <= 0 || getHeight() <= 0) {
        return 1;
      }
      if (pageContent == null) {
        return 1;
      }
      // For example, a 200x120 wrapper around 180x100 content gives min(1.11, 1.2) = 1.11, so the
      // content grows into the spacing margins.
      float scaleWidth = getWidth() / (pageContent.getWidth() + 0f);
      float scaleHeight = getHeight() / (pageContent.getHeight() + 0f);
      return Math.min(scaleWidth, scaleHeight);
    }

    @Override
    protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Registered only while attached and removed on detach, so a recycled wrapper does not keep
      // reacting to focus changes.
      getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
      getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
      super.onDetachedFromWindow();
    }

    /**
     * Binds adapter position index: it records the page, sizes the wrapper to the grid cell, and
     * gets or reuses the adapter view.
     */
    public void bindPage(int index) {
      itemPageIndex = index;
      // For example, index 9 with 4 items per page falls on page 9 / 4 = 2.
      pageNumber = index / recyclerView.getItemCountPerPage();
      ViewGroup.LayoutParams lay = getLayoutParams();
      if (lay == null) {
        lay = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(lay);
      }
      // Layout params are reassigned only when the cell size differs, so an unchanged rebind does
      // not request an extra layout.
      if (lay.width != recyclerView.getItemWidth() || lay.height
          != recyclerView.getItemHeight()) {
        lay.width = recyclerView.getItemWidth();
        lay.height = recyclerView.getItemHeight();
        setLayoutParams(lay);
      }
      // The previous content is passed as the view to reuse, so the adapter can rebind it instead
      // of creating a new one.
      View itemView = dataSource.getView(itemPageIndex, pageContent, this);

      // Only a different view replaces the content; removeAllViewsInLayout avoids a separate
      // layout request before addView.
      if (itemView != pageContent) {
        removeAllViewsInLayout();
        addView(itemView, generateDefaultLayoutParams());
        pageContent = itemView;
      }
      LayoutParams flp = (LayoutParams) itemView.getLayoutParams();
      // Half of each spacing goes on each side, so two neighbours add up to the full gap; an odd
      // 21 gives 10 per side because the shift truncates.
      flp.topMargin = rowSpacing >> 1;
      flp.bottomMargin = rowSpacing >> 1;
      flp.leftMargin = columnSpacing >> 1;
      flp.rightMargin = columnSpacing >> 1;
      itemView.setLayoutParams(flp);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
      return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * When activation reaches this wrapper, its page becomes the current page and the recycler
     * scrolls to it.
     */
    @Override
    public void dispatchSetActivated(boolean activated) {
      super.dispatchSetActivated(activated);
      if (activated) {
        setPageIndex(pageNumber, "dispatchSetActivated");
      }
    }

    /**
     * Every wrapper hears every focus change in the window; it scales up if focus is inside it and
     * back to 1 otherwise.
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
      if (getWidth() <= 0 || getHeight() <= 0) {
        return;
      }
      if (hasFocus()) {
        float scale = getFitScale();
        ViewUtils.scaleView(pageContent, scale);
      } else {
        ViewUtils.scaleView(pageContent, 1);
      }
    }

  }

  private void setPageIndex(int index, String debug) {
    setPageIndexForced(index, false, debug);
  }

  private boolean needsIndexUpdate;

  /**
   * Ignores indexes outside 0 to getPageCount() - 1. force repeats the scroll and notification
   * even when the index has not changed.
   */
  private void setPageIndexForced(int index, boolean force, String debug) {
    if (index < 0) {
      return;
    }

    if (index >= getPageCount()) {
      return;
    }

    if (pageIndex != index || force) {
      pageIndex = index;
      recyclerView.scrollToPage(index);
      if (pageListener != null) {
        pageListener.onItemSelect(this, pageIndex);
      }
    }
  }

  /**
   * When flagged, posts a forced re-apply of the current page so that the scroll runs after the
   * recycler has processed the refresh.
   */
  private void applyPendingPageIndex() {
    if (needsIndexUpdate) {
      needsIndexUpdate = false;
      post(() -> {
        setPageIndexForced(pageIndex, true, "updatePageIndexAtNextRefresh");
      });
    }
  }
}
