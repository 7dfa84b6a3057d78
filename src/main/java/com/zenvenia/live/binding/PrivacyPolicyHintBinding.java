/*
 * Binds the views of the activity_privacy_policy_hint layout to typed fields: two ShapeButtons, a
 * LinearLayout and two TextViews. inflate creates the tree and passes its root to bind. bind looks
 * up the five ids in order and hands them to the private constructor. If any id is missing, it
 * throws a NullPointerException naming the first one.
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

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeButton;

public final class PrivacyPolicyHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeButton btnAgree;

  @NonNull
  public final ShapeButton btnDisagree;

  @NonNull
  public final LinearLayout linTop;

  @NonNull
  public final TextView txtPolicy;

  @NonNull
  public final TextView txtTitle;

  private PrivacyPolicyHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeButton btnAgree, @NonNull ShapeButton btnDisagree,
      @NonNull LinearLayout linTop, @NonNull TextView txtPolicy, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.linTop = linTop;
    this.txtPolicy = txtPolicy;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_privacy_policy_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyHintBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that is missing.
    int id;
    missingId: {
      // Checked first, so a tree missing both buttons reports btn_agree; a found view of another
      // class fails the assignment cast with ClassCastException.
      id = R.id.btn_agree;
      ShapeButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_disagree;
      ShapeButton btnDisagree = rootView.findViewById(id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.lin_top;
      LinearLayout linTop = rootView.findViewById(id);
      if (linTop == null) {
        break missingId;
      }

      id = R.id.txt_policy;
      TextView txtPolicy = rootView.findViewById(id);
      if (txtPolicy == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException only once all five ids were found.
      return new PrivacyPolicyHintBinding((ConstraintLayout) rootView, btnAgree, btnDisagree,
          linTop, txtPolicy, txtTitle);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
