/*
 * Inflates R.layout.activity_watch_picture and binds seven views under its ConstraintLayout root:
 * a back image, a page indicator, a shape text view, a title text, a plain view, a nested
 * ConstraintLayout and a banner pager. The one-argument inflate forwards with no parent; the
 * three-argument form inflates, optionally attaches and calls bind. bind checks each id in order
 * and throws naming the first one absent, else builds an instance exposing all seven as public
 * final fields.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.banner.view.BannerViewPager;
import com.zenvenia.live.widget.customphotoView.ViewPagerIndicator;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class WatchPictureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ViewPagerIndicator mIndicator;

  @NonNull
  public final ShapeTextView reSubmitButton;

  @NonNull
  public final TextView titleText;

  /**
   * Typed only as View, so any view class under view_submit is accepted.
   */
  @NonNull
  public final View submitView;

  @NonNull
  public final ConstraintLayout viewTitle;

  @NonNull
  public final BannerViewPager photoPager;

  private WatchPictureBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ViewPagerIndicator mIndicator, @NonNull ShapeTextView reSubmitButton,
      @NonNull TextView titleText, @NonNull View submitView,
      @NonNull ConstraintLayout viewTitle, @NonNull BannerViewPager photoPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.mIndicator = mIndicator;
    this.reSubmitButton = reSubmitButton;
    this.titleText = titleText;
    this.submitView = submitView;
    this.viewTitle = viewTitle;
    this.photoPager = photoPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchPictureBinding inflate(@NonNull LayoutInflater inflater) {
    // With parent null and attachToParent false, the attach branch is skipped, so this overload
    // never calls addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means inflation itself never attaches; parent only supplies the root's layout
    // params.
    View root = inflater.inflate(R.layout.activity_watch_picture, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchPictureBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported below.
    int id;
    // Each typed lookup is cast on assignment, so a view of the wrong class under one of these ids
    // throws ClassCastException rather than reaching the missing-view exception.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // Unlike the other ids, this one is named mIndicator in the layout, matching the field.
      id = R.id.mIndicator;
      ViewPagerIndicator mIndicator = rootView.findViewById(id);
      if (mIndicator == null) {
        break missingId;
      }

      id = R.id.stv_reSubmit;
      ShapeTextView reSubmitButton = rootView.findViewById(id);
      if (reSubmitButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // As a plain View this lookup can only fail by returning null, never by a class mismatch.
      id = R.id.view_submit;
      View submitView = rootView.findViewById(id);
      if (submitView == null) {
        break missingId;
      }

      id = R.id.view_title;
      ConstraintLayout viewTitle = rootView.findViewById(id);
      if (viewTitle == null) {
        break missingId;
      }

      id = R.id.vp_photo;
      BannerViewPager photoPager = rootView.findViewById(id);
      if (photoPager == null) {
        break missingId;
      }

      // The root is cast after all seven lookups succeed; order of checks decides which id is
      // reported, e.g. iv_back before vp_photo.
      return new WatchPictureBinding((ConstraintLayout) rootView, ivBack, mIndicator, reSubmitButton,
          titleText, submitView, viewTitle, photoPager);
    }
    // id still holds the lookup that returned null when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
