/*
 * Shows singers with a circular cover and a name, and on a row tap passes the singer's id, name
 * and cover to OnSingerSearchItemClickListener.toSongsBySingerFragment. Unlike the other adapters,
 * setData adopts the caller's list. Neither setData nor addData notifies, so the caller decides
 * when rows are redrawn.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌手列表的数据适配器
 */
public class SingerAdapter extends RecyclerView.Adapter<SingerAdapter.MyViewHolder> {
    private final String TAG = "SingerAdapter";
    private List<SingerSongSubContent.DataBean.SingersBean> mDataList = new ArrayList<>();
    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SingerSongSubContent.DataBean.SingersBean bean = mDataList.get(position);
        // Every bind passes the row's cover to GlideUtil.loadCircle for the recycled image view.
        GlideUtil.INSTANCE.loadCircle(holder.mImageButtonSingerPhoto, bean.getSinger_cover());
        holder.mTextSingerName.setText(bean.getSinger_name());

        // item 点击事件
        holder.itemView.setOnClickListener(v -> {
            if (mOnSingerSearchItemClickListener != null) {
                mOnSingerSearchItemClickListener.toSongsBySingerFragment(bean.getSinger_id(), bean.getSinger_name(), bean.getSinger_cover());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 外部数据更新
     */
    public void setData(List<SingerSongSubContent.DataBean.SingersBean> mData) {
        // mData must not be null, since getItemCount calls size on the stored list.
        if (this.mDataList != mData) this.mDataList.clear();
        // Clears the old list unless it is the one passed in, then keeps the caller's list by
        // reference, so later addData calls append into the caller's list. No notify is sent; the
        // caller must refresh the adapter.
        this.mDataList = mData;
    }

    /**
     * 外部数据累加
     */
    public void addData(List<SingerSongSubContent.DataBean.SingersBean> mData) {
        // Appends into the current list, which after setData is the caller's own list. For
        // example, setData with 20 singers then addData with 20 more leaves 40 in that list, shown
        // only after the caller notifies.
        this.mDataList.addAll(mData);
    }

    /**
     * 内部类ViewHolder ，主要用于持有item布局中的控件
     */
    class  MyViewHolder  extends RecyclerView.ViewHolder {
        TextView tv_title;
        private final LinearLayout mLayoutContent;
        private final ShapeableImageView mImageButtonSingerPhoto;
        private final TextView mTextSingerName;
        public MyViewHolder(View itemView) {
            super(itemView);
            // These ids are shared with the search-singer item, so layout_item must define
            // item_search_singer_ll_content, item_search_singer_ib_photo and
            // item_search_singer_text_name.
            mLayoutContent = itemView.findViewById(R.id.item_search_singer_ll_content);
            mImageButtonSingerPhoto = itemView.findViewById(R.id.item_search_singer_ib_photo);
            mTextSingerName = itemView.findViewById(R.id.item_search_singer_text_name);

        }
    }

    /**
     * item 设置 OnSingerSearchItemClickListener 事件
     */
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener listener) {
        // Read at tap time, so setting it after rows are bound still takes effect. Passing null
        // stops tap reporting.
        this.mOnSingerSearchItemClickListener = listener;
    }
}
