/*
 * Modal prompt about an app update. Its layout, texts and button actions all depend on an update
 * code read once from AppUpdateUtils when the dialog is created. The constructor inflates the
 * layout, and setupWindow renders the content for that code. onClick then routes each button to a
 * report, a saved postpone date, a patch fetch, a process kill, a download dialog or the cancel
 * listener. Back and outside taps cannot close it, so only its buttons dismiss it. show() does not
 * display it at all when the code is -1.
 */
package com.zenvenia.live.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.SophixStubApplication;
import com.zenvenia.live.binding.UpdateHintBinding;
import com.zenvenia.live.cache.ConfigPrefs;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.parser.AppState;
import com.zenvenia.live.ui.activity.feedback.QuestionFeedbackActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.AppUpdateUtils;
import com.zenvenia.live.utils.NavBarUtils;
import com.zenvenia.live.utils.TimeUtils;
import com.ixnobex.baselibrary.utils.ViewUtils;

/**
 * 版本升级
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private Context context;
    /**
     * Called by the cancel button, and by the single button when the code is not 16.
     */
    private OnCancelListener cancelListener;
    private UpdateHintBinding binding;
    /**
     * Field initialisers run before the constructor body, so this is set by the time setupWindow
     * renders content. It is never re-read, so a code that changes after construction is not seen.
     */
    private int updateType = AppUpdateUtils.getUpdateCode();

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both disabled, only the buttons handled in onClick can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        binding = UpdateHintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Window window = getWindow();
        setupWindow(window);
        bindListeners();
        ViewUtils.initWindow(window);
    }

    private void setupWindow(Window window) {
        // With no window the content is never rendered, and the install-problem click listener is
        // never set, because that listener is set only in renderContent.
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.Animation_Fade);
        // A fully transparent background, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        renderContent();
    }

    private void bindListeners() {
        binding.cancelButton.setOnClickListener(this);
        binding.sureButton.setOnClickListener(this);
        binding.forceUpdateButton.setOnClickListener(this);
    }

    private void renderContent() {
        // Codes 16 and 256 get one button and no way to postpone; every other code gets the cancel
        // and confirm pair.
        if (updateType == 16 || updateType == 256) {
            binding.bottomLayout.setVisibility(View.GONE);
            binding.forceUpdateButton.setVisibility(View.VISIBLE);
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.forceUpdateButton.setVisibility(View.GONE);
        }
        // Code 128 shows no version line, uses the sub description as the body, and has a confirm
        // that later kills the process. Code 256 shows the installed version name and an
        // up-to-date message. Any other code shows the new version and description from
        // AppUpdateUtils.
        if (updateType == 128) {
            binding.findVersionText.setText("");
            binding.versionText.setText("");
            binding.contentText.setText(AppUpdateUtils.getSubDescription());
            binding.cancelButton.setText("以后再说");
            binding.sureButton.setText("立即生效");
        } else if (updateType == 256) {
            binding.findVersionText.setText("新版本");
            binding.versionText.setText(String.format(getContext().getString(R.string.update_version), currentVersionName()));
            binding.contentText.setText("恭喜你，已经是最新版本了");
            binding.forceUpdateButton.setText("我知道了");
        } else {
            binding.versionText.setText(String.format(getContext().getString(R.string.update_version), AppUpdateUtils.getVersion()));
            binding.contentText.setText(AppUpdateUtils.getDescription());
            binding.findVersionText.setText("发现新版本");
            binding.cancelButton.setText("以后再说");
            binding.sureButton.setText("立即更新");
            binding.forceUpdateButton.setText("立即更新");
        }
        // The install-help link is hidden only in the already-latest case, code 256.
        if (updateType == 256) {
            binding.installProblemButton.setVisibility(View.GONE);
        } else {
            binding.installProblemButton.setVisibility(View.VISIBLE);
        }
        binding.installProblemButton.setOnClickListener(this);
    }

    private String currentVersionName() {
        try {
            // Falls back to an empty string if the package lookup fails, so the version line shows
            // the format text with a blank name.
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public interface OnCancelListener {
        void cancel();
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_install_problem:
                // 安装问题咨询
                context.startActivity(QuestionFeedbackActivity.newIntentWithType(context, "install_error"));
                break;
            case R.id.btn_cancle:
                if (cancelListener != null) {
                    cancelListener.cancel();
                }
                DataGatherManager.getInstance().reportBiz3287(null);
                //记录下次弹窗时间
                ConfigPrefs.getInstance().putString("updatetime", TimeUtils.formatDay(System.currentTimeMillis()));
                dismiss();
                //更新补丁
                if (updateType == 64) {
                    SophixStubApplication.fetchNewPatch();
                }
                AnalyticsUtils.onEvent(context, "click_homePage_popWindow_cancel");
                break;
            case R.id.btn_sure:
                DataGatherManager.getInstance().reportBiz3203(null);
                dismiss();
                // For code 128, confirming kills the process instead of downloading; this happens
                // after the click is reported and the dialog dismissed.
                if (updateType == 128) {
                    SophixStubApplication.killAppProcess();
                } else {
                    new DownloadDialog(context).show();
                }
                AnalyticsUtils.onEvent(context, "click_homePage_popWindow_upgrade");
                break;
            case R.id.btn_force_update:
                dismiss();
                // The single button is visible only for codes 16 and 256: 16 reports and starts a
                // download, while 256 only calls the cancel listener.
                if (updateType == 16) {
                    DataGatherManager.getInstance().reportBiz3203(null);
                    new DownloadDialog(context).show();
                } else {
                    if (cancelListener != null) {
                        cancelListener.cancel();
                    }
                }
                break;
        }
    }


    @Override
    public void show() {
        // 升级弹窗没有无更新类型，直接不显示
        if (this.updateType == -1) {
            return;
        } else if (updateType == 256) {
            // Showing the up-to-date result clears AppState.pushId before the dialog appears.
            AppState.pushId = "";
        }
        // As in the share dialog, the not-focusable flag brackets super.show() and the immersive
        // call.
        NavBarUtils.setNotFocusable(getWindow());
        super.show();
        NavBarUtils.keepImmersiveUi(getWindow());
        NavBarUtils.clearNotFocusable(getWindow());
    }

}
