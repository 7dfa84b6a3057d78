/*
 * Binds the novice-task screen layout, exposing eight looked-up child views plus the root under
 * two names. inflate builds the tree unattached and attaches it only on request. bind then
 * resolves each child id in a fixed order, stops at the first one not found and throws with that
 * id's resource name. Instances are immutable holders whose fields point at the views for as long
 * as the tree exists.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.AddBigCoinView;
import com.zenvenia.live.widget.PageRetryView;

public final class ActivityNoviceTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AddBigCoinView addCoinView;

  @NonNull
  public final ImageView ivLesson;

  @NonNull
  public final LottieAnimationView lavOpening;

  @NonNull
  public final ImageView lessonBackBtn;

  @NonNull
  public final LottieAnimationView lessonBgIv;

  @NonNull
  public final RecyclerView lessonContentRv;

  @NonNull
  public final TextView lessonTitleTv;

  @NonNull
  public final PageRetryView novicePageRetry;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child, so the
   * layout needs no separate id for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  private ActivityNoviceTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull AddBigCoinView addCoinView, @NonNull ImageView ivLesson,
      @NonNull LottieAnimationView lavOpening, @NonNull ImageView lessonBackBtn,
      @NonNull LottieAnimationView lessonBgIv, @NonNull RecyclerView lessonContentRv,
      @NonNull TextView lessonTitleTv, @NonNull PageRetryView novicePageRetry,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.addCoinView = addCoinView;
    this.ivLesson = ivLesson;
    this.lavOpening = lavOpening;
    this.lessonBackBtn = lessonBackBtn;
    this.lessonBgIv = lessonBgIv;
    this.lessonContentRv = lessonContentRv;
    this.lessonTitleTv = lessonTitleTv;
    this.novicePageRetry = novicePageRetry;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoviceTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root's own layout_ attributes, because there is
    // no container to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoviceTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root rather than parent, and the root still takes layout params
    // from parent when one is given.
    View root = inflater.inflate(R.layout.activity_novice_task, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoviceTaskBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are missing the exception names only the
      // first; add_coin_view is reported before iv_lesson.
      id = R.id.add_coin_view;
      AddBigCoinView addCoinView = rootView.findViewById(id);
      if (addCoinView == null) {
        break missingId;
      }

      id = R.id.iv_lesson;
      ImageView ivLesson = rootView.findViewById(id);
      if (ivLesson == null) {
        break missingId;
      }

      id = R.id.lav_opening;
      LottieAnimationView lavOpening = rootView.findViewById(id);
      if (lavOpening == null) {
        break missingId;
      }

      id = R.id.lesson_back_btn;
      ImageView lessonBackBtn = rootView.findViewById(id);
      if (lessonBackBtn == null) {
        break missingId;
      }

      id = R.id.lesson_bg_iv;
      LottieAnimationView lessonBgIv = rootView.findViewById(id);
      if (lessonBgIv == null) {
        break missingId;
      }

      id = R.id.lesson_content_rv;
      RecyclerView lessonContentRv = rootView.findViewById(id);
      if (lessonContentRv == null) {
        break missingId;
      }

      id = R.id.lesson_title_tv;
      TextView lessonTitleTv = rootView.findViewById(id);
      if (lessonTitleTv == null) {
        break missingId;
      }

      id = R.id.novice_page_retry;
      PageRetryView novicePageRetry = rootView.findViewById(id);
      if (novicePageRetry == null) {
        break missingId;
      }

      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ActivityNoviceTaskBinding((ConstraintLayout) rootView, addCoinView, ivLesson,
          lavOpening, lessonBackBtn, lessonBgIv, lessonContentRv, lessonTitleTv, novicePageRetry,
          rootLayout);
    }
    // Reached only through break. getResourceName turns the int id into a package:id/name string
    // for the message, for example one ending in id/lesson_title_tv when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
