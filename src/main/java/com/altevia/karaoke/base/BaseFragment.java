package com.altevia.karaoke.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * Fragment whose view is one view binding: the subclass inflates it in inflateBinding and wires it
 * in initViews, once the view is created. mBinding is null outside the view's life.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    protected VB mBinding;

    protected abstract VB inflateBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot);

    protected abstract void initViews();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot stays false because the fragment manager adds the returned root to the
        // container; attaching here too would add the view twice.
        mBinding = inflateBinding(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the views are not held while the fragment outlives its view; anything reading
        // mBinding after this gets null.
        mBinding = null;
    }
}
