/*
 * Binds the dialog_badge_details layout by finding its share button, close and path images,
 * content container and the two badge text views under a RelativeLayout root. Both inflate
 * overloads end in bind, which checks the IDs in a fixed order and throws on the first lookup that
 * returns null. The finished binding exposes the views through final fields set once in the
 * private constructor.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class BadgeDetailsDialogBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final Button btnShare;

  public final ImageView ivClose;

  public final ImageView ivPath;

  public final TextView tvBadgeContent;

  public final TextView tvBadgeName;

  private BadgeDetailsDialogBinding(RelativeLayout rootView, Button btnShare, ImageView ivClose,
      ImageView ivPath, LinearLayout llContent, TextView tvBadgeContent, TextView tvBadgeName) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.ivClose = ivClose;
    this.ivPath = ivPath;
    this.tvBadgeContent = tvBadgeContent;
    this.tvBadgeName = tvBadgeName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the inflated root gets no layout parameters from a parent
   * and is attached nowhere; the caller is expected to place it, for example as dialog content.
   */
  public static BadgeDetailsDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BadgeDetailsDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is done separately by addView so
    // that bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_badge_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BadgeDetailsDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_path;
      ImageView ivPath = rootView.findViewById(id);
      if (ivPath == null) {
        break missingId;
      }

      // ll_content is checked like every other view, so bind throws if the layout lacks it, even
      // though the constructor stores no field for it.
      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_badge_content;
      TextView tvBadgeContent = rootView.findViewById(id);
      if (tvBadgeContent == null) {
        break missingId;
      }

      id = R.id.tv_badge_name;
      TextView tvBadgeName = rootView.findViewById(id);
      if (tvBadgeName == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. ivClose and ivPath are both
      // ImageViews, and tvBadgeContent and tvBadgeName are both TextViews, so swapping either pair
      // would still compile.
      return new BadgeDetailsDialogBinding((RelativeLayout) rootView, btnShare, ivClose, ivPath,
          llContent, tvBadgeContent, tvBadgeName);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the exception
    // names the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
