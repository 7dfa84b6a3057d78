/*
 * Binds the view_ise_result layout to typed fields. That layout is a result panel with score and
 * review texts, three StarView rows, coin and energy views and a close button. inflate builds the
 * layout and passes its root to bind, which checks nineteen child ids in order and then calls the
 * private constructor, the only way to create an instance. The constructor takes the looked-up
 * views in the same order bind finds them and assigns the public fields from them. When any id is
 * missing, bind throws a NullPointerException naming that id, so a layout edit that drops a view
 * fails at bind time.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.StarView;

public final class IseResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view type under add_coin_place_holder_v satisfies bind.
   */
  @NonNull
  public final View addCoinPlaceHolder;

  @NonNull
  public final TextView addCoinTv;

  @NonNull
  public final View addCoinV;

  @NonNull
  public final Button closeBtn;

  @NonNull
  public final TextView countDownTv;

  @NonNull
  public final StarView firstDimensionStarView;

  /**
   * Setting visibility on this ConstraintLayout Group applies it to the views the Group references
   * in the layout.
   */
  @NonNull
  public final Group groupEnergy;

  @NonNull
  public final ImageView iseShine;

  @NonNull
  public final TextView reviewsTv;

  @NonNull
  public final TextView scoreTv;

  @NonNull
  public final StarView secondDimensionStarView;

  @NonNull
  public final StarView thirdDimensionStarView;

  @NonNull
  public final TextView tvAddEnergy;

  /**
   * Typed as a plain View, so the layout may use any view type under view_ise_bg.
   */
  @NonNull
  public final View viewIseBg;

  private IseResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addCoinIv,
      @NonNull View addCoinPlaceHolder, @NonNull TextView addCoinTv, @NonNull View addCoinV,
      @NonNull Button closeBtn, @NonNull TextView countDownTv,
      @NonNull StarView firstDimensionStarView, @NonNull Group groupEnergy,
      @NonNull ImageView iseShine, @NonNull ImageView ivAddEnergy, @NonNull ImageView reviewsIv,
      @NonNull TextView reviewsTv, @NonNull ImageView scoreIv, @NonNull TextView scoreMsgTv,
      @NonNull TextView scoreTv, @NonNull StarView secondDimensionStarView,
      @NonNull StarView thirdDimensionStarView, @NonNull TextView tvAddEnergy,
      @NonNull View viewIseBg) {
    this.rootView = rootView;
    this.addCoinPlaceHolder = addCoinPlaceHolder;
    this.addCoinTv = addCoinTv;
    this.addCoinV = addCoinV;
    this.closeBtn = closeBtn;
    this.countDownTv = countDownTv;
    this.firstDimensionStarView = firstDimensionStarView;
    this.groupEnergy = groupEnergy;
    this.iseShine = iseShine;
    this.reviewsTv = reviewsTv;
    this.scoreTv = scoreTv;
    this.secondDimensionStarView = secondDimensionStarView;
    this.thirdDimensionStarView = thirdDimensionStarView;
    this.tvAddEnergy = tvAddEnergy;
    this.viewIseBg = viewIseBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IseResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout's top view rather than the parent, while
    // parent can still supply LayoutParams.
    View root = inflater.inflate(R.layout.view_ise_result, parent, false);
    // When attachToParent is true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IseResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.add_coin_iv;
      ImageView addCoinIv = rootView.findViewById(id);
      if (addCoinIv == null) {
        break missingId;
      }

      // The id carries a _v suffix that the field name lacks, so renaming the id in the layout
      // means changing it here as well.
      id = R.id.add_coin_place_holder_v;
      View addCoinPlaceHolder = rootView.findViewById(id);
      if (addCoinPlaceHolder == null) {
        break missingId;
      }

      id = R.id.add_coin_tv;
      TextView addCoinTv = rootView.findViewById(id);
      if (addCoinTv == null) {
        break missingId;
      }

      id = R.id.add_coin_v;
      View addCoinV = rootView.findViewById(id);
      if (addCoinV == null) {
        break missingId;
      }

      id = R.id.close_btn;
      // close_btn must be a Button or a subclass; any other type throws ClassCastException at this
      // assignment.
      Button closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.count_down_tv;
      TextView countDownTv = rootView.findViewById(id);
      if (countDownTv == null) {
        break missingId;
      }

      id = R.id.first_dimension_star_view;
      StarView firstDimensionStarView = rootView.findViewById(id);
      if (firstDimensionStarView == null) {
        break missingId;
      }

      // findViewById can return the Group because a Group is itself a View child of the
      // ConstraintLayout.
      id = R.id.group_energy;
      Group groupEnergy = rootView.findViewById(id);
      if (groupEnergy == null) {
        break missingId;
      }

      id = R.id.ise_shine;
      ImageView iseShine = rootView.findViewById(id);
      if (iseShine == null) {
        break missingId;
      }

      id = R.id.iv_add_energy;
      ImageView ivAddEnergy = rootView.findViewById(id);
      if (ivAddEnergy == null) {
        break missingId;
      }

      id = R.id.reviews_iv;
      ImageView reviewsIv = rootView.findViewById(id);
      if (reviewsIv == null) {
        break missingId;
      }

      id = R.id.reviews_tv;
      TextView reviewsTv = rootView.findViewById(id);
      if (reviewsTv == null) {
        break missingId;
      }

      id = R.id.score_iv;
      ImageView scoreIv = rootView.findViewById(id);
      if (scoreIv == null) {
        break missingId;
      }

      id = R.id.score_msg_tv;
      TextView scoreMsgTv = rootView.findViewById(id);
      if (scoreMsgTv == null) {
        break missingId;
      }

      id = R.id.score_tv;
      TextView scoreTv = rootView.findViewById(id);
      if (scoreTv == null) {
        break missingId;
      }

      id = R.id.second_dimension_star_view;
      StarView secondDimensionStarView = rootView.findViewById(id);
      if (secondDimensionStarView == null) {
        break missingId;
      }

      id = R.id.third_dimension_star_view;
      StarView thirdDimensionStarView = rootView.findViewById(id);
      if (thirdDimensionStarView == null) {
        break missingId;
      }

      id = R.id.tv_add_energy;
      TextView tvAddEnergy = rootView.findViewById(id);
      if (tvAddEnergy == null) {
        break missingId;
      }

      id = R.id.view_ise_bg;
      View viewIseBg = rootView.findViewById(id);
      if (viewIseBg == null) {
        break missingId;
      }

      // addCoinIv, ivAddEnergy, reviewsIv and scoreIv are all ImageViews, so putting them in the
      // wrong slot still compiles and would only show up as the wrong views on screen.
      return new IseResultBinding((ConstraintLayout) rootView, addCoinIv, addCoinPlaceHolder,
          addCoinTv, addCoinV, closeBtn, countDownTv, firstDimensionStarView, groupEnergy, iseShine,
          ivAddEnergy, reviewsIv, reviewsTv, scoreIv, scoreMsgTv, scoreTv, secondDimensionStarView,
          thirdDimensionStarView, tvAddEnergy, viewIseBg);
    }
    // id still holds the failed lookup; for example, a layout without score_tv, after all earlier
    // ids resolved, gives a message ending in id/score_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
