/*
 * Checks that a layout rooted at a ConstraintLayout contains an image and a shape view, and wraps
 * that root so getRoot can return it. bind is the entry point here; it throws NullPointerException
 * naming the first id not found.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeView;

public final class EndViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private EndViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout endView,
      @NonNull ImageView ivEnd, @NonNull ShapeView viewBody) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndViewBinding bind(@NonNull View rootView) {
    // Views are looked up in order; the first missing one leaves the block and is reported.
    int id;
    missingId: {
      // The root view is used as the end view without a lookup, so this cast throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout.
      ConstraintLayout endView = (ConstraintLayout) rootView;

      id = R.id.iv_end;
      ImageView ivEnd = rootView.findViewById(id);
      if (ivEnd == null) {
        break missingId;
      }

      id = R.id.view_body;
      ShapeView viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      return new EndViewBinding((ConstraintLayout) rootView, endView, ivEnd, viewBody);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
