/*
 * Shows search-result songs as rows of cover image, song name and singer name, drawn from a list
 * the adapter owns. setData replaces the whole list and redraws every row. onBindViewHolder reads
 * the song at the given position and loads its cover through GlideManager.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.HomeSearchSong;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchSongAdapter extends RecyclerView.Adapter<HomeSearchSongAdapter.ViewHolder> {

    /**
     * Owned list: setData clears and refills it instead of swapping the reference, so the adapter
     * keeps its own list rather than the caller's.
     */
    private List<HomeSearchSong.DataBean.SongsBean> mDataList;
    private final int mPageSize = 6;

    public HomeSearchSongAdapter() {
        mDataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search_song, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Guards against a position past the current list end; such a row keeps whatever views it
        // last showed.
        if (position < mDataList.size()) {
            HomeSearchSong.DataBean.SongsBean data = mDataList.get(position);
            GlideManager.loadImage(holder.itemView.getContext(), holder.mImgSongCover, data.getAlbum_img());
            holder.mTextSongName.setText(data.getSong_name());
            holder.mTextSongAuthor.setText(data.getSinger_name());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setData(List<HomeSearchSong.DataBean.SongsBean> dataList, int currentPage) {
        // A null list leaves the current rows untouched, while an empty list clears them all.
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
            // Full refresh with no item diffing, so every visible row is rebound even when only
            // one song changed.
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the three child views once per inflated row so binding skips repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextSongName,mTextSongAuthor;
        ImageView mImgSongCover;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgSongCover = itemView.findViewById(R.id.item_home_search_song_img_cover);
            mTextSongName = itemView.findViewById(R.id.item_home_search_song_text_name);
            mTextSongAuthor = itemView.findViewById(R.id.item_home_search_song_text_author);
        }
    }
}
