/*
 * Shows a singer's songs with a cover, title and singer name, and reports a tap on a row to an
 * optional listener. The list passed to the constructor is used as is; no method here replaces it
 * or refreshes the rows.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.SongResponse;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

public class SongsBySingerAdapter extends RecyclerView.Adapter<SongsBySingerAdapter.ViewHolder> {
    /**
     * Initialised empty, then replaced by the constructor with the caller's list object.
     */
    private List<SongResponse.Song> songs = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(SongResponse.Song song);
    }

    /**
     * The listener is read when a tap happens, so it can be set before or after rows are bound;
     * while it is null, taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public SongsBySingerAdapter(List<SongResponse.Song> songs) {
        this.songs = songs;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_song_by_singer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SongResponse.Song song = songs.get(position);

        // 设置歌曲信息
        // 使用GlideManager加载图片
        GlideManager.loadImage(holder.itemView.getContext(), holder.mImgCover, song.getAlbum_img());
        holder.mTextName.setText(song.getSong_name());
        holder.mTextAuthor.setText(song.getSinger_name());

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // Passes the song object bound to this row, captured when the click listener was
                // set.
                mOnItemClickListener.onItemClick(song);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mLayoutItem;
        private ImageView mImgCover;
        private TextView mTextName;
        private TextView mTextAuthor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayoutItem = itemView.findViewById(R.id.item_song_by_ll_list_item);
            mImgCover = itemView.findViewById(R.id.item_song_by_img_cover);
            mTextName = itemView.findViewById(R.id.item_song_by_text_name);
            mTextAuthor = itemView.findViewById(R.id.item_song_by_text_author);

            // Neither text view can take focus, so D-pad focus does not stop on them inside a row.
            mTextName.setFocusable(false);
            mTextAuthor.setFocusable(false);
        }
    }
}
