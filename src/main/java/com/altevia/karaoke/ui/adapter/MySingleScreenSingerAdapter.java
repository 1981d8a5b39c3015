/*
 * Shows singers as pages in a RecyclerView: each adapter item is one list of up to eight singers,
 * bound into a fixed grid of eight slots inside one row view. ListAdapter diffs whole pages
 * through DIFF_CALLBACK, and a page whose names or covers changed is patched from per-slot Bundles
 * instead of being fully rebound. Clicking a slot goes to the singer click listener and then to
 * the search key listener. D-pad presses on the top or bottom row go to the page-focus listener so
 * the host can move to the previous or next page. Listeners sit in fields set through the setters
 * and are read when an event arrives, not when a row is bound.
 */
package com.altevia.karaoke.ui.adapter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.FocusPageInterface;
import com.altevia.karaoke.bean.OnSingerSearchItemClickListener;
import com.altevia.karaoke.bean.SingerSongSubContent;
import com.altevia.karaoke.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MySingleScreenSingerAdapter extends ListAdapter<ArrayList<SingerSongSubContent.DataBean.SingersBean>, MySingleScreenSingerAdapter.MyViewHolder> {


    /**
     * The holder looks up views named with suffixes 1 to SIZE, so the item layout must define that
     * many of each kind. A page must hold at most SIZE singers to fit the slot arrays.
     */
    private final int SIZE = 8;//每页8个

    private OnSingerSearchItemClickListener mOnSingerSearchItemClickListener = null;
    private OnSearchKeyListener mOnSearchKeyListener = null;
    /**
     * Read by the holders' key listeners when a key arrives; when it is null, the keys that would
     * change page are still consumed.
     */
    private FocusPageInterface mFocusPagelistener = null;

    /**
     * Treats each page as one item: two pages are the same item when they have equal length and
     * the same singer ids in the same order. Replacing one singer therefore makes DiffUtil remove
     * and insert the page rather than patch it.
     */
    private static  final DiffUtil.ItemCallback<ArrayList<SingerSongSubContent.DataBean.SingersBean>> DIFF_CALLBACK= new DiffUtil.ItemCallback<ArrayList<SingerSongSubContent.DataBean.SingersBean>>() {
        @Override
        public boolean areItemsTheSame(@NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> oldItem, @NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> newItem) {
            boolean isSameSize = false;
            boolean isSameAll = true;
            if(oldItem.size() == newItem.size()){
                isSameSize = true;
            }
            //比较每一个haha元素与新数据的是否相同
            if(isSameSize){
                for (int i = 0; i < oldItem.size(); i++) {
                    if(!oldItem.get(i).getSinger_id().equals(newItem.get(i).getSinger_id())){
                        isSameAll = false;
                        break;
                    }else{
                        isSameAll = true;
                    }
                }
            }
            // Two empty pages count as the same item, because the loop never runs and isSameAll
            // stays true.
            return isSameSize && isSameAll;
        }

        // This is only called after areItemsTheSame returned true, so both lists have equal size
        // and the same ids in order. It returns false when any name or cover differs, and
        // getChangePayload then runs for that page.
        @Override
        public boolean areContentsTheSame(@NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanOld, @NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanNew) {
            boolean isSameReult = true;
            //遍历每一个haha元素，挨个进行比较
            for (int i = 0; i < beanOld.size(); i++) {
                // Names and covers go through Objects.equals, so two null names or two null covers
                // count as equal.
                if(!beanOld.get(i).getSinger_id().equals(beanNew.get(i).getSinger_id())
                        || !Objects.equals(beanOld.get(i).getSinger_name(), beanNew.get(i).getSinger_name())
                        || !Objects.equals(beanOld.get(i).getSinger_cover(), beanNew.get(i).getSinger_cover())){
                    isSameReult = false;
                    break;
                }
            }
            return isSameReult;
        }

        // Builds one Bundle per slot, in slot order, holding only the fields that changed plus a
        // change flag of 1 or 0. The whole list is the payload that the three-argument
        // onBindViewHolder reads back.
        @Override
        public Object getChangePayload(@NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanOld, @NonNull ArrayList<SingerSongSubContent.DataBean.SingersBean> beanNew) {
            //查找出具体哪个属性发生改变，使用bundle来记录
            List<Bundle> list = new ArrayList<>();
            for (int i = 0; i < beanOld.size(); i++) {
                Bundle bundle = new Bundle();
                boolean isChange = false;
                if(!beanOld.get(i).getSinger_name().equals(beanNew.get(i).getSinger_name())){
                    isChange = true;
                    bundle.putString("singerName",beanNew.get(i).getSinger_name());
                }
                // Example: a changed name with the same cover gives singerName plus change=1
                // through the last branch. Only a changed cover gives singerCover and change=1,
                // and no change gives just change=0.
                if(!beanOld.get(i).getSinger_cover().equals(beanNew.get(i).getSinger_cover())){
                    isChange = true;
                    bundle.putString("singerCover",beanNew.get(i).getSinger_cover());
                    bundle.putInt("change",1);
                }else if(!isChange){
                    bundle.putInt("change",0);
                } else {
                    bundle.putInt("change",1);
                }
                list.add(bundle);
            }
            return list;
        }
    };



    /**
     * Every diff for this adapter goes through DIFF_CALLBACK; pages are supplied later through
     * submitList.
     */
    public MySingleScreenSingerAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching so the RecyclerView can add the row itself; the holder then
        // resolves the eight slot views from this layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item3,parent,false);

        return  new MyViewHolder(view);
    }

    /**
     * Full bind of one page: hides the unused trailing slots, shows and fills the used ones, then
     * wires a click listener on every slot.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //数据绑定
        ArrayList<SingerSongSubContent.DataBean.SingersBean> item = getItem(position);

        //先清空，在添加数据
        int spaceNumber = this.SIZE - item.size();
        // Example: a page of 3 gives spaceNumber 5, hiding slots 7, 6, 5, 4 and 3. A recycled
        // holder may carry slots hidden by an earlier, shorter page, which is why the next loop
        // sets VISIBLE again.
        for (int i = 0; i < spaceNumber; i++) {
            holder.mLayoutContents[(SIZE-1) - i].setVisibility(View.INVISIBLE);
        }

        //添加数据
        for (int i = 0; i < item.size(); i++) {
            holder.mLayoutContents[i].setVisibility(View.VISIBLE);
            GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[i], item.get(i).getSinger_cover());
            holder.mTextSingerNames[i].setText(item.get(i).getSinger_name());
        }

        //设置点击事件
        for (int i = 0; i < holder.mLayoutContents.length; i++) {
            // Listeners are replaced on every bind so each one captures the page list bound now.
            // They read the listener fields only when clicked, so setters called after binding
            // still take effect.
            int finalI = i;
            holder.mLayoutContents[i].setOnClickListener(v -> {
                if(mOnSingerSearchItemClickListener!=null) {
                    SingerSongSubContent.DataBean.SingersBean singersBean = item.get(finalI);
                    //这里可以跳转到歌手列表
                    mOnSingerSearchItemClickListener.toSongsBySingerFragment(singersBean.getSinger_id(),singersBean.getSinger_name(),singersBean.getSinger_cover());
                    mOnSearchKeyListener.onItemClick();
                }
            });
        }

    }

    //添加带更新指定view的载荷更新
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind. Otherwise each payload is a Bundle list from
        // getChangePayload and only the named views change.
        if(payloads.isEmpty()){
            //完全刷新
            this.onBindViewHolder(holder,position);
        } else {
            //载荷刷新
            for (int i = 0; i < payloads.size(); i++) {
                Object obj = payloads.get(i);
                // Payloads of any other type are ignored. Several payloads can arrive together
                // when updates are merged; they are applied in order, so the last value for a slot
                // wins.
                if(obj instanceof ArrayList<?>){
                    ArrayList<Bundle> bundleArrayList = (ArrayList<Bundle>)obj;
                    //这里不用清理，根据size判断是否要隐藏布局


                    //先清空，在添加数据
                    int spaceNumber = this.SIZE - bundleArrayList.size();
                    // The Bundle list has one entry per singer in the new page, so its size drives
                    // slot visibility just as the page size does in the full bind.
                    for (int h = 0; h < spaceNumber; h++) {
                        holder.mLayoutContents[(SIZE-1) - h].setVisibility(View.INVISIBLE);
                    }
                    for (int j = 0; j < bundleArrayList.size(); j++) {
                        holder.mLayoutContents[j].setVisibility(View.VISIBLE);

                        Bundle bundle = bundleArrayList.get(j);
                        // Keys other than singerName and singerCover leave the slot as it is.
                        for (String key : bundle.keySet()) {
                            switch (key) {
                                case "singerName": {
                                    holder.mTextSingerNames[j].setText(bundle.getString(key));
                                    break;
                                }
                                case "singerCover": {
                                    //更新头像
                                    GlideUtil.INSTANCE.loadCircle(holder.mImageButtons[j], bundle.getString(key));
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
     * Holds the eight slot views of one row. It installs key and focus handling once per holder
     * rather than once per bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout[] mLayoutContents = new RelativeLayout[SIZE];
        private TextView[] mTextSingerNames = new TextView[SIZE];
        private ShapeableImageView[] mImageButtons = new ShapeableImageView[SIZE];
        /**
         * Per-slot background views whose drawable marks the focused slot.
         */
        private ImageView[] mImageBgs = new ImageView[SIZE];

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            for (int i = 0; i < SIZE; i++) {
                // Names are built as a prefix plus 1 to SIZE and resolved by getIdentifier at
                // runtime, so renaming an id in the layout must be matched here.
                mLayoutContents[i] = itemView.findViewById(itemView.getResources().getIdentifier("list_item_id"+(i+1), "id", itemView.getContext().getPackageName()));
                mTextSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_search_singer_text_name"+(i+1), "id", itemView.getContext().getPackageName()));
                mImageButtons[i] = itemView.findViewById(itemView.getResources().getIdentifier("item_search_singer_ib_photo"+(i+1), "id", itemView.getContext().getPackageName()));
                mImageBgs[i] = itemView.findViewById(itemView.getResources().getIdentifier("singer_bg_"+(i+1), "id", itemView.getContext().getPackageName()));
            }
            initOnFocus();
        }

        /**
         * Slots form two rows of four: 0 to 3 on top and 4 to 7 below. Returning false lets the
         * system's default focus search move focus within the page. Returning true consumes the
         * key after the host is asked to change page.
         */
        private void initOnFocus() {
            for (int i = 0; i < mLayoutContents.length; i++) {
                int finalI = i;
                mLayoutContents[i].setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only key-down is handled, so one press makes one page request rather
                        // than one for down and another for up.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_UP: {
                                    if (finalI < 4) {
                                        //第一个条目上移,获取焦点最上的一排的第一个歌手获取焦点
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
                                    // The bottom row always consumes DOWN and asks for the next
                                    // page, including on the last page.
                                    if(finalI > 3){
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

                // Gaining focus sets the yuan_bg drawable on the slot's background view; losing
                // focus removes it.
                mLayoutContents[i].setOnFocusChangeListener((view, b) -> {
                    if (b) {
                        mImageBgs[finalI].setBackgroundResource(R.drawable.yuan_bg);
                    } else {
                        mImageBgs[finalI].setBackground(null);
                    }
                });
            }

        }
    }


    /**
     * Counts singers rather than pages: pages of 8, 8 and 3 give 19, while getItemCount would give
     * 3.
     */
    public int getItemSize() {
        int count = 0;
        for ( ArrayList<SingerSongSubContent.DataBean.SingersBean> item: super.getCurrentList()) {
            count += item.size();
        }
        return count;
    }


    //设置歌手点击事件监听
    public void setOnSingerSearchItemClickListener(OnSingerSearchItemClickListener onSingerSearchItemClickListener){
        this.mOnSingerSearchItemClickListener = onSingerSearchItemClickListener;
    }

    public void setOnSearchKeyListener(OnSearchKeyListener onSearchKeyListener) {
        this.mOnSearchKeyListener = onSearchKeyListener;
    }

    //上下翻页
    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        this.mFocusPagelistener = mFocusPageInterface;
    }

    public interface OnSearchKeyListener{
        void onItemClick();
    }
}
