/*
 * DiffUtil callback that compares two lists of song pages, where each item is an inner list of
 * SongsBean. Pages are the same item when they have equal length and each slot's song_id matches.
 * Their contents are equal only if fourteen fields match slot by slot, among them the song id, the
 * HQ, original, midi and MV flags, the lyric fields, singer id, VIP flag, names and download
 * status. For a changed page the payload is a Bundle with the new page index.
 */
package com.altevia.karaoke.ui.adapter.diffcallback;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import com.altevia.karaoke.bean.SongsBean;
import com.tools.LogTool;

import java.util.ArrayList;

/**
 * 用于比较歌库页面前后两次data的异同
 */
public class SongDiffCallBack extends DiffUtil.Callback {

    /**
     * Outer index is the page position from DiffUtil; inner index is the song's slot in that page.
     */
    private final ArrayList<ArrayList<SongsBean>> oldList, newList;
    private final String TAG = "SongDiffCallBack";

    public SongDiffCallBack(ArrayList<ArrayList<SongsBean>> mOldDatas, ArrayList<ArrayList<SongsBean>> mNewDatas) {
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
        // Ids are compared only for pages of equal length, so index i stays valid for both pages.
        if (sameSize) {
            for (int i = 0; i < oldList.get(oldItemPosition).size(); i++) {
                // The old song_id must be non-null because equals is called on it.
                sameIds = oldList.get(oldItemPosition).get(i).getSong_id().equals(newList.get(newItemPosition).get(i).getSong_id());
                if (!sameIds) {
                    break;
                }
            }
        }

        return sameSize && sameIds;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ArrayList<SongsBean> old = oldList.get(oldItemPosition);
        ArrayList<SongsBean> newData = newList.get(newItemPosition);
        // Pages of different length are reported as changed before any field is read.
        if (old.size() != newData.size()) {
            return false;
        }
        // Checks run in order and return false at the first mismatch; a page with all fields equal
        // returns true.
        for (int i = 0; i < old.size(); i++) {
            if (!old.get(i).getSong_id().equals(newData.get(i).getSong_id())) {
                return false;
            }
            if (old.get(i).isHas_hq() != newData.get(i).isHas_hq()) {
                return false;
            }
            if (old.get(i).isHas_ori_song() != newData.get(i).isHas_ori_song()) {
                return false;
            }
            if (old.get(i).isHas_midi() != newData.get(i).isHas_midi()) {
                return false;
            }
            if (old.get(i).isHas_mv() != newData.get(i).isHas_mv()) {
                return false;
            }
            if (old.get(i).isMv_has_lyric() != newData.get(i).isMv_has_lyric()) {
                return false;
            }
            if (old.get(i).getLanguage() != newData.get(i).getLanguage()) {
                return false;
            }
            if (old.get(i).getHas_lyric() != newData.get(i).getHas_lyric()) {
                return false;
            }
            if (old.get(i).getSong_lyric_mask() != newData.get(i).getSong_lyric_mask()) {
                return false;
            }
            // Singer id and the names below use equals on the old side, so those old values must
            // be non-null.
            if (!old.get(i).getSinger_id().equals(newData.get(i).getSinger_id())) {
                return false;
            }
            if (old.get(i).isNeed_vip() != newData.get(i).isNeed_vip()) {
                return false;
            }
            if (!old.get(i).getSong_name().equals(newData.get(i).getSong_name())) {
                return false;
            }
            if (!old.get(i).getSinger_name().equals(newData.get(i).getSinger_name())) {
                return false;
            }
            // Download status is included, so a page whose only change is one song's download
            // status stays the same item with changed contents and is redrawn through the payload
            // rather than removed and inserted.
            if (old.get(i).getDownloadStatus() != newData.get(i).getDownloadStatus()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ArrayList<SongsBean> old = oldList.get(oldItemPosition);
        ArrayList<SongsBean> newData = newList.get(newItemPosition);

        Bundle payload = new Bundle();
        // The new position is sent under key "xu"; which fields changed is not recorded.
        payload.putInt("xu", newItemPosition);
        LogTool.info("这个序号是" + newItemPosition);


        if (payload.size() == 0) {
            return null;
        } else {
            return payload;
        }
    }
}
