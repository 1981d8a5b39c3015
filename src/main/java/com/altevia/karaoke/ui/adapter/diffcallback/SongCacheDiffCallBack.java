/*
 * DiffUtil callback that compares two lists of cached song pages, where each item is an inner list
 * of SongInfoEntry. Pages are the same item when they have equal length and each slot's song mid
 * matches. Their contents are equal only if, slot by slot, the mid, HQ flag, midi flag, MV-lyric
 * flag, VIP flag, song name, singer name and value also match. For a changed page the payload is a
 * Bundle holding the new page index.
 */
package com.altevia.karaoke.ui.adapter.diffcallback;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.altevia.karaoke.bean.SongInfoEntry;
import com.tools.LogTool;

import java.util.ArrayList;

/**
 * 用于比较歌库页面前后两次data的异同
 */
public class SongCacheDiffCallBack extends DiffUtil.Callback {

    /**
     * Both lists are held by reference; they must not change while DiffUtil is calculating, or
     * sizes and positions would disagree.
     */
    private final ArrayList<ArrayList<SongInfoEntry>> oldList, newList;
    private final String TAG = "SongDiffCallBack";

    public SongCacheDiffCallBack(ArrayList<ArrayList<SongInfoEntry>> mOldDatas, ArrayList<ArrayList<SongInfoEntry>> mNewDatas) {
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
        // The size check guards the loop so both pages have an entry at every i.
        if (sameSize) {
            for (int i = 0; i < oldList.get(oldItemPosition).size(); i++) {
                // Every entry needs a non-null song and the old side a non-null mid, since equals
                // is called on it.
                sameIds = oldList.get(oldItemPosition).get(i).getSong().getMid().equals(newList.get(newItemPosition).get(i).getSong().getMid());
                if (!sameIds) {
                    break;
                }
            }
        }

        return sameSize && sameIds;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ArrayList<SongInfoEntry> old = oldList.get(oldItemPosition);
        ArrayList<SongInfoEntry> newData = newList.get(newItemPosition);
        // Pages of different length are changed contents at once, before any field is read.
        if (old.size() != newData.size()) {
            return false;
        }
        // Fields are checked in order and the first mismatch returns false. Example: same mid, but
        // need_vip goes from true to false, so the page is the same item with changed contents and
        // DiffUtil asks for a payload.
        for (int i = 0; i < old.size(); i++) {
            if (!old.get(i).getSong().getMid().equals(newData.get(i).getSong().getMid())) {
                return false;
            }
            if (old.get(i).getSong().hasHq() != newData.get(i).getSong().hasHq()) {
                return false;
            }
            if (old.get(i).isHas_midi() != newData.get(i).isHas_midi()) {
                return false;
            }
            if (old.get(i).getSong().isMvHasLyric() != newData.get(i).getSong().isMvHasLyric()) {
                return false;
            }
            if (old.get(i).isNeed_vip() != newData.get(i).isNeed_vip()) {
                return false;
            }
            // Names are compared with equals on the old side, so old song and singer names must be
            // non-null.
            if (!old.get(i).getSong().getSongName().equals(newData.get(i).getSong().getSongName())) {
                return false;
            }
            if (!old.get(i).getSong().getSingerName().equals(newData.get(i).getSong().getSingerName())) {
                return false;
            }
            if (old.get(i).getValue() != newData.get(i).getValue()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ArrayList<SongInfoEntry> old = oldList.get(oldItemPosition);
        ArrayList<SongInfoEntry> newData = newList.get(newItemPosition);

        Bundle payload = new Bundle();
        // Only the new position is sent under "xu"; which fields changed is not recorded.
        payload.putInt("xu", newItemPosition);
        LogTool.info("这个序号是" + newItemPosition);


        if (payload.size() == 0) {
            return null;
        } else {
            return payload;
        }
    }
}
