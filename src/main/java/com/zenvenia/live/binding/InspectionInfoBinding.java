/*
 * Binds the inspection-info layout, a ConstraintLayout root holding a back button, a RecyclerView
 * and a title view, each exposed as a public final field. inflate creates the tree from
 * R.layout.activity_inspection_info and passes it to bind. bind looks up the three children in
 * order and throws, naming the first missing ID.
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

public final class InspectionInfoBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivBack;

  public final RecyclerView inspectionInfoRv;

  public final View viewTitle;

  private InspectionInfoBinding(ConstraintLayout rootView, ImageView ivBack,
      RecyclerView inspectionInfoRv, View viewTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.inspectionInfoRv = inspectionInfoRv;
    this.viewTitle = viewTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root receives no layout params from a parent, so its layout_ attributes
   * are not applied.
   */
  public static InspectionInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot stays false, so the returned view is the layout root; when attaching, parent must
   * be non-null.
   */
  public static InspectionInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_inspection_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InspectionInfoBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_inspection_info;
      RecyclerView inspectionInfoRv = rootView.findViewById(id);
      if (inspectionInfoRv == null) {
        break missingId;
      }

      id = R.id.view_title;
      // Typed only as View, so a view of any class under this ID passes.
      View viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      return new InspectionInfoBinding((ConstraintLayout) rootView, ivBack, inspectionInfoRv,
          viewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
