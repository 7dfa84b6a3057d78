/*
 * Inflates R.layout.activity_lesson and binds twelve child views of its RelativeLayout root, among
 * them two Lottie animation views, a coin view, a retry view, a RecyclerView and a ViewStub. The
 * one-argument inflate forwards to the three-argument form with no parent. That form inflates,
 * optionally attaches and passes the root to bind. bind checks each id in turn and throws, naming
 * the first one absent. On success the root is exposed twice, through getRoot and as rootLayout.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.CustomCoinView;
import com.zenvenia.live.widget.PageRetryView;

public final class LessonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like backgroundAnim, this is a LottieAnimationView even though its id ends in _iv;
   * LottieAnimationView is an ImageView subclass.
   */
  @NonNull
  public final LottieAnimationView dailyTaskAnim;

  @NonNull
  public final ImageView haicaoImage;

  @NonNull
  public final CustomCoinView coinView;

  @NonNull
  public final ImageView lessonImage;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LottieAnimationView backgroundAnim;

  @NonNull
  public final RecyclerView contentList;

  /**
   * A ViewStub removes itself from its parent when inflated and can be inflated only once, so
   * after that this field refers to a detached stub rather than the inflated content.
   */
  @NonNull
  public final ViewStub livingStub;

  @NonNull
  public final TextView noneText;

  @NonNull
  public final PageRetryView pageRetryView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView maisuiImage;

  /**
   * The same object as rootView, cast to RelativeLayout a second time in bind.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private LessonBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView dailyTaskAnim, @NonNull ImageView haicaoImage,
      @NonNull CustomCoinView coinView, @NonNull ImageView lessonImage,
      @NonNull ImageView backButton, @NonNull LottieAnimationView backgroundAnim,
      @NonNull RecyclerView contentList, @NonNull ViewStub livingStub, @NonNull TextView noneText,
      @NonNull PageRetryView pageRetryView, @NonNull TextView titleText,
      @NonNull ImageView maisuiImage, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.dailyTaskAnim = dailyTaskAnim;
    this.haicaoImage = haicaoImage;
    this.coinView = coinView;
    this.lessonImage = lessonImage;
    this.backButton = backButton;
    this.backgroundAnim = backgroundAnim;
    this.contentList = contentList;
    this.livingStub = livingStub;
    this.noneText = noneText;
    this.pageRetryView = pageRetryView;
    this.titleText = titleText;
    this.maisuiImage = maisuiImage;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LessonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the attach branch is never taken, so this
    // overload cannot reach addView on null, and the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LessonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater itself never attaches; the attachToParent flag is honoured by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_lesson, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LessonBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Twelve lookups in declaration order. The first null leaves id on that view, so a missing
    // lesson_page_retry is reported even if maisui_iv is also absent.
    missingId: {
      id = R.id.daily_task_iv;
      LottieAnimationView dailyTaskAnim = rootView.findViewById(id);
      if (dailyTaskAnim == null) {
        break missingId;
      }

      id = R.id.haicao_iv;
      ImageView haicaoImage = rootView.findViewById(id);
      if (haicaoImage == null) {
        break missingId;
      }

      id = R.id.iv_coin;
      CustomCoinView coinView = rootView.findViewById(id);
      if (coinView == null) {
        break missingId;
      }

      id = R.id.iv_lesson;
      ImageView lessonImage = rootView.findViewById(id);
      if (lessonImage == null) {
        break missingId;
      }

      id = R.id.lesson_back_btn;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.lesson_bg_iv;
      LottieAnimationView backgroundAnim = rootView.findViewById(id);
      if (backgroundAnim == null) {
        break missingId;
      }

      id = R.id.lesson_content_rv;
      RecyclerView contentList = rootView.findViewById(id);
      if (contentList == null) {
        break missingId;
      }

      // The stub must still be in the tree when bind runs; once inflated it is no longer a child
      // there, so this lookup can come back null.
      id = R.id.lesson_living_vs;
      ViewStub livingStub = rootView.findViewById(id);
      if (livingStub == null) {
        break missingId;
      }

      id = R.id.lesson_none_tv;
      TextView noneText = rootView.findViewById(id);
      if (noneText == null) {
        break missingId;
      }

      id = R.id.lesson_page_retry;
      PageRetryView pageRetryView = rootView.findViewById(id);
      if (pageRetryView == null) {
        break missingId;
      }

      id = R.id.lesson_title_tv;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.maisui_iv;
      ImageView maisuiImage = rootView.findViewById(id);
      if (maisuiImage == null) {
        break missingId;
      }

      // The root layout needs no lookup: it is the root view itself, cast once here and again for
      // the constructor's first argument.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Reached only when all twelve lookups returned views and the cast above succeeded.
      return new LessonBinding((RelativeLayout) rootView, dailyTaskAnim, haicaoImage, coinView,
          lessonImage, backButton, backgroundAnim, contentList, livingStub, noneText,
          pageRetryView, titleText, maisuiImage, rootLayout);
    }
    // getResourceName turns the int id back into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
