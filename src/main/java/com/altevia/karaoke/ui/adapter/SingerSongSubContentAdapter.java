/*
 * Shows a growing list of singers, one per row, each with a cover image and name, filled page by
 * page through setData. The first page replaces the list and later pages are appended, and each
 * change triggers a full refresh. Tapping a row hands that row's singer object to the registered
 * listener.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.databinding.ItemSingerSongSubContentBinding;
import com.altevia.karaoke.manager.GlideManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手二级页面的适配器
 */
public class SingerSongSubContentAdapter extends RecyclerView.Adapter<SingerSongSubContentAdapter.ViewHolder> {

    /**
     * Accumulates singers across pages; adapter positions index straight into it.
     */
    private List<SingerSongSubContent.DataBean.SingersBean> mDataList = new ArrayList<>();
    private OnSingerSubItemClickListener mOnSingerSubItemClickListener = null;

    //填充子布局，返回子布局ViewHolder
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSingerSongSubContentBinding binding = ItemSingerSongSubContentBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }


    //绑定数据和点击事件
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        SingerSongSubContent.DataBean.SingersBean mSingersBean = mDataList.get(position);

        holder.bind(mSingersBean);

        // The listener is attached on every bind so a recycled row reports the singer now shown in
        // it, not the one it held before; the null check runs at click time.
        holder.itemView.setOnClickListener(view -> {
            if (mOnSingerSubItemClickListener != null) {
                mOnSingerSubItemClickListener.onSingerSubItemClick(mSingersBean);
            }
        });

    }

    //RecyclerView.Adapter的标准实现
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Empties the list and refreshes, leaving zero rows until the next setData.
     */
    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /* 更新数据 */
    public void setData(List<SingerSongSubContent.DataBean.SingersBean> dataList, boolean isFirstPage) {
        // A page of 20 with isFirstPage true and then 20 with false gives 40 rows; another call
        // with true and 20 singers resets it to 20.
        if (isFirstPage) {
            mDataList.clear();
        }
        // dataList must not be null here, since addAll throws on a null collection.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setOnSingerSubItemClickListener(OnSingerSubItemClickListener listener) {
        mOnSingerSubItemClickListener = listener;
    }


    /**=================================================================================================================*
     * 内部接口                                                          *
     *=================================================================================================================*/

    //设计一个用于返回子项Item参数的内部接口
    public interface OnSingerSubItemClickListener {
        void onSingerSubItemClick(SingerSongSubContent.DataBean.SingersBean singer);
    }

    /**=================================================================================================================*
     * 内部类                                                                *
     *=================================================================================================================*/

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Generated binding for the row layout; it holds typed references to the row's views so
         * bind needs no lookups.
         */
        private final ItemSingerSongSubContentBinding mBinding;

        public ViewHolder(ItemSingerSongSubContentBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        /**
         * Sets only the cover image and name; click handling stays in the adapter, which owns the
         * listener.
         */
        public void bind(SingerSongSubContent.DataBean.SingersBean mSingersBean) {
            GlideManager.loadImage(itemView.getContext(), mBinding.itemSingerSubImgSongPhoto,
                    mSingersBean.getSinger_cover());
            mBinding.itemSingerSubTextSongName.setText(mSingersBean.getSinger_name());
        }

    }



}
