/*
 * Binds the version-update layout, a ConstraintLayout root with an update button, back and logo
 * images, a version text and a title view, each kept in a public final field. Both inflate
 * overloads create the tree from R.layout.activity_version_update and defer to bind. bind resolves
 * the five children in order and throws, naming the first missing ID.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class VersionUpdateBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button btnUpdateNow;

  public final ImageView ivBack;

  public final ImageView ivLogo;

  public final TextView tvVersion;

  public final View viewTitle;

  private VersionUpdateBinding(ConstraintLayout rootView, Button btnUpdateNow, ImageView ivBack,
      ImageView ivLogo, TextView tvVersion, View viewTitle) {
    this.rootView = rootView;
    this.btnUpdateNow = btnUpdateNow;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.tvVersion = tvVersion;
    this.viewTitle = viewTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root gets no layout params, so its layout_ attributes are dropped until
   * it is added to a container.
   */
  public static VersionUpdateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; attaching is done afterwards by addView, which throws
   * NullPointerException if attachToParent is true and parent is null.
   */
  public static VersionUpdateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VersionUpdateBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_update_now;
      Button btnUpdateNow = rootView.findViewById(id);
      if (btnUpdateNow == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // Reached only when all five views were found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new VersionUpdateBinding((ConstraintLayout) rootView, btnUpdateNow, ivBack, ivLogo,
          tvVersion, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
