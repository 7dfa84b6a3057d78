/*
 * Gives typed access to the account-logout screen's views. inflate builds the layout detached,
 * attaches it on request and calls bind. bind looks up nine ids in order and throws naming the
 * first one that is missing; otherwise it builds the binding around the root ConstraintLayout.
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

public final class ActivityLogoutAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvLogoutAccountContact;

  @NonNull
  public final View viewBody;

  @NonNull
  public final View viewTitle;

  /**
   * Reachable only through bind, which passes views it has already checked for null.
   */
  private ActivityLogoutAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull TextView tvEraseUserInfo,
      @NonNull TextView tvEraseUserInfoDescription, @NonNull TextView tvLogoutAccountContact,
      @NonNull TextView tvLogoutAccountRisk, @NonNull TextView tvUnableLogin,
      @NonNull TextView tvUnableLoginDescription, @NonNull View viewBody,
      @NonNull View viewTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvLogoutAccountContact = tvLogoutAccountContact;
    this.viewBody = viewBody;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root for bind; a non-null
    // parent only supplies its LayoutParams.
    View root = inflater.inflate(R.layout.activity_logout_account, parent, false);
    // A true flag requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogoutAccountBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by its resource name.
    int id;
    // Each break leaves id set to the lookup that failed. For example, a layout lacking
    // tv_logout_account_risk passes the first four lookups, reports that id, and never reaches
    // tv_unable_login.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_erase_user_info;
      TextView tvEraseUserInfo = rootView.findViewById(id);
      if (tvEraseUserInfo == null) {
        break missingId;
      }

      id = R.id.tv_erase_user_info_description;
      TextView tvEraseUserInfoDescription = rootView.findViewById(id);
      if (tvEraseUserInfoDescription == null) {
        break missingId;
      }

      id = R.id.tv_logout_account_contact;
      TextView tvLogoutAccountContact = rootView.findViewById(id);
      if (tvLogoutAccountContact == null) {
        break missingId;
      }

      id = R.id.tv_logout_account_risk;
      TextView tvLogoutAccountRisk = rootView.findViewById(id);
      if (tvLogoutAccountRisk == null) {
        break missingId;
      }

      id = R.id.tv_unable_login;
      TextView tvUnableLogin = rootView.findViewById(id);
      if (tvUnableLogin == null) {
        break missingId;
      }

      id = R.id.tv_unable_login_description;
      TextView tvUnableLoginDescription = rootView.findViewById(id);
      if (tvUnableLoginDescription == null) {
        break missingId;
      }

      id = R.id.view_body;
      View viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root cast runs here, so a root that is
      // not a ConstraintLayout fails with ClassCastException after the lookups.
      return new ActivityLogoutAccountBinding((ConstraintLayout) rootView, ivBack, tvEraseUserInfo,
          tvEraseUserInfoDescription, tvLogoutAccountContact, tvLogoutAccountRisk, tvUnableLogin,
          tvUnableLoginDescription, viewBody, viewTitle);
    }
    // Converts the failing id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
