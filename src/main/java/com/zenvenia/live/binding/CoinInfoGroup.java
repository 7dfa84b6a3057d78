package com.zenvenia.live.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

/**
 * Holds five coin image views found under a root view inflated elsewhere. There is no inflate
 * method, and the root is kept as a plain View, so bind never casts it.
 */
public final class CoinInfoGroup implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView jinbi1Iv;

  @NonNull
  public final ImageView jinbi2Iv;

  @NonNull
  public final ImageView jinbi3Iv;

  @NonNull
  public final ImageView jinbi4Iv;

  @NonNull
  public final ImageView jinbi5Iv;

  private CoinInfoGroup(@NonNull View rootView, @NonNull ImageView jinbi1Iv,
      @NonNull ImageView jinbi2Iv, @NonNull ImageView jinbi3Iv, @NonNull ImageView jinbi4Iv,
      @NonNull ImageView jinbi5Iv) {
    this.rootView = rootView;
    this.jinbi1Iv = jinbi1Iv;
    this.jinbi2Iv = jinbi2Iv;
    this.jinbi3Iv = jinbi3Iv;
    this.jinbi4Iv = jinbi4Iv;
    this.jinbi5Iv = jinbi5Iv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks the views up in order from jinbi1 to jinbi5 and stops at the first absent one. A layout
   * missing several of them reports only the lowest-numbered one.
   */
  @NonNull
  public static CoinInfoGroup bind(@NonNull View rootView) {
    // Always set just before each lookup, so after a break it still holds the id that was not
    // found.
    int id;
    missingId: {
      id = R.id.jinbi1_iv;
      ImageView jinbi1Iv = rootView.findViewById(R.id.jinbi1_iv);
      if (jinbi1Iv == null) {
        break missingId;
      }

      id = R.id.jinbi2_iv;
      ImageView jinbi2Iv = rootView.findViewById(R.id.jinbi2_iv);
      if (jinbi2Iv == null) {
        break missingId;
      }

      id = R.id.jinbi3_iv;
      ImageView jinbi3Iv = rootView.findViewById(R.id.jinbi3_iv);
      if (jinbi3Iv == null) {
        break missingId;
      }

      id = R.id.jinbi4_iv;
      ImageView jinbi4Iv = rootView.findViewById(R.id.jinbi4_iv);
      if (jinbi4Iv == null) {
        break missingId;
      }

      id = R.id.jinbi5_iv;
      ImageView jinbi5Iv = rootView.findViewById(R.id.jinbi5_iv);
      if (jinbi5Iv == null) {
        break missingId;
      }

      return new CoinInfoGroup(rootView, jinbi1Iv, jinbi2Iv, jinbi3Iv, jinbi4Iv, jinbi5Iv);
    }
    // Reached only through a break. A full match returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
