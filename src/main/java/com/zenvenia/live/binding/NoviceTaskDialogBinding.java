/*
 * Holds the novice-task dialog views: inflate builds dialog_novice_task, and bind verifies six
 * descendant views before wrapping the root. Only the close icon and the execute button are
 * exposed as fields. The other verified views are passed to the constructor and not kept, so their
 * presence is a requirement on the layout that callers cannot reach.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class NoviceTaskDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ShapeTextView executeButton;

  private NoviceTaskDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CardView bodyView,
      @NonNull ImageView closeImage, @NonNull ImageView coinImage,
      @NonNull ImageView resultTopImage, @NonNull ConstraintLayout contentLayout,
      @NonNull ShapeTextView executeButton, @NonNull TextView msgText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.executeButton = executeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoviceTaskDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoviceTaskDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_novice_task, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoviceTaskDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in the order cv_body, iv_close, iv_coin, iv_live_pk_result_top, stv_execute,
    // tv_msg. The first null breaks out with id still set to that view; for example, a missing
    // iv_coin reports iv_coin even if tv_msg is also missing.
    missingId: {
      id = R.id.cv_body;
      CardView bodyView = rootView.findViewById(id);
      if (bodyView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      ImageView coinImage = rootView.findViewById(id);
      if (coinImage == null) {
        break missingId;
      }

      id = R.id.iv_live_pk_result_top;
      ImageView resultTopImage = rootView.findViewById(id);
      if (resultTopImage == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a lookup, so id is not changed here. A failing cast
      // throws ClassCastException rather than the missing-view exception, so the root must be a
      // ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.stv_execute;
      ShapeTextView executeButton = rootView.findViewById(id);
      if (executeButton == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView msgText = rootView.findViewById(id);
      if (msgText == null) {
        break missingId;
      }

      return new NoviceTaskDialogBinding((ConstraintLayout) rootView, bodyView, closeImage,
          coinImage, resultTopImage, contentLayout, executeButton, msgText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
