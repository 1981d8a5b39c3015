/*
 * Drives a RecyclerView of category titles in which one item at a time is the selected one, and
 * reports each new selection to a SelectListener. Each created item view gets this adapter as its
 * focus listener, so moving focus onto a title calls onFocusChange, which maps the view to its
 * adapter position and hands it to updateSelection. Until a selection exists, binding picks the
 * initial position, or item 0 when none was set, when that position is first bound. Subclasses
 * supply item content through onBindItem and the item count. The RecyclerView used for holder
 * lookups is stored only once the adapter is attached.
 */
package com.lordaren.ktv.plugin.theme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CategoryAdapter extends RecyclerView.Adapter implements View.OnFocusChangeListener {

    public interface SelectListener {

        void onPositionSelected(int position);
    }

    private LayoutInflater inflater;
    private SelectListener listener;
    private RecyclerView recyclerView;
    /**
     * -1 means no selection yet; bindHolder checks this to decide whether a bind may make the
     * first selection.
     */
    private int selectedPosition = -1;
    /**
     * Position to select on first bind; -1 falls back to item 0. It is only read while
     * selectedPosition is still -1, so it has no effect once a selection exists.
     */
    private int initialPosition = -1;

    public CategoryAdapter(LayoutInflater inflater, SelectListener listener) {
        super();
        this.inflater = inflater;
        this.listener = listener;
    }

    /**
     * Returns this so callers can chain notifyDataSetChanged, as selectCategory does, which
     * rebinds the items so the new value is seen.
     */
    public CategoryAdapter setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Registering the adapter as focus listener on every created item view is what turns focus
     * moves into selection changes.
     */
    public final CategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        CategoryViewHolder holder = new CategoryViewHolder(inflater, parent);
        holder.itemView.setOnFocusChangeListener(this);
        return holder;
    }

    protected abstract void onBindItem(CategoryViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CategoryViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolder((CategoryViewHolder) holder, position, payloads);
    }

    public final void bindHolder(CategoryViewHolder holder, int position) {
        bindHolder(holder, position, null);
    }

    /**
     * Payloads are ignored and onBindItem always does a full bind. Example: with initialPosition 3
     * and nothing selected, binding positions 0 to 2 leaves them untouched; binding 3 sets
     * selectedPosition to 3, marks the holder selected (which requests focus) and notifies the
     * listener once. Later binds only sync the activated state.
     */
    public final void bindHolder(CategoryViewHolder holder, int position, List<Object> payloads) {
        onBindItem(holder, position);
        if (selectedPosition == -1) {
            // Nothing selected yet: select the initial position, or the first item if none was given
            if (initialPosition == -1) {
                if (position == 0) {
                    selectedPosition = 0;
                    holder.setSelectedState(true);
                    if (listener != null) {
                        listener.onPositionSelected(selectedPosition);
                    }
                }
            } else if (position == initialPosition) {
                selectedPosition = initialPosition;
                holder.setSelectedState(true);
                if (listener != null) {
                    listener.onPositionSelected(selectedPosition);
                }
            }
        } else {
            // Holders are recycled, so each bind must also clear the state on non-selected
            // positions; rebinding the selected one requests focus again.
            holder.setSelectedState(position == selectedPosition);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked: a view losing focus is normally the selected one, so
        // updateSelection returns at its equality check.
        final RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
        if (holder != null) {
            // getAdapterPosition can be -1 for a holder being removed; updateSelection ignores
            // negative positions.
            updateSelection(holder.getAdapterPosition());
        }
    }

    /**
     * Clears the old holder's activated state if it is on screen, stores the new position, marks
     * the new holder and notifies the listener. Off-screen holders are not touched here;
     * bindHolder sets their state when they are bound.
     */
    private void updateSelection(int selectedPosition) {
        if (recyclerView == null || selectedPosition < 0) {
            return;
        }
        // No repeat callback for the same position, which also keeps the focus requested by
        // setSelectedState from feeding back into a second notification.
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        if (recyclerView.getLayoutManager() == null) {
            return;
        }
        if (this.selectedPosition >= 0) {
            CategoryViewHolder holder = (CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(this.selectedPosition);
            if (holder != null) {
                holder.setSelectedState(false);
            }
        }
        this.selectedPosition = selectedPosition;
        CategoryViewHolder holder = (CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if (holder != null) {
            holder.setSelectedState(true);
        }
        if (listener != null) {
            listener.onPositionSelected(this.selectedPosition);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
