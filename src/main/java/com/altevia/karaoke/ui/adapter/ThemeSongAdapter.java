/*
 * Shows a theme's songs: each row loads the album image through GlideManager into an image button
 * and shows the song and singer names. Rows come from an internal list that setData replaces as a
 * whole before redrawing every row.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.ThemeSong;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeSongAdapter extends RecyclerView.Adapter<ThemeSongAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 and nothing is drawn until setData is called.
     */
    private List<ThemeSong.DataBean.ThemeBean.SongsBean> mDataList = new ArrayList<>();


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_song, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeSong.DataBean.ThemeBean.SongsBean songsBean = mDataList.get(position);

        // The image is loaded with the row view's context, so the adapter needs no context of its
        // own.
        GlideManager.loadImage(holder.itemView.getContext(), holder.mImageButtonSongPhoto, songsBean.getAlbum_img());
        holder.mTextSongName.setText(songsBean.getSong_name());
        holder.mTextSongAuthor.setText(songsBean.getSinger_name());
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears every row. The
     * items are copied into this adapter's own list, so later changes to the caller's list show
     * only after another setData call.
     */
    public void setData(List<ThemeSong.DataBean.ThemeBean.SongsBean> songsList) {
        if (songsList != null) {
            mDataList.clear();
            mDataList.addAll(songsList);
            // Redraws every row without diffing, since the whole list was replaced.
            notifyDataSetChanged();
        }
    }

    /**
     * The three child views are looked up once per holder so binding only sets their contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageButton mImageButtonSongPhoto;
        TextView mTextSongName;
        TextView mTextSongAuthor;

        public ViewHolder(View itemView) {
            super(itemView);

            mImageButtonSongPhoto = itemView.findViewById(R.id.item_theme_song_ib_photo);
            mTextSongName = itemView.findViewById(R.id.item_theme_song_text_name);
            mTextSongAuthor = itemView.findViewById(R.id.item_theme_song_text_author);
        }
    }
}
