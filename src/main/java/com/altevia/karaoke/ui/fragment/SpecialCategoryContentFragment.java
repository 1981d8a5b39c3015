/*
 * Fragment for one special category: newInstance stores the class id in the arguments under
 * "class_id", and BaseFragment creates the view binding through inflateBinding. initViews is
 * empty, and this class does not read the stored id.
 */
package com.altevia.karaoke.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.altevia.karaoke.base.BaseFragment;
import com.altevia.karaoke.databinding.FragmentSpecialCategoryContentBinding;

/**
 * 特色分类内容展示Fragment
 */
public class SpecialCategoryContentFragment extends BaseFragment<FragmentSpecialCategoryContentBinding> {

    private static final String ARG_CLASS_ID = "class_id";
    
    public static SpecialCategoryContentFragment newInstance(int classId) {
        SpecialCategoryContentFragment fragment = new SpecialCategoryContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_CLASS_ID, classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected FragmentSpecialCategoryContentBinding inflateBinding(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        // Passes false for attaching, whatever attachToRoot is, so the binding's root is returned
        // unattached.
        return FragmentSpecialCategoryContentBinding.inflate(inflater, container, false);
    }

    @Override
    protected void initViews() {

    }

}
