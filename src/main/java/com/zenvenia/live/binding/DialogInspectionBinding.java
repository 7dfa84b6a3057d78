/*
 * Binds the inspection dialog layout, rooted at a CardView, exposing its two action text views and
 * a divider view. bind resolves five IDs in order, including the background image and the info
 * text. It returns a binding only when every one is found; otherwise it throws naming the first
 * missing ID.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class DialogInspectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeTextView beginInspectionButton;

  @NonNull
  public final ShapeTextView nextTimeButton;

  @NonNull
  public final View lineView;

  private DialogInspectionBinding(@NonNull CardView rootView, @NonNull ImageView backgroundImage,
      @NonNull ShapeTextView beginInspectionButton, @NonNull TextView inspectionInfo,
      @NonNull ShapeTextView nextTimeButton, @NonNull View lineView) {
    this.rootView = rootView;
    this.beginInspectionButton = beginInspectionButton;
    this.nextTimeButton = nextTimeButton;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the dialog root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_inspection, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInspectionBinding bind(@NonNull View rootView) {
    // Breaks out on the first missing view to report its ID.
    int id;
    missingId: {
      // The background image is looked up first, so a layout lacking both it and later views
      // reports iv_bg.
      id = R.id.iv_bg;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.tv_begin_inspection;
      ShapeTextView beginInspectionButton = rootView.findViewById(id);
      if (beginInspectionButton == null) {
        break missingId;
      }

      id = R.id.tv_inspection_info;
      TextView inspectionInfo = rootView.findViewById(id);
      if (inspectionInfo == null) {
        break missingId;
      }

      id = R.id.tv_next_time;
      ShapeTextView nextTimeButton = rootView.findViewById(id);
      if (nextTimeButton == null) {
        break missingId;
      }

      // view_line is typed as plain View, so any view class with that ID satisfies the lookup.
      id = R.id.view_line;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      // The CardView cast throws ClassCastException if the layout root is some other type.
      return new DialogInspectionBinding((CardView) rootView, backgroundImage, beginInspectionButton,
          inspectionInfo, nextTimeButton, lineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
