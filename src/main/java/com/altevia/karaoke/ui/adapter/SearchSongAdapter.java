/*
 * Shows song search results, each row with an album image, song name and singer, and forwards a
 * row tap to OnSongSearchItemClickListener. The list is owned here. setData replaces it, addData
 * appends a further page and clearData empties it, each redrawing every row. mTotalNum is set by
 * the caller separately from the list and only feeds getTotalPage, so it can describe more results
 * than are loaded.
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
 * 搜索歌曲的数据适配器
 */
public class SearchSongAdapter extends RecyclerView.Adapter<SearchSongAdapter.ViewHolder> {

    private List<HomeSearchSong.DataBean.SongsBean> mDataList = new ArrayList<>();
    private OnSongSearchItemClickListener mOnSongSearchItemClickListener = null;
    /**
     * Total result count as given by the caller. setData, addData and clearData never change it.
     */
    private int mTotalNum = 0;

    public int getTotalNum() {
        return mTotalNum;
    }

    public void setTotalNum(int totalNum) {
        this.mTotalNum = totalNum;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeSearchSong.DataBean.SongsBean bean = mDataList.get(position);
        GlideManager.loadImage(holder.itemView.getContext(), holder.mImageButtonPhoto, bean.getAlbum_img());
        holder.mTextSongName.setText(bean.getSong_name());
        holder.mTextSongAuthor.setText(bean.getSinger_name());

        // item 点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mOnSongSearchItemClickListener != null) {
                mOnSongSearchItemClickListener.onSongSearchItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 计算总页数
     */
    public int getTotalPage() {
        int mod = 0;
        // Ceiling division with a page size of 8. A total of 16 gives 2 pages, 17 gives 2 + 1 = 3,
        // and 0 gives 0.
        if (mTotalNum % 8 == 0) {
            mod = 0;
        } else {
            mod = 1;
        }
        return mTotalNum / 8 + mod;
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
    public void setData(List<HomeSearchSong.DataBean.SongsBean> mData) {
        // A null list is ignored, leaving the current rows on screen. An empty list clears them.
        if (mData != null) {
            mDataList.clear();
            mDataList.addAll(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * 外部数据累加更新
     */
    public void addData(List<HomeSearchSong.DataBean.SongsBean> mData) {
        // Appends after the existing rows; for example, 8 loaded plus a page of 8 gives 16. A null
        // list is ignored.
        if (mData != null) {
            mDataList.addAll(mData);
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout mLayoutItem;
        private final TextView mTextSongName;
        private final TextView mTextSongAuthor;
        private final ImageButton mImageButtonPhoto;
        private final ImageButton mImageButtonInsert;
        private final TextView mTextSongType;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayoutItem =itemView. findViewById(R.id.item_search_ll_list_item);
            mTextSongName =itemView. findViewById(R.id.item_search_song_text_name);
            mTextSongAuthor =itemView. findViewById(R.id.item_search_song_text_author);
            mImageButtonPhoto =itemView. findViewById(R.id.item_search_song_ib_photo);
            mImageButtonInsert =itemView. findViewById(R.id.item_search_ib_insert);
            mTextSongType =itemView. findViewById(R.id.item_search_song_text_type);
            // The child views are made non-focusable so they do not take D-pad focus away from the
            // row as a whole.
            mTextSongName.setFocusable(false);
            mTextSongAuthor.setFocusable(false);
            mImageButtonPhoto.setFocusable(false);
            mTextSongType.setFocusable(false);
            // 隐藏插台按钮
            mImageButtonInsert.setFocusable(false);
            // INVISIBLE rather than GONE keeps the button's space, so the row layout is unchanged.
            mImageButtonInsert.setVisibility(View.INVISIBLE);
        }
    }

    // 定义 item 的点击事件监听接口
    public interface OnSongSearchItemClickListener {
        void onSongSearchItemClick(HomeSearchSong.DataBean.SongsBean bean);
    }

    /**
     * item 设置 OnSongSearchItemClickListener 事件
     */
    public void setOnSongSearchItemClickListener(OnSongSearchItemClickListener listener) {
        this.mOnSongSearchItemClickListener = listener;
    }
}
