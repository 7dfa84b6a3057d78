/*
 * Binds the homework-detail layout, a ConstraintLayout root with nineteen required children. These
 * cover the header, background images and animation, coin views, the scrolling content and list, a
 * retry page and the mission panel. Either inflate overload inflates
 * R.layout.activity_homework_detail and hands the root to bind. bind looks up each child by ID and
 * stores it in a public final field. Any absent child stops binding with a NullPointerException
 * that names its ID.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.airbnb.lottie.LottieAnimationView;
import com.zenvenia.live.widget.AddBigCoinView;
import com.zenvenia.live.widget.CustomCoinView;
import com.zenvenia.live.widget.HomeworkMissionView;
import com.zenvenia.live.widget.PageRetryView;

public final class HomeworkDetailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; every field below was found by searching from
   * it.
   */
  private final ConstraintLayout rootView;

  public final ImageView sampleIv;

  public final TextView submitTv;

  public final RelativeLayout homeworkBg;

  public final AddBigCoinView homeworkDetailAddCoin;

  public final ImageView backBtn;

  public final ImageView bgIv;

  public final LottieAnimationView bgLav;

  public final CustomCoinView coinView;

  public final NestedScrollView contentScroll;

  public final TextView firstTitleTv;

  public final ImageView haicaoIv;

  public final RecyclerView listView;

  public final ImageView maisuiIv;

  public final PageRetryView pageRetryView;

  public final TextView secondTitleTv;

  public final TextView titleTv;

  public final ConstraintLayout missionBg;

  public final HomeworkMissionView missionView;

  public final ImageView cacheIv;

  private HomeworkDetailBinding(ConstraintLayout rootView, ImageView sampleIv, TextView submitTv,
      RelativeLayout homeworkBg, AddBigCoinView homeworkDetailAddCoin, ImageView backBtn,
      ImageView bgIv, LottieAnimationView bgLav, CustomCoinView coinView,
      NestedScrollView contentScroll, TextView firstTitleTv, ImageView haicaoIv,
      RecyclerView listView, ImageView maisuiIv, PageRetryView pageRetryView,
      TextView secondTitleTv, TextView titleTv, ConstraintLayout missionBg,
      HomeworkMissionView missionView, ImageView cacheIv) {
    this.rootView = rootView;
    this.sampleIv = sampleIv;
    this.submitTv = submitTv;
    this.homeworkBg = homeworkBg;
    this.homeworkDetailAddCoin = homeworkDetailAddCoin;
    this.backBtn = backBtn;
    this.bgIv = bgIv;
    this.bgLav = bgLav;
    this.coinView = coinView;
    this.contentScroll = contentScroll;
    this.firstTitleTv = firstTitleTv;
    this.haicaoIv = haicaoIv;
    this.listView = listView;
    this.maisuiIv = maisuiIv;
    this.pageRetryView = pageRetryView;
    this.secondTitleTv = secondTitleTv;
    this.titleTv = titleTv;
    this.missionBg = missionBg;
    this.missionView = missionView;
    this.cacheIv = cacheIv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a parent and its layout_
   * attributes in XML are not applied.
   */
  public static HomeworkDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the inflater returns the layout's root instead of
   * parent; a non-null parent still supplies layout params. Calling with attachToParent true and a
   * null parent throws NullPointerException at addView.
   */
  public static HomeworkDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_homework_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first null, so only the earliest missing ID is
   * reported. Example: home_detail_sample_iv and home_detail_submit_tv are found but homework_bg
   * is not. id still holds R.id.homework_bg at the break, the message names it, and the sixteen
   * later lookups never run.
   */
  public static HomeworkDetailBinding bind(View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // The label and the String named missingId below do not clash, because Java keeps labels in
    // their own namespace.
    missingId: {
      id = R.id.home_detail_sample_iv;
      // findViewById is generic, so a view found under this ID but of another class throws
      // ClassCastException on assignment rather than returning null.
      ImageView sampleIv = rootView.findViewById(id);
      if (sampleIv == null) {
        break missingId;
      }

      id = R.id.home_detail_submit_tv;
      TextView submitTv = rootView.findViewById(id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.homework_bg;
      RelativeLayout homeworkBg = rootView.findViewById(id);
      if (homeworkBg == null) {
        break missingId;
      }

      id = R.id.homework_detail_add_coin;
      AddBigCoinView homeworkDetailAddCoin = rootView.findViewById(id);
      if (homeworkDetailAddCoin == null) {
        break missingId;
      }

      id = R.id.homework_detail_back_btn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.homework_detail_bg_iv;
      ImageView bgIv = rootView.findViewById(id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.homework_detail_bg_lav;
      LottieAnimationView bgLav = rootView.findViewById(id);
      if (bgLav == null) {
        break missingId;
      }

      id = R.id.homework_detail_coin;
      CustomCoinView coinView = rootView.findViewById(id);
      if (coinView == null) {
        break missingId;
      }

      id = R.id.homework_detail_content;
      NestedScrollView contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.homework_detail_first_title_tv;
      TextView firstTitleTv = rootView.findViewById(id);
      if (firstTitleTv == null) {
        break missingId;
      }

      id = R.id.homework_detail_haicao_iv;
      ImageView haicaoIv = rootView.findViewById(id);
      if (haicaoIv == null) {
        break missingId;
      }

      id = R.id.homework_detail_list;
      RecyclerView listView = rootView.findViewById(id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.homework_detail_maisui_iv;
      ImageView maisuiIv = rootView.findViewById(id);
      if (maisuiIv == null) {
        break missingId;
      }

      id = R.id.homework_detail_page_retry;
      PageRetryView pageRetryView = rootView.findViewById(id);
      if (pageRetryView == null) {
        break missingId;
      }

      id = R.id.homework_detail_second_title_tv;
      TextView secondTitleTv = rootView.findViewById(id);
      if (secondTitleTv == null) {
        break missingId;
      }

      id = R.id.homework_detail_title_tv;
      TextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.homework_mission_bg;
      ConstraintLayout missionBg = rootView.findViewById(id);
      if (missionBg == null) {
        break missingId;
      }

      id = R.id.homework_mission_v;
      HomeworkMissionView missionView = rootView.findViewById(id);
      if (missionView == null) {
        break missingId;
      }

      id = R.id.iv_homework_cache;
      ImageView cacheIv = rootView.findViewById(id);
      if (cacheIv == null) {
        break missingId;
      }

      // The root cast is checked only here, after all nineteen lookups succeed; a root of another
      // type throws ClassCastException.
      return new HomeworkDetailBinding((ConstraintLayout) rootView, sampleIv, submitTv, homeworkBg,
          homeworkDetailAddCoin, backBtn, bgIv, bgLav, coinView, contentScroll, firstTitleTv,
          haicaoIv, listView, maisuiIv, pageRetryView, secondTitleTv, titleTv, missionBg,
          missionView, cacheIv);
    }
    // Turns the int ID into its resource name so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
