/*
 * Binds the activity_notification_setting layout to typed fields. inflate builds the tree, and
 * bind checks seven ids in a fixed order, throwing on the first one that is absent. The
 * description and receive text views are only checked. The back and notification icons, the status
 * text, and the body and title views are stored.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class NotificationSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final View viewBody;

  @NonNull
  public final View viewTitle;

  /**
   * tvNotificationSettingDescription and tvNotificationSettingReceive are taken for the presence
   * check only and are not assigned.
   */
  private NotificationSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivNotification, @NonNull TextView tvNotificationSettingDescription,
      @NonNull TextView tvNotificationSettingReceive, @NonNull TextView statusText,
      @NonNull View viewBody, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivNotification = ivNotification;
    this.statusText = statusText;
    this.viewBody = viewBody;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below. That call requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order listed, and id is updated before each one. A layout missing both
    // iv_back and view_title reports iv_back, because the block breaks at the first failure.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_notification;
      ImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.tv_notification_setting_description;
      TextView tvNotificationSettingDescription = rootView.findViewById(id);
      if (tvNotificationSettingDescription == null) {
        break missingId;
      }

      id = R.id.tv_notification_setting_receive;
      TextView tvNotificationSettingReceive = rootView.findViewById(id);
      if (tvNotificationSettingReceive == null) {
        break missingId;
      }

      id = R.id.tv_notification_setting_status;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.view_body;
      // viewBody and viewTitle are typed as plain View, so any view class with these ids passes.
      View viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout here, and any other root type throws
      // ClassCastException.
      return new NotificationSettingBinding((ConstraintLayout) rootView, ivBack, ivNotification,
          tvNotificationSettingDescription, tvNotificationSettingReceive, statusText, viewBody,
          viewTitle);
    }
    // getResourceName resolves the failing id against the view's own resources to build the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
