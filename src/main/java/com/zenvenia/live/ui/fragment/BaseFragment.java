/*
 * Inflates each fragment's layout through the ViewBinding that the subclass returns from
 * createBinding, and returns the binding's root from onCreateView. onActivityCreated then calls
 * initViews, so subclasses can use binding there. onDestroyView sets binding to null, so it must
 * not be used after the view is destroyed.
 */
package com.zenvenia.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {
    /** Layout ViewBinding */
    protected VB binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the view hierarchy be released while the fragment object
        // lives on; binding stays null until the next onCreateView.
        binding = null;
    }

    /**
     * 初始化View
     */
    protected abstract void initViews();

    /**
     * 构建ViewBinding
     */
    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);
}
