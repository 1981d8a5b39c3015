/*
 * Shows singer search results as a cover image plus a name, and forwards a tap on a whole row to
 * OnSingerSearchItemClickListener with that row's bean. The adapter owns its list. setData appends
 * a page of results, clearing first when it is the first page, and clearData empties the list.
 * Both redraw every row.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索歌手的数据适配器
 */
public class SearchSingerAdapter extends RecyclerView.Adapter<SearchSingerAdapter.ViewHolder> {

    private List<HomeSearchSong.DataBean.SingersBean> mDataList = new ArrayList<>();
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_singer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeSearchSong.DataBean.SingersBean bean = mDataList.get(position);
        // Every bind hands the row's cover URL to GlideManager for the recycled photo button,
        // using the row view's own context.
        GlideManager.loadImage(holder.itemView.getContext(), holder.mImageButtonSingerPhoto, bean.getSinger_cover());
        holder.mTextSingerName.setText(bean.getSinger_name());

        // item 点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mOnSingerSearchItemClickListener != null) {
                mOnSingerSearchItemClickListener.onSingerSearchItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 清除列表的数据
     */
    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 外部数据更新
     */
    public void setData(List<HomeSearchSong.DataBean.SingersBean> mData, boolean isFirstPage) {
        // A first page of 10 results gives 10 rows, and a second page of 10 appends to make 20. A
        // new search passes isFirstPage true and starts over with only its own results. The
        // elements of mData are appended, so the caller's list is not retained, and it must not be
        // null.
        if (isFirstPage) {
            mDataList.clear();
        }
        mDataList.addAll(mData);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mLayoutContent;
        private final ImageButton mImageButtonSingerPhoto;
        private final TextView mTextSingerName;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayoutContent = itemView.findViewById(R.id.item_search_singer_ll_content);
            mImageButtonSingerPhoto = itemView.findViewById(R.id.item_search_singer_ib_photo);
            mTextSingerName = itemView.findViewById(R.id.item_search_singer_text_name);
        }
    }

    // 定义 item 的点击事件监听接口
    public interface OnSingerSearchItemClickListener {
        void onSingerSearchItemClick(HomeSearchSong.DataBean.SingersBean bean);
    }

    /**
     * item 设置 OnSingerSearchItemClickListener 事件
     */
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener) {
        this.mOnSingerSearchItemClickListener = listener;
    }
}
