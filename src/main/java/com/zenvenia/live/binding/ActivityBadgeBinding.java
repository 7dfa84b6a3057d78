/*
 * Holds typed references to the views of the activity_badge layout. Either inflate overload builds
 * the view tree and passes it to bind, which looks up each required id in a fixed order and fails
 * on the first one that is absent. rlLeft, tvBadge and tvLeft are looked up only to confirm that
 * the layout has them, and they are not kept.
 */
package com.zenvenia.live.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.widget.PageRetryView;
import com.zenvenia.live.widget.layout.SingleUnderLineTabLayout;

public final class ActivityBadgeBinding implements ViewBinding {
  /**
   * Returned by getRoot(). bind casts the passed view to RelativeLayout, so a layout whose root is
   * another type throws ClassCastException there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView noBadgeIcon;

  @NonNull
  public final PageRetryView retryView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView tabScrollView;

  @NonNull
  public final TextView badgeNumText;

  @NonNull
  public final TextView noBadgeText;

  @NonNull
  public final SingleUnderLineTabLayout tabLayout;

  private ActivityBadgeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backIcon,
      @NonNull ImageView noBadgeIcon, @NonNull PageRetryView retryView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlLeft,
      @NonNull HorizontalScrollView tabScrollView, @NonNull TextView tvBadge,
      @NonNull TextView badgeNumText, @NonNull TextView tvLeft, @NonNull TextView noBadgeText,
      @NonNull SingleUnderLineTabLayout tabLayout) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.noBadgeIcon = noBadgeIcon;
    this.retryView = retryView;
    this.recyclerView = recyclerView;
    this.tabScrollView = tabScrollView;
    this.badgeNumText = badgeNumText;
    this.noBadgeText = noBadgeText;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout_ attributes from XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // params, and attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.activity_badge, parent, false);
    // attachToParent true requires a non-null parent. With null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so on a break id still names the missing
    // view. Example: if iv_back exists but iv_nobadge does not, the second check breaks and the
    // message names iv_nobadge.
    missingId: {
      id = R.id.iv_back;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.iv_nobadge;
      ImageView noBadgeIcon = rootView.findViewById(id);
      if (noBadgeIcon == null) {
        break missingId;
      }

      id = R.id.prv_badge_retry;
      PageRetryView retryView = rootView.findViewById(id);
      if (retryView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_left;
      RelativeLayout rlLeft = rootView.findViewById(id);
      if (rlLeft == null) {
        break missingId;
      }

      // This id comes from the Material library's R class rather than the app's, so the layout
      // must tag its HorizontalScrollView with that library id.
      id = com.google.android.material.R.id.top;
      HorizontalScrollView tabScrollView = rootView.findViewById(id);
      if (tabScrollView == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = rootView.findViewById(id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_badgenum;
      TextView badgeNumText = rootView.findViewById(id);
      if (badgeNumText == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_nobadge;
      TextView noBadgeText = rootView.findViewById(id);
      if (noBadgeText == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      SingleUnderLineTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityBadgeBinding((RelativeLayout) rootView, backIcon, noBadgeIcon, retryView,
          recyclerView, rlLeft, tabScrollView, tvBadge, badgeNumText, tvLeft, noBadgeText,
          tabLayout);
    }
    // Reached only through a break. getResourceName turns the failing id into a readable
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
