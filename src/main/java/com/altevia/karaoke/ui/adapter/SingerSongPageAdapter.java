package com.altevia.karaoke.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages of the singer browser, one fragment per tab in the order they are added.
 */
public class SingerSongPageAdapter extends FragmentStateAdapter {
    private final List<Fragment> mFragments = new ArrayList<>();

    public SingerSongPageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    /** The title is the tab's; the caller's TabLayoutMediator sets it on the tab. */
    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getItemCount() {
        return mFragments.size();
    }
}
