/*
 * Fills one region tab with four singer-type pages: all, group, male and female. Each page is a
 * SingerSongSubContentFragment built with this page's region code and its own type code. The
 * region code arrives through newInstance and is read in onCreate before initViews builds the
 * pages. TabLayoutMediator labels the tabs by position. A selection listener switches pages
 * without animation, and because swiping is turned off, the tabs are the only way to change page.
 */
package com.altevia.karaoke.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.databinding.FragmentSingerSongContentBinding;
import com.altevia.karaoke.ui.adapter.SingerSongSubPagerAdapter;

public class SingerSongContentFragment extends BaseFragment<FragmentSingerSongContentBinding> {
    private static final String SINGER_SONG_TAB_ID = "singer_song_tab_id";

    /**
     * Region code that is forwarded to every sub-page. If no arguments were set it stays 0, which
     * the request sends as a real region (港台 in that request's own comment).
     */
    private int mTabId;

    private SingerSongSubPagerAdapter mSingerSongSubPagerAdapter;

    public static SingerSongContentFragment newInstance(int tabId){
        SingerSongContentFragment fragment = new SingerSongContentFragment();
        Bundle args = new Bundle();
        args.putInt(SINGER_SONG_TAB_ID, tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTabId = getArguments().getInt(SINGER_SONG_TAB_ID);
        }
    }

    @Override
    protected FragmentSingerSongContentBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return FragmentSingerSongContentBinding.inflate(inflater, container, false);
    }


    @Override
    protected void initViews() {
        // The order of these calls fixes page positions 0 to 3. The mediator below labels tabs by
        // position, so reordering pages also means changing its switch.
        mSingerSongSubPagerAdapter = new SingerSongSubPagerAdapter(this);
        // The second argument is the type code sent as filter_singer_type: 100 for all, 2 for
        // group, 0 for male, 1 for female.
        mSingerSongSubPagerAdapter.addFragment(SingerSongSubContentFragment.newInstance(mTabId, 100), "全部");
        mSingerSongSubPagerAdapter.addFragment(SingerSongSubContentFragment.newInstance(mTabId, 2), "组合");
        mSingerSongSubPagerAdapter.addFragment(SingerSongSubContentFragment.newInstance(mTabId, 0), "男");
        mSingerSongSubPagerAdapter.addFragment(SingerSongSubContentFragment.newInstance(mTabId, 1), "女");

        mBinding.singerSongSubViewPager.setAdapter(mSingerSongSubPagerAdapter);
        mBinding.singerSongSubViewPager.setUserInputEnabled(false); //禁止用户手动滑动切换页面

        //设置Tab标签的显示内容
        new TabLayoutMediator(mBinding.singerSongSubTabLayout, mBinding.singerSongSubViewPager, (tab, position) -> {
            // Any position outside 0 to 3 leaves its tab without text.
            switch (position){
                case 0:
                    tab.setText("全部");
                    break;
                case 1:
                    tab.setText("组合");
                    break;
                case 2:
                    tab.setText("男");
                    break;
                case 3:
                    tab.setText("女");
                    break;
            }
        }).attach();

        mBinding.singerSongSubTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Passing false jumps straight to the page instead of scrolling through the pages
                // in between.
                mBinding.singerSongSubViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
