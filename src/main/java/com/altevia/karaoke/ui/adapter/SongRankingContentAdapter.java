/*
 * Shows ranking songs as rows with a cover loaded through GlideManager plus the song and singer
 * names. setData copies the given songs into the adapter's own list and redraws every row, and
 * onBindViewHolder only reads from that list.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.SongRankingContent;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

public class SongRankingContentAdapter extends RecyclerView.Adapter<SongRankingContentAdapter.ViewHolder> {
    /**
     * Owned by the adapter and never reassigned; setData changes only its contents.
     */
    private List<SongRankingContent.DataBean.SongsBean> mDataList = new ArrayList<>();

    /**
     * Supplies the inflater and the image-loading context for every row, instead of each parent's
     * context.
     */
    private Context mContext;
    public SongRankingContentAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_song_ranking_list_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SongRankingContent.DataBean.SongsBean songsBean = mDataList.get(position);
        GlideManager.loadImage(mContext,holder.mImgSongCover,songsBean.getAlbum_img());
        holder.mTextSongName.setText(songsBean.getSong_name());
        holder.mTextSongAuthor.setText(songsBean.getSinger_name());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgSongCover;
        TextView mTextSongName;
        TextView mTextSongAuthor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImgSongCover = itemView.findViewById(R.id.item_song_ranking_content_img_cover);
            mTextSongName = itemView.findViewById(R.id.item_song_ranking_content_text_name);
            mTextSongAuthor = itemView.findViewById(R.id.item_song_ranking_content_text_author);
        }
    }

    public void setData(List<SongRankingContent.DataBean.SongsBean> mData) {
        // A null list is ignored and keeps the current rows. An empty list clears them and still
        // triggers a full refresh.
        if(mData != null){
            mDataList.clear();
            mDataList.addAll(mData);
            notifyDataSetChanged();
        }
    }
}
