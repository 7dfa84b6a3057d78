/*
 * Wraps layout_dialog_common. inflate builds the tree without attaching it and passes the root to
 * bind, which finds seven children by ID before calling the private constructor. The constructor
 * stores six of them; the LinearLayout under dialog_common_top_ll must exist for bind to succeed
 * but is kept in no field. Any missing child makes bind throw, so no instance is built with a null
 * view.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.R;

public final class DialogCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerV;

  @NonNull
  public final TextView leftBtn;

  @NonNull
  public final TextView rightBtn;

  @NonNull
  public final TextView titleTv;

  /**
   * contentTv, leftBtn, rightBtn and titleTv are all TextView parameters, so swapping them at the
   * call site still compiles; the argument order in bind must match this signature.
   */
  private DialogCommonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView contentTv,
      @NonNull LinearLayout dialogCommonTopLayout, @NonNull View divider,
      @NonNull View dividerV, @NonNull TextView leftBtn, @NonNull TextView rightBtn,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.contentTv = contentTv;
    this.divider = divider;
    this.dividerV = dividerV;
    this.leftBtn = leftBtn;
    this.rightBtn = rightBtn;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fully qualified because the imported R is the Material library's class, not the app's.
    View root = inflater.inflate(fendefen.student.app.mobile.R.layout.layout_dialog_common, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view and reports its resource name.
    int id;
    missingId: {
      // This ID comes from the Material library's R, unlike every other lookup here, so the
      // layout's content text must use that library-defined ID.
      id = com.google.android.material.R.id.content;
      TextView contentTv = rootView.findViewById(id);
      if (contentTv == null) {
        break missingId;
      }

      // Found only to prove it exists; the constructor receives it but assigns no field, so
      // callers reach it through getRoot().findViewById.
      id = fendefen.student.app.mobile.R.id.dialog_common_top_ll;
      LinearLayout dialogCommonTopLayout = rootView.findViewById(id);
      if (dialogCommonTopLayout == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.divider_v;
      View dividerV = rootView.findViewById(id);
      if (dividerV == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.left_btn;
      TextView leftBtn = rootView.findViewById(id);
      if (leftBtn == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.right_btn;
      TextView rightBtn = rootView.findViewById(id);
      if (rightBtn == null) {
        break missingId;
      }

      id = fendefen.student.app.mobile.R.id.title;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // Requires the root itself to be a ConstraintLayout; otherwise ClassCastException follows
      // seven successful lookups.
      return new DialogCommonBinding((ConstraintLayout) rootView, contentTv,
          dialogCommonTopLayout, divider, dividerV, leftBtn, rightBtn, titleTv);
    }
    // If left_btn is missing, the block is left with id holding that ID, and the message names a
    // resource of the form <package>:id/left_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
