/*
 * Shows the current app version, plus an update button only when the launching intent says a newer
 * version exists. Tapping the button logs an analytics event and a report, then opens a download
 * dialog. Tapping the logo three times within three seconds opens customer mode after a one-second
 * delay. onCreate must inflate the binding and read the intent before initViews, since the view
 * setup reads both. Finishing the screen also clears the installer's shared installing flag.
 */
package com.zenvenia.live.ui.activity.update;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.VersionUpdateBinding;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.ui.activity.customer.CustomerModeActivity;
import com.zenvenia.live.utils.AnalyticsUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;
import com.zenvenia.live.widget.dialog.DownloadDialog;
import com.ixnobex.baselibrary.utils.ApkInstaller;

public class VersionUpdateActivity extends BaseViewModelActivity {
    private String versionName;
    private boolean hasNewVersion;
    private VersionUpdateBinding binding;

    /**
     * Get an Intent for this Activity
     */
    public static Intent createIntent(Context context, boolean hasNewVersion) {
        // The flag is stored under the "hasNewVersion" key that readIntentExtras reads back.
        Intent intent = new Intent(context, VersionUpdateActivity.class);
        intent.putExtra("hasNewVersion", hasNewVersion);
        return intent;
    }

    // --------------本类内部------------------//
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as false, so the screen shows the latest-version text and
            // hides the update button.
            hasNewVersion = intent.getBooleanExtra("hasNewVersion", false);
        }
    }

    private void initViews() {
        // Set before updateVersionText below, which formats this string into the version label.
        versionName = "V" + getVersionName();
        binding.ivBack.setOnClickListener(this::onCancelClick);
        updateVersionText(hasNewVersion);
        binding.btnUpdateNow.setOnClickListener(this::onUpgradeClick);
        binding.ivLogo.setOnClickListener(this::onVersionClick);
    }

    private void onCancelClick(View v) {
        finish();
    }

    private void onUpgradeClick(View view) {
        getContext();
        AnalyticsUtils.onEvent(this, "click_upgradePage_upgrade");
        DataGatherManager.getInstance().reportBiz3277(null);
        new DownloadDialog(this).show();
    }

    /**
     * Uptime of the last three logo taps, oldest first; every slot is zero until tapped.
     */
    long[] clickTimes = new long[3];

    private void enterCustomerMode() {
        getContext();
        startActivity(CustomerModeActivity.Companion.createIntent(this));
    }

    private void onVersionClick(View view) {
        // 3次 3秒内
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= SystemClock.uptimeMillis() - 3000) {
            // Clearing the history means a fourth quick tap cannot trigger again at once; three
            // fresh taps are needed.
            clickTimes = new long[clickTimes.length];
            ToastUtils.showToastWithDuration("正在进入客户模式，请稍后。。。", Toast.LENGTH_SHORT);
            LiveApp.getMainHandler().postDelayed(this::enterCustomerMode, 1000);
        }
    }

    private void updateVersionText(boolean hasNewVersion) {
        if (hasNewVersion) {
            binding.tvVersion.setText(ResourceUtils.getFormattedString(R.string.current_version, versionName));
            binding.btnUpdateNow.setVisibility(View.VISIBLE);
        } else {
            binding.tvVersion.setText(ResourceUtils.getFormattedString(R.string.is_the_latest_version, versionName));
            binding.btnUpdateNow.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish call, including the back icon, so the shared static flag is reset
        // whenever this screen closes.
        ApkInstaller.installing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = VersionUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        readIntentExtras();
        initViews();
    }
}
