/*
 * Shows the failed-check page: when its view is created it sets the completion flag in
 * SystemConfigPrefs, then reads the network, speaker and microphone outcomes from the host
 * EquipmentInspectionActivity and gives each a pass or fail icon and explanation. Every action
 * that needs the host goes through runIfInspectionActivity, which does nothing if the activity is
 * gone, finishing or of another type. The buttons go back, re-run the check from a
 * NetworkInspectFragment, open feedback for technical support, or, in debug mode, list per-host
 * results in InspectionInfoActivity.
 */
package com.zenvenia.live.ui.activity.equipment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import base.common.app.callback.Callback;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.InspectionFailBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.manager.EnvConfigManager;
import com.zenvenia.live.ui.activity.feedback.QuestionFeedbackActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;

public class InspectionFailFragment extends Fragment implements View.OnClickListener {
    private InspectionFailBinding binding;
    /**
     * Set in onAttach and used only for analytics events, which are skipped while it is null.
     */
    private Context context;
    /**
     * Cached so repeated re-inspection taps reuse one NetworkInspectFragment instead of building a
     * new one each time.
     */
    private NetworkInspectFragment microPhoneFragment;

    private void showMicroPhoneFragment() {
        runIfInspectionActivity(this::showMicroPhoneFragmentIfPermitted);
    }

    private void showResults() {
        // 取出检测结果
        runIfInspectionActivity(this::bindResults);
        // The troubleshooting icon appears only in debug mode; INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (EnvConfigManager.getInstance().isDebugMode()) {
            binding.troubleshootProblemsIv.setVisibility(View.VISIBLE);
        } else {
            binding.troubleshootProblemsIv.setVisibility(View.INVISIBLE);
        }
        // 设置点击事件
        setClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = InspectionFailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * getActivity is null while detached, and a finishing host must not start new fragments or
     * activities; with a host of any other type the callback simply does not run.
     */
    private void runIfInspectionActivity(Callback<EquipmentInspectionActivity> callback) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof EquipmentInspectionActivity) {
            callback.accept(((EquipmentInspectionActivity) activity));
        }
    }

    private void openTechnicalSupport() {
        runIfInspectionActivity(this::openFeedback);
    }

    private void setClickListeners() {
        binding.backIv.setOnClickListener(this);
        binding.troubleshootProblemsIv.setOnClickListener(this);
        binding.btnTechnicalSupport.setOnClickListener(this);
        binding.btnReInspection.setOnClickListener(this);
    }

    private void markInspectionComplete() {
        // Uses the same key as InspectionSuccessFragment, so the flag is set whichever way the
        // check ends.
        SystemConfigPrefs.getInstance().putBoolean("isInspectionComplete", true);
    }

    /**
     * Without a network the page stays put and a toast is shown; otherwise the host replaces this
     * page with the cached fragment.
     */
    private void showMicroPhoneFragmentIfPermitted(EquipmentInspectionActivity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.showNoNetToast();
            return;
        }
        if (microPhoneFragment == null) {
            microPhoneFragment = new NetworkInspectFragment();
        }
        activity.showFragment(microPhoneFragment);
    }

    private void bindResults(EquipmentInspectionActivity activity) {
        // 系统版本号
        String systemVersionNameStr = getString(R.string.troubleshoot_problems_system_version_name, Build.VERSION.RELEASE);
        // Build.VERSION.RELEASE is the user-visible version string, for example "10", inserted
        // into the format resource.
        binding.systemVersionNameTv.setText(systemVersionNameStr);

        // 从隔壁的Activity界面取出结果
        String networkStr = activity.getNetworkResult();
        String microPhoneStr = activity.getMicroPhoneResult();
        // Each boolean is true when that check passed, because an empty error string means
        // success.
        boolean networkResult = TextUtils.isEmpty(networkStr);
        boolean speakerSuccess = activity.isSpeakerSuccess();
        boolean microResult = TextUtils.isEmpty(microPhoneStr);
        // The system notice appears only below API 21 (Lollipop).
        boolean needShowSystemError = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        if (networkResult) {
            binding.networkIv.setImageResource(R.drawable.icon_inspection_success_item);
            binding.troubleshootProblemsMicroPhoneTv.setVisibility(View.GONE);
            binding.networkSpeakerSpace.setVisibility(View.GONE);
        } else {
            // The network error text is inserted into the troubleshoot_problems_network format and
            // shown in troubleshootProblemsMicroPhoneTv.
            String networkResultStr = ResourceUtils.getFormattedString(R.string.troubleshoot_problems_network, networkStr);
            binding.networkIv.setImageResource(R.drawable.icon_inspection_fail_item);
            binding.troubleshootProblemsMicroPhoneTv.setText(networkResultStr);
            binding.troubleshootProblemsMicroPhoneTv.setVisibility(View.VISIBLE);
        }
        if (speakerSuccess) {
            binding.speakerIv.setImageResource(R.drawable.icon_inspection_success_item);
            binding.troubleshootProblemsNetworkTv.setVisibility(View.GONE);
            // networkSpeakerSpace is hidden when either network or speaker passes, so it keeps its
            // layout visibility only when both fail.
            binding.networkSpeakerSpace.setVisibility(View.GONE);
        } else {
            binding.speakerIv.setImageResource(R.drawable.icon_inspection_fail_item);
            // The speaker result is only a boolean, so its text view shows the layout's fixed text
            // with no formatting.
            binding.troubleshootProblemsNetworkTv.setVisibility(View.VISIBLE);
        }

        if (microResult) {
            binding.microPhoneIv.setImageResource(R.drawable.icon_inspection_success_item);
            binding.troubleshootProblemsTv.setVisibility(View.GONE);
            // speakerMicroPhoneSpace is hidden whenever the microphone passes.
            binding.speakerMicroPhoneSpace.setVisibility(View.GONE);
        } else {
            String microPhoneResultStr = ResourceUtils.getFormattedString(R.string.troubleshoot_problems_micro_phone, microPhoneStr);
            binding.troubleshootProblemsTv.setText(microPhoneResultStr);
            binding.microPhoneIv.setImageResource(R.drawable.icon_inspection_fail_item);
            binding.troubleshootProblemsTv.setVisibility(View.VISIBLE);
        }

        if (needShowSystemError) {
            binding.systemInfoSpace.setVisibility(View.VISIBLE);
            binding.systemInfoTv.setVisibility(View.VISIBLE);
        } else {
            binding.systemInfoSpace.setVisibility(View.GONE);
            binding.systemInfoTv.setVisibility(View.GONE);
        }
    }

    private void openFeedback(EquipmentInspectionActivity activity) {
        // Finishing the host right after starting feedback means leaving feedback does not return
        // to the inspection flow.
        startActivity(QuestionFeedbackActivity.newIntent(activity));
        activity.finish();
    }

    private void restartInspection(EquipmentInspectionActivity activity) {
        // Takes the same path as a fresh start of this step: the host is checked again and a
        // network connection is required.
        showMicroPhoneFragment();
    }

    private void openInspectionInfo() {
        runIfInspectionActivity(activity -> activity.startActivity(InspectionInfoActivity.getStartIntent(activity)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Analytics events are logged before the action and only while a context is attached.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_troubleshoot_problems) {
            openInspectionInfo();
        } else if (id == R.id.btn_re_inspection) {
            if (this.context != null) {
                AnalyticsUtils.onEvent(this.context, "click_inspectionFailPage_reInspection");
            }
            // 页面跳转到检测页面重新检测
            runIfInspectionActivity(this::restartInspection);
        } else if (id == R.id.btn_technical_support) {
            if (this.context != null) {
                AnalyticsUtils.onEvent(this.context, "click_inspectionFailPage_technicalSupport");
            }
            openTechnicalSupport();
        } else if (id == R.id.iv_back) {
            runIfInspectionActivity(Activity::finish);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, and these instances are cached by other fragments, so
        // the binding is dropped with the view.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag is set before the results are bound, so it is recorded as soon as this page
        // appears.
        markInspectionComplete();
        showResults();
    }

}
