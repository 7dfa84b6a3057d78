/*
 * Shows and toggles an in-app notification switch. Each onResume reconciles the stored
 * "isNotificationOpen" flag with the system permission, forcing it off when the system blocks
 * notifications, then redraws the switch and informs PushNotifier. Each tap made while the network
 * is up flips the field, redraws, persists it and informs PushNotifier again, in that order. The
 * bNotificationOpen field is the state these paths share.
 */
package com.zenvenia.live.ui.activity.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.NotificationSettingBinding;
import com.zenvenia.live.cache.SystemConfigPrefs;
import com.zenvenia.live.push.PushNotifier;
import com.zenvenia.live.ui.activity.BaseViewModelActivity;
import com.zenvenia.live.utils.NetworkUtils;
import com.zenvenia.live.utils.ResourceUtils;
import com.zenvenia.live.utils.ToastUtils;

public class NotificationSettingActivity extends BaseViewModelActivity {

    /**
     * Mirrors the switch; it is reloaded from prefs or the system setting on every onResume, so a
     * value set before pausing is not trusted after returning.
     */
    private boolean bNotificationOpen;
    private NotificationSettingBinding binding;

    /**
     * Reads the app-level system setting through NotificationManagerCompat, independent of the
     * stored in-app flag.
     */
    private boolean isSystemNotificationEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    public static Intent getStartIntent(Context context) {
        return new Intent(context, NotificationSettingActivity.class);
    }

    private void initListeners() {
        this.binding.ivBack.setOnClickListener((view) -> this.onBackClick(view));
        this.binding.ivNotification.setOnClickListener((view) -> this.onNotificationSwitchClick(view));
    }

    private void onBackClick(View view) {
        this.finish();
    }

    /**
     * Without network the switch is not flipped at all, so the stored flag, the icon and the push
     * state all stay unchanged.
     */
    private void onNotificationSwitchClick(View view) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            this.toggleNotification();
        } else {
            ToastUtils.showNoNetToast();
        }
    }

    /**
     * true calls sendUserNotification and false calls sendInitial; it is called after every state
     * change so the push side follows the switch.
     */
    private void updatePushState(boolean flag) {
        if (flag) {
            PushNotifier.sendUserNotification();
        } else {
            PushNotifier.sendInitial();
        }
    }

    /**
     * Order is flip, redraw, persist, push. Example: field true becomes false, the close icon and
     * text are shown, false is stored and sendInitial is called.
     */
    private void toggleNotification() {
        this.bNotificationOpen = !this.bNotificationOpen;
        this.updateSwitchUi(this.bNotificationOpen);
        SystemConfigPrefs.getInstance().putBoolean("isNotificationOpen", this.bNotificationOpen);
        this.updatePushState(this.bNotificationOpen);
    }

    private void updateSwitchUi(boolean flag) {
        int resId = flag ? R.string.notification_setting_open : R.string.notification_setting_close;
        this.binding.statusText.setText(ResourceUtils.getString(resId));
        this.binding.ivNotification.setImageResource(flag ? R.drawable.icon_notification_setting_open : R.drawable.icon_notification_setting_close);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.binding = NotificationSettingBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without system permission the in-app switch is forced off
        if (this.isSystemNotificationEnabled()) {
            // Default true means a first launch with system permission granted shows the switch as
            // open.
            this.bNotificationOpen = SystemConfigPrefs.getInstance().getBoolean("isNotificationOpen", true);
        } else {
            this.bNotificationOpen = false;
            SystemConfigPrefs.getInstance().putBoolean("isNotificationOpen", false);
        }
        this.updateSwitchUi(this.bNotificationOpen);
        this.updatePushState(this.bNotificationOpen);
    }
}
