/*
 * Maps the activity_coin layout to typed view references. inflate builds the view tree from the
 * layout resource, can add it to a parent, and passes the root to bind. bind looks up each
 * required child by id and either returns a binding that holds all of them or throws, naming the
 * first id it could not find. The fields are final, so a binding belongs to one inflated tree and
 * callers read views straight from its fields.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;

public final class ActivityCoinBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to ConstraintLayout, so a root of
   * any other type fails there with a ClassCastException before a binding exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coinBackIv;

  @NonNull
  public final FrameLayout coinContentFl;

  @NonNull
  public final ImageView coinNetErrorIv;

  @NonNull
  public final TextView coinNetErrorTv;

  /**
   * Declared as the project's PageRetryView, so the view at coin_page_retry must be that class or
   * a subclass, or the typed lookup in bind throws a ClassCastException.
   */
  @NonNull
  public final PageRetryView coinPageRetry;

  @NonNull
  public final ImageView descriptionCoinIv;

  @NonNull
  public final TextView descriptionCoinTv;

  /**
   * Private, so callers get instances only through bind, which has already checked every view
   * argument for null.
   */
  private ActivityCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView coinBackIv,
      @NonNull FrameLayout coinContentFl, @NonNull ImageView coinNetErrorIv,
      @NonNull TextView coinNetErrorTv, @NonNull PageRetryView coinPageRetry,
      @NonNull ImageView descriptionCoinIv, @NonNull TextView descriptionCoinTv) {
    this.rootView = rootView;
    this.coinBackIv = coinBackIv;
    this.coinContentFl = coinContentFl;
    this.coinNetErrorIv = coinNetErrorIv;
    this.coinNetErrorTv = coinNetErrorTv;
    this.coinPageRetry = coinPageRetry;
    this.descriptionCoinIv = descriptionCoinIv;
    this.descriptionCoinTv = descriptionCoinTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one, and attachToParent false keeps the
    // addView call from running.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so inflate returns the layout's own
    // root and not the parent. A given parent here only supplies layout params for the root. The
    // addView below does the actual attaching.
    View root = inflater.inflate(R.layout.activity_coin, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.coin_back_iv;
      ImageView coinBackIv = rootView.findViewById(id);
      if (coinBackIv == null) {
        break missingId;
      }

      id = R.id.coin_content_fl;
      FrameLayout coinContentFl = rootView.findViewById(id);
      if (coinContentFl == null) {
        break missingId;
      }

      id = R.id.coin_net_error_iv;
      ImageView coinNetErrorIv = rootView.findViewById(id);
      if (coinNetErrorIv == null) {
        break missingId;
      }

      id = R.id.coin_net_error_tv;
      TextView coinNetErrorTv = rootView.findViewById(id);
      if (coinNetErrorTv == null) {
        break missingId;
      }

      id = R.id.coin_page_retry;
      PageRetryView coinPageRetry = rootView.findViewById(id);
      if (coinPageRetry == null) {
        break missingId;
      }

      id = R.id.description_coin_iv;
      ImageView descriptionCoinIv = rootView.findViewById(id);
      if (descriptionCoinIv == null) {
        break missingId;
      }

      id = R.id.description_coin_tv;
      TextView descriptionCoinTv = rootView.findViewById(id);
      if (descriptionCoinTv == null) {
        break missingId;
      }

      return new ActivityCoinBinding((ConstraintLayout) rootView, coinBackIv, coinContentFl,
          coinNetErrorIv, coinNetErrorTv, coinPageRetry, descriptionCoinIv, descriptionCoinTv);
    }
    // Reached only through a break, so id holds the id that failed. If both coin_back_iv and
    // coin_content_fl are absent, the first check breaks and the message names coin_back_iv, in
    // the package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
