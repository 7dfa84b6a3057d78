/*
 * Binds the view_live_pk_result layout to typed fields under a ConstraintLayout root. The fields
 * cover its close and side images, a Lottie animation, a RecyclerView, count-down, class-name and
 * score text views, and three plain View lines. inflate creates the tree and hands the root to
 * bind. bind looks up twenty ids in a fixed order, throws naming the first one not found, and
 * otherwise builds the binding. Each lookup's declared type is a requirement on the layout: the
 * View-typed ones accept any widget, and the narrower ones fail on a widget of another class.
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
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class ViewLivePkResultBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivLivePkResultTop;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LottieAnimationView lavLivePkResultTop;

  /**
   * This binding sets no adapter or layout manager on it, so the caller supplies both before any
   * items appear.
   */
  @NonNull
  public final RecyclerView rvPkResult;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final TextView tvLeftClassName;

  @NonNull
  public final TextView tvLeftScore;

  @NonNull
  public final TextView tvRightClassName;

  @NonNull
  public final TextView tvRightScore;

  /**
   * Typed as a plain View, so only View methods such as visibility or background are available
   * without a further cast.
   */
  @NonNull
  public final View viewLeftLine;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewRightLine;

  /**
   * Argument order mirrors the lookup order in bind, with layoutLeftInfo placed where bind derives
   * it from the root. Many arguments share a type, so a swapped pair still compiles but wires the
   * wrong views to fields.
   */
  private ViewLivePkResultBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvResult,
      @NonNull ImageView ivClose, @NonNull ImageView ivLeft,
      @NonNull ImageView ivLivePkResultTop, @NonNull ImageView ivRight,
      @NonNull LottieAnimationView lavLivePkResultTop, @NonNull ConstraintLayout layoutLeftInfo,
      @NonNull RecyclerView rvPkResult, @NonNull ShapeTextView stvLeft,
      @NonNull ShapeTextView stvRight, @NonNull TextView tvContributionDescription,
      @NonNull TextView tvCountDown, @NonNull TextView tvLeftClassName,
      @NonNull TextView tvLeftScore, @NonNull TextView tvRightClassName,
      @NonNull TextView tvRightScore, @NonNull ImageView viewLeft, @NonNull View viewLeftLine,
      @NonNull View viewLine, @NonNull ImageView viewRight, @NonNull View viewRightLine) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivLeft = ivLeft;
    this.ivLivePkResultTop = ivLivePkResultTop;
    this.ivRight = ivRight;
    this.lavLivePkResultTop = lavLivePkResultTop;
    this.rvPkResult = rvPkResult;
    this.tvCountDown = tvCountDown;
    this.tvLeftClassName = tvLeftClassName;
    this.tvLeftScore = tvLeftScore;
    this.tvRightClassName = tvRightClassName;
    this.tvRightScore = tvRightScore;
    this.viewLeftLine = viewLeftLine;
    this.viewLine = viewLine;
    this.viewRightLine = viewRightLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLivePkResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. A non-null parent only provides layout
    // params.
    View root = inflater.inflate(R.layout.view_live_pk_result, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLivePkResultBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // The first null stops the sequence and jumps to the throw. For example, with stv_left and
    // view_line both absent, stv_left is reported.
    missingId: {
      // cvResult is found under cv_result, the card view id of this layout.
      id = R.id.cv_result;
      CardView cvResult = rootView.findViewById(id);
      if (cvResult == null) {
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

      id = R.id.iv_live_pk_result_top;
      ImageView ivLivePkResultTop = rootView.findViewById(id);
      if (ivLivePkResultTop == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.lav_live_pk_result_top;
      LottieAnimationView lavLivePkResultTop = rootView.findViewById(id);
      if (lavLivePkResultTop == null) {
        break missingId;
      }

      // layoutLeftInfo is the root itself, cast to ConstraintLayout, not a child found by id. It
      // leaves id untouched, and a root of another type fails here with ClassCastException.
      ConstraintLayout layoutLeftInfo = (ConstraintLayout) rootView;

      id = R.id.rv_pk_result;
      RecyclerView rvPkResult = rootView.findViewById(id);
      if (rvPkResult == null) {
        break missingId;
      }

      id = R.id.stv_left;
      // findViewById is generic, so the cast happens on this assignment. A widget under stv_left
      // that is not a ShapeTextView throws ClassCastException rather than returning null.
      ShapeTextView stvLeft = rootView.findViewById(id);
      if (stvLeft == null) {
        break missingId;
      }

      id = R.id.stv_right;
      ShapeTextView stvRight = rootView.findViewById(id);
      if (stvRight == null) {
        break missingId;
      }

      id = R.id.tv_contribution_description;
      TextView tvContributionDescription = rootView.findViewById(id);
      if (tvContributionDescription == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      TextView tvCountDown = rootView.findViewById(id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_left_class_name;
      TextView tvLeftClassName = rootView.findViewById(id);
      if (tvLeftClassName == null) {
        break missingId;
      }

      id = R.id.tv_left_score;
      TextView tvLeftScore = rootView.findViewById(id);
      if (tvLeftScore == null) {
        break missingId;
      }

      id = R.id.tv_right_class_name;
      TextView tvRightClassName = rootView.findViewById(id);
      if (tvRightClassName == null) {
        break missingId;
      }

      id = R.id.tv_right_score;
      TextView tvRightScore = rootView.findViewById(id);
      if (tvRightScore == null) {
        break missingId;
      }

      id = R.id.view_left;
      // view_left is assigned to an ImageView, so the widget under that id must be an ImageView,
      // unlike the View-typed line lookups around it.
      ImageView viewLeft = rootView.findViewById(id);
      if (viewLeft == null) {
        break missingId;
      }

      id = R.id.view_left_line;
      // The plain View type accepts any widget class under view_left_line; only its absence can
      // fail here.
      View viewLeftLine = rootView.findViewById(id);
      if (viewLeftLine == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = rootView.findViewById(id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_right;
      ImageView viewRight = rootView.findViewById(id);
      if (viewRight == null) {
        break missingId;
      }

      id = R.id.view_right_line;
      View viewRightLine = rootView.findViewById(id);
      if (viewRightLine == null) {
        break missingId;
      }

      // By this point all twenty lookups have succeeded and the root's type is already confirmed,
      // so this cast cannot fail.
      return new ViewLivePkResultBinding((ConstraintLayout) rootView, cvResult, ivClose,
          ivLeft, ivLivePkResultTop, ivRight, lavLivePkResultTop, layoutLeftInfo, rvPkResult,
          stvLeft, stvRight, tvContributionDescription, tvCountDown, tvLeftClassName, tvLeftScore,
          tvRightClassName, tvRightScore, viewLeft, viewLeftLine, viewLine, viewRight,
          viewRightLine);
    }
    // The message ends with the missing id's entry name, for example id/view_right_line when only
    // that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
