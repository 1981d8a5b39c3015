package com.altevia.karaoke.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The inner pages of one singer region (all, group, male, female); same paging as
 * SingerSongPageAdapter.
 */
public class SingerSongSubPagerAdapter extends SingerSongPageAdapter {
    public SingerSongSubPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }
}
