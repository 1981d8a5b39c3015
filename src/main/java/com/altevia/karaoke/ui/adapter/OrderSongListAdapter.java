/*
 * Lists pending songs with a numbered title, the singer name and two action icons, and reports
 * icon taps through OnItemClickListener by row position. The caller's list is held by reference
 * and swapped via updateList, which redraws every row. isPlayed is fixed at construction and only
 * picks which drawable the second icon shows.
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
import com.lordaren.ktv.player.playlist.PendSong;

import java.util.List;

/**
 * 已点列表/未点列表通用适配器
 */
public class OrderSongListAdapter extends RecyclerView.Adapter<OrderSongListAdapter.ViewHolder>{

    private List<PendSong> mDataList = null;
    private Context mContext = null;
    private OnItemClickListener mOnItemClickListener = null;
    private boolean isPlayed = false;

    /**
     * The list is kept by reference, so changes the caller makes to it appear only after a notify
     * call. A null list shows zero rows.
     */
    public OrderSongListAdapter(Context context, List<PendSong> list, boolean isPlayed) {
        this.mContext = context;
        this.mDataList = list;
        this.isPlayed = isPlayed;
    }

    /**
     * item 设置 setOnItemClickListener 事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 外部数据更新
     */
    public void updateList(List<PendSong> list){
        this.mDataList = list;
        // notifyDataSetChanged rebinds every visible row, which also refreshes the position
        // captured by each click lambda.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_song, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PendSong pendSong = mDataList.get(position);
        // Numbering is 1-based from the adapter position. For example, position 0 shows "1. "
        // before the song name.
        holder.mTextSongName.setText((position + 1) + ". " + pendSong.getSongName());
        holder.mTextSinger.setText(pendSong.getSingerName());
        if (!isPlayed) {
            holder.mImgDelSong.setImageResource(R.drawable.del1);
        } else {
            holder.mImgDelSong.setImageResource(R.drawable.huatong2);
        }
        // The position is captured at bind time. It stays matched to the row only while every list
        // change is followed by a notify that rebinds.
        holder.mImgAddSong.setOnClickListener(v -> {
            // 设置监听器
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onInsertClick(position);
            }
        });
        holder.mImgDelSong.setOnClickListener(v -> {
            // 设置监听器
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextSongName;
        TextView mTextSinger;
        TextView mTextHq;
        TextView mTextScore;
        TextView mTextVip;
        ImageView mImgAddSong;
        ImageView mImgDelSong;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextSongName = itemView.findViewById(R.id.item_order_song_text_name);
            mTextSinger = itemView.findViewById(R.id.item_order_song_text_singer);
            mTextHq = itemView.findViewById(R.id.item_order_song_text_hq);
            mTextScore = itemView.findViewById(R.id.item_order_song_text_score);
            mTextVip = itemView.findViewById(R.id.item_order_song_text_vip);
            mImgAddSong = itemView.findViewById(R.id.item_order_song_img_add);
            mImgDelSong = itemView.findViewById(R.id.item_order_song_img_del);
        }
    }

    // 定义 item 的点击事件监听接口
    public interface OnItemClickListener {
        /**
         * Both callbacks receive the adapter position of the tapped row, which the receiver must
         * map back to its own copy of the list.
         */
        void onInsertClick(int position);
        void onDeleteClick(int position);
    }
}
