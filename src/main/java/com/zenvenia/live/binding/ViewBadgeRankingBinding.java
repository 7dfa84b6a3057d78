/*
 * Binds the view_badge_ranking layout to typed final fields. Its ConstraintLayout root contains an
 * ImageButton, a RecyclerView and many ImageViews and TextViews, some of them AppCompat types.
 * inflate inflates the layout, optionally attaches it to the given parent, and hands the root to
 * bind. bind looks up each required id in a fixed order and calls the private constructor only
 * after every lookup returns a view. The first absent id ends the lookup and is named in a
 * NullPointerException, so no binding is returned with a null view.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

public final class ViewBadgeRankingBinding implements ViewBinding {
  /**
   * getRoot returns exactly the view passed to bind, cast to ConstraintLayout, so that view should
   * be the layout's top element.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton badgeRankingAnswerClose;

  @NonNull
  public final TextView badgeRankingBottomClassCountTv;

  @NonNull
  public final ImageView badgeRankingBottomIv;

  @NonNull
  public final ImageView badgeRankingBottomLineIv;

  @NonNull
  public final TextView badgeRankingBottomMyClassTv;

  @NonNull
  public final TextView badgeRankingBottomNoClassTv;

  @NonNull
  public final TextView badgeRankingBottomTv;

  /**
   * Declared as AppCompatTextView, so the element with R.id.badge_ranking_get_info_tv must be that
   * class or a subclass. Otherwise the typed assignment in bind throws a ClassCastException. The
   * same holds for badgeRankingIv and badgeRankingName.
   */
  @NonNull
  public final AppCompatTextView badgeRankingGetInfoTv;

  @NonNull
  public final AppCompatImageView badgeRankingIv;

  @NonNull
  public final AppCompatTextView badgeRankingName;

  @NonNull
  public final ImageView badgeRankingNameLeftIv;

  @NonNull
  public final ImageView badgeRankingNameRightIv;

  @NonNull
  public final ImageView badgeRankingNoClassIv;

  @NonNull
  public final TextView badgeRankingNoClassTv;

  @NonNull
  public final RecyclerView badgeRankingRv;

  @NonNull
  public final TextView badgeRankingTitle;

  @NonNull
  public final ImageView badgeRankingTopIv;

  @NonNull
  public final TextView badgeRankingTopTv;

  /**
   * Of the views bind finds, badgeRankingContentIv is the only one this constructor does not
   * store. Its id is still required, so removing it from the layout makes bind throw.
   */
  private ViewBadgeRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton badgeRankingAnswerClose,
      @NonNull TextView badgeRankingBottomClassCountTv, @NonNull ImageView badgeRankingBottomIv,
      @NonNull ImageView badgeRankingBottomLineIv, @NonNull TextView badgeRankingBottomMyClassTv,
      @NonNull TextView badgeRankingBottomNoClassTv, @NonNull TextView badgeRankingBottomTv,
      @NonNull ImageView badgeRankingContentIv, @NonNull AppCompatTextView badgeRankingGetInfoTv,
      @NonNull AppCompatImageView badgeRankingIv, @NonNull AppCompatTextView badgeRankingName,
      @NonNull ImageView badgeRankingNameLeftIv, @NonNull ImageView badgeRankingNameRightIv,
      @NonNull ImageView badgeRankingNoClassIv, @NonNull TextView badgeRankingNoClassTv,
      @NonNull RecyclerView badgeRankingRv, @NonNull TextView badgeRankingTitle,
      @NonNull ImageView badgeRankingTopIv, @NonNull TextView badgeRankingTopTv) {
    this.rootView = rootView;
    this.badgeRankingAnswerClose = badgeRankingAnswerClose;
    this.badgeRankingBottomClassCountTv = badgeRankingBottomClassCountTv;
    this.badgeRankingBottomIv = badgeRankingBottomIv;
    this.badgeRankingBottomLineIv = badgeRankingBottomLineIv;
    this.badgeRankingBottomMyClassTv = badgeRankingBottomMyClassTv;
    this.badgeRankingBottomNoClassTv = badgeRankingBottomNoClassTv;
    this.badgeRankingBottomTv = badgeRankingBottomTv;
    this.badgeRankingGetInfoTv = badgeRankingGetInfoTv;
    this.badgeRankingIv = badgeRankingIv;
    this.badgeRankingName = badgeRankingName;
    this.badgeRankingNameLeftIv = badgeRankingNameLeftIv;
    this.badgeRankingNameRightIv = badgeRankingNameRightIv;
    this.badgeRankingNoClassIv = badgeRankingNoClassIv;
    this.badgeRankingNoClassTv = badgeRankingNoClassTv;
    this.badgeRankingRv = badgeRankingRv;
    this.badgeRankingTitle = badgeRankingTitle;
    this.badgeRankingTopIv = badgeRankingTopIv;
    this.badgeRankingTopTv = badgeRankingTopTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null whenever attachToParent is true. With false, parent may be null and is
   * used only to build layout params for the root.
   */
  @NonNull
  public static ViewBadgeRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's root. Had it been true,
    // inflate would return the parent, and bind would search and cast the wrong view.
    View root = inflater.inflate(R.layout.view_badge_ranking, parent, false);
    // The root is added before bind runs. If bind then throws for a missing id, the view stays
    // attached to parent and no binding is returned.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBadgeRankingBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block, so its value survives the break and can be named
    // in the error.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. For example, when
      // badge_ranking_content_iv and badge_ranking_top_tv are both absent, the message names
      // badge_ranking_content_iv.
      id = R.id.badge_ranking_answer_close;
      ImageButton badgeRankingAnswerClose = rootView.findViewById(id);
      if (badgeRankingAnswerClose == null) {
        break missingId;
      }

      id = R.id.badge_ranking_bottom_class_count_tv;
      TextView badgeRankingBottomClassCountTv = rootView.findViewById(id);
      if (badgeRankingBottomClassCountTv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_bottom_iv;
      ImageView badgeRankingBottomIv = rootView.findViewById(id);
      if (badgeRankingBottomIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_bottom_line_iv;
      ImageView badgeRankingBottomLineIv = rootView.findViewById(id);
      if (badgeRankingBottomLineIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_bottom_my_class_tv;
      TextView badgeRankingBottomMyClassTv = rootView.findViewById(id);
      if (badgeRankingBottomMyClassTv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_bottom_no_class_tv;
      TextView badgeRankingBottomNoClassTv = rootView.findViewById(id);
      if (badgeRankingBottomNoClassTv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_bottom_tv;
      TextView badgeRankingBottomTv = rootView.findViewById(id);
      if (badgeRankingBottomTv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_content_iv;
      ImageView badgeRankingContentIv = rootView.findViewById(id);
      if (badgeRankingContentIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_get_info_tv;
      AppCompatTextView badgeRankingGetInfoTv = rootView.findViewById(id);
      if (badgeRankingGetInfoTv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_iv;
      AppCompatImageView badgeRankingIv = rootView.findViewById(id);
      if (badgeRankingIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_name;
      AppCompatTextView badgeRankingName = rootView.findViewById(id);
      if (badgeRankingName == null) {
        break missingId;
      }

      id = R.id.badge_ranking_name_left_iv;
      ImageView badgeRankingNameLeftIv = rootView.findViewById(id);
      if (badgeRankingNameLeftIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_name_right_iv;
      ImageView badgeRankingNameRightIv = rootView.findViewById(id);
      if (badgeRankingNameRightIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_no_class_iv;
      ImageView badgeRankingNoClassIv = rootView.findViewById(id);
      if (badgeRankingNoClassIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_no_class_tv;
      TextView badgeRankingNoClassTv = rootView.findViewById(id);
      if (badgeRankingNoClassTv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_rv;
      RecyclerView badgeRankingRv = rootView.findViewById(id);
      if (badgeRankingRv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_title;
      TextView badgeRankingTitle = rootView.findViewById(id);
      if (badgeRankingTitle == null) {
        break missingId;
      }

      id = R.id.badge_ranking_top_iv;
      ImageView badgeRankingTopIv = rootView.findViewById(id);
      if (badgeRankingTopIv == null) {
        break missingId;
      }

      id = R.id.badge_ranking_top_tv;
      TextView badgeRankingTopTv = rootView.findViewById(id);
      if (badgeRankingTopTv == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The argument order must match the constructor's
      // parameters: many of them share a type, so swapping two would still compile but would bind
      // the wrong views to fields.
      return new ViewBadgeRankingBinding((ConstraintLayout) rootView, badgeRankingAnswerClose,
          badgeRankingBottomClassCountTv, badgeRankingBottomIv, badgeRankingBottomLineIv,
          badgeRankingBottomMyClassTv, badgeRankingBottomNoClassTv, badgeRankingBottomTv,
          badgeRankingContentIv, badgeRankingGetInfoTv, badgeRankingIv, badgeRankingName,
          badgeRankingNameLeftIv, badgeRankingNameRightIv, badgeRankingNoClassIv,
          badgeRankingNoClassTv, badgeRankingRv, badgeRankingTitle, badgeRankingTopIv,
          badgeRankingTopTv);
    }
    // getResourceName turns the failing id into its full resource name, so the message shows that
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
