/*
 * Lays out singers as pages: each adapter item is one list of up to ten singers, drawn into ten
 * fixed slots of layout_item2, with unused slots hidden. ListAdapter diffs submitted page lists
 * with DIFF_CALLBACK. When a page keeps the same singer ids but a name or cover changes,
 * getChangePayload builds one Bundle per slot, and the payload overload of onBindViewHolder
 * redraws only those fields. A click on a slot goes to the singer-search click listener and then
 * the search-key listener. D-pad presses at a page edge go to the FocusPageInterface so the host
 * can move to the neighbouring page.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class MySingerAdapter extends ListAdapter<ArrayList<SingerSongSubContent.DataBean.SingersBean>, MySingerAdapter.MyViewHolder> {

    private final String TAG = "MySingerAdapter";

    /**
     * Slots per page. It must match the ten numbered view ids the holder resolves and the edge
     * slot indices 0, 4, 5 and 9 used in the key handling.
     */
    private final int SIZE = 10;

    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;
    private OnSearchKeyListener mOnSearchKeyListener = null;

    public MySingerAdapter() {
        super(DIFF_CALLBACK);
    }

    private FocusPageInterface mFocusPagelistener = null;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View layoutView = LayoutInflater.from(context).inflate(R.layout.layout_item2, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(layoutView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A page must hold at most SIZE singers, and slots from its size up to SIZE-1 are hidden.
        // Example: 7 singers gives restSize 3, hiding slots 9, 8 and 7.
        ArrayList<SingerSongSubContent.DataBean.SingersBean> data = getItem(position);
        int restSize = SIZE - data.size();
        for (int i = 0; i < restSize; i++) {
            // INVISIBLE rather than GONE keeps the hidden slots' space, so a short page keeps the
            // same grid positions.
            holder.mLayoutContents[SIZE - 1 - i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < data.size(); i++) {
            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
            GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[i], data.get(i).getSinger_cover());
            holder.mTextSingerNames[i].setText(data.get(i).getSinger_name());
        }

        // Listeners are set on all ten slots, not only the filled ones. Each lambda captures this
        // bind's page list and its slot index, so it reports whichever singer sat there when the
        // page was last fully bound.
        for (int i = 0; i < holder.mLayoutContents.length; i++) {
            int finalI = i;
            holder.mLayoutContents[i].setOnClickListener(v -> {
                if (mOnSingerSearchItemClickListener != null) {
                    SingerSongSubContent.DataBean.SingersBean singersBean = data.get(finalI);
                    mOnSingerSearchItemClickListener.toSongsBySingerFragment(singersBean.getSinger_id(),
                            singersBean.getSinger_name(),
                            singersBean.getSinger_cover());
                    // Runs after the navigation callback, inside the same null check on the click
                    // listener.
                    mOnSearchKeyListener.onItemClick();
                }
            });
        }
    }

    /**
     * RecyclerView calls this with the payloads DiffUtil produced. An empty list means a full
     * bind; anything else is treated as per-slot change bundles.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (payloads.isEmpty()) {
            onBindViewHolder(holder,position);
        } else {
            // Several payloads can be merged into one bind. They are applied in order, so a later
            // bundle for the same slot wins.
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                if (obj instanceof ArrayList) {
                    ArrayList<Bundle> dataList = (ArrayList<Bundle>) obj;
                    int restSize = SIZE - dataList.size();
                    // Same visibility rule as the full bind, using the bundle count. That count
                    // equals the page size because DiffUtil only makes payloads for pages whose
                    // size and ids match.
                    for (int j = 0; j < restSize; j++) {
                        holder.mLayoutContents[SIZE - 1 - j].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < dataList.size(); j++) {
                        holder.mLayoutContents[j].setVisibility(View.VISIBLE);
                        Bundle bundle = dataList.get(j);
                        Set<String> keys = bundle.keySet();
                        // Only keys present in the bundle are applied, so an unchanged name or
                        // cover is left as drawn, and the "change" int falls to the default
                        // branch. Click listeners are not rebound here.
                        for (String key : keys) {
                            switch (key) {
                                case "singerName":
                                    holder.mTextSingerNames[j].setText(bundle.getString(key));
                                    break;
                                case "singerCover":
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j], bundle.getString(key));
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
     * Counts singers, not pages: pages of 10, 10 and 4 give 24, while getItemCount gives 3.
     */
    public int getItemSize() {
        int count = 0;
        List<ArrayList<SingerSongSubContent.DataBean.SingersBean>> itemList = getCurrentList();
        for (int i = 0; i < itemList.size(); i++) {
            count += itemList.get(i).size();
        }
        return count;
    }

    /**
     * Inner (non-static), so the key handlers read the adapter's current mFocusPagelistener when a
     * key arrives, including one set after the holder was built.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout[] mLayoutContents = new RelativeLayout[SIZE];
        private TextView[] mTextSingerNames = new TextView[SIZE];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[SIZE];
        /**
         * Per-slot background views used only for the focus highlight.
         */
        private ImageView[] mImageBgs = new ImageView[SIZE];

        public MyViewHolder(View itemView) {
            super(itemView);
            // Resolves views by name with suffixes 1 to SIZE, so slot i uses suffix i+1. The
            // layout must declare list_item_id1 through 10 and the matching text, photo and
            // background ids.
            for (int i = 0; i < SIZE; i++) {
                mLayoutContents[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("list_item_id" + (i + 1), "id", itemView.getContext().getPackageName()));
                mTextSingerNames[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("item_search_singer_text_name" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("item_search_singer_ib_photo" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageBgs[i] = itemView.findViewById(itemView.getResources()
                        .getIdentifier("singer_bg_" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            initOnFocus();
        }

        /**
         * Handles D-pad presses per slot on ACTION_DOWN only, so each press is acted on once and
         * the key-up passes through.
         */
        private void initOnFocus() {
            for (int i = 0; i < mLayoutContents.length; i++) {
                int finalI = i;
                mLayoutContents[i].setOnKeyListener((v, keyCode, event) -> {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_LEFT:

                                // Slots 0 and 5 begin the two rows of five. Pressing left there
                                // asks for the previous page and returns true, so the default
                                // focus search does not also move focus.
                                if (finalI == 0 || finalI == 5) {
                                    if (mFocusPagelistener != null)
                                        mFocusPagelistener.focusPreviousPage(true);
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:

                                // Slots 4 and 9 end the rows, so pressing right there turns to the
                                // next page.
                                if (finalI == 4 || finalI == 9) {
                                    if (mFocusPagelistener != null)
                                        mFocusPagelistener.focusNextPage(true);
                                    return true;
                                }

                                // On a partial page, right from the last filled slot also turns
                                // the page because the next slot is hidden. Example: with 7
                                // singers, right on slot 6 finds slot 7 invisible and calls
                                // focusNextPage.
                                if (finalI < 9 && (mLayoutContents[finalI + 1].getVisibility() != View.VISIBLE)) {
                                    if (mFocusPagelistener != null)
                                        mFocusPagelistener.focusNextPage(true);
                                    return true;
                                }

                                break;
                        }
                    }
                    // Unhandled keys, including left or right away from an edge, fall through to
                    // normal focus movement.
                    return false;
                });

                // Shows the round highlight behind a slot while it has focus and clears it when
                // focus leaves.
                mLayoutContents[i].setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) {
                        mImageBgs[finalI].setBackgroundResource(R.drawable.yuan_bg);
                    } else {
                        mImageBgs[finalI].setBackground(null);
                    }
                });
            }
        }
    }

    private static final DiffUtil.ItemCallback<ArrayList<SingerSongSubContent.DataBean.SingersBean>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SingerSongSubContent.DataBean.SingersBean>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> oldList, @NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> newList) {
            boolean isSizeSame = oldList.size() == newList.size();
            boolean isItemsSame = true;
            if (isSizeSame) {
                for (int i = 0; i < oldList.size(); i++) {
                    if (!oldList.get(i).getSinger_id().equals(newList.get(i).getSinger_id())) {
                        isItemsSame = false;
                        break;
                    }
                }
            }

            return isSizeSame && isItemsSame;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanOld, @NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanNew) {
            boolean isSame = true;
            for (int i = 0; i < beanOld.size(); i++) {
                if (!beanOld.get(i).getSinger_id().equals(beanNew.get(i).getSinger_id())
                        || !Objects.equals(beanOld.get(i).getSinger_name(), beanNew.get(i).getSinger_name())
                        || !Objects.equals(beanOld.get(i).getSinger_cover(), beanNew.get(i).getSinger_cover())) {
                    isSame = false;
                    break;
                }
            }
            return isSame;
        }

        @Nullable
        @Override
        public Object getChangePayload(@NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanOld, @NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanNew) {
            List<Bundle> list = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                boolean isChange = false;
                Bundle bundle = new Bundle();
                if (!beanOld.get(i).getSinger_name().equals(beanNew.get(i).getSinger_name())) {
                    bundle.putString("singerName", beanNew.get(i).getSinger_name());
                    isChange = true;
                }
                if (!beanOld.get(i).getSinger_cover().equals(beanNew.get(i).getSinger_cover())) {
                    bundle.putString("singerCover", beanNew.get(i).getSinger_cover());
                    bundle.putInt("change", 1);
                } else {
                    if (isChange)
                        bundle.putInt("change", 1);
                    else
                        bundle.putInt("change", 0);
                }
                list.add(bundle);
            }
            return list;
        }

    };

    /**
     * Without this listener, slot clicks do nothing.
     */
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener singerSearchButtonClickListener) {
        mOnSingerSearchItemClickListener = singerSearchButtonClickListener;
    }

    public void setOnSearchKeyListener(OnSearchKeyListener onSearchKeyListener) {
        mOnSearchKeyListener = onSearchKeyListener;
    }

    public interface OnSearchKeyListener {
        void onItemClick();
    }

    /**
     * Receives the page-turn requests from the slot key handlers. When it is null, edge presses
     * are still consumed but no page turns.
     */
    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        this.mFocusPagelistener = mFocusPageInterface;
    }
}
