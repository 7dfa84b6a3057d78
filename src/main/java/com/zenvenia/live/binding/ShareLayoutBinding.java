/*
 * Binds the layout_share layout: a background image, a RecyclerView and date, message and title
 * texts inside a ConstraintLayout root. inflate creates the tree and passes it to bind. bind finds
 * each view by ID in a fixed order and throws on the first missing one, then builds the binding
 * through the private constructor.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ShareLayoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivShareBg;

  public final RecyclerView rvShare;

  public final TextView tvDate;

  public final TextView tvMessage;

  public final TextView tvTitle;

  /**
   * clShare is taken as a parameter but is not kept; it only has to exist for bind to succeed.
   */
  private ShareLayoutBinding(ConstraintLayout rootView, ConstraintLayout clShare,
      ImageView ivShareBg, RecyclerView rvShare, TextView tvDate, TextView tvMessage,
      TextView tvTitle) {
    this.rootView = rootView;
    this.ivShareBg = ivShareBg;
    this.rvShare = rvShare;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ShareLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ShareLayoutBinding bind(View rootView) {
    int id;
    missingId: {
      // This is checked first, so a layout without cl_share fails here before any other view is
      // looked up.
      id = R.id.cl_share;
      ConstraintLayout clShare = rootView.findViewById(id);
      if (clShare == null) {
        break missingId;
      }

      id = R.id.iv_share_bg;
      ImageView ivShareBg = rootView.findViewById(id);
      if (ivShareBg == null) {
        break missingId;
      }

      id = R.id.rv_share;
      RecyclerView rvShare = rootView.findViewById(id);
      if (rvShare == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvDate, tvMessage and tvTitle are all TextViews, so their order must match the
      // constructor; the compiler would not catch a swap.
      return new ShareLayoutBinding((ConstraintLayout) rootView, clShare, ivShareBg, rvShare,
          tvDate, tvMessage, tvTitle);
    }
    // For example, a missing tv_message leaves id at R.id.tv_message, so the exception names that
    // entry and the later tv_title check is never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
