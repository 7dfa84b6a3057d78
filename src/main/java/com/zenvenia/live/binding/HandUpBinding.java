/*
 * Binds an already inflated view tree, whose root must be a ConstraintLayout, to a typed field for
 * a Lottie animation view. Only bind is offered, so the caller inflates or includes the layout
 * itself and passes its root in. bind needs both guide_line and iav_hand_up to be found and
 * otherwise throws, naming the first missing id.
 */
package com.zenvenia.live.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

public final class HandUpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView handUpAnimation;

  private HandUpBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideLine,
      @NonNull LottieAnimationView handUpAnimation) {
    this.rootView = rootView;
    this.handUpAnimation = handUpAnimation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HandUpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.iav_hand_up;
      LottieAnimationView handUpAnimation = rootView.findViewById(id);
      if (handUpAnimation == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The cast throws ClassCastException for a root of
      // another type.
      return new HandUpBinding((ConstraintLayout) rootView, guideLine, handUpAnimation);
    }
    // id is guide_line if the first lookup failed and iav_hand_up if the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
