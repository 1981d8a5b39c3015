/*
 * Shows category themes in pages of eight: each adapter item is one list of themes drawn into
 * eight fixed slots of layout_item5, with leftover slots hidden. DIFF_CALLBACK lets ListAdapter
 * patch a page whose theme ids are unchanged. It does so by sending per-slot Bundles of the
 * changed name or picture to the payload overload of onBindViewHolder. A click on a slot passes
 * its theme to OnCategoryContentItemListener. D-pad up or down at the grid's edge asks the
 * FocusPageInterface for the previous or next page.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.Set;

public class MySingleScreenCategoryContentAdapter extends ListAdapter<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>, MySingleScreenCategoryContentAdapter.MyViewHolder> {

    /**
     * Slots per page. It must match the eight numbered view ids and the row split used by the key
     * handler: slots 0 to 3 on top, 4 to 7 below.
     */
    private final int SIZE = 8;

    private OnCategoryContentItemListener mOnCategoryContentItemListener = null;
    private FocusPageInterface mFocusPagelistener = null;

    public MySingleScreenCategoryContentAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_item5, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(layoutView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> data = getItem(position);
        // A page holds at most SIZE themes. Example: 5 themes gives restSize 3, hiding slots 7, 6
        // and 5 while keeping their space.
        int restSize = SIZE - data.size();
        for (int i = 0; i < restSize; i++) {
            holder.mLayoutContents[SIZE - 1 - i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < data.size(); i++) {
            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
            GlideUtil.INSTANCE.loadCircle2(holder.mImageButtons[i], data.get(i).getTheme_pic());
            holder.mTextNames[i].setText(data.get(i).getTheme_name());
        }

        // Listeners go on all eight slots. Each captures this bind's page list and its slot index,
        // and is replaced only by the next full bind.
        for (int i = 0; i < holder.mLayoutContents.length; i++) {
            int finalI = i;
            holder.mLayoutContents[i].setOnClickListener(v -> {
                if (mOnCategoryContentItemListener != null) {
                    SpecialCategory.DataBean.ClassListBean.ThemesBean themesBean = data.get(finalI);
                    mOnCategoryContentItemListener.onCategoryContentItemClick(themesBean);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise each ArrayList payload is a list of
        // per-slot bundles from getChangePayload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                if (obj instanceof ArrayList) {
                    ArrayList<Bundle> dataList = (ArrayList<Bundle>) obj;
                    int restSize = SIZE - dataList.size();
                    for (int j = 0; j < restSize; j++) {
                        holder.mLayoutContents[SIZE - 1 - j].setVisibility(View.INVISIBLE);
                    }
                    // The slot count equals the page size here because DiffUtil builds payloads
                    // only for pages whose ids and size match. Bundles for unchanged slots are
                    // empty and only reassert visibility.
                    for (int j = 0; j < dataList.size(); j++) {
                        holder.mLayoutContents[j].setVisibility(View.VISIBLE);
                        Bundle bundle = dataList.get(j);
                        Set<String> keys = bundle.keySet();
                        // Applies just the keys present, so a slot whose picture changed reloads
                        // only its image and keeps its text.
                        for (String key : keys) {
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
     * Inner, so the key handler sees the current mFocusPagelistener and this holder's
     * getAdapterPosition at the moment a key arrives.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout[] mLayoutContents = new LinearLayout[SIZE];
        private TextView[] mTextNames = new TextView[SIZE];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[SIZE];

        public MyViewHolder(View itemView) {
            super(itemView);
            // Resolves ids by name with suffixes 1 to SIZE, so slot i maps to
            // category_content_layout_(i+1). The text and photo ids must follow the same
            // numbering.
            for (int i = 0; i < SIZE; i++) {
                mLayoutContents[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("category_content_layout_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextNames[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("category_content_text_" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("category_content_photo_" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            initOnFocus();
        }

        private void initOnFocus() {
            for (int i = 0; i < mLayoutContents.length; i++) {
                int finalI = i;
                mLayoutContents[i].setOnKeyListener((v, keyCode, event) -> {

                    // Acts on key-down only, so the matching key-up is not handled a second time.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Top-row slots. On the first page, up returns false so normal
                                // focus search can leave the grid. On later pages it asks for the
                                // previous page and consumes the key.
                                if (finalI < 4) {
                                    if (getAdapterPosition() == 0)
                                        return false;
                                    if (mFocusPagelistener != null)
                                        mFocusPagelistener.focusPreviousPage(true);
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Bottom-row slots ask for the next page however full the page is,
                                // and the press is consumed even when no listener is set.
                                if (finalI > 3) {
                                    if (mFocusPagelistener != null)
                                        mFocusPagelistener.focusNextPage(true);
                                    return true;
                                }
                        }
                    }
                    // Left, right and up or down presses within the grid fall through to default
                    // focus movement.
                    return false;
                });
            }
        }
    }

    private static final DiffUtil.ItemCallback<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> oldList, @NonNull ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> newList) {
            boolean isSizeSame = oldList.size() == newList.size();
            boolean isItemSame = true;
            if (isSizeSame) {
                for (int i = 0; i < oldList.size(); i++) {
                    if (oldList.get(i).getTheme_id() != newList.get(i).getTheme_id()) {
                        isItemSame = false;
                        break;
                    }
                }
            }
            return isSizeSame && isItemSame;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanOld, @NonNull ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanNew) {
            boolean isSame = true;
            for (int i = 0; i < beanOld.size(); i++) {
                if (beanOld.get(i).getTheme_id() != beanNew.get(i).getTheme_id()
                        || !TextUtils.equals(beanOld.get(i).getTheme_name(), beanNew.get(i).getTheme_name())
                        || !TextUtils.equals(beanOld.get(i).getTheme_pic(), beanNew.get(i).getTheme_pic())) {
                    isSame = false;
                    break;
                }
            }
            return isSame;
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanOld, @NonNull ArrayList<SpecialCategory.DataBean.ClassListBean.ThemesBean> beanNew) {
            List<Bundle> list = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                Bundle bundle = new Bundle();
                if (!beanOld.get(i).getTheme_name().equals(beanNew.get(i).getTheme_name())) {
                    bundle.putString("themeName", beanNew.get(i).getTheme_name());
                }
                if (!beanOld.get(i).getTheme_pic().equals(beanNew.get(i).getTheme_pic())) {
                    bundle.putString("themePic", beanNew.get(i).getTheme_pic());
                }
                list.add(bundle);
            }
            return list;
        }
    };

    public interface OnCategoryContentItemListener {
        void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean themesBean);
    }

    /**
     * Without this listener, slot clicks do nothing.
     */
    public void setOnCategoryContentItemListener(OnCategoryContentItemListener onCategoryContentItemListener) {
        mOnCategoryContentItemListener = onCategoryContentItemListener;
    }

    /**
     * When it is null, edge key presses still consume the event but no page change happens.
     */
    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        this.mFocusPagelistener = mFocusPageInterface;
    }

    public interface OnSearchKeyListener {
        void onItemClick();
    }
}
