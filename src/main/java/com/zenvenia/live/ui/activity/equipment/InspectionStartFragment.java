/*
 * Shows the entry page of the device check: tapping the start button logs an analytics event and,
 * when a network is available and the host is EquipmentInspectionActivity, replaces this page with
 * a NetworkInspectFragment, while the back icon finishes the host. Host access goes through
 * runIfActive, which skips the call when the activity is null or finishing.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.EquipmentInspectionBeginBinding;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ToastUtils;

/**
 * 开始设备检测页面
 */
public class InspectionStartFragment extends Fragment implements View.OnClickListener {
    private EquipmentInspectionBeginBinding binding;
    /**
     * Cached so repeated taps on the start button reuse one NetworkInspectFragment.
     */
    private NetworkInspectFragment speakerFragment;
    /**
     * Set in onAttach and used only for the analytics event, which is skipped while it is null.
     */
    private Context context;

    private void startInspection() {
        showSpeakerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EquipmentInspectionBeginBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Accepts any Activity so the back icon works in any host; the host type is checked only where
     * navigation needs it.
     */
    private void runIfActive(Callback<Activity> callback) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        callback.accept(activity);
    }

    private void setClickListeners() {
        binding.btnInspection.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);
    }

    private void showSpeakerFragment() {
        runIfActive(this::showSpeakerFragmentIfPermitted);
    }

    private void showSpeakerFragmentIfPermitted(Activity activity) {
        // Without a network no step is shown; only a toast appears.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNoNetToast();
            return;
        }
        // In a host of another type nothing happens once the network check passes.
        boolean isEquipmentInspectionActivity = activity instanceof EquipmentInspectionActivity;
        if (isEquipmentInspectionActivity) {
            if (speakerFragment == null) {
                speakerFragment = new NetworkInspectFragment();
            }
            ((EquipmentInspectionActivity) activity).showFragment(speakerFragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_inspection) {
            if (this.context != null) {
                AnalyticsUtils.onEvent(this.context, "click_equipmentInspectionPage_begin");
            }
            startInspection();
        } else if (view.getId() == R.id.iv_back) {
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
        // Listeners are attached here because the binding exists only after onCreateView.
        setClickListeners();
    }

}
