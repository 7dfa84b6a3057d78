/*
 * Binds the customer-mode screen layout, keeping its back image, RecyclerView and title view in
 * typed fields. The one-argument inflate delegates with no parent; the three-argument form
 * inflates and may attach, then bind checks iv_back, rv_god_mode and view_title in that order and
 * throws naming the first one not found.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class CustomerModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvGodMode;

  @NonNull
  public final View viewTitle;

  private CustomerModeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvGodMode, @NonNull View viewTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvGodMode = rvGodMode;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomerModeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root gets no parent layout parameters and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomerModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_customer_mode, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent; a missing view
      // makes bind throw after this add.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomerModeBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      // The lookup casts to the declared type, so a view of another class at this id throws
      // ClassCastException instead of taking the missing-view path.
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_god_mode;
      RecyclerView rvGodMode = rootView.findViewById(id);
      if (rvGodMode == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new CustomerModeBinding((ConstraintLayout) rootView, ivBack, rvGodMode, viewTitle);
    }
    // For example, if rv_god_mode is absent, id is R.id.rv_god_mode here and the message carries
    // its package:id/rv_god_mode name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
