/*
 * Binds the views of the activity_course layout to typed fields: a ViewStub, a RecyclerView, a
 * Group, several custom info views, image icons and text views. Both inflate overloads inflate the
 * layout and delegate to bind. bind looks up twenty-one ids in a fixed order, casting the root to
 * ConstraintLayout partway through. The private constructor then stores the results. A missing id
 * aborts with a NullPointerException that names it, so a binding is returned only when the whole
 * tree matched.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.HomeGuideView;
import com.zenvenia.live.widget.ItemBadgeInfoView;
import com.zenvenia.live.widget.ItemCoinInfoView;
import com.zenvenia.live.widget.ItemCourseUserInfoView;
import com.zenvenia.live.widget.PageRetryView;
import com.ixnobex.baselibrary.widget.shape.ShapeTextView;

public final class CourseActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The stub as found at bind time. A ViewStub removes itself from its parent when inflated and
   * can be inflated only once, so after inflation this reference points to a view no longer in the
   * tree.
   */
  @NonNull
  public final ViewStub badgeViewStub;

  @NonNull
  public final ItemBadgeInfoView courseBadgeInfo;

  @NonNull
  public final RecyclerView courseCenterRv;

  @NonNull
  public final ItemCoinInfoView courseCoinInfo;

  /**
   * A ConstraintLayout Group; setting its visibility shows or hides all the views it references
   * together.
   */
  @NonNull
  public final Group courseNoData;

  @NonNull
  public final PageRetryView coursePageRetry;

  @NonNull
  public final ItemCourseUserInfoView courseUserInfo;

  /**
   * Bound from the id home_guid_view.
   */
  @NonNull
  public final HomeGuideView homeGuideView;

  @NonNull
  public final ImageView ivAndroid;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCourseGameEnter;

  @NonNull
  public final ImageView ivCourseGamePoint;

  @NonNull
  public final ImageView ivCourseMessage;

  @NonNull
  public final ImageView ivCourseMessagePoint;

  @NonNull
  public final RelativeLayout rlCourseCenter;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final ShapeTextView tvCourseFilter;

  @NonNull
  public final TextView tvCourseFilterNoData;

  /**
   * Private, so instances come only from bind; several arguments are checked by bind but receive
   * no field here.
   */
  private CourseActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub badgeViewStub, @NonNull ItemBadgeInfoView courseBadgeInfo,
      @NonNull RecyclerView courseCenterRv, @NonNull ItemCoinInfoView courseCoinInfo,
      @NonNull Group courseNoData, @NonNull PageRetryView coursePageRetry,
      @NonNull ConstraintLayout rootLayout, @NonNull ItemCourseUserInfoView courseUserInfo,
      @NonNull HomeGuideView homeGuideView, @NonNull ImageView ivAndroid, @NonNull ImageView ivBg,
      @NonNull ImageView ivCourseGameEnter, @NonNull ImageView ivCourseGamePoint,
      @NonNull ImageView ivCourseMessage, @NonNull ImageView ivCourseMessagePoint,
      @NonNull LinearLayout llCoursePromo, @NonNull RelativeLayout rlCourseCenter,
      @NonNull TextView tvContactUs, @NonNull ShapeTextView tvCourseFilter,
      @NonNull TextView tvCourseFilterNoData, @NonNull TextView tvNoDataInfo,
      @NonNull TextView tvNoDataTitle) {
    this.rootView = rootView;
    this.badgeViewStub = badgeViewStub;
    this.courseBadgeInfo = courseBadgeInfo;
    this.courseCenterRv = courseCenterRv;
    this.courseCoinInfo = courseCoinInfo;
    this.courseNoData = courseNoData;
    this.coursePageRetry = coursePageRetry;
    this.courseUserInfo = courseUserInfo;
    this.homeGuideView = homeGuideView;
    this.ivAndroid = ivAndroid;
    this.ivBg = ivBg;
    this.ivCourseGameEnter = ivCourseGameEnter;
    this.ivCourseGamePoint = ivCourseGamePoint;
    this.ivCourseMessage = ivCourseMessage;
    this.ivCourseMessagePoint = ivCourseMessagePoint;
    this.rlCourseCenter = rlCourseCenter;
    this.tvContactUs = tvContactUs;
    this.tvCourseFilter = tvCourseFilter;
    this.tvCourseFilterNoData = tvCourseFilterNoData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CourseActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CourseActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given, it only supplies layout params; the root is attached by the addView
    // below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CourseActivityBinding bind(@NonNull View rootView) {
    // Breaking out of the block reports the id of the first view that is missing.
    int id;
    missingId: {
      // bind must run before the stub is inflated. Afterwards this lookup either finds nothing or
      // finds a view that is not a ViewStub, and bind fails.
      id = R.id.badge_view;
      ViewStub badgeViewStub = rootView.findViewById(id);
      if (badgeViewStub == null) {
        break missingId;
      }

      id = R.id.course_badge_info;
      // Every assignment casts the found view to the declared type, so a matching id on a view of
      // another class throws ClassCastException instead of the missing-view error.
      ItemBadgeInfoView courseBadgeInfo = rootView.findViewById(id);
      if (courseBadgeInfo == null) {
        break missingId;
      }

      id = R.id.course_center_rv;
      RecyclerView courseCenterRv = rootView.findViewById(id);
      if (courseCenterRv == null) {
        break missingId;
      }

      id = R.id.course_coin_info;
      ItemCoinInfoView courseCoinInfo = rootView.findViewById(id);
      if (courseCoinInfo == null) {
        break missingId;
      }

      id = R.id.course_no_data;
      Group courseNoData = rootView.findViewById(id);
      if (courseNoData == null) {
        break missingId;
      }

      id = R.id.course_page_retry;
      PageRetryView coursePageRetry = rootView.findViewById(id);
      if (coursePageRetry == null) {
        break missingId;
      }

      // The cast sits after the first six lookups. If one of those ids is missing, the
      // NullPointerException is thrown first. Otherwise a root that is not a ConstraintLayout
      // throws ClassCastException here, before course_user_info is looked up.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.course_user_info;
      ItemCourseUserInfoView courseUserInfo = rootView.findViewById(id);
      if (courseUserInfo == null) {
        break missingId;
      }

      id = R.id.home_guid_view;
      HomeGuideView homeGuideView = rootView.findViewById(id);
      if (homeGuideView == null) {
        break missingId;
      }

      id = R.id.iv_android;
      ImageView ivAndroid = rootView.findViewById(id);
      if (ivAndroid == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_course_game_enter;
      ImageView ivCourseGameEnter = rootView.findViewById(id);
      if (ivCourseGameEnter == null) {
        break missingId;
      }

      id = R.id.iv_course_game_point;
      ImageView ivCourseGamePoint = rootView.findViewById(id);
      if (ivCourseGamePoint == null) {
        break missingId;
      }

      id = R.id.iv_course_message;
      ImageView ivCourseMessage = rootView.findViewById(id);
      if (ivCourseMessage == null) {
        break missingId;
      }

      id = R.id.iv_course_message_point;
      ImageView ivCourseMessagePoint = rootView.findViewById(id);
      if (ivCourseMessagePoint == null) {
        break missingId;
      }

      id = R.id.ll_course_promo;
      LinearLayout llCoursePromo = rootView.findViewById(id);
      if (llCoursePromo == null) {
        break missingId;
      }

      id = R.id.rl_course_center;
      RelativeLayout rlCourseCenter = rootView.findViewById(id);
      if (rlCourseCenter == null) {
        break missingId;
      }

      id = R.id.tv_contact_us;
      TextView tvContactUs = rootView.findViewById(id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_course_filter;
      ShapeTextView tvCourseFilter = rootView.findViewById(id);
      if (tvCourseFilter == null) {
        break missingId;
      }

      id = R.id.tv_course_filter_no_data;
      TextView tvCourseFilterNoData = rootView.findViewById(id);
      if (tvCourseFilterNoData == null) {
        break missingId;
      }

      // The last two lookups still decide success: a layout lacking tv_no_data_title fails with
      // that name even though every earlier id matched.
      id = R.id.tv_no_data_info;
      TextView tvNoDataInfo = rootView.findViewById(id);
      if (tvNoDataInfo == null) {
        break missingId;
      }

      id = R.id.tv_no_data_title;
      TextView tvNoDataTitle = rootView.findViewById(id);
      if (tvNoDataTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups returned a view; the root is passed both as
      // rootView and as rootLayout.
      return new CourseActivityBinding((ConstraintLayout) rootView, badgeViewStub, courseBadgeInfo,
          courseCenterRv, courseCoinInfo, courseNoData, coursePageRetry, rootLayout, courseUserInfo,
          homeGuideView, ivAndroid, ivBg, ivCourseGameEnter, ivCourseGamePoint, ivCourseMessage,
          ivCourseMessagePoint, llCoursePromo, rlCourseCenter, tvContactUs, tvCourseFilter,
          tvCourseFilterNoData, tvNoDataInfo, tvNoDataTitle);
    }
    // Only reached through a break; id holds the id that failed, and getResourceName expands it to
    // the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
