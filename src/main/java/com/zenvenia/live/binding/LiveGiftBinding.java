/*
 * Binds an already built view whose root is a ConstraintLayout containing a Lottie animation view.
 * There is no inflate method, so bind is the only entry point and the caller supplies the
 * hierarchy.
 */
package com.zenvenia.live.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

public final class LiveGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView ivLiveGiftBg;

  private LiveGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout root,
      @NonNull LottieAnimationView ivLiveGiftBg) {
    this.rootView = rootView;
    this.ivLiveGiftBg = ivLiveGiftBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view can be reported by its resource name.
    int id;
    missingId: {
      // The cast runs before the lookup, so a root of the wrong class throws ClassCastException
      // even when iv_live_gift_bg exists.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.iv_live_gift_bg;
      LottieAnimationView ivLiveGiftBg = rootView.findViewById(id);
      if (ivLiveGiftBg == null) {
        break missingId;
      }

      return new LiveGiftBinding((ConstraintLayout) rootView, root, ivLiveGiftBg);
    }
    // Only iv_live_gift_bg can fail here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
