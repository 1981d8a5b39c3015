/*
 * Shows the category names as a row of titles, tracks which one is selected, and restyles titles
 * when they are selected, focused or matched by name. A tap forwards the category and its position
 * to the listener, then moves the selection and rebinds the old and new rows. Focus changes and
 * setNameSelect call setTextStyle directly on views. A title's look can therefore differ from
 * mSelectedPosition until the next bind. D-pad right moves focus to the next title with a 300 ms
 * debounce, and needs setRecyclerView to have been called first.
 */
package com.altevia.karaoke.ui.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.SpecialCategory;

import java.util.ArrayList;
import java.util.List;

public class SongCategoryTitleAdapter extends RecyclerView.Adapter<SongCategoryTitleAdapter.ViewHolder> {

    //接口回调
    private OnCategoryItemClickListener mOnCategoryItemClickListener = null;

    //数据列表
    private List<SpecialCategory.DataBean.ClassListBean> mDataList = new ArrayList<>();

    // RecyclerView 引用
    private RecyclerView mRecyclerView;

    /**
     * Index of the selected title, starting at the first one. onBindViewHolder compares each
     * position with it, and setPositionSelect changes it without rebinding rows.
     */
    private int mSelectedPosition = 0;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_category_title, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SpecialCategory.DataBean.ClassListBean classListBean = mDataList.get(position);

        //绑定数据
        holder.mTextCategoryTitle.setText(classListBean.getClass_name());

        // Both branches use a 25 px size. setTextStyle runs after the color call, so its color
        // replaces the one set just above: white when selected, the title_name color otherwise.
        if (position == mSelectedPosition) {
            // 选中状态
            holder.mTextCategoryTitle.setTextColor(Color.parseColor("#FFFFFF"));
            holder.mTextCategoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            setTextStyle(holder.mTextCategoryTitle, true);
        } else {
            // 未选中状态
            holder.mTextCategoryTitle.setTextColor(Color.parseColor("#CCFFFFFF"));
            holder.mTextCategoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
            setTextStyle(holder.mTextCategoryTitle, false);
        }

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The selection moves only when a listener is set; without one, taps change nothing.
            // The listener is told first, then the old and new rows are refreshed. Tapping the
            // title that is already selected notifies the same row twice.
            if (mOnCategoryItemClickListener != null) {
                mOnCategoryItemClickListener.onCategoryItemClick(classListBean, position);
                // 更新选中位置
                int previousSelected = mSelectedPosition;
                mSelectedPosition = position;
                notifyItemChanged(previousSelected);
                notifyItemChanged(position);
            }
        });
    }

    // 设置文字样式
    private void setTextStyle(TextView textView, boolean isSelected) {
        // Selected titles get white bold text on the title_name_bg background. Others get the
        // title_name color, normal weight and no background, so passing false also removes a
        // background set earlier.
        if (isSelected) {
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.title_name_bg);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            textView.setTextColor(MyApplication.getContext().getResources().getColor(R.color.title_name));
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setBackground(null);
        }
    }

    public void setPositionSelect(int position) {
       // Only stores the index; rows already on screen keep their style until they are rebound or
       // notified.
       mSelectedPosition = position;
    }

    public void setNameSelect(String name) {
        // Nothing happens before setRecyclerView. Only the children currently attached to the
        // RecyclerView are visited, so off-screen rows take their bind-time style when scrolled
        // in. Matching is by exact displayed text, and every other visible title gets the
        // unselected style.
        if(mRecyclerView != null)
        {
            int count = mRecyclerView.getChildCount();
            // 遍历所有子视图
            for (int i = 0; i < count; i++) {
                View child = mRecyclerView.getChildAt(i);
                TextView textView = child.findViewById(R.id.item_song_category_text_title);
                if (textView != null) {

                    // 设置选中状态的文字样式
                    if(textView.getText().toString().equals(name)){
                        setTextStyle(textView, true);
                    } else {
                        setTextStyle(textView, false);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView mTextCategoryTitle;

        /**
         * Time in milliseconds of the last right press this holder accepted; each holder debounces
         * on its own.
         */
        private long lastRightClickTime = 0;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextCategoryTitle = itemView.findViewById(R.id.item_song_category_text_title);

            // 设置焦点监听
            mTextCategoryTitle.setOnFocusChangeListener((v, hasFocus) -> {

                // Focus alone decides the style here. Gaining focus shows the selected look and
                // losing it shows the unselected look, even for the row at mSelectedPosition.
                setTextStyle(mTextCategoryTitle, hasFocus);

            });

             // 处理右键焦点移动
             mTextCategoryTitle.setOnKeyListener((v, keyCode, event) -> {
                 if (event.getAction() == KeyEvent.ACTION_DOWN) {
                     if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                         // 防抖处理
                         long currentTime = System.currentTimeMillis();
                         // A press less than 300 ms after the last accepted one is swallowed
                         // without updating the timestamp. For example, presses at 1000, 1200 and
                         // 1350 ms move focus at 1000 and 1350 only: 1200 is 200 ms after the last
                         // accepted press, and 1350 is 350 ms after it.
                         if (currentTime - lastRightClickTime < 300) {
                             return true;
                         }
                         lastRightClickTime = currentTime;

                         int currentPosition = getAdapterPosition();
                         // Only bound titles that are not the last one move. With 6 categories,
                         // positions 0 to 4 try to focus the next title, while position 5 just
                         // consumes the press.
                         if (currentPosition != RecyclerView.NO_POSITION && currentPosition < mRecyclerView.getAdapter().getItemCount() - 1) {
                             RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                             // 获取下一个位置的视图
                             View nextView = layoutManager.findViewByPosition(currentPosition + 1);

                             // The next title gets focus directly when it is laid out. Otherwise
                             // the list scrolls toward it and focus is retried once after 100 ms,
                             // staying put if the row is still missing.
                             if (nextView != null) {
                                 TextView nextTextView = nextView.findViewById(R.id.item_song_category_text_title);
                                 if (nextTextView != null) {
                                     nextTextView.requestFocus();
                                 }
                             } else {
                                 // 如果视图不存在，先滚动到目标位置
                                 mRecyclerView.smoothScrollToPosition(currentPosition + 1);

                                 // 延迟获取并设置焦点
                                 mRecyclerView.postDelayed(() -> {
                                     View delayedNextView = mRecyclerView.getLayoutManager().findViewByPosition(currentPosition + 1);
                                     if (delayedNextView != null) {
                                         TextView delayedNextTextView = delayedNextView.findViewById(R.id.item_song_category_text_title);
                                         if (delayedNextTextView != null) {
                                             delayedNextTextView.requestFocus();
                                         }
                                     }
                                 }, 100);
                             }
                         }
                         // Right presses are always consumed, including debounced ones and the
                         // press on the last title, so the default focus search never handles
                         // them.
                         return true;
                     }
                     return false;
                 }

                 // Key-up events and all other keys fall through to the framework's normal
                 // handling.
                 return false;
             });
        }
    }

    //设置数据列表
    public void setData(List<SpecialCategory.DataBean.ClassListBean> mData) {
        if(mData != null){
            // A null list is ignored; otherwise the contents are replaced in the adapter's own
            // list object, which is never reassigned.
            mDataList.clear();
            mDataList.addAll(mData);
        }
    }

    //分类点击接口
    public interface OnCategoryItemClickListener{
        /**
         * Receives the tapped category and the position it was bound at.
         */
        void onCategoryItemClick(SpecialCategory.DataBean.ClassListBean classListBean, int position);
    }

    // 设置 RecyclerView
    public void setRecyclerView(RecyclerView recyclerView) {
        // Used for the child walk in setNameSelect and for focus movement in the key handler.
        mRecyclerView = recyclerView;
    }

    //设置分类点击监听
    public void setOnCategoryItemClickListener(OnCategoryItemClickListener listener) {
        this.mOnCategoryItemClickListener = listener;
    }
}
