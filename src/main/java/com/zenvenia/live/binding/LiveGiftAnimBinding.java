/*
 * Binds a ConstraintLayout root that must hold two image views under fixed ids and exposes both as
 * fields. bind casts the root first, then looks up each image. It throws at the first id it cannot
 * find; otherwise it passes the cast root twice to the private constructor.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class LiveGiftAnimBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView giftAnimImage;

  @NonNull
  public final ImageView giftBgImage;

  private LiveGiftAnimBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView giftAnimImage,
      @NonNull ImageView giftBgImage) {
    this.rootView = rootView;
    this.giftAnimImage = giftAnimImage;
    this.giftBgImage = giftBgImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGiftAnimBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // even when both images are present.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    missingId: {
      id = R.id.iv_live_gift_anim;
      ImageView giftAnimImage = rootView.findViewById(id);
      if (giftAnimImage == null) {
        break missingId;
      }

      id = R.id.iv_live_gift_bg;
      ImageView giftBgImage = rootView.findViewById(id);
      if (giftBgImage == null) {
        break missingId;
      }

      // The root and the second argument are the same object.
      return new LiveGiftAnimBinding(constraintLayout, constraintLayout, giftAnimImage,
          giftBgImage);
    }
    // id holds whichever of the two lookups returned null, iv_live_gift_anim being checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
