/*
 * Lists the user's collected songs, with buttons to add a song to the play queue or delete it from
 * the collection. The adapter works on the list object handed to it. A broadcast receiver
 * registered in the constructor appends songs carried by the UPDATE_SONG_LIST action. Both buttons
 * use a touch listener that shrinks the icon while pressed and runs the action on release. Removal
 * is left to SongCollectListener; the adapter only reports the position and broadcasts the deleted
 * song's id within the app.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.PlayMedia;
import com.altevia.karaoke.bean.SongCollect;
import com.altevia.karaoke.mqtt.entity.SongInfo;
import com.altevia.karaoke.utils.PopupUtils;
import com.altevia.karaoke.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SongCollectAdapter extends RecyclerView.Adapter<SongCollectAdapter.ViewHolder> {

    /**
     * Replaced by the constructor and by updateData with the caller's list object, so songs added
     * by the receiver also appear in that caller's list.
     */
    private List<SongCollect> mDataList = new ArrayList<>();

    /**
     * Used to register the receiver, send the deletion broadcast, read the package name and show
     * the full-list toast.
     */
    private Context mContext;

    private SongCollectAdapter.SongCollectListener mListener;

    public SongCollectAdapter(Context context,List<SongCollect> dataList,SongCollectListener mListener){
        this.mContext = context;
        this.mDataList = dataList;
        this.mListener = mListener;

        // 注册广播接收器
        // 添加RECEIVER_NOT_EXPORTED标志，仅接收本应用内的广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(
                mSongListUpdateReceiver, 
                new IntentFilter("com.altevia.karaoke.UPDATE_SONG_LIST"),
                Context.RECEIVER_NOT_EXPORTED
            );
        } else {
            context.registerReceiver(
                mSongListUpdateReceiver, 
                new IntentFilter("com.altevia.karaoke.UPDATE_SONG_LIST")
            );
        }
    }

    public interface SongCollectListener {
        /**
         * Called with the bound position of the row whose delete button was released.
         */
        void onSongCollectDeleted(int position);
    }

    // 更新数据
    public void updateData(List<SongCollect> newData) {
        // Swaps in the given list object itself and redraws every row; later receiver additions go
        // into this new list.
        this.mDataList = newData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_collect, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SongCollect songCollect = mDataList.get(position);
        
        // 绑定数据
        holder.mTextSongName.setText(songCollect.getSongName());
        holder.mTextSingerName.setText(songCollect.getSingerName());
        
        // 设置按钮监听器
        holder.mImgAddSong.setOnTouchListener(createTouchListener(position, () -> {
            // 添加到播放列表
            if(PlayMedia.checkSongExists(songCollect.getSongId())){
                // 弹出已存在的提示
                SongInfo songInfo = createSongInfo(songCollect);
                // A song already in the queue is not added again; the shared add-song popup is
                // shown for it instead, with the value 1.
                PopupUtils.showAddSongPop(holder.itemView.getContext(),songInfo,1);
            }else{
                // When checkUpperLimit returns false, the converted song is appended to the
                // selected list; when it returns true, the full-list toast is shown instead.
                if(!PlayMedia.checkUpperLimit()){
                    PlayMedia.addToSelectedSongList(createSongInfo(songCollect));
                }else{
                    ToastUtils.show(mContext, "播放列表已满，请删除后再试");
                }
            }
        }));

        // The position reported to the listener is the one captured at this bind.
        holder.mImgDelete.setOnTouchListener(createTouchListener(position, () -> {
            // 通知外部删除了数据
            if (mListener != null) {
                // The broadcast goes out only when a listener exists, after that listener has been
                // told, and carries the song id so other screens can drop that song.
                mListener.onSongCollectDeleted(position);
                // 发送广播，通知其他界面更新收藏歌曲列表
                android.content.Intent intent = new android.content.Intent("com.altevia.karaoke.SONG_COLLECT_DELETED");
                intent.setPackage(mContext.getPackageName()); // 限定接收范围在本应用内
                intent.putExtra("songId", songCollect.getSongId());
                mContext.sendBroadcast(intent);
            }
        }));
    }

    /**
     * 将收藏数据转换为 SongInfo
     */
    private SongInfo createSongInfo(SongCollect songCollect) {
        // Builds a new SongInfo field by field from the collected song, so the queue check, the
        // queue and the popup all get the same id, names, cover, flags, language and lyric data.
        SongInfo songInfo = new SongInfo();
        songInfo.setSong_id(songCollect.getSongId());
        songInfo.setSong_name(songCollect.getSongName());
        songInfo.setSinger_id(songCollect.getSingerId());
        songInfo.setSinger_name(songCollect.getSingerName());
        songInfo.setAlbum_img(songCollect.getAlbumImg());
        songInfo.setNeed_vip(songCollect.isNeedVip());
        songInfo.setHas_hq(songCollect.isHasHq());
        songInfo.setHas_ori_song(songCollect.isHasOriSong());
        songInfo.setHas_midi(songCollect.isHasMidi());
        songInfo.setHas_mv(songCollect.isHasMv());
        songInfo.setMv_has_lyric(songCollect.isMvHasLyric());
        songInfo.setLanguage(songCollect.getLanguage());
        songInfo.setHas_lyric(songCollect.getHasLyric());
        songInfo.setSong_lyric_mask(songCollect.getSongLyricMask());
        return songInfo;
    }

    private View.OnTouchListener createTouchListener(int position, Runnable action) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // ACTION_DOWN shrinks the view to 90% over 100 ms. ACTION_UP and ACTION_CANCEL
                // both restore full size, but only ACTION_UP runs the action, so a cancelled touch
                // triggers nothing.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            action.run();
                        }
                        break;
                }
                // Every touch event is consumed, so the view's own click handling never sees it.
                return true;
            }
        };
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTextSongName;
        TextView mTextSingerName;
        ImageView mImgAddSong;
        ImageView mImgDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextSongName = itemView.findViewById(R.id.item_song_collect_name);
            mTextSingerName = itemView.findViewById(R.id.item_song_collect_singer_name);
            mImgAddSong = itemView.findViewById(R.id.item_song_collect_img_add);
            mImgDelete = itemView.findViewById(R.id.item_song_collect_img_del);
        }
    }
    
    // 广播接收器，用于接收收藏歌曲列表更新广播
    private BroadcastReceiver mSongListUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 处理收藏歌曲列表更新广播
            SongCollect songCollect = (SongCollect) intent.getSerializableExtra("songCollect");
            // Intents without a SongCollect extra are ignored. Otherwise the song is appended and
            // only the new last row is announced: a list of 3 grows to 4, and row 3 is inserted.
            if (songCollect != null) {
                // 添加新歌曲到列表
                mDataList.add(songCollect);
                // 通知适配器数据已更新
                notifyItemInserted(mDataList.size() - 1);
            }
        }
    };
}
