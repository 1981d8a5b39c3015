/*
 * Lists one singer's songs, one row per song showing the album image, song name and singer name.
 * setData copies the given songs into the adapter's own list and redraws everything, and
 * onBindViewHolder reads rows from that list by position.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.SingerDetails;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

//歌手详情页面的RecyclerView
public class SingerDetailsAdapter extends RecyclerView.Adapter<SingerDetailsAdapter.ViewHolder> {

    /**
     * Owned by the adapter; setData clears and refills it instead of replacing it, so later
     * changes to the caller's list don't affect what is shown.
     */
    private List<SingerDetails.DataBean.SongsBean> mDataList = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_singer_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SingerDetails.DataBean.SongsBean songsBean = mDataList.get(position);

        GlideManager.loadImage(holder.itemView.getContext(), holder.mImgPhoto, songsBean.getAlbum_img());
        holder.mTextName.setText(songsBean.getSong_name());
        holder.mTextAuthor.setText(songsBean.getSinger_name());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }


    public void setData(List<SingerDetails.DataBean.SongsBean> mData) {
        // A null list leaves the current rows unchanged, while an empty list clears them.
        if (mData == null) {
            return;
        }

        mDataList.clear();
        mDataList.addAll(mData);
        // A full refresh is used because the whole list is replaced.
        this.notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgPhoto;
        TextView mTextName;
        TextView mTextAuthor;
        ImageView mImgCollection;
        ImageView mImgMicrophone;

        /**
         * Views are looked up once here and reused each time the holder is rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mImgPhoto = itemView.findViewById(R.id.item_singer_details_img_photo);
            mTextName = itemView.findViewById(R.id.item_singer_details_text_name);
            mTextAuthor = itemView.findViewById(R.id.item_singer_details_text_author);
            mImgCollection = itemView.findViewById(R.id.item_singer_details_img_collection);
            mImgMicrophone = itemView.findViewById(R.id.item_singer_details_img_microphone);
        }
    }

}
