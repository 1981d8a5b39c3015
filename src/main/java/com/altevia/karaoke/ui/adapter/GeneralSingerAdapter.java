/*
 * Shows singers in pages of up to eight cells per row item, each cell with a circular cover, a
 * name and a background that appears while the cell has focus. ListAdapter diffs whole pages
 * through DIFF_CALLBACK, keyed on singer ids in order. The three-argument onBindViewHolder applies
 * per-cell Bundle payloads to just the name or cover, and falls back to the full bind when there
 * is none. A click passes the singer's id, name and cover to the OnSingerSearchItemClickListener
 * and then notifies the OnSearchKeyListener. D-pad moves past the top or bottom cells go to the
 * FocusPageInterface, and getItemSize counts singers over all pages.
 */
package com.altevia.karaoke.ui.adapter;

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

public class GeneralSingerAdapter extends ListAdapter<ArrayList<SingerSongSubContent.DataBean.SingersBean>,
        GeneralSingerAdapter.MyViewHolder> {

    /**
     * Number of cells per row. The holder arrays, the hiding loops and the focus split at 4 all
     * assume eight slots, so each page must hold at most SIZE singers.
     */
    private final int SIZE = 8;
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;


    /**
     * Items are whole pages of singers, so each callback walks two lists index by index.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SingerSongSubContent.DataBean.SingersBean>> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ArrayList<SingerSongSubContent.DataBean.SingersBean>>() {
                @Override
                public boolean areItemsTheSame(ArrayList<SingerSongSubContent.DataBean.SingersBean> oldList,
                                               ArrayList<SingerSongSubContent.DataBean.SingersBean> newList) {

                    // Two pages match only with equal length and an equal singer id, compared with
                    // equals, at every index. Pages with ids ["a", "b"] and ["b", "a"] are
                    // therefore different items.
                    boolean isTheSameSize = oldList.size() == newList.size();
                    boolean isTheSameSinger = true;
                    if (isTheSameSize) {
                        for (int i = 0; i < oldList.size(); i++) {
                            if (!oldList.get(i).getSinger_id().equals(newList.get(i).getSinger_id())) {
                                isTheSameSinger = false;
                                break;
                            }
                        }
                    }
                    return isTheSameSize & isTheSameSinger;
                }

                @Override
                public boolean areContentsTheSame(ArrayList<SingerSongSubContent.DataBean.SingersBean> beanOld,
                                                  ArrayList<SingerSongSubContent.DataBean.SingersBean> beanNew) {
                    // This is reached only for pages that areItemsTheSame accepted, so both lists
                    // have the same length. Contents are judged by the singer id at each index.
                    for (int i = 0; i < beanOld.size(); i++) {
                        if (!beanOld.get(i).getSinger_id().equals(beanNew.get(i).getSinger_id())) {
                            return false;
                        }
                    }

                    return true;
                }

                @Nullable
                @Override
                public Object getChangePayload(ArrayList<SingerSongSubContent.DataBean.SingersBean> beanOld,
                                               ArrayList<SingerSongSubContent.DataBean.SingersBean> beanNew) {
                    // One Bundle per cell in page order, so payload index j matches view slot j in
                    // the partial bind.
                    List<Bundle> payLoadList = new ArrayList<>();//每个item对应一个载荷
                    for (int i = 0; i < beanOld.size(); i++) {
                        Bundle payLoadInLevel2 = new Bundle();//记录每个item中需要改变的字段
                        boolean isChange = false;
                        // The name and cover are compared by calling equals on the old bean's
                        // values, so those values must not be null here.
                        if (!beanOld.get(i).getSinger_name().equals(beanNew.get(i).getSinger_name())) {
                            payLoadInLevel2.putString("singerName", beanNew.get(i).getSinger_name());
                            isChange = true;
                        }
                        //比较singer_cover参数，有改变则放入载荷。在绑定ViewHolder时做相应局部更新操作。
                        if (!beanOld.get(i).getSinger_cover().equals(beanNew.get(i).getSinger_cover())) {
                            payLoadInLevel2.putString("singerCover", beanNew.get(i).getSinger_cover());

                            payLoadInLevel2.putInt("change", 1);
                            //singer_cover和singer_name中有任何一个改变，change为1
                        } else if (!isChange) {
                            payLoadInLevel2.putInt("change", 0);
                        } else {
                            payLoadInLevel2.putInt("change", 1);
                        }
                        payLoadList.add(payLoadInLevel2);
                    }
                    return payLoadList;
                }


            };

    public GeneralSingerAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_singer_adapter_layout,
                parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArrayList<SingerSongSubContent.DataBean.SingersBean> item = getItem(position);
        // A short page hides its trailing slots from index 7 backward with INVISIBLE, which keeps
        // the grid spacing. For 3 singers, setGoneNum is 5, so slots 7 down to 3 are hidden and
        // slots 0 to 2 are filled.
        int setGoneNum = SIZE - item.size();
        for (int i = 0; i < setGoneNum; i++) {
            holder.mLayoutContents[SIZE - i - 1].setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < item.size(); i++) {
            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
            GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[i], item.get(i).getSinger_cover());
            holder.mTextSingerNames[i].setText(item.get(i).getSinger_name());
        }
        // Every slot gets a listener that captures this bind's list, so slot viewNum reports the
        // singer at that index. The next full bind replaces these listeners.
        for (int i = 0; i < holder.mLayoutContents.length; i++) {
            final int viewNum = i;
            holder.mLayoutContents[i].setOnClickListener(v -> {
                if (mOnSingerSearchItemClickListener != null) {
                    SingerSongSubContent.DataBean.SingersBean singersBean = item.get(viewNum);
                    // The singer listener receives the id, name and cover first. Only after that
                    // is the search-key listener told that an item was clicked.
                    mOnSingerSearchItemClickListener.toSongsBySingerFragment(singersBean.getSinger_id(),
                            singersBean.getSinger_name(), singersBean.getSinger_cover());
                    mOnSearchKeyListener.onItemClick();

                }
            });
        }
    }

    /**
     * Adds up the sizes of all pages in the current list. Pages of 8, 8 and 3 give 19 singers,
     * whereas getItemCount would give 3 pages.
     */
    public int getItemSize() {
        int itemCount = 0;
        List<ArrayList<SingerSongSubContent.DataBean.SingersBean>> currentList = getCurrentList();
        for (ArrayList<SingerSongSubContent.DataBean.SingersBean> singersBeans : currentList) {
            itemCount += singersBeans.size();
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        //如果没有载荷,直接走常规绑定逻辑
        if (payloads.isEmpty()) {
            // An empty payload list means a full rebind. Otherwise each payload is a Bundle list
            // from getChangePayload, applied in the order queued.
            onBindViewHolder(holder, position);
        } else {
            //如果有载荷,则局部更新指定view
            for (int i = 0; i < payloads.size(); i++) {
                Object o = payloads.get(i);
                if (o instanceof ArrayList) {
                    ArrayList arrayList = (ArrayList) o;
                    // Visibility follows the payload's Bundle count, which equals the new page's
                    // length, just as the full bind uses the page size.
                    int setGoneNum = SIZE - arrayList.size();
                    for (int j = 0; j < setGoneNum; j++) {
                        holder.mLayoutContents[SIZE - j - 1].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < arrayList.size(); j++) {
                        holder.mLayoutContents[j].setVisibility(View.VISIBLE);
                        Bundle bundle = (Bundle) arrayList.get(j);
                        // Each Bundle carries only the fields that changed, so only those views
                        // are reset. Keys other than singerName and singerCover fall to default
                        // and change nothing.
                        for (String key : bundle.keySet()) {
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
     * Index i in each array matches the view ids that end in i + 1. mImageBgs holds the focus
     * backgrounds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout[] mLayoutContents = new RelativeLayout[SIZE];
        private TextView[] mTextSingerNames = new TextView[SIZE];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[SIZE];
        private ImageView[] mImageBgs = new ImageView[SIZE];

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            for (int i = 0; i < SIZE; i++) {
                // Ids are resolved by name once, when the holder is created: list_item_id1 to
                // list_item_id8 plus the matching text, photo and singer_bg ids.
                mLayoutContents[i] = (RelativeLayout)
                        itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1),
                                "id", itemView.getContext().getPackageName()));
                mTextSingerNames[i] = (TextView) itemView.findViewById(itemView.getResources().getIdentifier("item_search_singer_text_name" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = (ShapeableImageView) itemView.findViewById(itemView.getResources().getIdentifier("item_search_singer_ib_photo" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageBgs[i] = (ImageView) itemView.findViewById(itemView.getResources().getIdentifier("singer_bg_" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            initOnFocus();
        }

        /**
         * Only key-down is handled. D-pad up from cells 0 to 3 and D-pad down from cells 4 to 7
         * are consumed after asking for another page, so the default focus search does not run for
         * them.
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
                                    // consumed, which leaves it to the default focus search. Later
                                    // rows ask for the previous page.
                                    if (adapterPosition != 0) {
                                        if (mFocusPagelistener != null) {
                                            mFocusPagelistener.focusPreviousPage(true);
                                        }
                                        return true;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Down from cells 4 to 7 is consumed whether or not a listener is
                                // set.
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

                    return false;
                });
                // The focused cell shows yuan_bg behind its cover and drops it again when focus
                // leaves, so only the cell with focus carries the background.
                mLayoutContents[i].setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        mImageBgs[position].setBackgroundResource(R.drawable.yuan_bg);
                    } else {
                        mImageBgs[position].setBackground(null);
                    }
                });
            }


        }


    }

    /**
     * Notified after a singer click has been forwarded to the singer listener.
     */
    public interface OnSearchKeyListener {

        void onItemClick();
    }


    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener onSingerSearchItemClickListener) {
        this.mOnSingerSearchItemClickListener = onSingerSearchItemClickListener;
    }

    /**
     * The click lambdas read this when a click happens, so it can be set after binding.
     */
    private OnSearchKeyListener mOnSearchKeyListener = null;

    public void setOnSearchKeyListener(OnSearchKeyListener onSearchKeyListener) {
        mOnSearchKeyListener = onSearchKeyListener;
    }

    /**
     * The holders' key lambdas read this through the outer instance on each key press, so setting
     * it after holders exist still applies to them.
     */
    private FocusPageInterface mFocusPagelistener = null;

    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        mFocusPagelistener = mFocusPageInterface;
    }
}
