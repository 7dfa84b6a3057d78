/*
 * Binds the activity_mmkv layout: a back ImageView, a RecyclerView and a title View under a
 * ConstraintLayout root. Both inflate overloads build the tree and call bind. bind checks the
 * three IDs in order and throws NullPointerException naming the first missing one.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class MmkvActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivBack;

  public final RecyclerView rvMmkv;

  public final View viewTitle;

  private MmkvActivityBinding(ConstraintLayout rootView, ImageView ivBack, RecyclerView rvMmkv,
      View viewTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvMmkv = rvMmkv;
    this.viewTitle = viewTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, which suits setting the root as an activity's content
   * view.
   */
  public static MmkvActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MmkvActivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mmkv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById also matches the root itself, so an ID placed on the root would be found too.
   */
  public static MmkvActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_mmkv;
      RecyclerView rvMmkv = rootView.findViewById(id);
      if (rvMmkv == null) {
        break missingId;
      }

      id = R.id.view_title;
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      // The cast requires the root of the given view to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new MmkvActivityBinding((ConstraintLayout) rootView, ivBack, rvMmkv, viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
