/*
 * Shows every row of a BaseAdapter stacked in one vertical LinearLayout inside a ScrollView, and
 * tracks one selected row driven by key events rather than child focus. Each data change runs
 * refresh, which recycles the rows, rebuilds them through the adapter, reselects defaultPosition
 * and reports it. Up and down keys move the selection one row; enter-style keys report the row as
 * focused.
 */
package quavolix.support.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.LinkedList;
import java.util.List;

public class MenusLayout extends ScrollView
{
    public interface OnItemSelectListener
    {
        void onItemSelected(ViewGroup adapter, int position);

        void onItemFocused(ViewGroup adapter, int position);
    }

    private class ItemsObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            refresh();
        }
    }

    /**
     * Sole direct child of the ScrollView; its children are the adapter views in adapter order, so
     * child index equals item position.
     */
    private LinearLayout contentLayout = new LinearLayout(getContext());

    private int selectedPosition = 0;
    private int defaultPosition = 0;
    private BaseAdapter adapter = null;
    private ItemsObserver observer = new ItemsObserver();
    private View selectedView;
    private List<View> recycledViews = new LinkedList<>();
    private OnItemSelectListener listener = null;

    public MenusLayout(Context context)
    {
        super(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
    }

    public MenusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
    }

    public void setOnSelectItemListener(OnItemSelectListener l)
    {
        listener = l;
    }

    public void setDefaultSelection(int position) {
        defaultPosition = position;
    }

    /**
     * Negative positions become 0. The position is saved as the default before selecting, so even
     * when no row exists for it yet, the next refresh selects it.
     */
    public void setSelection(int position) {
        if(position < 0) {
            position = 0;
        }
        defaultPosition = position;
        selectPosition(position, true);
    }

    public void setAdapter(BaseAdapter adapter) {
        if(this.adapter != adapter) {
            if(this.adapter != null) {
                this.adapter.unregisterDataSetObserver(observer);
            }
            this.adapter = adapter;
            if(this.adapter != null) {
                this.adapter.registerDataSetObserver(observer);
            }

            refresh();
        }
    }

    /**
     * Moves the current rows into recycledViews in order and clears the selection marks, so
     * fillItems can hand them back to the adapter as convertViews.
     */
    private void recycleChildren() {
        for(int i = 0; i < contentLayout.getChildCount(); i++) {
            recycledViews.add(contentLayout.getChildAt(i));
        }
        contentLayout.removeAllViewsInLayout();
        if(selectedView != null) {
            selectedView.setSelected(false);
            selectedView.setActivated(false);
            selectedView = null;
        }
    }

    private View pollRecycledView() {
        if(recycledViews.size() == 0) {
            return null;
        } else {
            return recycledViews.remove(0);
        }
    }

    /**
     * Each position gets the next recycled row as its convertView; with 5 old rows and 3 items,
     * rows 0 to 2 are offered for reuse and the other 2 are dropped.
     */
    private void fillItems() {
        int count = getItemCount();
        for(int i = 0; i < count; i++) {
            contentLayout.addView(adapter.getView(i, pollRecycledView(), this));
        }
        recycledViews.clear();
    }

    private void setSelectedView(View view) {
        if(selectedView != view) {
            if(selectedView != null) {
                selectedView.setSelected(false);
                selectedView.setActivated(false);
            }
            selectedView = view;
            if(selectedView != null) {
                selectedView.setSelected(true);
                selectedView.setActivated(isFocused());
            }
        }
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void refresh() {
        recycleChildren();
        fillItems();
        selectPosition(defaultPosition, false);
        dispatchSelected();
    }

    private void dispatchSelected() {
        if(listener != null && selectedPosition < contentLayout.getChildCount()) {
            listener.onItemSelected(this, selectedPosition);
        }
    }

    private void dispatchFocused() {
        if(listener != null && selectedPosition < contentLayout.getChildCount()) {
            listener.onItemFocused(this, selectedPosition);
        }
    }

    private View getItemView(int position) {
        return position >= 0 && position < getItemCount() ? contentLayout.getChildAt(position) : null;
    }

    /**
     * Returns true only when a row exists at position; selectionChanged is taken before the
     * update, so with notify set a listener hears only real moves. Example: with row 2 of 4
     * selected, selectPosition(3, true) marks row 3 and calls onItemSelected(this, 3), while
     * selectPosition(4, true) returns false and changes nothing.
     */
    private boolean selectPosition(int position, boolean notify) {
        boolean selectionChanged = selectedPosition != position;
        View view = getItemView(position);
        if(getItemCount() == 0) {
            selectedPosition = position;
        }

        if(view == null) {
            return false;
        }

        setSelectedView(view);
        selectedPosition = position;

        if(selectionChanged && notify) {
            dispatchSelected();
        }

        return true;
    }

    private boolean onEnterKey(int position) {
        dispatchFocused();
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The ScrollView handles the key first and its result is what gets returned; the selection
        // handling below runs as well on each key-down, whether or not the ScrollView used the
        // key.
        boolean handled = super.dispatchKeyEvent(event);

        int position = selectedPosition;
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            switch(event.getKeyCode()) {
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    onEnterKey(position);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Going past the last row or above the first is ignored by selectPosition,
                    // and defaultPosition is then left as it was.
                    if(selectPosition(position + 1, true)) {
                        // Storing the new row as default keeps it selected when the adapter data
                        // later changes.
                        defaultPosition = position + 1;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(selectPosition(position - 1, true)) {
                        defaultPosition = position - 1;
                    }
                    break;
            }
        }

        return handled;
    }

    @Override
    public int getMaxScrollAmount() {
        // ScrollView uses this as the step for arrow-key scrolling, so one press scrolls by the
        // height of the selected row, or not at all when nothing is selected.
        if(contentLayout.getChildCount() == 0) {
            return 0;
        } else {
            return selectedView != null ? selectedView.getHeight() : 0;
        }
    }

    @Override
    public View focusSearch(int direction) {
        // Up and down return the selected row instead of searching the window. Left and right look
        // for a neighbour of the selected row across the whole root view and fall through to the
        // default search when none is found or no row is selected.
        switch(direction) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                return selectedView;
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT: {
                if (selectedView != null) {
                    View foundView = FocusFinder.getInstance().findNextFocus((ViewGroup) getRootView(), selectedView, direction);
                    if (foundView != null) {
                        return foundView;
                    }
                }
            }
            default:
                break;
        }

        return super.focusSearch(direction);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if(selectedView != null) {
            selectedView.setActivated(gainFocus);
        }
    }

}
