/*
 * Top level of the singer browser, with six region tabs. Each tab hosts a
 * SingerSongContentFragment created with a region code, and that code ends up as
 * filter_singer_area in the singer-list request. The tab wiring is the same as one level down:
 * TabLayoutMediator sets the labels by position, swiping is disabled, and a selection listener
 * switches pages without animation.
 */
package com.altevia.karaoke.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.databinding.FragmentSingerSongBinding;
import com.altevia.karaoke.ui.adapter.SingerSongPageAdapter;

public class SingerSongFragment extends BaseFragment<FragmentSingerSongBinding> {
    private SingerSongPageAdapter mSingerSongPageAdapter;

    @Override
    protected FragmentSingerSongBinding inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot) {
        return FragmentSingerSongBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        mSingerSongPageAdapter = new SingerSongPageAdapter(this);
        // Region codes: 100 for all, 1 for mainland, 0 for Hong Kong/Taiwan, 2 for Japan/Korea, 3
        // for Western, 4 for other. Their order sets the tab positions used in the switch below.
        mSingerSongPageAdapter.addFragment(SingerSongContentFragment.newInstance(100), "全部");
        mSingerSongPageAdapter.addFragment(SingerSongContentFragment.newInstance(1), "内地");
        mSingerSongPageAdapter.addFragment(SingerSongContentFragment.newInstance(0), "港台");
        mSingerSongPageAdapter.addFragment(SingerSongContentFragment.newInstance(2), "日韩");
        mSingerSongPageAdapter.addFragment(SingerSongContentFragment.newInstance(3), "欧美");
        mSingerSongPageAdapter.addFragment(SingerSongContentFragment.newInstance(4), "其他");

        mBinding.singerSongViewPager.setAdapter(mSingerSongPageAdapter);
        mBinding.singerSongViewPager.setUserInputEnabled(false); //禁止手动滑动切换

        //设置Tab标签的显示内容
        new TabLayoutMediator(mBinding.singerSongTabLayout, mBinding.singerSongViewPager, (tab, position) -> {
            // These cases must follow the addFragment order above, or a tab's label will not match
            // its page.
            switch (position) {
                case 0:
                    tab.setText("全部");
                    break;
                case 1:
                    tab.setText("内地");
                    break;
                case 2:
                    tab.setText("港台");
                    break;
                case 3:
                    tab.setText("日韩");
                    break;
                case 4:
                    tab.setText("欧美");
                    break;
                case 5:
                    tab.setText("其他");
                    break;
            }
        }).attach();

        // Swiping was disabled just above, so this listener is what moves the pager when a tab is
        // tapped.
        mBinding.singerSongTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mBinding.singerSongViewPager.setCurrentItem(position, false); //直接切换页面，不使用平滑滚动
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
