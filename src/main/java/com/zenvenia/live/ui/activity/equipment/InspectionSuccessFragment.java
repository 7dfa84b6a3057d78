/*
 * Shows the passed-check page: when its view is created it sets the completion flag in
 * SystemConfigPrefs, wires the back icon to finish the host, and shows the Android version string.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.FragmentInspectionSuccessBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;

public class InspectionSuccessFragment extends Fragment implements View.OnClickListener {
    private FragmentInspectionSuccessBinding binding;

    /**
     * Skips the call while detached or when the host is finishing.
     */
    private void runIfActive(Callback<Activity> callback) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        callback.accept(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentInspectionSuccessBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void setListeners() {
        binding.ivBack.setOnClickListener(this);
    }

    private void markInspectionComplete() {
        // Uses the same key as InspectionFailFragment, so the flag is set on either outcome.
        SystemConfigPrefs.getInstance().putBoolean("isInspectionComplete", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            runIfActive(Activity::finish);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped because the fragment can outlive its view.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        markInspectionComplete();
        setListeners();
        // For example, a RELEASE of "12" is inserted into the system version format.
        String systemVersionNameStr = getString(R.string.troubleshoot_problems_system_version_name, Build.VERSION.RELEASE);
        binding.tvSystemVersionName.setText(systemVersionNameStr);
    }

}
