/*
 * Privacy-agreement panel shown by NewSplashActivity over its container. Agree leads to
 * checkPhonePermission: on M and above without READ_PHONE_STATE an explanation dialog comes first,
 * otherwise onPrivacyAccepted stores the flag, initializes the SDKs and calls the activity's
 * onPrivacyAgreed. Disagree opens a dialog whose confirm button takes the same agree path and
 * whose cancel just closes it. Both dialogs are built once and reused, and each call into the
 * activity goes through runOnSplashActivity, which drops it when the host is missing, finishing or
 * not a NewSplashActivity.
 */
package com.zenvenia.live.ui.activity.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import base.common.app.callback.Callback;
import app.shape.ShapeBuilder;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.LiveApp;
import com.zenvenia.live.binding.PrivacyPolicyHintBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.parser.LinkTouchMovementMethod;
import com.zenvenia.live.ui.activity.LiMiWebViewActivity;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.widget.dialog.CommonDialog;
import com.zenvenia.live.widget.dialog.DialogButtonListener;
import com.ixnobex.baselibrary.utils.SpannableTextBuilder;

import pub.devrel.easypermissions.EasyPermissions;

public class PrivacyPolicyFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; used for permission checks, colors and starting the web view from the
     * spans.
     */
    private Context context;
    private CommonDialog disagreeDialog;
    private CommonDialog permissionDialog;
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private PrivacyPolicyHintBinding binding;

    /**
     * Below M the permission is granted at install time, so acceptance proceeds directly without
     * the dialog.
     */
    private void checkPhonePermission() {
        if (needsPhonePermission() && !EasyPermissions.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            promptPhonePermission();
        } else {
            onPrivacyAccepted();
        }
    }

    /**
     * When the guard fails the callback is silently skipped, so no dialog or acceptance step runs
     * against a dead host.
     */
    private void runOnSplashActivity(Callback<NewSplashActivity> callback) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && (activity instanceof NewSplashActivity)) {
            callback.accept((NewSplashActivity) activity);
        }
    }

    /**
     * The flag is persisted first so the next launch skips this panel; SDKs are initialized only
     * after consent; then the activity removes this fragment and starts fetching.
     */
    private void onPrivacyAccepted() {
        SystemConfigPrefs.getInstance().putBoolean("is_agree_privacy_protocol", true);
        LiveApp.sInstance.initSdks();
        runOnSplashActivity(NewSplashActivity::onPrivacyAgreed);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_disagree) {
            promptDisagreeDialog();
        } else if (view.getId() == R.id.btn_agree) {
            checkPhonePermission();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.binding = PrivacyPolicyHintBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view tree is not held by the fragment.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.setupPrivacyContent();
        this.bindClickListeners();
    }

    private void bindClickListeners() {
        this.binding.btnDisagree.setOnClickListener(this);
        this.binding.btnAgree.setOnClickListener(this);
    }

    /**
     * Same two-link text as the splash screen, except the privacy link passes the bundled asset
     * page for both addresses; the top container also gets a white rounded background.
     */
    private void setupPrivacyContent() {
        int linkColor = ResourceUtils.getColor(R.color.c_ff0073ae);
        int pressedColor = ResourceUtils.getColor(R.color.c_006581);
        int highlightColor = ResourceUtils.getColor(R.color.transparent);
        int textSize = (int) ResourceUtils.getDimension(R.dimen.x26);
        LinkTouchMovementMethod movementMethod = new LinkTouchMovementMethod(linkColor, pressedColor);
        this.binding.txtPolicy.setMovementMethod(movementMethod);
        this.binding.txtPolicy.setHighlightColor(highlightColor);
        String policyText = ResourceUtils.getString(R.string.privacy_policy_content);
        SpannableTextBuilder textBuilder = new SpannableTextBuilder(policyText);
        SpannableTextBuilder.SeparatorStyle style = textBuilder.getCurlyStyle();
        style.setTextSize(textSize, false);
        style.addSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyFragment fragment = PrivacyPolicyFragment.this;
                fragment.startActivity(LiMiWebViewActivity.createIntent(fragment.context, PrivacyPolicyFragment.this.getString(R.string.privacy_policy), "file:///android_asset/privacyPolicy.html", "file:///android_asset/privacyPolicy.html"));
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
                paint.setColor(linkColor);
            }
        });
        style = textBuilder.getBracketStyle();
        style.setTextSize(textSize, false);
        style.addSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyFragment fragment = PrivacyPolicyFragment.this;
                fragment.startActivity(LiMiWebViewActivity.createIntent(fragment.context, PrivacyPolicyFragment.this.getString(R.string.children_privacy_protection), "https://cdn.example/live/kids_privacy.html", "file:///android_asset/childrenPrivacyProtection.html"));
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setUnderlineText(false);
                paint.setColor(linkColor);
            }
        });
        this.binding.txtPolicy.setText(textBuilder.build());
        ShapeBuilder shapeBuilder = ShapeBuilder.from(this.binding.linTop);
        shapeBuilder.setBackgroundColor(ContextCompat.getColor(this.context, R.color.c_ffffff));
        shapeBuilder.setRadius(ResourceUtils.getDimension(R.dimen.x16));
        shapeBuilder.apply();
    }

    /**
     * Runtime permissions exist from API level 23 (M).
     */
    private boolean needsPhonePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * On the positive button the dialog closes, the permission request goes to the host activity,
     * and privacy acceptance follows right away without waiting for the user's answer, so a denial
     * does not hold up startup.
     */
    private void showPermissionDialog(NewSplashActivity activity) {
        if (this.permissionDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("为了保证应用正常、安全的运行，名师火箭班需要使用您的电话权限，我们不会向任何第三方提供您的信息，除非获得您的授权，请允许应用获取电话权限");
            builder.setPositiveText("我知道了");
            builder.setButtonsHidden(true);
            builder.setListener(new DialogButtonListener() {
                private void requestPhonePermission(NewSplashActivity activity) {
                    ActivityCompat.requestPermissions(PrivacyPolicyFragment.this.getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1001);
                }

                @Override
                public void onNegativeClick() {
                    PrivacyPolicyFragment.this.permissionDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    PrivacyPolicyFragment.this.permissionDialog.dismiss();
                    PrivacyPolicyFragment.this.runOnSplashActivity(splashActivity -> requestPhonePermission(splashActivity));
                    PrivacyPolicyFragment.this.onPrivacyAccepted();
                }
            });
            this.permissionDialog = builder.create();
        }

        // Shown only while the host is alive and the dialog is not already visible.
        if (activity != null && !activity.isFinishing() && !this.permissionDialog.isShowing()) {
            this.permissionDialog.show();
        }
    }

    /**
     * Confirming reruns checkPhonePermission, so consent given here funnels into the same path as
     * the agree button.
     */
    private void showDisagreeDialog(NewSplashActivity activity) {
        if (this.disagreeDialog == null) {
            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
            builder.setTitle("您在同意隐私政策的情况下，方可继续使用本产品");
            builder.setNegativeText("再想想");
            builder.setPositiveText("同意并继续");
            builder.setButtonsHidden(false);
            builder.setListener(new DialogButtonListener() {
                @Override
                public void onNegativeClick() {
                    PrivacyPolicyFragment.this.disagreeDialog.dismiss();
                }

                @Override
                public void onPositiveClick() {
                    PrivacyPolicyFragment.this.disagreeDialog.dismiss();
                    PrivacyPolicyFragment.this.checkPhonePermission();
                }
            });
            this.disagreeDialog = builder.create();
        }

        if (activity != null && !activity.isFinishing() && !this.disagreeDialog.isShowing()) {
            this.disagreeDialog.show();
        }

    }

    /**
     * Dialogs need a live NewSplashActivity host, so both prompts go through runOnSplashActivity.
     */
    private void promptPhonePermission() {
        runOnSplashActivity(activity -> showPermissionDialog(activity));

    }

    private void promptDisagreeDialog() {
        runOnSplashActivity(activity -> showDisagreeDialog(activity));
    }
}
