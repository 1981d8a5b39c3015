/*
 * Shows themes in pages of up to eight cells per row item, each cell with a circular picture and a
 * name, and reports theme clicks and D-pad moves past a page's edge to listeners. ListAdapter
 * diffs whole pages with DIFF_CALLBACK. A page keeps its identity while its theme ids match in
 * order, and a change to any name or picture yields a payload of one Bundle per cell. The
 * three-argument onBindViewHolder applies that payload to just the changed text or image, and
 * falls back to the full bind when there is none. MyViewHolder resolves its eight cells by
 * resource name once and attaches key handling that calls the FocusPageInterface given to
 * setFocusPageInterface.
 */
package com.altevia.karaoke.ui.adapter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.SpecialCategory;
import com.altevia.karaoke.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GeneralCategoryContentAdapter extends ListAdapter<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>, GeneralCategoryContentAdapter.MyViewHolder> {

    /**
     * Each adapter item is a whole list of themes, so every callback compares two lists index by
     * index rather than two single beans.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>>() {
        @Override
        public boolean areItemsTheSame(ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> oldList,
                                       ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> newList) {
            // Two pages are the same item only when they have equal length and the same theme id
            // at every index. For example, ids [3, 5] and [3, 5] match, while [3, 5] and [5, 3],
            // or [3, 5] and [3, 5, 7], do not.
            boolean isTheSameSize = oldList.size() == newList.size();
            boolean isTheSameSinger = true;
            if (isTheSameSize) {
                for (int i = 0; i < oldList.size(); i++) {
                    if (oldList.get(i).getTheme_id() != newList.get(i).getTheme_id()) {
                        isTheSameSinger = false;
                        break;
                    }
                }
            }
            return isTheSameSize & isTheSameSinger;
        }

        @Override
        public boolean areContentsTheSame(ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanOld, ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanNew) {
            // DiffUtil calls this only for pairs that areItemsTheSame accepted, so beanNew has
            // beanOld's length and indexing it stays in range. The contents differ as soon as one
            // theme's name or picture differs.
            for (int i = 0; i < beanOld.size(); i++) {
                if (!Objects.equals(beanOld.get(i).getTheme_name(), beanNew.get(i).getTheme_name())
                        || !Objects.equals(beanOld.get(i).getTheme_pic(), beanNew.get(i).getTheme_pic())) {
                    return false;
                }
            }
            return true;
        }

        @Nullable
        @Override
        public Object getChangePayload(ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanOld, ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanNew) {
            // Holds one Bundle per cell in page order, with only the fields that changed. An
            // unchanged cell gets an empty Bundle, so payload index j still lines up with view
            // slot j.
            List<Bundle> payLoadList = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                Bundle payLoadInLevel2 = new Bundle();
                // Fields are compared null-safely, so a null theme name or picture counts as a
                // value of its own.
                if (!Objects.equals(beanOld.get(i).getTheme_name(), beanNew.get(i).getTheme_name())) {
                    payLoadInLevel2.putString("themeName", beanNew.get(i).getTheme_name());
                }
                if (!Objects.equals(beanOld.get(i).getTheme_pic(), beanNew.get(i).getTheme_pic())) {
                    payLoadInLevel2.putString("themePic", beanNew.get(i).getTheme_pic());
                }
                payLoadList.add(payLoadInLevel2);
            }
            return payLoadList;
        }
    };


    /**
     * Number of cells in one row layout. The holder arrays, the hiding loops and the focus split
     * at 4 all rely on eight slots, so each page must hold at most SIZE themes.
     */
    private final int SIZE = 8;
    /**
     * The click lambdas read this when a click happens, so a listener set after binding still
     * receives clicks.
     */
    private OnCategoryContentItemListener mOnCategoryContentItemListener = null;
    /**
     * The holders' key lambdas read this through the outer instance when a key is pressed, so
     * setting it after holders exist still takes effect.
     */
    private FocusPageInterface mFocusPagelistener = null;

    public GeneralCategoryContentAdapter() {
        super(DIFF_CALLBACK);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_category_centen_layout_item,
                parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> item = getItem(position);
        // Cells past the end of a short page are made INVISIBLE from the last slot backward, which
        // keeps their space in the layout. With 5 themes, setGoneNum is 3, so slots 7, 6 and 5 are
        // hidden and slots 0 to 4 are shown and filled.
        int setGoneNum = SIZE - item.size();
        for (int i = 0; i < setGoneNum; i++) {
            holder.mLayoutContents[SIZE - i - 1].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < item.size(); i++) {
            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
            GlideUtil.INSTANCE.loadCircle2(holder.mImageButtons[i], item.get(i).getTheme_pic());
            holder.mTextNames[i].setText(item.get(i).getTheme_name());
        }
        // A listener is set on every slot and captures this bind's list, so a click on slot
        // viewNum passes the bean at that same index. The next full bind replaces these listeners
        // with ones for the new list.
        for (int i = 0; i < holder.mLayoutContents.length; i++) {
            final int viewNum = i;
            holder.mLayoutContents[i].setOnClickListener(view -> {
                if (mOnCategoryContentItemListener != null) {
                    SpecialCategory.DataBean.ClassListBean.ThemesBean bean = item.get(viewNum);
                    mOnCategoryContentItemListener.onCategoryContentItemClick(bean);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means RecyclerView wants a full rebind. Otherwise each payload is
        // a Bundle list from getChangePayload, and several may be queued for one item; they are
        // applied in order.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object o = payloads.get(i);
                if (o instanceof ArrayList) {
                    ArrayList arrayList = (ArrayList) o;
                    // The payload has one Bundle per cell of the new page, so its size decides
                    // which slots stay visible, just as the page size does in the full bind.
                    int setGoneNum = SIZE - arrayList.size();
                    for (int j = 0; j < setGoneNum; j++) {
                        holder.mLayoutContents[SIZE - j - 1].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < arrayList.size(); j++) {
                        holder.mLayoutContents[j].setVisibility(View.VISIBLE);
                        Bundle bundle = (Bundle) arrayList.get(j);
                        // Only keys present in the Bundle are applied, so an empty Bundle leaves
                        // that cell's text and image as they were, and any other key is ignored.
                        for (String key : bundle.keySet()) {
                            switch (key) {
                                case "themeName":
                                    holder.mTextNames[j].setText(bundle.getString(key));
                                    break;
                                case "themePic":
                                    GlideUtil.INSTANCE.loadCircle2(holder.mImageButtons[j], bundle.getString(key));
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                }

            }
        }
    }

    /**
     * Index i in each array matches the layout ids that end in i + 1.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout[] mLayoutContents = new LinearLayout[SIZE];
        private TextView[] mTextNames = new TextView[SIZE];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[SIZE];


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            for (int i = 0; i < SIZE; i++) {
                // View ids are looked up by name once, when the holder is created, so the layout
                // must define category_content_layout_1 to _8 and the matching text and photo ids.
                mLayoutContents[i] = itemView.findViewById(itemView.getResources().getIdentifier("category_content_layout_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextNames[i] = (TextView) itemView.findViewById(itemView.getResources().getIdentifier("category_content_text_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = (ShapeableImageView) itemView.findViewById(itemView.getResources().getIdentifier("category_content_photo_" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            initOnFocus();
        }

        /**
         * Only key-down events are handled. Cells 0 to 3 react to D-pad up and cells 4 to 7 to
         * D-pad down, and a consumed event skips the default focus search.
         */
        private void initOnFocus() {
            for (int i = 0; i < mLayoutContents.length; i++) {
                int position = i;
                mLayoutContents[i].setOnKeyListener((view, keyCode, keyEvent) -> {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                if (position < 4) {
                                    int adapterPosition = getAdapterPosition();
                                    // On the list's first row (adapter position 0), up is not
                                    // consumed, so the default focus search handles it. On later
                                    // rows the listener is asked to focus the previous page.
                                    if (adapterPosition != 0) {
                                        if (mFocusPagelistener != null) {
                                            mFocusPagelistener.focusPreviousPage(true);
                                        }
                                        return true;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down from any of cells 4 to 7 is always consumed, whether or not
                                // a listener is set.
                                if (position > 3) {
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Other keys and key-up events return false and go on to the normal handling.
                    return false;
                });
            }
        }

    }

    /**
     * Receives the bean from the clicked cell's index in the list captured by the last full bind.
     */
    public interface OnCategoryContentItemListener {
        void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean bean);
    }


    public void setOnCategoryContentItemListener(OnCategoryContentItemListener onCategoryContentItemListener) {
        this.mOnCategoryContentItemListener = onCategoryContentItemListener;
    }

    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        mFocusPagelistener = mFocusPageInterface;
    }

    public interface OnSearchKeyListener {
        void onItemClick();
    }


}
