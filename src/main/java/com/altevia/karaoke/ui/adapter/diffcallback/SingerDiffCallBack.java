/*
 * DiffUtil callback that compares two lists of singer pages, where each item is a page (an inner
 * list of singers). Two pages count as the same item, and also as having the same contents, when
 * they have equal length and their singer ids match position by position. For a changed item the
 * payload is a Bundle holding the new page index. DiffUtil first asks for both sizes, then
 * compares pairs of positions against the two lists held here by reference.
 */
package com.altevia.karaoke.ui.adapter.diffcallback;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.altevia.karaoke.bean.SingerSongSubContent;
import com.tools.LogTool;

import java.util.ArrayList;

/**
 * 用于比较歌星再页面前后两次data的异同
 */
public class SingerDiffCallBack extends DiffUtil.Callback {

    /**
     * Outer index is the page position DiffUtil passes in; inner index is the singer's slot in
     * that page.
     */
    private ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> oldList, newList;
    private final String TAG = "SingerDiffCallBack";

    public SingerDiffCallBack(ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> mOldDatas, ArrayList<ArrayList<SingerSongSubContent.DataBean.SingersBean>> mNewDatas) {
        oldList = mOldDatas;
        newList = mNewDatas;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        //比较字段一样就是同样的one

        boolean sameSize = oldList.get(oldItemPosition).size() == newList.get(newItemPosition).size();
        boolean sameIds = true;
        // Ids are only compared when sizes match, so index i never runs past the end of the new
        // page. Example: old [A,B] and new [A,C] stop at i=1 and return false.
        if (sameSize) {
            for (int i = 0; i < oldList.get(oldItemPosition).size(); i++) {
                // equals is called on the old singer id, so every old id must be non-null or this
                // throws.
                sameIds = oldList.get(oldItemPosition).get(i).getSinger_id().equals(newList.get(newItemPosition).get(i).getSinger_id());
                if (!sameIds) {
                    break;
                }
            }
        }

        return sameSize && sameIds;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Checks the same thing as areItemsTheSame, so a change to any singer field other than the
        // id does not trigger a rebind.
        ArrayList<SingerSongSubContent.DataBean.SingersBean> old = oldList.get(oldItemPosition);
        ArrayList<SingerSongSubContent.DataBean.SingersBean> newData = newList.get(newItemPosition);
        if (old.size() != newData.size()) {
            return false;
        }
        for (int i = 0; i < old.size(); i++) {
            if (!old.get(i).getSinger_id().equals(newData.get(i).getSinger_id())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ArrayList<SingerSongSubContent.DataBean.SingersBean> old = oldList.get(oldItemPosition);
        ArrayList<SingerSongSubContent.DataBean.SingersBean> newData = newList.get(newItemPosition);

        Bundle payload = new Bundle();
        // The new position is stored under key "xu" for the adapter's partial bind to read.
        payload.putInt("xu", newItemPosition);
        LogTool.info("这个序号是" + newItemPosition);


        if (payload.size() == 0) {
            return null;
        } else {
            return payload;
        }
    }
}
