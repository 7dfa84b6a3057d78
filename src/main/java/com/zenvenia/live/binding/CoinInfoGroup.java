/*
 * Wraps an already inflated view that contains five ImageViews with ids jinbi1_iv to jinbi5_iv.
 * There is no inflate method: callers pass a view to bind. bind looks up the five ids in numeric
 * order and either builds the binding or throws, naming the first id that is missing.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class CoinInfoGroup implements ViewBinding {
  /**
   * Typed as plain View, so bind accepts any root class and never casts it.
   */
  @NonNull
  private final View rootView;

  /**
   * Bound to jinbi1_iv. coinMiddle, coinRight, coinTop and coinCenter follow as jinbi2_iv to
   * jinbi5_iv, in that order.
   */
  @NonNull
  public final ImageView coinLeft;

  @NonNull
  public final ImageView coinMiddle;

  @NonNull
  public final ImageView coinRight;

  @NonNull
  public final ImageView coinTop;

  @NonNull
  public final ImageView coinCenter;

  private CoinInfoGroup(@NonNull View rootView, @NonNull ImageView coinLeft,
      @NonNull ImageView coinMiddle, @NonNull ImageView coinRight, @NonNull ImageView coinTop,
      @NonNull ImageView coinCenter) {
    this.rootView = rootView;
    this.coinLeft = coinLeft;
    this.coinMiddle = coinMiddle;
    this.coinRight = coinRight;
    this.coinTop = coinTop;
    this.coinCenter = coinCenter;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CoinInfoGroup bind(@NonNull View rootView) {
    int id;
    // Ids are checked from 1 to 5, so a view lacking both jinbi3_iv and jinbi5_iv reports
    // jinbi3_iv.
    missingId: {
      id = R.id.jinbi1_iv;
      ImageView coinLeft = rootView.findViewById(R.id.jinbi1_iv);
      if (coinLeft == null) {
        break missingId;
      }

      id = R.id.jinbi2_iv;
      ImageView coinMiddle = rootView.findViewById(R.id.jinbi2_iv);
      if (coinMiddle == null) {
        break missingId;
      }

      id = R.id.jinbi3_iv;
      ImageView coinRight = rootView.findViewById(R.id.jinbi3_iv);
      if (coinRight == null) {
        break missingId;
      }

      id = R.id.jinbi4_iv;
      ImageView coinTop = rootView.findViewById(R.id.jinbi4_iv);
      if (coinTop == null) {
        break missingId;
      }

      id = R.id.jinbi5_iv;
      ImageView coinCenter = rootView.findViewById(R.id.jinbi5_iv);
      if (coinCenter == null) {
        break missingId;
      }

      // rootView is passed as is, so getRoot returns exactly the view given to bind.
      return new CoinInfoGroup(rootView, coinLeft, coinMiddle, coinRight, coinTop, coinCenter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
