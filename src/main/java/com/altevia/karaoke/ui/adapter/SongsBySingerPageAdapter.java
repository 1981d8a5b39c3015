/*
 * Shows songs in pages: the outer list has one item per page, and each page holds a nested
 * RecyclerView laid out as a two-column grid. Each nested list is filled by a new
 * SongsBySingerAdapter built from that page's songs. The click listener stored here is handed to
 * each nested adapter when its page is bound, so pages bound before setOnItemClickListener is
 * called keep the old listener until they are bound again.
 */
package com.altevia.karaoke.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.SongResponse;

import java.util.List;

public class SongsBySingerPageAdapter extends RecyclerView.Adapter<SongsBySingerPageAdapter.PageViewHolder> {
    private Context mContext;
    /**
     * Each inner list is one page's songs, so the outer list's size is the page count; the list is
     * kept by reference, not copied.
     */
    private List<List<SongResponse.Song>> mPages;
    private SongsBySingerAdapter.OnItemClickListener mOnItemClickListener;

    public SongsBySingerPageAdapter(Context context, List<List<SongResponse.Song>> pages) {
        this.mContext = context;
        this.mPages = pages;
    }

    public void setOnItemClickListener(SongsBySingerAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_songs_by_singer_page, parent, false);
        PageViewHolder holder = new PageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        // A fresh nested adapter is made on every bind, so a recycled page drops the adapter of
        // the page it showed before.
        SongsBySingerAdapter adapter = new SongsBySingerAdapter(mPages.get(position));
        adapter.setOnItemClickListener(mOnItemClickListener);
        holder.mRvPageList.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mPages.size();
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        RecyclerView mRvPageList;

        public PageViewHolder(View itemView) {
            super(itemView);
            mRvPageList = itemView.findViewById(R.id.item_songs_by_page_rv_list);
            // The layout manager is set once when the holder is created, so recycled holders keep
            // it; a page of 6 songs shows as 3 rows of 2.
            mRvPageList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 2));
        }
    }
}
