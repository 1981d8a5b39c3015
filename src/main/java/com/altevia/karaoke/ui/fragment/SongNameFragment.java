/*
 * Builds a song-by-name screen on BaseFragment: inflateBinding supplies the view binding, and
 * initViews wires both back buttons to pop the top back stack entry. initViews also fills the tab
 * bar with a "全部" tab followed by eleven language tabs, then registers a selection listener.
 */
package com.altevia.karaoke.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.databinding.FragmentSongNameBinding;

// 歌名点歌，按语种分类
public class SongNameFragment extends BaseFragment<FragmentSongNameBinding> {

    /**
     * Always inflates with attachToRoot false, whatever the caller passes, so the returned root is
     * not yet added to container.
     */
    @Override
    protected FragmentSongNameBinding inflateBinding(@NonNull LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        return FragmentSongNameBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {
        // 歌曲栏返回按钮...
        mBinding.songNameImgBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());
        // 歌曲搜索的返回按钮...
        mBinding.songNameSearchImgBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());
        // Tabs are indexed in the order they are added, so 全部 is position 0 and 菲律宾语 is position
        // 11; TabLayout selects the first tab added, so 全部 starts selected.
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("全部"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("华语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("粤语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("闽南语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("英语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("日语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("韩语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("泰语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("马来语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("印尼语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("越南语"));
        mBinding.songNameTabLayout.addTab(mBinding.songNameTabLayout.newTab().setText("菲律宾语"));

        // Added after all the tabs, so the automatic selection of the first tab is not reported to
        // this listener.
        mBinding.songNameTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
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
