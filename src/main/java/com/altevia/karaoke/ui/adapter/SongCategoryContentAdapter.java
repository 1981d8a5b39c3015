/*
 * Shows a list of themes as rows with a name and a rounded cover image loaded through Glide, and
 * reports a tap on a row to a registered listener. Data comes in through setData or is emptied by
 * clearData. onBindViewHolder fills each recycled row and skips the text or image when the row
 * already shows the same value. Each row's key handler moves focus two positions ahead on D-pad
 * right. It uses the RecyclerView given to setRecyclerView, so that method must be called before
 * any key reaches a row.
 */
package com.altevia.karaoke.ui.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.SpecialCategory;

import java.util.ArrayList;
import java.util.List;

public class SongCategoryContentAdapter extends RecyclerView.Adapter<SongCategoryContentAdapter.ViewHolder> {

    //分类项目内容列表
    private List<SpecialCategory.DataBean.ClassListBean.ThemesBean> mDataList = new ArrayList<>();

    /**
     * Null until setOnCategoryContentItemListener is called; while it is null, taps on a row do
     * nothing.
     */
    private OnCategoryContentItemListener mOnCategoryContentItemListener = null;

    /**
     * Read by the key handler for the item count, the layout manager and scrolling, so it must be
     * set through setRecyclerView before any right press arrives.
     */
    private RecyclerView mRecyclerView;

    public void setOnCategoryContentItemListener(OnCategoryContentItemListener listener) {
        mOnCategoryContentItemListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_content, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecialCategory.DataBean.ClassListBean.ThemesBean themesBean = mDataList.get(position);
        //设置名字
        if(!holder.mTextSingerName.getText().toString().equals(themesBean.getTheme_name())){
            holder.mTextSingerName.setText(themesBean.getTheme_name());
        }
        //设置图片 - 使用Glide加载，添加圆角效果
        Object tag = holder.mImageButtonPhoto.getTag();
        // The image view's tag remembers which picture URL it last loaded. A fresh row has no tag,
        // so it always loads. A row already tagged with this URL starts no new Glide request.
        if (tag == null || !tag.equals(themesBean.getTheme_pic())) {
            holder.mImageButtonPhoto.setTag(themesBean.getTheme_pic());

            // 创建圆角选项
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.item_theme_default_bg)
                    .transform(new RoundedCorners(20))  // 圆角半径20
                    .fitCenter();  // 保持比例完整显示

            // 使用Glide加载图片
            Glide.with(holder.itemView.getContext())
                    .load(themesBean.getTheme_pic())
                    .apply(options)
                    .into(holder.mImageButtonPhoto);
        }

        // 为内容容器添加点击监听
        holder.mLayoutContent.setOnClickListener(v -> {
            // The listener is read when the tap happens, so one set after binding still gets
            // clicks; the lambda captures the bound theme, not the position.
            if (mOnCategoryContentItemListener != null) {
                mOnCategoryContentItemListener.onCategoryContentItemClick(themesBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mImageButtonPhoto;

        private final TextView mTextSingerName;

        private final LinearLayout mLayoutContent;

        /**
         * Frame around the photo that shows the focus background while the content container has
         * focus and has no background otherwise.
         */
        private final LinearLayout photoL;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            mLayoutContent = itemView.findViewById(R.id.item_category_content_ll_content);
            mImageButtonPhoto = itemView.findViewById(R.id.item_category_content_ib_photo);
            mTextSingerName = itemView.findViewById(R.id.item_category_content_text_name);
            photoL = itemView.findViewById(R.id.photo_l);

            // 处理焦点变化
            mLayoutContent.setOnFocusChangeListener((view, b) -> {
                if(b){
                    photoL.setBackgroundResource(R.drawable.phone_bg_c);
                }else{
                    photoL.setBackground(null);
                }
            });

            // 处理按键事件
            mLayoutContent.setOnKeyListener((view, keyCode, event) -> {
                // Only key-down events are handled here; key-up events and every key other than
                // right return false, so normal focus search and click handling still run.
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        int currentPosition = getAdapterPosition();
                        // Moves only when the holder is still bound and is not the last item. For
                        // example, with 10 items positions 0 through 8 pass this check, and
                        // position 9 just consumes the press.
                        if (currentPosition != RecyclerView.NO_POSITION && currentPosition < mRecyclerView.getAdapter().getItemCount() - 1) {
                            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                            // 获取下一个位置的视图
                            View nextView = layoutManager.findViewByPosition(currentPosition + 2);

                            // The target is two positions ahead, so from position 3 focus goes to
                            // position 5. findViewByPosition returns null when that row is not
                            // laid out, which leads to the scroll branch.
                            if (nextView != null) {
                                LinearLayout nextContent = nextView.findViewById(R.id.item_category_content_ll_content);
                                if (nextContent != null) {
                                    nextContent.requestFocus();
                                }
                            } else {
                                // 如果视图不存在，先滚动到目标位置
                                mRecyclerView.smoothScrollToPosition(currentPosition + 2);

                                // 延迟获取并设置焦点
                                mRecyclerView.postDelayed(() -> {
                                    // Scrolling has only started when this is posted, so the
                                    // lookup waits 100 ms for layout. If the row still does not
                                    // exist then, focus stays where it was.
                                    View delayedNextView = mRecyclerView.getLayoutManager().findViewByPosition(currentPosition + 2);
                                    if (delayedNextView != null) {
                                        LinearLayout delayedNextContent = delayedNextView.findViewById(R.id.item_category_content_ll_content);
                                        if (delayedNextContent != null) {
                                            delayedNextContent.requestFocus();
                                        }
                                    }
                                }, 100);
                            }
                        }
                        // Every right press is consumed, including at the last item or when no
                        // target row is found, so the default focus search never handles it.
                        return true;
                    }
                    return false;
                }

                return false;
            });
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // Must be the RecyclerView this adapter is attached to, because the key handler reads it
        // on every right press.
        mRecyclerView = recyclerView;
    }

    //清空数据
    public void clearData() {
        // Empties the list and tells the RecyclerView to redraw all rows, leaving it blank.
        mDataList.clear();
        notifyDataSetChanged();
    }

    //内容分类点击接口
    public interface OnCategoryContentItemListener{
        /**
         * Receives the theme bound to the tapped row.
         */
        void onCategoryContentItemClick(SpecialCategory.DataBean.ClassListBean.ThemesBean themesBean);
    }

    public void setData(List<SpecialCategory.DataBean.ClassListBean.ThemesBean> mAllThemes) {
        // A null list is ignored and keeps the current themes; otherwise the contents are replaced
        // in place.
        if(mAllThemes != null){
            mDataList.clear();
            mDataList.addAll(mAllThemes);
        }
    }
}
