/*
 * Shows song categories as pages of up to nine names in a three-by-three grid of text views inside
 * one row view, with each adapter item being one page. A page counts as the same item only when
 * its names match in order, and a changed name can be patched from a per-slot Bundle instead of a
 * full rebind. Clicking a name reports the category and its slot index to the category click
 * listener. D-pad presses on the top or bottom row are sent to the page-focus listener to move to
 * the previous or next page.
 */
package com.altevia.karaoke.ui.adapter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.SpecialCategory;

import java.util.ArrayList;
import java.util.List;

public class MySingleScreenSongCategoryTitleAdapter extends ListAdapter<ArrayList<SpecialCategory.DataBean.ClassListBean>, MySingleScreenSongCategoryTitleAdapter.MyViewHolder> {

    /**
     * Matches category_title_1 to category_title_9 in layout_item4, and the key handling assumes
     * three slots per row.
     */
    private final int SIZE = 9;


    /**
     * Two pages are the same item only when they have the same length and the same class names in
     * order; the class name is the only identity used.
     */
    private static final DiffUtil.ItemCallback<ArrayList<SpecialCategory.DataBean.ClassListBean>> DIFF_CALLBACK = new DiffUtil.ItemCallback<ArrayList<SpecialCategory.DataBean.ClassListBean>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SpecialCategory.DataBean.ClassListBean> oldItem, @NonNull ArrayList<SpecialCategory.DataBean.ClassListBean> newItem) {
            boolean isSameSize = false;
            boolean isSameAll = true;
            if(oldItem.size() == newItem.size()){
                isSameSize = true;
            }
            //比较每一个haha元素与新数据的是否相同
            if(isSameSize){
                for (int i = 0; i < oldItem.size(); i++) {
                    if(!oldItem.get(i).getClass_name().equals(newItem.get(i).getClass_name())){
                        isSameAll = false;
                        break;
                    }else{
                        isSameAll = true;
                    }
                }
            }
            return isSameSize && isSameAll;
        }

        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SpecialCategory.DataBean.ClassListBean> beanOld, @NonNull ArrayList<SpecialCategory.DataBean.ClassListBean> beanNew) {
            boolean isSameReult = true;
            //遍历每一个haha元素，挨个进行比较
            for (int i = 0; i < beanOld.size(); i++) {
                // Compares class names only, the same test the identity check already made.
                if(!beanOld.get(i).getClass_name().equals(beanNew.get(i).getClass_name())){
                    isSameReult = false;
                    break;
                }
            }
            return isSameReult;
        }

        // One Bundle per slot: a changed name is stored under className and an unchanged one
        // leaves the Bundle empty. Example: if only slot 2 was renamed, the list holds nine
        // Bundles (for a full page) and only the third has a key.
        @Override
        public Object getChangePayload(@NonNull ArrayList<SpecialCategory.DataBean.ClassListBean> beanOld, @NonNull ArrayList<SpecialCategory.DataBean.ClassListBean> beanNew) {
            //查找出具体哪个属性发生改变，使用bundle来记录
            List<Bundle> list = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                Bundle bundle = new Bundle();
                if(!beanOld.get(i).getClass_name().equals(beanNew.get(i).getClass_name())){
                    bundle.putString("className",beanNew.get(i).getClass_name());
                }
                list.add(bundle);
            }
            return list;
        }
    };


    /**
     * All diffs run through DIFF_CALLBACK; pages arrive through submitList.
     */
    public MySingleScreenSongCategoryTitleAdapter() {
        super(DIFF_CALLBACK);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item4,parent,false);

        return  new MyViewHolder(view);
    }

    /**
     * Full bind: hides the trailing title views, fills the rest, and sets click listeners on all
     * nine.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //数据绑定
        ArrayList<SpecialCategory.DataBean.ClassListBean> item = getItem(position);

        //先清空，在添加数据
        int spaceNumber = this.SIZE - item.size();
        // Example: a page of 5 gives spaceNumber 4, hiding slots 8, 7, 6 and 5. Slots 0 to 4 are
        // set VISIBLE again because a recycled holder may carry hidden slots from a shorter page.
        for (int i = 0; i < spaceNumber; i++) {
            holder.mTextSingerNames[(SIZE-1) - i].setVisibility(View.INVISIBLE);
        }

        //添加数据
        for (int i = 0; i < item.size(); i++) {
            holder.mTextSingerNames[i].setVisibility(View.VISIBLE);
            holder.mTextSingerNames[i].setText(item.get(i).getClass_name());
        }

        //设置点击事件
        for (int i = 0; i < holder.mTextSingerNames.length; i++) {
            int finalI = i;
            // The listener field is read at click time, so a listener set after binding is still
            // used.
            holder.mTextSingerNames[i].setOnClickListener(v -> {
                if(mOnCategoryItemClickListener!=null) {
                    SpecialCategory.DataBean.ClassListBean classListBean = item.get(finalI);
                    mOnCategoryItemClickListener.onCategoryItemClick(classListBean,finalI);
                }
            });
        }

    }

    //更新指定的view
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise each ArrayList payload is a Bundle
        // list from getChangePayload and only the named titles are rewritten.
        if(payloads.isEmpty()){
            //完全刷新
            this.onBindViewHolder(holder,position);
        } else {
            //载荷刷新
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                if(obj instanceof ArrayList<?>){
                    ArrayList<Bundle> bundleArrayList = (ArrayList<Bundle>)obj;

                    //先清空，在添加数据
                    int spaceNumber = this.SIZE - bundleArrayList.size();
                    for (int h = 0; h < spaceNumber; h++) {
                        holder.mTextSingerNames[(SIZE-1) - h].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < bundleArrayList.size(); j++) {
                        holder.mTextSingerNames[j].setVisibility(View.VISIBLE);

                        Bundle bundle = bundleArrayList.get(j);
                        // Only the className key changes a view; an empty Bundle leaves the title
                        // as it is.
                        for (String key : bundle.keySet()) {
                            switch (key) {
                                case "className": {
                                    holder.mTextSingerNames[j].setText(bundle.getString(key));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the nine title views of one row and installs D-pad handling once per holder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView[] mTextSingerNames = new TextView[SIZE];

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            for (int i = 0; i < SIZE; i++) {
                // Ids are resolved by name at runtime, so renaming a category_title id in the
                // layout must be matched here.
                mTextSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("category_title_"+(i+1), "id", itemView.getContext().getPackageName()));
            }
            initOnFocus();
        }

        /**
         * Slots form three rows of three: 0 to 2 on top and 6 to 8 at the bottom. Returning false
         * leaves the key to default focus search within the page. Returning true consumes it after
         * a page change is requested.
         */
        private void initOnFocus() {
            for (int i = 0; i < mTextSingerNames.length; i++) {
                int finalI = i;
                mTextSingerNames[i].setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP: {
                                    if (finalI < 3) {
                                        //首行上移：第一页不处理，否则上翻页
                                        if(getAdapterPosition()==0){
                                            return false;
                                        } else {
                                            if(mFocusPagelistener!=null){
                                                mFocusPagelistener.focusPreviousPage(true);
                                            }
                                            return true;
                                        }
                                    }
                                    break;
                                }
                                case KeyEvent.KEYCODE_DPAD_DOWN: {
                                    // Slots 6 to 8 always consume DOWN and request the next page,
                                    // even on the last page.
                                    if(finalI > 5){
                                        //下翻页
                                        if (mFocusPagelistener != null) {
                                            mFocusPagelistener.focusNextPage(true);
                                        }
                                        return true;
                                    }
                                    break;
                                }
                            }
                        }
                        return false;
                    }
                });
            }

        }
    }




    /**
     * Read by the holders' key listeners when a key arrives; when it is null, keys that would
     * change page are still consumed.
     */
    private FocusPageInterface mFocusPagelistener = null;//上下翻页

    /**
     * 分类点击事件监听
     */
    private OnCategoryItemClickListener mOnCategoryItemClickListener = null;

    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        this.mFocusPagelistener = mFocusPageInterface;
    }

    public void setOnCategoryItemClickListener(OnCategoryItemClickListener  onCategoryItemClickListener){
        this.mOnCategoryItemClickListener = onCategoryItemClickListener;
    }


    /**
     * The int passed is the slot index within the clicked page, from 0 to 8, not the category's
     * position across pages.
     */
    public interface OnCategoryItemClickListener{
        void onCategoryItemClick(SpecialCategory.DataBean.ClassListBean classListBean,int item);
    }
}
