/*
 * Builds a popup whose content is a vertical RecyclerView, filled by OrderSongListAdapter from
 * mDataList, a list that starts empty, with the played flag false.
 */
package com.altevia.karaoke.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.ui.adapter.OrderSongListAdapter;
import com.lordaren.ktv.player.playlist.PendSong;

import java.util.ArrayList;
import java.util.List;

public class SelectPopView2 extends PopupWindow {

    private RecyclerView mRvSongList;
    private OrderSongListAdapter mAdapter;

    private List<PendSong> mDataList = new ArrayList<>();

    private boolean isPlayed = false;// 是否已播放列表
    private int mCurrentPage = 0;    // 当前页
 
    public SelectPopView2(Context  context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.order_song_list, null);
        setContentView(contentView);

        mRvSongList = contentView.findViewById(R.id.order_song_rv_list);
        mRvSongList.setLayoutManager(new LinearLayoutManager(context));

        // isPlayed is a primitive passed by value, so changing the field later does not reach the
        // adapter.
        mAdapter = new OrderSongListAdapter(context, mDataList, isPlayed);
        mRvSongList.setAdapter(mAdapter);
    }
}
