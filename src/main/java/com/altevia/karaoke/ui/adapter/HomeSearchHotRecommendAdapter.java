/*
 * Lists singers, one row each, loading the cover into a ShapeableImageView through GlideManager
 * and showing the name beside it. setData copies the given entries into the adapter's own list and
 * redraws every row. A null argument is ignored and keeps the current rows, while an empty list
 * clears them.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.HomeSearchHotRecommend;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchHotRecommendAdapter extends RecyclerView.Adapter<HomeSearchHotRecommendAdapter.ViewHolder> {

    private List<HomeSearchHotRecommend.DataBean.SingersBean> mDataList = new ArrayList<>();
    private int mPageSize = 6;
    private int mCurrentPage = 0;
    private int mTotalPages = 0;

    public HomeSearchHotRecommendAdapter() {
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_search_hot_recommend,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes mDataList directly, so rows always reflect the list that setData
        // last filled.
        HomeSearchHotRecommend.DataBean.SingersBean item = mDataList.get(position);
        GlideManager.loadImage(holder.itemView.getContext(),holder.mImgSongPhoto,item.getSinger_cover());

        holder.mTextSongName.setText(item.getSinger_name());

    }



    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setData(List<HomeSearchHotRecommend.DataBean.SingersBean> mData) {
        // The list is cleared and refilled rather than replaced, so later structural changes to
        // the caller's list do not reach the adapter. notifyDataSetChanged then rebinds every row.
        if (mData != null) {
            mDataList.clear();
            mDataList.addAll(mData);
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mImgSongPhoto;
        TextView mTextSongName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgSongPhoto = (ShapeableImageView) itemView.findViewById(R.id.item_hot_recommend_img_song_photo);
            mTextSongName = (TextView) itemView.findViewById(R.id.item_hot_recommend_text_song_name);
        }
    }

}
