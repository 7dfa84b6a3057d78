/*
 * Wraps an already inflated gift panel in typed fields: its giving button, arrow, gift list and
 * coin text. Only bind creates instances, and there is no inflate here, so callers must inflate or
 * locate the root themselves. bind checks nine child ids in order, takes the root itself as
 * flGift, and hands everything to the private constructor. A missing id ends binding with a
 * NullPointerException naming it.
 */
package com.zenvenia.live.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.ixnobex.baselibrary.widget.shape.ShapeConstraintLayout;

public final class LiveGiftBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view under cl_giving must be a ShapeConstraintLayout from the base library, not only a
   * plain ConstraintLayout.
   */
  @NonNull
  public final ShapeConstraintLayout clGiving;

  @NonNull
  public final FrameLayout flLiveGiftArrow;

  @NonNull
  public final ImageView ivGiving;

  @NonNull
  public final RecyclerView rvLiveGift;

  @NonNull
  public final TextView tvGiving;

  @NonNull
  public final TextView tvMyCoin;

  /**
   * Typed as a plain View, so any view type under view_body is accepted.
   */
  @NonNull
  public final View viewBody;

  @NonNull
  public final View viewLine;

  private LiveGiftBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout clGiving, @NonNull ConstraintLayout flGift,
      @NonNull FrameLayout flLiveGiftArrow, @NonNull ImageView ivGiving,
      @NonNull ImageView ivLiveGiftArrow, @NonNull RecyclerView rvLiveGift,
      @NonNull TextView tvGiving, @NonNull TextView tvMyCoin, @NonNull View viewBody,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.clGiving = clGiving;
    this.flLiveGiftArrow = flLiveGiftArrow;
    this.ivGiving = ivGiving;
    this.rvLiveGift = rvLiveGift;
    this.tvGiving = tvGiving;
    this.tvMyCoin = tvMyCoin;
    this.viewBody = viewBody;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the gift panel's root ConstraintLayout; this binding never inflates anything
   * itself.
   */
  @NonNull
  public static LiveGiftBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.cl_giving;
      ShapeConstraintLayout clGiving = rootView.findViewById(id);
      if (clGiving == null) {
        break missingId;
      }

      // flGift is the root itself. A root that is not a ConstraintLayout throws ClassCastException
      // here, after cl_giving has already been found.
      ConstraintLayout flGift = (ConstraintLayout) rootView;

      id = R.id.fl_live_gift_arrow;
      FrameLayout flLiveGiftArrow = rootView.findViewById(id);
      if (flLiveGiftArrow == null) {
        break missingId;
      }

      id = R.id.iv_giving;
      ImageView ivGiving = rootView.findViewById(id);
      if (ivGiving == null) {
        break missingId;
      }

      id = R.id.iv_live_gift_arrow;
      ImageView ivLiveGiftArrow = rootView.findViewById(id);
      if (ivLiveGiftArrow == null) {
        break missingId;
      }

      id = R.id.rv_live_gift;
      RecyclerView rvLiveGift = rootView.findViewById(id);
      if (rvLiveGift == null) {
        break missingId;
      }

      id = R.id.tv_giving;
      TextView tvGiving = rootView.findViewById(id);
      if (tvGiving == null) {
        break missingId;
      }

      id = R.id.tv_my_coin;
      TextView tvMyCoin = rootView.findViewById(id);
      if (tvMyCoin == null) {
        break missingId;
      }

      id = R.id.view_body;
      View viewBody = rootView.findViewById(id);
      if (viewBody == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      // rootView and flGift are the same object, passed twice.
      return new LiveGiftBinding2((ConstraintLayout) rootView, clGiving, flGift, flLiveGiftArrow,
          ivGiving, ivLiveGiftArrow, rvLiveGift, tvGiving, tvMyCoin, viewBody, viewLine);
    }
    // Reached only by a break; for example, if view_line alone is missing, id is R.id.view_line
    // and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
