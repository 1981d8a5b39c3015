/*
 * Shows each list of ChildBean entries as one row of up to six sub-title text views, fed through
 * ListAdapter so that submitted lists are diffed off the main thread using DIFF_CALLBACK. A full
 * bind fills the slots and wires taps to OnChildItemClickListener. A partial bind applies the
 * per-slot Bundles built by getChangePayload. Each holder also installs D-pad key handling that
 * asks the FocusPageInterface for the previous or next page when focus sits in an edge slot. Both
 * listeners are plain fields read at event time, so they can be set before or after lists are
 * submitted.
 */
package com.altevia.karaoke.ui.adapter;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.altevia.karaoke.R;
import com.altevia.karaoke.bean.ChildBean;
import com.altevia.karaoke.bean.FocusPageInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 单屏歌手子标题的数据适配器
 */
public class MySingleScreenSongChildTitleAdapter extends ListAdapter<ArrayList<ChildBean>,
        MySingleScreenSongChildTitleAdapter.MyViewHolder> {

    /**
     * Number of text view slots per row. The holder array, the child_title_1 to child_title_6
     * lookups and the hide loops all depend on it, so a row's list must hold at most this many
     * entries.
     */
    private final int SIZE = 6;

    private OnChildItemClickListener mOnChildItemClickListener = null;
    private FocusPageInterface mFocusPagelistener = null;

    /**
     * 差异对比规则
     */
    private static final DiffUtil.ItemCallback<ArrayList<ChildBean>> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ArrayList<ChildBean>>() {
                /**
                 * 判断 item 是否相同
                 */
                @Override
                public boolean areItemsTheSame(@NonNull ArrayList<ChildBean> oldBean, @NonNull ArrayList<ChildBean> newBean) {
                    int isSize = 0; // 列表的长度是否相同
                    int isChildName = 1; // 子标题名称
                    // Two rows count as the same item only when their lists have equal length and
                    // the same child name at every index. For example, [A, B] against [A, C]
                    // differs, so DiffUtil treats it as a removal plus an insertion rather than a
                    // change.
                    if (oldBean.size() == newBean.size()) {
                        isSize = 1;
                    }
                    if (isSize == 1) {
                        for (int i = 0; i < oldBean.size(); i++) {
                            // Child names must be non-null, because equals is called on the old
                            // name.
                            if (!(oldBean.get(i).getChildName().equals(newBean.get(i).getChildName()))) {
                                isChildName = 0;
                                break;
                            } else {
                                isChildName = 1;
                            }
                        }
                    }
                    return (isSize == 1 && isChildName == 1);
                }

                /**
                 * 判断 item 内容(item 后面的文字、图片地址等)是否相同
                 */
                @Override
                public boolean areContentsTheSame(@NonNull ArrayList<ChildBean> oldBean, @NonNull ArrayList<ChildBean> newBean) {
                    // 只需比较必须刷新的字段（防止多余刷新）
                    for (int i = 0; i < oldBean.size(); i++) {
                        // DiffUtil calls this only after areItemsTheSame returned true, so both
                        // lists have the same length and indexing newBean by the old size stays in
                        // range.
                        if (!(oldBean.get(i).getChildName().equals(newBean.get(i).getChildName()))) {
                            return false;
                        }
                    }
                    return true;
                }

                /**
                 * 此方法可选，返回相同对象的不同字段的值，用于实现局部刷新（哪个字段变化了单独刷新那个字段）
                 */
                @Nullable
                @Override
                public Object getChangePayload(@NonNull ArrayList<ChildBean> oldBean, @NonNull ArrayList<ChildBean> newBean) {
                    Bundle bundle = null;
                    List<Bundle> bundleList = new ArrayList<>();
                    // Builds one Bundle per slot, in slot order. A slot whose name changed gets
                    // the new name. An unchanged slot gets an empty Bundle, so the partial bind
                    // still shows it but leaves its text alone. A Bundle's position in the list is
                    // what maps it back to a text view.
                    for (int i =0; i < oldBean.size(); i++) {
                        bundle = new Bundle();
                        if (!(oldBean.get(i).getChildName().equals(newBean.get(i).getChildName()))) {
                            // This key must match the case in the payload bind's switch, or the
                            // new name is never applied.
                            bundle.putString("childName", newBean.get(i).getChildName());
                        }
                        bundleList.add(bundle);
                    }
                    return bundleList;
                }
            };

    public MySingleScreenSongChildTitleAdapter() {
        super(DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // layout_item6 must define all six child_title ids that the holder looks up by name.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item6, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ArrayList<ChildBean> itemBean = getItem(position);
        // Hides the unused trailing slots from the end. With 4 names, size is 2, so slots 5 and 4
        // become INVISIBLE and keep their layout space; the next loop then shows and fills slots 0
        // to 3.
        int size = SIZE - itemBean.size();
        for (int i = 0; i < size; i++) {
            holder.mTextSingerNames[SIZE - 1 - i].setVisibility(View.INVISIBLE);
        }
        for (int i =0; i < itemBean.size(); i++) {
            holder.mTextSingerNames[i].setVisibility(View.VISIBLE);
            holder.mTextSingerNames[i].setText(itemBean.get(i).getChildName());
        }

        for (int i = 0; i < holder.mTextSingerNames.length; i++) {
            int finalI = i;
            // Listeners go on all six slots and capture this bind's list, so finalI maps a tapped
            // slot to its ChildBean. Slots past the list end are INVISIBLE and so take no taps.
            holder.mTextSingerNames[i].setOnClickListener(v -> {
                // 设置监听器
                if (mOnChildItemClickListener != null) {
                    ChildBean childBean = itemBean.get(finalI);
                    mOnChildItemClickListener.onChildItemClick(childBean);
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so the two-argument bind does
        // all the work.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (int i = 0; i < payloads.size(); i++) {
                Object o = payloads.get(i);
                // Only the Bundle list from getChangePayload is handled. Its length equals the
                // row's entry count, because both lists in the diff had the same size.
                if (o instanceof ArrayList) {
                    // 这里是局部刷新，只改动需要改动的地方即可
                    ArrayList<Bundle> bundleList = (ArrayList<Bundle>) o;
                    // Hides trailing slots the same way as the full bind, driven by the Bundle
                    // count. Slots with an empty Bundle stay visible with their old text. Click
                    // listeners are not replaced here, so they keep the list captured by the last
                    // full bind.
                    int size = SIZE - bundleList.size();
                    for (int j = 0; j < size; j++) {
                        holder.mTextSingerNames[SIZE - 1 - j].setVisibility(View.INVISIBLE);
                    }
                    for (int k = 0; k < bundleList.size(); k++) {
                        holder.mTextSingerNames[k].setVisibility(View.VISIBLE);
                        Bundle bundle = bundleList.get(k);
                        Set<String> keySet = bundle.keySet();
                        for(String key :keySet){
                            switch (key) {
                                case "childName":
                                    holder.mTextSingerNames[k].setText(bundle.getString(key));
                                    break;
                            }
                        }
                    }
                }
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView[] mTextSingerNames = new TextView[SIZE];

        public MyViewHolder(View itemView) {
            super(itemView);
            for (int i = 0; i < SIZE; i++) {
                // Resolves view ids by name, so slot i maps to the view called child_title_(i +
                // 1). Every name must exist, because initOnFocus sets a listener on every slot.
                mTextSingerNames[i] = itemView.findViewById(itemView.getResources().getIdentifier("child_title_" + (i + 1), "id", itemView.getContext().getPackageName()));
            }
            // Key handling is installed once per holder and reused across binds.
            // getAdapterPosition is therefore read at key time, not captured.
            initOnFocus();
        }

        /**
         * 初始化 item 的按键上下左右事件
         */
        private void initOnFocus() {
            for (int i = 0; i < mTextSingerNames.length; i++) {
                int finalI = i;
                mTextSingerNames[i].setOnKeyListener((v, keyCode, event) -> {
                    // Only key-down is handled. Returning true consumes the key so the default
                    // focus search does not run; returning false lets the framework move focus
                    // normally.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_DPAD_UP:
                                // Slots 0 and 1 are treated as the top edge. In the first adapter
                                // row, focus is left to the framework. In any later row, the page
                                // listener is asked to move back, and the key is consumed even
                                // when no listener is set.
                                if (finalI < 2) {
                                    if (getAdapterPosition() == 0) {
                                        // 处理焦点在本子标题，并且焦点已经到达了顶部（直接让其留在本处）
                                        return false;
                                    } else {
                                        // 焦点上跳转页面
                                        if (mFocusPagelistener != null) {
                                            mFocusPagelistener.focusPreviousPage(true);
                                        }
                                        return true;
                                    }
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Slots 4 and 5 are the bottom edge. Unlike UP, there is no row
                                // check, so DOWN from these slots always requests the next page
                                // and consumes the key.
                                if (finalI > 3) {
                                    // 焦点下跳转页面
                                    if (mFocusPagelistener != null) {
                                        mFocusPagelistener.focusNextPage(true);
                                    }
                                    return true;
                                }
                                break;
                            // Left and right fall through to the final false, leaving horizontal
                            // focus moves to the framework.
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                break;
                        }
                    }
                    return false;
                });
            }
        }
    }

    /**
     * item 设置 OnItemClickListener 事件
     */
    public void setOnCategoryItemClickListener(OnChildItemClickListener listener) {
        // Replaces any earlier listener. Passing null stops tap reporting, since the click lambdas
        // read the field at tap time.
        this.mOnChildItemClickListener = listener;
    }

    public interface OnChildItemClickListener {
        void onChildItemClick(ChildBean childBean);
    }

    /**
     * 设置翻页焦点跳转事件监听
     */
    public void setFocusPageInterface(FocusPageInterface mFocusPageInterface) {
        // Read on each edge key press, so setting or clearing it takes effect on existing holders.
        this.mFocusPagelistener = mFocusPageInterface;
    }
}
