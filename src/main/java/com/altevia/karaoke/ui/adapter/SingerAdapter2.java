/*
 * Shows singers in pages of up to ten. Each RecyclerView row is one inner list from setData,
 * spread across ten fixed slots that each hold a round cover image and a name. onBindViewHolder
 * fills the first list.size() slots, hides the rest, and wires every slot's click to the
 * registered listener with that singer's id, name and cover. The payload overload repeats this
 * work for a page index taken from a Bundle, so a row can be redrawn without a full rebind. The
 * item count is the number of pages, while getDataSize counts singers.
 */
package com.altevia.karaoke.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

//RecyclerView 的Adapter
public class SingerAdapter2 extends RecyclerView.Adapter<SingerAdapter2.MyViewHolder>  {
    private final String TAG = "SingerAdapter";

    /**
     * Each inner list is one row and its singers fill that row's slots in order, so an inner list
     * must not hold more than SIZE entries.
     */
    private ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> mDataList = new ArrayList<>();

    /**
     * Null until set; click handlers check it when the click happens, so setting it after binding
     * still takes effect.
     */
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;

    /**
     * Number of slots per row; it must match the count of numbered slot ids in the item layout,
     * since the holder resolves ids 1 to SIZE.
     */
    private final int SIZE = 10;

    /* 绑定布局文件 */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item2, parent, false));
    }



    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        ArrayList<SingerSongSubContent.DataBean.SingersBean> list = mDataList.get(position);
        //隐藏多余的位置
        int xu = SIZE - list.size();
        for (int i = 0; i < xu; ++i) {
            holder.mLayoutContents[SIZE - 1 - i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < list.size(); ++i) {
            // Visibility is set again on each shown slot because a recycled holder may have had
            // this slot hidden by a shorter page.
            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
            GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[i],list.get(i).getSinger_cover());
            holder.mTextSingerNames[i].setText(list.get(i).getSinger_name());
        }

        // index is captured per slot so each listener reads its own singer from this page's list
        // at click time.
        for(int i = 0; i < holder.mLayoutContents.length; ++i) {
            final int index = i;
            holder.mLayoutContents[i].setOnClickListener(view -> {
                //触发事件
                if (mOnSingerSearchItemClickListener != null) {
                    SingerSongSubContent.DataBean.SingersBean mSingersBean = list.get(index);
                    mOnSingerSearchItemClickListener.toSongsBySingerFragment(mSingersBean.getSinger_id(), mSingersBean.getSinger_name(), mSingersBean.getSinger_cover());
                }
            });
        }

    }

    /**
     * 局部刷新
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind was requested, so it falls back to the
        // two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and it must be a Bundle; keys other than xu are
            // ignored.
            Bundle bundle = (Bundle) payloads.get(0);
            for (String key : bundle.keySet()) {
                switch (key) {
                    case "xu": {
                        // The "xu" value is used as a page index into mDataList, not the holder's
                        // position, so it must be in range. Click listeners are rebound here to
                        // read the same page.
                        ArrayList<SingerSongSubContent.DataBean.SingersBean> list = mDataList.get(bundle.getInt(key));
                        //隐藏多余的位置
                        int xu = SIZE - list.size();
                        for (int i = 0; i < xu; ++i) {
                            holder.mLayoutContents[SIZE - 1 - i].setVisibility(View.INVISIBLE);
                        }

                        for (int i = 0; i < list.size(); ++i) {
                            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
                            GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[i], list.get(i).getSinger_cover());
                            holder.mTextSingerNames[i].setText(list.get(i).getSinger_name());
                        }

                        for (int i = 0; i < holder.mLayoutContents.length; ++i) {
                            final int index = i;
                            holder.mLayoutContents[i].setOnClickListener(view -> {
                                //触发事件
                                if (mOnSingerSearchItemClickListener != null) {
                                    SingerSongSubContent.DataBean.SingersBean mSingersBean = list.get(index);
                                    mOnSingerSearchItemClickListener.toSongsBySingerFragment(mSingersBean.getSinger_id(), mSingersBean.getSinger_name(), mSingersBean.getSinger_cover());
                                }
                            });
                        }


                        break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Counts singers across all pages, not rows: pages of 10, 10 and 3 give 23.
     */
    public int getDataSize() {
        int sum = 0;
        for (ArrayList<SingerSongSubContent.DataBean.SingersBean> item : mDataList) {
            sum += item.size();
        }
        return sum;
    }

    /**
     * 设置数据源
     */
    public void setData(ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> mDataList) {
        // Keeps the caller's list itself rather than copying it, and makes no notify call, so the
        // caller has to refresh the adapter after this.
        this.mDataList = mDataList;
    }



    /**
     * 自定义ViewHolder
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        private LinearLayout[] mLayoutContents = new LinearLayout[SIZE];
        private TextView[] mTextSingerNames   = new TextView[SIZE];
        private ShapeableImageView[] mImageButtons    = new ShapeableImageView[SIZE];


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            for (int i = 0; i < mTextSingerNames.length; ++i) {
                // Slot views are found by building ids such as list_item_id1 through
                // list_item_id10 at runtime, so the layout must define each numbered id for all
                // three view kinds.
                mLayoutContents [i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id" + (i + 1),"id", itemView.getContext().getPackageName()));
                mTextSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_search_singer_text_name" + (i + 1), "id", itemView.getContext().getPackageName()));
                mImageButtons   [i] = itemView.findViewById(itemView.getResources().getIdentifier("item_search_singer_ib_photo" + (i + 1),"id", itemView.getContext().getPackageName()));
            }
        }
    }

    /**
     * Receives the clicked singer's id, name and cover as stored in that singer's bean.
     */
    public interface OnSingerSearchItemClickListener{
        void toSongsBySingerFragment(String singer_id, String singer_name, String singer_cover);
    }

    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener){
        mOnSingerSearchItemClickListener = listener;
    }
}
