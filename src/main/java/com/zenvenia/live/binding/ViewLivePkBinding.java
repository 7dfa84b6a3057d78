/*
 * Binds the view_live_pk layout to typed fields under a ConstraintLayout root: five images, two
 * Lottie animation views, a RecyclerView and four text views. inflate creates the tree and passes
 * its root to bind. bind looks up seventeen ids in a fixed order and throws naming the first one
 * not found. Otherwise it passes all of them, along with the root, to the constructor. The
 * constructor copies the exposed views into final fields, so a binding is fixed once built.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Built only through bind, because the constructor is private. Holds references to views, so it
 * lives as long as the caller keeps it.
 */
public final class ViewLivePkBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPkHead;

  @NonNull
  public final ImageView ivPkMatchingAvatar;

  @NonNull
  public final ImageView ivPkVs;

  @NonNull
  public final ImageView ivRightAvatar;

  @NonNull
  public final LottieAnimationView lavPkLeft;

  @NonNull
  public final LottieAnimationView lavPkRight;

  /**
   * Found by id only. This binding sets no adapter or layout manager on it, so the caller must
   * supply both before it shows any items.
   */
  @NonNull
  public final RecyclerView rvRandomName;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvNameLeft;

  @NonNull
  public final TextView tvNameRight;

  @NonNull
  public final TextView tvPkDescription;

  /**
   * Argument order follows the lookup order in bind, with pkBeforeLayout placed where bind derives
   * it from the root. Many arguments share the ImageView or TextView type, so swapping two of them
   * here or at the call site still compiles but binds the wrong views.
   */
  private ViewLivePkBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvBody,
      @NonNull ImageView ivClose, @NonNull ImageView ivLeft, @NonNull ImageView ivLeftAvatar,
      @NonNull ImageView ivPkHead, @NonNull ImageView ivPkMatchingAvatar,
      @NonNull ImageView ivPkTop, @NonNull ImageView ivPkVs, @NonNull ImageView ivRight,
      @NonNull ImageView ivRightAvatar, @NonNull LottieAnimationView lavPkLeft,
      @NonNull LottieAnimationView lavPkRight, @NonNull ConstraintLayout pkBeforeLayout,
      @NonNull RecyclerView rvRandomName, @NonNull TextView tvCountDown,
      @NonNull TextView tvNameLeft, @NonNull TextView tvNameRight,
      @NonNull TextView tvPkDescription) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPkHead = ivPkHead;
    this.ivPkMatchingAvatar = ivPkMatchingAvatar;
    this.ivPkVs = ivPkVs;
    this.ivRightAvatar = ivRightAvatar;
    this.lavPkLeft = lavPkLeft;
    this.lavPkRight = lavPkRight;
    this.rvRandomName = rvRandomName;
    this.tvCountDown = tvCountDown;
    this.tvNameLeft = tvNameLeft;
    this.tvNameRight = tvNameRight;
    this.tvPkDescription = tvPkDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivePkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root. A non-null parent only supplies
    // its layout params.
    View root = inflater.inflate(R.layout.view_live_pk, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivePkBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Lookups run top to bottom, and the first null breaks out to the throw. For example, with
    // iv_pk_vs and tv_count_down both absent, the message names iv_pk_vs.
    missingId: {
      id = R.id.cv_body;
      CardView cvBody = rootView.findViewById(id);
      if (cvBody == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = rootView.findViewById(id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_left_avatar;
      ImageView ivLeftAvatar = rootView.findViewById(id);
      if (ivLeftAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pk_head;
      ImageView ivPkHead = rootView.findViewById(id);
      if (ivPkHead == null) {
        break missingId;
      }

      id = R.id.iv_pk_matching_avatar;
      ImageView ivPkMatchingAvatar = rootView.findViewById(id);
      if (ivPkMatchingAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pk_top;
      ImageView ivPkTop = rootView.findViewById(id);
      if (ivPkTop == null) {
        break missingId;
      }

      id = R.id.iv_pk_vs;
      ImageView ivPkVs = rootView.findViewById(id);
      if (ivPkVs == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_avatar;
      ImageView ivRightAvatar = rootView.findViewById(id);
      if (ivRightAvatar == null) {
        break missingId;
      }

      id = R.id.lav_pk_left;
      LottieAnimationView lavPkLeft = rootView.findViewById(id);
      if (lavPkLeft == null) {
        break missingId;
      }

      id = R.id.lav_pk_right;
      LottieAnimationView lavPkRight = rootView.findViewById(id);
      if (lavPkRight == null) {
        break missingId;
      }

      // pkBeforeLayout is the root itself cast to ConstraintLayout, not a lookup, so it leaves id
      // unchanged and cannot take the missing-view path. A root of any other type throws
      // ClassCastException here.
      ConstraintLayout pkBeforeLayout = (ConstraintLayout) rootView;

      id = R.id.rv_random_name;
      RecyclerView rvRandomName = rootView.findViewById(id);
      if (rvRandomName == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_name_left;
      TextView tvNameLeft = rootView.findViewById(id);
      if (tvNameLeft == null) {
        break missingId;
      }

      id = R.id.tv_name_right;
      TextView tvNameRight = rootView.findViewById(id);
      if (tvNameRight == null) {
        break missingId;
      }

      id = R.id.tv_pk_description;
      TextView tvPkDescription = rootView.findViewById(id);
      if (tvPkDescription == null) {
        break missingId;
      }

      // The second cast of rootView cannot fail, because the cast into pkBeforeLayout has already
      // confirmed the root's type.
      return new ViewLivePkBinding((ConstraintLayout) rootView, cvBody, ivClose, ivLeft,
          ivLeftAvatar, ivPkHead, ivPkMatchingAvatar, ivPkTop, ivPkVs, ivRight, ivRightAvatar,
          lavPkLeft, lavPkRight, pkBeforeLayout, rvRandomName, tvCountDown, tvNameLeft, tvNameRight,
          tvPkDescription);
    }
    // Converts the failing id to its package:id/entry name for the message. An id unknown to these
    // resources would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
